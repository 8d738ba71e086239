package com.renmetra.shared;

import android.app.ActivityManager;
import android.util.Log;

/**
 * Memory figures of the device. LaunchActivity refuses to start the game on a low-RAM device or
 * while the system is low on memory.
 */
public final class MemoryHelper {
	private static final String TAG = "MemoryHelper";
	
	/**
	 * Total RAM in MB, set by init.
	 */
	public static int DEVICE_TOTAL_MEMORY = 0;
	
	private static boolean s_lowMemoryReported = false;
	
	private static ActivityManager.MemoryInfo getMemoryInfo() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		GlobalVariables.activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}
	
	public static void init() {
		try {
			DEVICE_TOTAL_MEMORY = (int) (getMemoryInfo().totalMem >> 20);
			Log.w(TAG, "DEVICE_TOTAL_MEMORY: " + DEVICE_TOTAL_MEMORY + "MB");
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
	}
	
	public static boolean isLowMemoryDevice() {
		return GlobalVariables.activityManager.isLowRamDevice();
	}
	
	/**
	 * True while the system reports low memory, and from the first onLowMemory on.
	 */
	public static boolean isOutOfMemory() {
		return s_lowMemoryReported || getMemoryInfo().lowMemory;
	}
	
	public static void onLowMemory() {
		ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
		Log.w(TAG, "onLowMemory - availMem: " + (memoryInfo.availMem >> 20) + "MB, threshold: " + (memoryInfo.threshold >> 20) + "MB, totalMem: " + (memoryInfo.totalMem >> 20) + "MB");
		s_lowMemoryReported = true;
	}
}
