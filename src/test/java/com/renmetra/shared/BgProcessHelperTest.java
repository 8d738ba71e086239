/*
 * Tests BgProcessHelper's scan through a shadowed ActivityManager. From Lollipop on, the scan
 * reports not found and kills nothing. Below Lollipop it kills processes outside its whitelist and
 * reports a trainer it finds.
 */
package com.renmetra.shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class BgProcessHelperTest extends AppTestBase {
	/** Runs the scan and gives the callback that it reported through. */
	private static String scan() throws InterruptedException {
		AtomicReference<String> report = new AtomicReference<String>();
		// The first callback records "not found" and the second "found". await idles the main
		// looper until either one has run.
		BgProcessHelper.run(() -> report.set("not found"), () -> report.set("found"));
		await(() -> report.get() != null);
		return report.get();
	}

	@Test
	public void fromLollipopOnTheScanReportsNotFound() throws InterruptedException {
		runningBelowLollipop("com.cyjh.mobileanjian");
		// SDK_INT is raised after runningBelowLollipop lowered it, so the trainer is listed but
		// the scan must not act on it.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
		assertEquals("not found", scan());
		assertEquals(null, shadowOf(GlobalVariables.activityManager).getBackgroundPackage());
	}

	@Test
	public void belowLollipopTheScanKillsOutsidersAndReportsATrainer() throws InterruptedException {
		// The last kill is the one the shadow keeps: the whitelisted process after the outsider is spared.
		runningBelowLollipop("com.example.notes", "com.google.android.gms", "com.mrzc.aligames:remote");
		assertEquals("not found", scan());
		assertEquals("com.example.notes", shadowOf(GlobalVariables.activityManager).getBackgroundPackage());

		runningBelowLollipop("com.example.notes", "com.cyjh.mobileanjian", "com.example.later");
		assertEquals("found", scan());
		// com.example.later follows the trainer in the list yet is not the last kill, so the scan
		// stops once it meets the trainer.
		assertEquals("com.cyjh.mobileanjian", shadowOf(GlobalVariables.activityManager).getBackgroundPackage());
	}
}
