/*
 * Guesses from static android.os.Build strings alone whether the app runs on an emulator.
 */
package com.renmetra.shared;

import android.os.Build;

public final class OsBuildInfo {
	/**
	 * Reads the marks that emulator images leave in android.os.Build.
	 */
	public static boolean isAnEmulator() {
		// Any one match gives true; BRAND and DEVICE only count when both start with generic.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| Build.PRODUCT.contains("sdk");
	}
}
