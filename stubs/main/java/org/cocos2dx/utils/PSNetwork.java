// Stand-in for the Cocos2d-x engine's network helper (not part of this project): it keeps the
// activity it is given.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {
	private static Activity s_activity = null;

	public static void init(Activity activity) {
		s_activity = activity;
	}
}
