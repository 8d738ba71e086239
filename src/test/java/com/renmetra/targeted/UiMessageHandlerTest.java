/*
 * Drives UiMessageHandler with JSON as the native game sends it and checks what each parser does.
 * The parsers finish the game, open a Facebook page, schedule and post local notifications, and
 * fill the TalkingData account and events. They also drive the channel SDK's login, logout, pay,
 * role data and exit, whose results come back to the game. Replies to the game are read from
 * NativeGame.received, so awaitGame matches on text parts of the posted JSON.
 */
package com.renmetra.targeted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.eagle.mixsdk.sdk.platform.EaglePlatform;
import com.mrzc.aligames.R;
import com.renmetra.shared.AppTestBase;
import com.renmetra.shared.GameActivity;
import com.renmetra.shared.GlobalVariables;
import com.renmetra.shared.JniBridge;
import com.renmetra.shared.JniBridgeParameter;
import com.renmetra.shared.MediaPlayerActivity;
import com.renmetra.stubs.NativeGame;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class UiMessageHandlerTest extends AppTestBase {
	private static void handle(String json) {
		UiMessageHandler.handle(new JniBridgeParameter(json));
	}

	/** Waits for the native game to receive a message that holds every part, and gives it. */
	private static JSONObject awaitGame(String... parts) throws Exception {
		String[] found = new String[1];
		// Every message received so far is scanned, not just new ones, so tests clear
		// NativeGame.received first where an earlier message could match.
		await(() -> NativeGame.received.stream().anyMatch(json -> {
			for (String part : parts) if (!json.contains(part)) return false;
			found[0] = json;
			return true;
		}));
		return new JSONObject(found[0]);
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void bridgeCarriesMessagesBothWays() throws Exception {
		GameActivity game = startGame();
		// ready_for_exit takes the UI path and finishes the activity with bIsAboutToExit set,
		// while bridge_check is posted the GL way and must reach the native side.
		JniBridge.postUiMessage("{\"opr\":\"ready_for_exit\"}");
		JniBridgeParameter toGame = new JniBridgeParameter();
		toGame.setValueForKey("opr", "bridge_check");
		JniBridge.postGlMessage(toGame);
		await(game::isFinishing);
		assertTrue(game.bIsAboutToExit);
		awaitGame("\"opr\":\"bridge_check\"");
	}

	@Test
	public void facebookPageOpensInTheAppWhenInstalledElseAsAPage() {
		GameActivity game = startGame();
		// An empty url starts nothing.
		handle("{\"opr\":\"show_facebook_page\",\"url\":\"\"}");
		assertNull(shadowOf(game).getNextStartedActivity());
		String url = "https://www.facebook.com/example";
		handle("{\"opr\":\"show_facebook_page\",\"url\":\"" + url + "\"}");
		assertEquals(url, shadowOf(game).getNextStartedActivity().getDataString());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.applicationInfo = new ApplicationInfo();
		facebook.applicationInfo.packageName = facebook.packageName;
		facebook.applicationInfo.enabled = true;
		shadowOf(game.getPackageManager()).installPackage(facebook);
		handle("{\"opr\":\"show_facebook_page\",\"url\":\"" + url + "\"}");
		assertEquals("fb://facewebmodal/f?href=" + url, shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void localNotificationsAreScheduledRemovedAndPosted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		handle("{\"opr\":\"set_local_notification_once\",\"lnid\":7,\"countdown\":3600,\"text\":\"体力已经回满了\"}");
		handle("{\"opr\":\"set_local_notification_repeat\",\"lnid\":8,\"countdown\":60,\"repeatInterval\":86400,\"text\":\"每日奖励\"}");
		handle("{\"opr\":\"set_local_notification_once\",\"lnid\":0,\"countdown\":60,\"text\":\"无编号\"}");
		handle("{\"opr\":\"set_local_notification_repeat\",\"lnid\":9,\"countdown\":60,\"repeatInterval\":60,\"text\":\"\"}");
		// Four requests give only two alarms, for lnid 7 and 8; the request with lnid 0 and the
		// one with an empty text are not scheduled.
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals("体力已经回满了", GlobalVariables.preferences.getString("LocalNotificationText_7", ""));

		handle("{\"opr\":\"remove_local_notification\",\"lnid\":7}");
		// Removing lnid 7 clears its stored text as well as its alarm, which leaves only lnid 8's
		// alarm.
		assertEquals("", GlobalVariables.preferences.getString("LocalNotificationText_7", ""));
		ShadowAlarmManager.ScheduledAlarm repeat = alarms.getNextScheduledAlarm();
		// getNextScheduledAlarm removes what it returns, so a second call giving null proves that
		// exactly one alarm was left.
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(AlarmManager.RTC_WAKEUP, repeat.getType());
		// countdown and repeatInterval are in seconds: 60 s becomes now + 60000 ms (allowing 5 s
		// of slack), and 86400 s becomes 86400000 ms.
		assertEquals(now + 60000L, repeat.getTriggerAtMs(), 5000L);
		assertEquals(86400000L, repeat.getIntervalMs());

		// Fires the alarm's PendingIntent by hand; idling the looper then lets what it starts post
		// notification 8, the same number as the lnid.
		repeat.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8);
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("每日奖励", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon_small, notification.getSmallIcon().getResId());
		// Tapping the notification opens MediaPlayerActivity, which hands on to the splash screen.
		assertEquals(MediaPlayerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void analyticsReachTheTalkingDataAccountAndEvents() {
		handle("{\"opr\":\"analytics_set_user_id\",\"userId\":\"u-42\"}");
		handle("{\"opr\":\"analytics_set_user_name\",\"userName\":\"阿明\"}");
		handle("{\"opr\":\"analytics_set_user_level\",\"userLevel\":7}");
		// A userGender of false is expected to read back as FEMALE, and setting a user id makes
		// the account REGISTERED.
		handle("{\"opr\":\"analytics_set_user_gender\",\"userGender\":false}");
		TDGAAccount account = TDGAAccount.setAccount("u-42");
		assertEquals(TDGAAccount.AccountType.REGISTERED, ReflectionHelpers.getField(account, "accountType"));
		assertEquals("阿明", ReflectionHelpers.getField(account, "accountName"));
		assertEquals(7, (int) ReflectionHelpers.getField(account, "level"));
		assertEquals(TDGAAccount.Gender.FEMALE, ReflectionHelpers.getField(account, "gender"));

		handle("{\"opr\":\"analytics_track_event\",\"event\":\"\",\"parameter1\":\"x\"}");
		handle("{\"opr\":\"analytics_track_event\",\"event\":\"e0\"}");
		handle("{\"opr\":\"analytics_track_event\",\"event\":\"e1\",\"parameter1\":\"a\"}");
		handle("{\"opr\":\"analytics_track_event\",\"event\":\"e2\",\"parameter1\":\"a\",\"parameter2\":\"b\"}");
		List<String> events = logs("TalkingDataGA").stream().filter(msg -> msg.startsWith("event:")).collect(Collectors.toList());
		// An empty event name is dropped, so only three of the four calls log. A missing parameter
		// is left out of the map, and parameterN becomes the key ParameterN.
		assertEquals(3, events.size());
		assertEquals("event: e0", events.get(0));
		assertEquals("event: e1 {Parameter1=a}", events.get(1));
		assertTrue(events.get(2).contains("Parameter1=a") && events.get(2).contains("Parameter2=b"));
	}

	@Test
	public void channelLoginLogoutAndSupportReachTheGame() throws Exception {
		// The login reply's sdkUserID is expected to equal ANDROID_ID, which is set here to
		// a1b2c3.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		startGame();
		// Clears messages left over from the game's start, so awaitGame only matches replies to
		// this test's requests.
		NativeGame.received.clear();
		handle("{\"opr\":\"cneagle_support_method\"}");
		JSONObject support = awaitGame("on_cneagle_support_method_finished");
		assertTrue(support.getBoolean("login") && support.getBoolean("logout") && support.getBoolean("submitExtraData"));
		// The channel supports login, logout and submitExtraData but not switchLogin.
		assertFalse(support.getBoolean("switchLogin"));

		handle("{\"opr\":\"cneagle_login\"}");
		JSONObject login = awaitGame("on_cneagle_login_finished");
		assertTrue(login.getBoolean("isSuccess"));
		assertEquals("a1b2c3", login.getString("sdkUserID"));
		assertFalse(login.getString("token").isEmpty());

		handle("{\"opr\":\"cneagle_logout\"}");
		assertTrue(awaitGame("on_cneagle_logout_finished").getBoolean("isSuccess"));
	}

	@Test
	public void channelPayIsUnpaidUnlessTheTestPaysAndExitReachesTheGame() throws Exception {
		startGame();
		NativeGame.received.clear();
		String pay = "{\"opr\":\"cneagle_pay\",\"buyNum\":1,\"price\":600,\"productId\":\"gem_60\"}";
		handle(pay);
		// Pay fails unless paysForTest is set on the EaglePlatform instance; because that instance
		// outlives the test, the finally block resets the field.
		assertFalse(awaitGame("on_cneagle_pay_finished").getBoolean("isSuccess"));
		ReflectionHelpers.setField(EaglePlatform.getInstance(), "paysForTest", true);
		try {
			handle(pay);
			// Both pay replies stay in NativeGame.received, so the match also requires isSuccess
			// true in order to skip the first reply.
			assertFalse(awaitGame("on_cneagle_pay_finished", "\"isSuccess\":true").getString("orderId").isEmpty());
		} finally {
			ReflectionHelpers.setField(EaglePlatform.getInstance(), "paysForTest", false);
		}

		handle("{\"opr\":\"cneagle_submitdata\",\"roleID\":\"r1\",\"serverName\":\"一区\"}");
		// Submitted role data shows up in the EaglePlatform log, which the test searches for the
		// fields it sent.
		assertTrue(logs("EaglePlatform").stream().anyMatch(msg -> msg.contains("roleID=r1") && msg.contains("serverName=一区")));
		handle("{\"opr\":\"cneagle_exit\"}");
		assertTrue(awaitGame("on_cneagle_exit_finished").getBoolean("isSuccess"));
	}

	@Test
	public void unknownMessageIsTakenByNoParser() {
		handle("{\"opr\":\"no_such_opr\"}");
		// An unknown opr produces exactly one warning under the handler's tag.
		assertEquals(1, logs("UiMessageHandler").size());
	}
}
