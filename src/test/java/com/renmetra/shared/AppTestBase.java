package com.renmetra.shared;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Looper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Statics live on between tests in one run: the game and SDK level of one test must not serve the
 * next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@After
	public void forgetGame() {
		GlobalVariables.currentGameActivity = null;
		GlobalVariables.glSurfaceView = null;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
	}

	public static GameActivity startGame() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Idles the main looper until the condition holds, for at most 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Below Lollipop, with these running processes (pids 101, 102, ...). */
	public static void runningBelowLollipop(String... processNames) {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
		ActivityManager.RunningAppProcessInfo[] processes = new ActivityManager.RunningAppProcessInfo[processNames.length];
		for (int i = 0; i < processNames.length; i++) {
			processes[i] = new ActivityManager.RunningAppProcessInfo(processNames[i], 101 + i, null);
		}
		shadowOf(GlobalVariables.activityManager).setProcesses(Arrays.asList(processes));
	}
}
