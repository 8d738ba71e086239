/*
 * Process-wide static state that helpers such as MemoryHelper, ResourceManager and the analytics
 * start-up read without being handed a context. The fields keep their null, zero and empty
 * defaults until start-up assigns them, so calling those helpers earlier reaches a null field.
 */
package com.renmetra.shared;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * State shared by the whole app. GameApplication fills most of it at start; GameActivity sets the
 * current activity and its GL view.
 */
public final class GlobalVariables {
	public static Application application = null;
	public static ActivityManager activityManager = null;
	public static int applicationPid = 0;
	public static PackageInfo packageInfo = null;
	public static ApplicationInfo applicationInfo = null;
	public static Bundle metaData = null;
	public static SharedPreferences preferences = null;
	public static Resources resources = null;
	public static String defaultLocale = "";
	public static boolean soLoaded = false;
	public static boolean debuggable = false;
	public static String packageName = "";
	public static String versionName = "";
	public static String versionCode = "";
	public static String talkingDataDeviceId = "";
	public static Cocos2dxActivity currentGameActivity = null;
	/**
	 * While this is non-null a game view exists, and the splash refuses to start another game; the
	 * test base clears it after each test.
	 */
	public static Cocos2dxGLSurfaceView glSurfaceView = null;
}
