/*
 * Schedules, cancels and shows local notifications, each identified by an integer lnid. The
 * schedule methods register an AlarmManager broadcast back to this receiver, with lnid as an
 * extra. They also store the notification text in preferences under LocalNotificationText_<lnid>.
 * unschedule cancels the alarm and removes that text. onReceive looks the text up by lnid and
 * posts a notification only when that text is non-empty.
 */
package com.renmetra.shared;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LocalNotification extends BroadcastReceiver {
	public static void scheduleAlwaysRepeated(int lnid, long timeInMillis, long repeatInterval, String text) {
		try {
			// Used only for the log line, where the time is shown in the device's default time
			// zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			sdf.setTimeZone(TimeZone.getDefault());
			
			Log.w("LocalNotification", String.format("scheduleAlwaysRepeated - lnid: %d, %s, %s", lnid, sdf.format(new Date(timeInMillis)), text));
			
			Intent intent = new Intent(GlobalVariables.application, LocalNotification.class);
			intent.putExtra("lnid", lnid);
			
			// lnid doubles as the request code, so each id gets its own PendingIntent;
			// FLAG_CANCEL_CURRENT cancels any existing one for that id before the new one is made.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalVariables.application, lnid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			AlarmManager am = (AlarmManager)GlobalVariables.application.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP fires at wall-clock time and wakes the device; both timeInMillis and
			// repeatInterval are in milliseconds.
			am.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, repeatInterval, pendingIntent);
			
			SharedPreferences.Editor preferencesEditor = GlobalVariables.preferences.edit();
			preferencesEditor.putString("LocalNotificationText_" + lnid, text);
			// commit writes synchronously, so the text is stored before this method returns.
			preferencesEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void scheduleOneShot(int lnid, long timeInMillis, String text) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			sdf.setTimeZone(TimeZone.getDefault());
			
			Log.w("LocalNotification", String.format("scheduleOneShot - lnid: %d, %s, %s", lnid, sdf.format(new Date(timeInMillis)), text));
			
			Intent intent = new Intent(GlobalVariables.application, LocalNotification.class);
			intent.putExtra("lnid", lnid);
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalVariables.application, lnid, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager)GlobalVariables.application.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
			
			SharedPreferences.Editor preferencesEditor = GlobalVariables.preferences.edit();
			preferencesEditor.putString("LocalNotificationText_" + lnid, text);
			preferencesEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void unschedule(int lnid) {
		try {
			Intent intent = new Intent(GlobalVariables.application, LocalNotification.class);
			intent.putExtra("lnid", lnid);
			
			// Rebuilds an equal PendingIntent, with the same class, extra and request code, so
			// that AlarmManager.cancel matches the alarm set for this lnid.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalVariables.application, lnid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			AlarmManager am = (AlarmManager)GlobalVariables.application.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pendingIntent);
			
			// The alarm is already cancelled by this point, so a failure while removing the text
			// leaves it cancelled.
			try {
				SharedPreferences.Editor preferencesEditor = GlobalVariables.preferences.edit();
				preferencesEditor.remove("LocalNotificationText_" + lnid);
				preferencesEditor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Becomes -1 when the extra is missing, which then looks up LocalNotificationText_-1.
			int lnid = intent.getIntExtra("lnid", -1);
			
			Log.w("LocalNotification", String.format("onReceive - lnid: %d", lnid));
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String title = preferences.getString("LocalNotificationText_" + lnid, "");
			
			// Empty or missing text posts nothing.
			if (title.length() > 0) {
				String appName = ResourceManager.getString("app_name");
				
				// Tapping the notification opens MediaPlayerActivity.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MediaPlayerActivity.class), 0);
				
				Notification.Builder builder = new Notification.Builder(context);
		        builder.setSmallIcon(ResourceManager.getDrawableId("icon_small")).setTicker(appName + ": " +
		        title).setContentTitle(appName).setContentText(title).setContentIntent(contentIntent).setNumber(1);
		        
				Notification notification = builder.getNotification();
		        // Removes the notification once it is tapped.
		        notification.flags |= Notification.FLAG_AUTO_CANCEL;
		        // Default sound, vibration and lights.
		        notification.defaults |= Notification.DEFAULT_ALL;
		        
		        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		        
		        // Using lnid as the notification id makes a later notice for the same id replace
		        // the earlier one.
		        notificationManager.notify(lnid, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
