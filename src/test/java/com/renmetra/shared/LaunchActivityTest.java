/*
 * Tests the splash screen's checks. With nothing blocking, it starts GameActivity and finishes. On
 * low memory, a low-RAM device, a live game view or a running trainer, it shows a dialog that
 * cannot be cancelled, whose message is the string resource named for that reason. Confirming that
 * dialog finishes the splash without starting anything. A tap on a notification reaches the splash
 * through MediaPlayerActivity.
 */
package com.renmetra.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LaunchActivityTest extends AppTestBase {
	private static LaunchActivity splash() {
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Moves the main looper's clock on by one second, so that delayed tasks due within it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	/** Starts the splash, waits for its dialog, checks its message, and confirms it. */
	private static void splashRefuses(String reason) throws InterruptedException {
		// One test can refuse twice, so await must wait for a dialog other than the one that is
		// already the latest.
		Dialog before = ShadowDialog.getLatestDialog();
		LaunchActivity activity = splash();
		await(() -> ShadowDialog.getLatestDialog() != before);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(ResourceManager.getString(reason), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(shadowOf((Dialog) dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the looper so the button's click handler has run before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void splashStartsTheGameWhenNothingBlocks() throws InterruptedException {
		LaunchActivity activity = splash();
		await(activity::isFinishing);
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A null latest dialog shows that no dialog appeared in this test.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void splashRefusesAfterTheSystemRanLowOnMemory() throws InterruptedException {
		// This sets MemoryHelper's sticky flag, so isOutOfMemory stays true until the finally
		// block resets it for later tests.
		RuntimeEnvironment.getApplication().onLowMemory();
		try {
			splashRefuses("isOutOfMemory");
		} finally {
			ReflectionHelpers.setStaticField(MemoryHelper.class, "s_lowMemoryReported", false);
		}
	}

	@Test
	public void splashRefusesOnALowRamDeviceAndWhileTheGameRuns() throws InterruptedException {
		shadowOf(GlobalVariables.activityManager).setIsLowRamDevice(true);
		splashRefuses("isLowMemoryDevice");
		shadowOf(GlobalVariables.activityManager).setIsLowRamDevice(false);
		// Any view here counts as a running game for the splash; the test base clears it
		// afterwards.
		GlobalVariables.glSurfaceView = new Cocos2dxGLSurfaceView(RuntimeEnvironment.getApplication());
		splashRefuses("glSurfaceView");
	}

	@Test
	public void splashWarnsOfARunningTrainer() throws InterruptedException {
		runningBelowLollipop("com.cyjh.mobileanjian");
		splashRefuses("plug_in_restart");
	}

	@Test
	public void notificationTapHandsOnToTheSplash() {
		Activity activity = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
