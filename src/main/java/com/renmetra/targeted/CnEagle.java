/*
 * Carries game requests from the JNI bridge to the Eagle SDK and sends results back as messages
 * through JniBridge.postGlMessage. parse picks an operation by the opr key. Login, logout and exit
 * first ask the SDK whether the method is supported, while pay and submitExtraData call it
 * directly. Each SDK call sits in a try block that only logs failures, except exit, which then
 * finishes the current activity. Each posting method builds one JniBridgeParameter tagged with an
 * on_..._finished opr. Pay state lives in the static orderId, which the pay callback writes and
 * postPaySuccessResultMessage reads.
 */
package com.renmetra.targeted;

import android.util.Log;

import com.renmetra.shared.GlobalVariables;
import com.renmetra.shared.JniBridge;
import com.renmetra.shared.JniBridgeParameter;
import com.eagle.mixsdk.sdk.PayParams;
import com.eagle.mixsdk.sdk.UserExtraData;
import com.eagle.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.eagle.mixsdk.sdk.platform.EagleExitListener;
import com.eagle.mixsdk.sdk.platform.EaglePlatform;
import com.eagle.mixsdk.sdk.verify.EagleOrder;

public final class CnEagle {
	private static final String OPR_CNEAGLE_SUPPORT_METHOD = "cneagle_support_method";
	private static final String OPR_CNEAGLE_LOGIN = "cneagle_login";
	private static final String OPR_CNEAGLE_LOGOUT = "cneagle_logout";
	private static final String OPR_CNEAGLE_SUBMIT_DATA = "cneagle_submitdata";
	private static final String OPR_CNEAGLE_EXIT = "cneagle_exit";
	private static final String OPR_CNEAGLE_PAY = "cneagle_pay";
	
	private static final String ON_CNEAGLE_EXIT_FINISHED = "on_cneagle_exit_finished";
	private static final String ON_CNEAGLE_PAY_FINISHED = "on_cneagle_pay_finished";
	private static final String ON_CNEAGLE_SUPPORT_METHOD_FINISHED = "on_cneagle_support_method_finished";
	private static final String ON_CNEAGLE_LOGIN_FINISHED = "on_cneagle_login_finished";
	private static final String ON_CNEAGLE_LOGOUT_FINISHED = "on_cneagle_logout_finished";

	private static final String TAG = "CnEagle Operation";

	/**
	 * When exit is supported, the game learns of it only when the SDK calls onGameExit, which
	 * posts the exit-finished message with true. When it is unsupported, or the SDK call throws,
	 * the activity is finished directly and no message is posted.
	 */
	private static void exit()
	{
		Log.w(TAG, "exit");
		
		try
		{
			// The support query and the exitSDK call share one try block, so a throw from either
			// ends in finish().
			boolean isSupported = EaglePlatform.getInstance().isSupportMethod("exit");
			if (isSupported == true)
			{
				EaglePlatform.getInstance().exitSDK(new EagleExitListener() {
					@Override
					public void onGameExit() {
						postExitSuccessResultMessage(true);
					}
				});
			}
			else
			{
				Log.e(TAG, "exit 不支持。");
				GlobalVariables.currentGameActivity.finish();
			}
		}
        catch (Exception e)
        {
        	// String.valueOf turns a missing exception message into the text "null" before it
        	// reaches the log call.
        	Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
        	GlobalVariables.currentGameActivity.finish();
        }	
	}

	/**
	 * Answers the capability query with the message built by postSupportMethodResultMessage().
	 */
	private static void getSupportMethod()
	{
		Log.w(TAG, "get support method");
		
		postSupportMethodResultMessage();
	}
	
	/**
	 * This only starts the SDK login. The SDK hands the result to the listener that
	 * GameActivityEventHandler sets, which posts the login-finished message.
	 */
	private static void login()
	{
		Log.w(TAG, "login");
		
		try
		{
			// When the SDK reports login as unsupported, the call is skipped and only an error is
			// logged.
			boolean isSupported = EaglePlatform.getInstance().isSupportMethod("login");
			if (isSupported == true)
			{
				// The current game activity from GlobalVariables is handed to the SDK as the login
				// context.
				EaglePlatform.getInstance().login(GlobalVariables.currentGameActivity);
			}
			else
			{
				Log.e(TAG, "login 不支持。");
			}
		}
        catch (Exception e)
        {
        	Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
        }	
	}

	private static void logout()
	{
		Log.w(TAG, "logout");
		
		try
		{
			// Uses the same gating as login: an unsupported or failing logout is only logged.
			boolean isSupported = EaglePlatform.getInstance().isSupportMethod("logout");
			if (isSupported == true)
			{
				EaglePlatform.getInstance().logout();
			}
			else
			{
				Log.e(TAG, "logout 不支持。");
			}
		}
        catch (Exception e)
        {
        	Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
        }	
	}

	public static boolean parse(JniBridgeParameter parameter)
	{
		boolean result = true;
		
		String operationType = parameter.getStringForKey("opr");
		if (operationType.equals(OPR_CNEAGLE_SUPPORT_METHOD))
		{
			getSupportMethod();
			// The capability query is answered, yet result becomes false, the same value an
			// unknown opr gives.
			result = false;
		}
		else if (operationType.equals(OPR_CNEAGLE_LOGIN))
		{
			login();
			// After login starts, the capability message is posted again, so the game receives it
			// on every login request as well as on the explicit query.
			postSupportMethodResultMessage();
		}
		else if (operationType.equals(OPR_CNEAGLE_LOGOUT))
		{
			logout();
		}	
		else if (operationType.equals(OPR_CNEAGLE_SUBMIT_DATA))
		{
			// Here roleLevel is read as a string, while the pay message carries it as an int.
			submitExtraData(
				parameter.getIntForKey("dataType"),
				parameter.getIntForKey("moneyNum"),
				parameter.getLongForKey("createTime"),
				parameter.getStringForKey("roleID"),
				parameter.getStringForKey("roleName"),
				parameter.getStringForKey("roleLevel"),
				parameter.getLongForKey("levelUpTime"),
				parameter.getIntForKey("serverID"),
				parameter.getStringForKey("serverName"),
				parameter.getStringForKey("vip"));
		}	
		else if (operationType.equals(OPR_CNEAGLE_EXIT))
		{
			exit();
		}	
		else if (operationType.equals(OPR_CNEAGLE_PAY))
		{
			pay(parameter.getIntForKey("buyNum"),
				parameter.getIntForKey("coinNum"),
				parameter.getIntForKey("price"),
				parameter.getStringForKey("productId"),
				parameter.getStringForKey("productName"),
				parameter.getStringForKey("productDes"),
				parameter.getStringForKey("roleId"),
				parameter.getIntForKey("roleLevel"),
				parameter.getStringForKey("roleName"),
				parameter.getStringForKey("serverId"),
				parameter.getStringForKey("serverName"),
				parameter.getStringForKey("vip"),
				parameter.getStringForKey("payUrl"),
				parameter.getStringForKey("ext"));
		}	
		else
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Written by the pay callback and shared by all payments. orderId holds the order of the last
	 * payment, and a failed payment clears it.
	 */
	private static String orderId = null;
	private static String orderMsg = null;
	
	/**
	 * The order id is recorded through the callback. The pay-finished message is posted by the
	 * SDK's result listener that GameActivityEventHandler sets.
	 */
	private static void pay(int buyNum, int coinNum, int price, 
		String productId, String productName, String productDesc,
		String roleId, int roleLevel, String roleName, 
		String serverId, String serverName, String vip, 
		String payUrl, String ext)
	{
		Log.w(TAG, "pay");
		
		try
		{
			Log.w(TAG, "buyNum: " + buyNum);
			Log.w(TAG, "coinNum: " + coinNum);
			Log.w(TAG, "price: " + price);
			Log.w(TAG, "productName: " + productName);
			Log.w(TAG, "productDes: " + productDesc);
			Log.w(TAG, "roleLevel: " + roleLevel);
			Log.w(TAG, "roleName: " + roleName);
			Log.w(TAG, "serverId: " + serverId);
			Log.w(TAG, "serverName: " + serverName);
			Log.w(TAG, "vip: " + vip);
			Log.w(TAG, "ext: " + ext);
			
			// productId, roleId and payUrl appear in the log only when GlobalVariables.debuggable
			// is true; the other fields are always logged.
			if (GlobalVariables.debuggable == true)
			{
				Log.w(TAG, "productId: " + productId);
				Log.w(TAG, "roleId: " + roleId);
				Log.w(TAG, "payUrl: " + payUrl);
			}
			else
			{
				Log.w(TAG, "productId 属于敏感信息，已隐藏。");
				Log.w(TAG, "roleId 属于敏感信息，已隐藏。");
				Log.w(TAG, "payUrl 属于敏感信息，已隐藏。");
			}
			
			// Every pay argument is copied into PayParams; payUrl becomes the pay notify URL and
			// ext becomes the extension.
			PayParams pp = new PayParams();
			pp.setBuyNum(buyNum);
			pp.setCoinNum(coinNum);
			pp.setPrice(price);
			pp.setProductId(productId);
			pp.setProductName(productName);
			pp.setProductDesc(productDesc);
			pp.setRoleId(roleId);
			pp.setRoleLevel(roleLevel);
			pp.setRoleName(roleName);
			pp.setServerId(serverId);
			pp.setServerName(serverName);
			pp.setVip(vip);
			pp.setPayNotifyUrl(payUrl);
			pp.setExtension(ext);
			// The listener only records the order outcome; neither callback posts a message.
			EaglePlatform.getInstance().pay(GlobalVariables.currentGameActivity, pp, new ISDKOrderIDListener() {
				@Override
				public void onFailed(int errorCode, String msg) 
				{
					orderMsg = msg;
					orderId = null;
				}
				
			    @Override
			    public void onSuccess(EagleOrder order)
			    {
			    	orderId = order.getOrder();
			    }
			});
		}
        catch (Exception e)
        {
        	Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
        }	
	}

	/**
	 * isSuccess is passed through unchanged; the exit listener above always passes true.
	 */
	public static void postExitSuccessResultMessage(boolean isSuccess)
	{
		Log.w(TAG, "exit finished");
		
        JniBridgeParameter parameter = new JniBridgeParameter();
        parameter.setValueForKey("opr", ON_CNEAGLE_EXIT_FINISHED);
		parameter.setValueForKey("isSuccess", isSuccess);
		
        JniBridge.postGlMessage(parameter);
	}	
	
	/**
	 * Sent both for the explicit capability query and for every login request; the game can read
	 * one boolean per SDK method from it.
	 */
	public static void postSupportMethodResultMessage()
	{
		Log.w(TAG, "support method finished");
		
        JniBridgeParameter parameter = new JniBridgeParameter();
        parameter.setValueForKey("opr", ON_CNEAGLE_SUPPORT_METHOD_FINISHED);
        
        parameter.setValueForKey("isSuccess", true);		
		parameter.setValueForKey("login", EaglePlatform.getInstance().isSupportMethod("login"));
		// loginCuston repeats the login query, so it always equals the login flag.
		parameter.setValueForKey("loginCuston", EaglePlatform.getInstance().isSupportMethod("login"));
		parameter.setValueForKey("switchLogin", EaglePlatform.getInstance().isSupportMethod("switchLogin"));
		parameter.setValueForKey("showAccountCenter", EaglePlatform.getInstance().isSupportMethod("showAccountCenter"));
		parameter.setValueForKey("logout", EaglePlatform.getInstance().isSupportMethod("logout"));
		parameter.setValueForKey("exit", EaglePlatform.getInstance().isSupportMethod("exit"));
		parameter.setValueForKey("postGiftCode", EaglePlatform.getInstance().isSupportMethod("postGiftCode"));
		parameter.setValueForKey("realNameRegister", EaglePlatform.getInstance().isSupportMethod("realNameRegister"));			
		parameter.setValueForKey("queryAntiAddiction", EaglePlatform.getInstance().isSupportMethod("queryAntiAddiction"));
		parameter.setValueForKey("queryProducts", EaglePlatform.getInstance().isSupportMethod("queryProducts"));
		// submitExtraData is reported as true without asking the SDK, and isSuccess is always
		// true.
		parameter.setValueForKey("submitExtraData", true);
		
		
        JniBridge.postGlMessage(parameter);
	}
	
	/**
	 * Reports a login outcome with the user and token fields, under the login-finished opr.
	 */
	public static void postLoginSuccessResultMessage(
		boolean isSuccess, String msg, int userId, String sdkUserId, String username, 
		String sdkUserName, String token, String timeStamp, String extension)
	{
		Log.w(TAG, "login finished");
		
        JniBridgeParameter parameter = new JniBridgeParameter();
        parameter.setValueForKey("opr", ON_CNEAGLE_LOGIN_FINISHED);
		parameter.setValueForKey("isSuccess", isSuccess);
		parameter.setValueForKey("msg", msg);
		// userId is an int while sdkUserId is a string; the keys keep their own casing, such as
		// userID and timestamp.
		parameter.setValueForKey("userID", userId);
		parameter.setValueForKey("sdkUserID", sdkUserId);
		parameter.setValueForKey("username", username);
		parameter.setValueForKey("sdkUserName", sdkUserName);
		parameter.setValueForKey("token", token);
		parameter.setValueForKey("timestamp", timeStamp);
		parameter.setValueForKey("extension", extension);
		
		
        JniBridge.postGlMessage(parameter);
	}

	/**
	 * Nothing in this class calls this method; logout() above only starts the logout.
	 */
	public static void postLogoutSuccessResultMessage(boolean isSuccess)
	{
		Log.w(TAG, "logout finished");
		
        JniBridgeParameter parameter = new JniBridgeParameter();
        parameter.setValueForKey("opr", ON_CNEAGLE_LOGOUT_FINISHED);
		parameter.setValueForKey("isSuccess", isSuccess);
		
        JniBridge.postGlMessage(parameter);
	}
	
    /**
     * Sends whatever orderId currently holds: the latest payment's order, or null if it failed.
     */
    public static void postPaySuccessResultMessage(boolean isSuccess, String msg)
    {
    	Log.w(TAG, "pay finished");
    	
        JniBridgeParameter parameter = new JniBridgeParameter();
        parameter.setValueForKey("opr", ON_CNEAGLE_PAY_FINISHED);
        parameter.setValueForKey("isSuccess", isSuccess);
        parameter.setValueForKey("msg", msg);
        // If no pay callback has run yet, orderId is still null here.
        parameter.setValueForKey("orderId", orderId);
        
        JniBridge.postGlMessage(parameter);
    }
	
	/**
	 * Unlike login, logout and exit, this calls the SDK without an isSupportMethod check; any
	 * exception is logged and the data is dropped.
	 */
	private static void submitExtraData(
		int dataType, int moneyNum, long createTime, String roleID, String roleName,
		String roleLevel, long levelUpTime, int serverID, String serverName, String vip)
	{
		Log.w(TAG, "submitExtraData");
		
		try
		{
			Log.w(TAG, "dataType: " + dataType);
			Log.w(TAG, "moneyNum: " + moneyNum);
			Log.w(TAG, "createTime: " + createTime);
			Log.w(TAG, "roleName: " + roleName);
			Log.w(TAG, "roleLevel: " + roleLevel);
			Log.w(TAG, "levelUpTime: " + levelUpTime);
			Log.w(TAG, "serverID: " + serverID);
			Log.w(TAG, "serverName: " + serverName);
			Log.w(TAG, "vip: " + vip);
			
			// Outside debug builds, roleID is the only field kept out of the log.
			if (GlobalVariables.debuggable == true)
			{
				Log.w(TAG, "roleID: " + roleID);
			}
			else
			{
				Log.w(TAG, "roleID 属于敏感信息，已隐藏。");
			}
			
			// Fields are copied one to one into UserExtraData; dataType and the other values are
			// forwarded without checks.
			UserExtraData ued = new UserExtraData();
			ued.setDataType(dataType);
			ued.setMoneyNum(moneyNum);
			ued.setRoleCreateTime(createTime);
			ued.setRoleID(roleID);
			ued.setRoleName(roleName);			
			ued.setRoleLevel(roleLevel);
			ued.setRoleLevelUpTime(levelUpTime);
			ued.setServerID(serverID);
			ued.setServerName(serverName);
			ued.setVip(vip);
			
			EaglePlatform.getInstance().submitExtraData(ued);
		}
        catch (Exception e)
        {
        	Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
        }	
	}

}
