/*
 * Routes analytics messages from the JNI bridge to Flurry and TalkingData. parse reads the opr key
 * and calls one handler. setUserId creates or reuses a TalkingData account for each user id and
 * makes it current. Name, level and gender are then written to that current account. Until a user
 * id has been set, those three never reach TalkingData, although gender still goes to Flurry.
 * trackEvent sends each event to both services with zero, one or two parameters.
 */
package com.renmetra.targeted;

import android.util.Log;

import com.renmetra.shared.JniBridgeParameter;
import com.flurry.android.FlurryAgent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public final class Analytics {
	private static final String OPR_ANALYTICS_SET_USER_ID = "analytics_set_user_id";	
	private static final String OPR_ANALYTICS_SET_USER_NAME = "analytics_set_user_name";	
	private static final String OPR_ANALYTICS_SET_USER_LEVEL = "analytics_set_user_level";	
	private static final String OPR_ANALYTICS_SET_USER_GENDER = "analytics_set_user_gender";	
	private static final String OPR_ANALYTICS_TRACK_EVENT = "analytics_track_event";
	
	private static final String TAG = "Analytics";
	
	private static HashMap<String, TDGAAccount> tdAccounts = new HashMap<String, TDGAAccount>();
	private static TDGAAccount currentTdAccount = null;
	
	public static boolean parse(JniBridgeParameter parameter)
	{	
		boolean result = true;
		
		// An opr that matches none of the five names leaves result false, marking the message as
		// not handled.
		String opr = parameter.getStringForKey("opr", "");
		if (opr.equals(OPR_ANALYTICS_SET_USER_ID))
		{
			setUserId(parameter.getStringForKey("userId"));
		}
		else if (opr.equals(OPR_ANALYTICS_SET_USER_NAME))
		{
			setUserName(parameter.getStringForKey("userName"));
		}
		else if (opr.equals(OPR_ANALYTICS_SET_USER_LEVEL))
		{
			setUserLevel(parameter.getIntForKey("userLevel"));
		}
		else if (opr.equals(OPR_ANALYTICS_SET_USER_GENDER))
		{
			// The boolean maps true to male and false to female for both services.
			setUserGender(parameter.getBooleanForKey("userGender"));
		}
		else if (opr.equals(OPR_ANALYTICS_TRACK_EVENT))
		{
			trackEvent(
				parameter.getStringForKey("event"),
				parameter.getStringForKey("parameter1"),
				parameter.getStringForKey("parameter2"));
			
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	private static void setUserGender(boolean isMale)
	{
		Log.d(TAG, "setUserGender: " + isMale);
		if(isMale)
		{
			// Flurry gender code: 1 = male
			FlurryAgent.setGender((byte) 1);
			
			if (currentTdAccount != null)
			{
				currentTdAccount.setGender(TDGAAccount.Gender.MALE);
			}
		}
		else
		{
			// Flurry gender code: 0 = female
			FlurryAgent.setGender((byte) 0);
			
			if (currentTdAccount != null)
			{
				currentTdAccount.setGender(TDGAAccount.Gender.FEMALE);
			}
		}
	}
	
	private static void setUserId(String userId)
	{
		Log.d(TAG, "setUserId: " + userId);
		FlurryAgent.setUserId(userId);
		
		// Accounts are cached by user id, so setting the same id again reuses its account and
		// skips setAccount and the REGISTERED type.
		if (tdAccounts.containsKey(userId) == false)
		{
			TDGAAccount td = TDGAAccount.setAccount(userId);
			td.setAccountType(TDGAAccount.AccountType.REGISTERED);
			tdAccounts.put(userId, td);
		}
		currentTdAccount = tdAccounts.get(userId);
	}
	
	private static void setUserLevel(int level)
	{
		Log.d(TAG, "setUserLevel: " + level);
		// Without a current account, which only setUserId creates, the level is logged and
		// dropped.
		if (currentTdAccount != null)
		{
			currentTdAccount.setLevel(level);
		}
	}
	
	private static void setUserName(String userName)
	{
		Log.d(TAG, "setUserName: " + userName);
		if (currentTdAccount != null)
		{
			currentTdAccount.setAccountName(userName);
		}
	}
	
	public static void trackEvent(String event, String parameter1, String parameter2)
	{
		Log.d(TAG, "logEvent: " + event);
		
		// A null or empty event name is dropped without reaching either service.
		if (event != null && event.equals("") == false)
		{
			boolean parameter1Empty = (parameter1 == null || parameter1.equals("") == true);
			boolean parameter2Empty = (parameter2 == null || parameter2.equals("") == true);
			if (parameter1Empty == true && parameter2Empty == true)
			{
				trackEventWithNoParameter(event);
			}
			else if (parameter1Empty == false && parameter2Empty == true)
			{
				trackEventWithSingleParameter(event, parameter1);
			}
			else
			{
				// This branch also covers an empty parameter1 with a non-empty parameter2: ("buy",
				// null, "x") sends Parameter1 = null and Parameter2 = "x".
				trackEventWithTwoParameters(event, parameter1, parameter2);
			}
		}		
	}
	
	private static void trackEventWithNoParameter(final String event)
	{

		FlurryAgent.logEvent(event);

		TalkingDataGA.onEvent(event);
	}
	
	private static void trackEventWithSingleParameter(String event, String parameter1)
	{
		HashMap<String, String> parameters1 = new HashMap<String, String>();
		// Both services receive the same map, keyed "Parameter1" and, in the two-parameter case,
		// also "Parameter2".
		parameters1.put("Parameter1", parameter1);
		
		FlurryAgent.logEvent(event, parameters1);

		TalkingDataGA.onEvent(event, parameters1);
	}
	
	private static void trackEventWithTwoParameters(String event, String parameter1, String parameter2)
	{

		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("Parameter1", parameter1);
		parameters2.put("Parameter2", parameter2);
		FlurryAgent.logEvent(event, parameters2);

		
		TalkingDataGA.onEvent(event, parameters2);
	}
	
	
}
