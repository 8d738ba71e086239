// Small working replacement for the TalkingData analytics SDK (no registry serves it): after init
// it logs each event with its parameters; before init it drops them.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	static final String TAG = "TalkingDataGA";
	private static String s_appId = null;

	public static void init(Context context, String appId, String channelId) {
		s_appId = appId;
		Log.i(TAG, "init: " + context.getPackageName() + ", appId " + appId + ", channel " + channelId);
	}

	public static void onEvent(String eventId) {
		onEvent(eventId, null);
	}

	public static void onEvent(String eventId, Map<String, ?> parameters) {
		if (s_appId == null) {
			Log.w(TAG, "not initialised, event dropped: " + eventId);
			return;
		}
		Log.i(TAG, "event: " + eventId + (parameters == null ? "" : " " + parameters));
	}
}
