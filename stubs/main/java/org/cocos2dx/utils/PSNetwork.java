// Stand-in for the Cocos2d-x engine's network helper (not part of this project): there is no
// network state to watch here, so init does nothing.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {
	public static void init(Activity activity) {
	}
}
