// Stand-in for the channel's login/pay SDK (sign-in and billing are not rebuilt here): login signs
// in a guest of this device, and pay answers unpaid; only a test sets paysForTest to make it pay.
package com.eagle.mixsdk.sdk.platform;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.eagle.mixsdk.sdk.PayParams;
import com.eagle.mixsdk.sdk.UserExtraData;
import com.eagle.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.eagle.mixsdk.sdk.verify.EagleOrder;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class EaglePlatform {
	private static final String TAG = "EaglePlatform";
	private static final List<String> SUPPORTED = Arrays.asList("login", "logout", "exit", "pay", "submitExtraData");
	private static final EaglePlatform s_instance = new EaglePlatform();

	private EagleResultListener resultListener = null;
	/** Only a test sets this field; the stand-in never pays otherwise. */
	private boolean paysForTest = false;

	public static EaglePlatform getInstance() {
		return s_instance;
	}

	public void setResultListener(EagleResultListener listener) {
		resultListener = listener;
	}

	public boolean isSupportMethod(String name) {
		return SUPPORTED.contains(name);
	}

	public void login(Activity activity) {
		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String name = "guest_" + deviceId;
		Log.i(TAG, "login: " + name);
		resultListener.onLoginResult(true, "guest login", String.valueOf(deviceId).hashCode() & 0x7fffffff, deviceId,
				name, name, UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis()), "");
	}

	public void logout() {
		Log.i(TAG, "logout");
		resultListener.onLogout();
	}

	public void exitSDK(EagleExitListener listener) {
		Log.i(TAG, "exit");
		listener.onGameExit();
	}

	public void pay(Activity activity, PayParams params, ISDKOrderIDListener orderListener) {
		Log.i(TAG, "pay: " + params);
		if (paysForTest) {
			orderListener.onSuccess(new EagleOrder(UUID.randomUUID().toString()));
			resultListener.onPayResult(true, "paid");
		} else {
			orderListener.onFailed(-1, "not paid");
			resultListener.onPayResult(false, "not paid");
		}
	}

	public void submitExtraData(UserExtraData data) {
		Log.i(TAG, "submitExtraData: " + data);
	}
}
