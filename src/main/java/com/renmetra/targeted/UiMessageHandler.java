package com.renmetra.targeted;

import android.util.Log;

import com.renmetra.shared.FacebookPageBridge;
import com.renmetra.shared.FinishGameActivityMessageParser;
import com.renmetra.shared.JniBridgeParameter;
import com.renmetra.shared.LocalNotificationSetter;

/**
 * Runs on the UI thread. Offers a message from the native game to each parser in turn, until one
 * takes it.
 */
public final class UiMessageHandler {
	private static final String TAG = "UiMessageHandler";
	
	public static void handle(JniBridgeParameter parameter) {
		boolean handled = FinishGameActivityMessageParser.parse(parameter)
				|| FacebookPageBridge.parse(parameter)
				|| LocalNotificationSetter.parse(parameter)
				|| Analytics.parse(parameter)
				|| CnEagle.parse(parameter);
		
		if (handled == false) {
			Log.w(TAG, "No parser took: " + parameter.getJsonString());
		}
	}
}
