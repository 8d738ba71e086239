// Stand-in for the Cocos2d-x engine's native helper (not part of this project): it keeps the
// activity it is given and gives this device's id once it has one.
package org.cocos2dx.utils;

import android.app.Activity;
import android.provider.Settings;

public class PSNative {
	private static Activity s_activity = null;

	public static void init(Activity activity) {
		s_activity = activity;
	}

	public static String getOpenUDID() {
		if (s_activity == null) return null;
		return Settings.Secure.getString(s_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
