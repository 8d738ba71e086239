// The start: plays the host (Android, through Robolectric) and the native game for the app as a
// user starts it. Not a test: `mvn test` does not run it; the README gives its command.
package com.renmetra.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.renmetra.shared.JniBridge;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	public static void main(String[] args) {
		System.setProperty("start.script", args.length > 0 ? args[0] : "stubs/start-script.json");
		System.exit(new JUnitCore().run(AppHost.class).wasSuccessful() ? 0 : 1);
	}

	private Application app;
	private int dialogsShown = 0;
	private int toastsShown = 0;

	@Test
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// As a device would have: an ANDROID_ID.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2e7b4a16");

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launch: " + launch.getComponent().getClassName());
		startActivity(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = null;
		for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
			next = idleAndReport(50);
		}
		if (next == null) return;
		startActivity(next);

		List<String> script = Files.readAllLines(Paths.get(System.getProperty("start.script")));
		for (String line : script) {
			if (line.trim().isEmpty()) continue;
			System.out.println("from the game: " + line);
			JniBridge.postUiMessage(line);
		}
		idleAndReport(6000 + 100 * script.size());

		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			System.out.println("alarm due: " + alarm.getTriggerAtMs() + " every " + alarm.getIntervalMs() + " ms");
			// Each scheduled alarm is sent at once and only once, whatever its trigger time and
			// interval, where a device's AlarmManager waits for the time and repeats.
			alarm.operation.send();
		}
		idleAndReport(500);
		NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
			System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	private void startActivity(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The activity is built from its class and brought through create, start and resume
		// directly, where Android would resolve the intent itself and pause the activity that
		// asked.
		Robolectric.buildActivity(type, intent).setup();
	}

	/** Idles the main looper for a while, printing what the app shows; gives the first activity it asked to start. */
	private Intent idleAndReport(long millis) throws InterruptedException {
		Intent started = null;
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (; dialogsShown < dialogs.size(); dialogsShown++) {
				TextView message = dialogs.get(dialogsShown).findViewById(android.R.id.message);
				System.out.println("dialog: " + (message == null ? "" : message.getText()));
			}
			for (; toastsShown < ShadowToast.shownToastCount(); toastsShown++) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
				System.out.println("started: " + intent);
				if (started == null) started = intent;
			}
		}
		return started;
	}
}
