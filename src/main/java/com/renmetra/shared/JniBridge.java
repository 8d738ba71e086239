/*
 * Static entry points called from native game code. They post messages to JniBridgeThread, return
 * values cached in GlobalVariables, read device and SIM identifiers from TelephonyManager, and
 * reach the clipboard. Three methods are native and have no Java body.
 */
package com.renmetra.shared;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class JniBridge {
    private static final String TAG = "JniBridge";
	
	/**
	 * Separate locks let UI posts and GL posts each go one at a time without blocking each other.
	 */
	private static final Lock uilock = new ReentrantLock();
	private static final Lock gllock = new ReentrantLock();
	
	/**
	 * Wraps the string in a JniBridgeParameter before posting it.
	 */
	public static void postUiMessage(String opr) {
		uilock.lock();
        JniBridgeThread.postUiMessage(new JniBridgeParameter(opr));
        uilock.unlock();
	}
	
	public static void postGlMessage(JniBridgeParameter arg) {
		gllock.lock();
		JniBridgeThread.postGlMessage(arg);
		gllock.unlock();
	}
	
	public static String getPackageName()
	{
		return GlobalVariables.packageName;
	}
	
	public static String getVersionName()
	{
		return GlobalVariables.versionName;
	}
	
	public static String getVersionCode()
	{
		return GlobalVariables.versionCode;
	}

    public static int getOsVersionInt() { return Build.VERSION.SDK_INT; }
    public static String getOsVersionString() { return Build.VERSION.RELEASE; }

	public static String getSystemLocale() { return GlobalVariables.defaultLocale; }

	public static String getTalkingDataDeviceId() { return GlobalVariables.talkingDataDeviceId; }
	
	/**
	 * True if either the build check or the monkey test check reports so.
	 */
	public static boolean getIsAnEmulator() { return OsBuildInfo.isAnEmulator() || ActivityManager.isUserAMonkey(); }
	public static boolean isDebuggable() { return GlobalVariables.debuggable; }
	public static native boolean getAppIsReady();

    /**
     * Returns an empty string only when the lookup throws; otherwise it returns whatever
     * TelephonyManager gives, which may be null.
     */
    public static String getImei() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) GlobalVariables.application.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (GlobalVariables.debuggable) Log.e("JniBridge","IMEI: " + imei);
        }
        catch (Exception e) {
            if (GlobalVariables.debuggable) Log.e("JniBridge", e.getLocalizedMessage());
        }
        return imei;
    }

    /**
     * Same pattern as getImei, for the subscriber id.
     */
    public static String getImsi() {
        String imsi = "";
        try {
            TelephonyManager tm= (TelephonyManager) GlobalVariables.application.getSystemService(Context.TELEPHONY_SERVICE);
            imsi =  tm.getSubscriberId();
            if (GlobalVariables.debuggable) Log.e("JniBridge","IMSI: " + imsi);
        }
        catch (Exception e) {
            if (GlobalVariables.debuggable) Log.e("JniBridge",e.getLocalizedMessage());
        }
        return imsi;
    }

    /**
     * Same pattern as getImei, for the SIM serial number.
     */
    public static String getIccid() {
        String iccid = "";
        try {
            TelephonyManager tm= (TelephonyManager) GlobalVariables.application.getSystemService(Context.TELEPHONY_SERVICE);
            iccid =  tm.getSimSerialNumber();
            if (GlobalVariables.debuggable) Log.e("JniBridge","ICCID: " + iccid);
        }
        catch (Exception e) {
            if (GlobalVariables.debuggable) Log.e("JniBridge",e.getLocalizedMessage());
        }
        return iccid;
    }

    public static String getLine1Number() {
        String line1Number = "";
        try {
            TelephonyManager tm= (TelephonyManager) GlobalVariables.application.getSystemService(Context.TELEPHONY_SERVICE);
            line1Number =  tm.getLine1Number();
            if (GlobalVariables.debuggable) Log.e("JniBridge","Line 1 Number: " + line1Number);
        }
        catch (Exception e) {
            if (GlobalVariables.debuggable) Log.e("JniBridge",e.getLocalizedMessage());
        }
        return line1Number;
    }

	public static int getRamSize() {
		return MemoryHelper.DEVICE_TOTAL_MEMORY;
	}

	public static void writeTextToPasteboard(String text) {
		EasyClipboardManager.setTextToPasteBoard(text);
	}

	/**
	 * Returns the text cached by the last renewTextOnPasteBoard, which runs on each GameActivity
	 * start, not a live read of the clipboard.
	 */
	public static String getTextFromPasteboard() {
		return EasyClipboardManager.getInstance().getText();
	}

	/**
	 * Always returns an empty string.
	 */
	public static String getIdfa() {
        return "";
    }

    /**
     * Native, with no Java body; handleGlMessage takes its message as a JSON string.
     */
    public static native void sendWebViewCloseMsg();
	public static native void handleGlMessage(String jsonString);
}
