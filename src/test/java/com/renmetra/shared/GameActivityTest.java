/*
 * Checks four things about GameActivity: its start-up wiring, the trainer rescan on a later start,
 * the clipboard text cached at start, and toasts asked for from a worker thread.
 */
package com.renmetra.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends AppTestBase {
	@Test
	public void createPutsTheGlViewOnScreenImmersive() {
		GameActivity activity = startGame();
		// Creation must register the activity as the instance, as currentGameActivity, and its
		// view as the GL view global; the test base clears both globals afterwards.
		assertSame(activity, GameActivity.getInstance());
		assertSame(activity, GlobalVariables.currentGameActivity);
		assertSame(activity.glSurfaceView, GlobalVariables.glSurfaceView);
		assertSame(activity.glSurfaceView, shadowOf(activity).getContentView());
		assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void laterStartsRescanAndWarnOfATrainer() throws InterruptedException {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// The process list is set after setup, so only the rescan on the later start can see the
		// trainer.
		runningBelowLollipop("com.cyjh.mobileanjian");
		// The dialog is taken before the restart, so await waits for a new dialog rather than any
		// earlier one.
		Dialog before = ShadowDialog.getLatestDialog();
		controller.pause().stop().restart().start();
		await(() -> ShadowDialog.getLatestDialog() != before);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(ResourceManager.getString("plug_in_restart"), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Unlike the splash screen's refusal dialog, this warning can be cancelled.
		assertTrue(shadowOf(dialog).isCancelable());
	}

	@Test
	public void pasteboardGivesTheTextCachedAtStart() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		JniBridge.writeTextToPasteboard("  邀请码 A1B2  ");
		// Text written now is not what the game reads; the cache is refreshed on the next start,
		// trimmed of its surrounding spaces.
		assertNotEquals("邀请码 A1B2", JniBridge.getTextFromPasteboard());
		controller.pause().stop().restart().start();
		assertEquals("邀请码 A1B2", JniBridge.getTextFromPasteboard());
	}

	@Test
	public void toastFromAnotherThreadShowsCentred() throws InterruptedException {
		startGame();
		// show is called off the main thread, and the toast only appears once the main looper is
		// idled.
		Thread thread = new Thread(() -> EasyToast.show("领取成功"));
		thread.start();
		thread.join();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}
}
