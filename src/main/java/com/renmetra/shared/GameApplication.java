/*
 * Application entry point that fills GlobalVariables with the process id, package and version
 * data, metadata, preferences, resources, locale, debug flag and a device id before the event
 * handler's onCreate runs. Each system lookup sits in its own try, so one failure does not skip
 * the next. Low-memory events go to MemoryHelper.
 */
package com.renmetra.shared;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.renmetra.targeted.GameApplicationEventHandler;

import org.cocos2dx.utils.PSNative;

public class GameApplication extends Application {
    private static GameApplication s_instance = null;
    /**
     * Field initializers run before the constructor body, so the handler is built before
     * s_instance and GlobalVariables.application are set.
     */
    private GameApplicationEventHandler eventHandler = new GameApplicationEventHandler(this);

    public GameApplication() {
        // Set in the constructor so the application is reachable before onCreate, including from
        // attachBaseContext.
        GameApplication.s_instance = this;
        GlobalVariables.application = this;
    }

    public static GameApplication getInstance() {return s_instance; }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs in attachBaseContext so the secondary dex files are loaded before onCreate uses
            // their classes.
            MultiDex.install(this);
        } catch (Exception e) {
            Log.e(this.toString(), e.getLocalizedMessage());
        }
    }

    @Override

    public void onCreate() {
        Log.w(GameApplication.this.toString(), "onCreate");
        super.onCreate();

        // Logs each activity lifecycle step; the callbacks keep no state.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.w(activity.toString(),"onActivityCreated");
            }

            public void onActivityDestroyed(Activity activity) {
                Log.w(activity.toString(),"onActivityDestroyed");
            }

            public void onActivityPaused(Activity activity) {
                Log.w(activity.toString(),"onActivityPaused");
            }

            public void onActivityResumed(Activity activity) {
                Log.w(activity.toString(),"onActivityResumed");
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.w(activity.toString(),"onActivitySaveInstanceState");
            }

            public void onActivityStarted(Activity activity) {
                Log.w(activity.toString(),"onActivityStarted");
            }

            public void onActivityStopped(Activity activity) {
                Log.w(activity.toString(),"onActivityStopped");
            }
        });

        // GameActivity.onDestroy kills this PID, and the background check skips it.
        GlobalVariables.applicationPid = android.os.Process.myPid();
        Log.w(GameApplication.this.toString(),"Application PID: " + String.valueOf(GlobalVariables.applicationPid));

        try {
            GlobalVariables.packageInfo =  getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            Log.w(GameApplication.this.toString(),e.getLocalizedMessage());
            e.printStackTrace();
        }

        try {
            GlobalVariables.activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        } catch (Exception e) {
             Log.w(GameApplication.this.toString(),e.getLocalizedMessage());
             e.printStackTrace();
        }

        try {
            GlobalVariables.applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needs the applicationInfo from the lookup just above.
        GlobalVariables.metaData = GlobalVariables.applicationInfo.metaData;
        GlobalVariables.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        GlobalVariables.resources = getResources();
        // API 24 and later read the first entry of the locale list; older versions read the single
        // locale, e.g. "en_US".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            GlobalVariables.defaultLocale = GlobalVariables.resources.getConfiguration().getLocales().get(0).toString();
        } else {
            GlobalVariables.defaultLocale = GlobalVariables.resources.getConfiguration().locale.toString();
        }
        Log.w(GameApplication.this.toString(), "getSystemLocale: " + GlobalVariables.defaultLocale);
        GlobalVariables.soLoaded = true;

        try {
            // The process check uses packageName and debuggable, and many logs across the app
            // depend on debuggable.
            GlobalVariables.debuggable = (0 != (GlobalVariables.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            GlobalVariables.packageName = GlobalVariables.application.getPackageName();
            GlobalVariables.versionName = GlobalVariables.packageInfo.versionName;
            GlobalVariables.versionCode = GlobalVariables.packageInfo.versionCode + "";

            String openudid = PSNative.getOpenUDID();
            // With no OpenUDID, the id falls back to the current time in milliseconds as a string,
            // so it differs per launch.
            if (openudid == null || openudid.length() == 0) {
                GlobalVariables.talkingDataDeviceId = System.currentTimeMillis() + "";
            } else {
                GlobalVariables.talkingDataDeviceId = openudid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MemoryHelper and then the handler run last, after all the globals above are filled.
        MemoryHelper.init();
        eventHandler.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MemoryHelper.onLowMemory();
    }
}
