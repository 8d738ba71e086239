/*
 * Robolectric checks of start-up. After GameApplication.onCreate, JniBridge's getters must return
 * the values the native game reads, and the emulator check must follow Build.FINGERPRINT.
 */
package com.renmetra.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Build;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class AppStartTest extends AppTestBase {
	@Test
	public void startFillsWhatTheGameReads() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// The value is 3 GiB in bytes; shifting right by 20 turns it into 3 << 10, which is the
		// 3072 MB asserted below.
		memoryInfo.totalMem = 3L << 30;
		shadowOf(GlobalVariables.activityManager).setMemoryInfo(memoryInfo);
		// onCreate runs again after the shadow's memory info is set, so the RAM figure read at
		// start-up is the one set here.
		RuntimeEnvironment.getApplication().onCreate();

		assertEquals("com.mrzc.aligames", JniBridge.getPackageName());
		assertEquals("1.0", JniBridge.getVersionName());
		assertEquals("1", JniBridge.getVersionCode());
		assertEquals("en_US", JniBridge.getSystemLocale());
		assertFalse(JniBridge.isDebuggable());
		// No engine activity yet, so no OpenUDID: the device id is the start time.
		assertTrue(JniBridge.getTalkingDataDeviceId().matches("\\d{13}"));
		assertEquals(3072, JniBridge.getRamSize());
		assertFalse(JniBridge.getIsAnEmulator());
		assertEquals("", JniBridge.getIdfa());
	}

	@Test
	public void emulatorIsToldByItsBuildFingerprint() {
		String fingerprint = Build.FINGERPRINT;
		ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_phone_x86/generic_x86:10/QSR1/1:userdebug/test-keys");
		try {
			assertTrue(JniBridge.getIsAnEmulator());
		} finally {
			// Build fields are static and outlive the test, so the real fingerprint is put back;
			// otherwise later tests in the run would see an emulator.
			ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", fingerprint);
		}
	}
}
