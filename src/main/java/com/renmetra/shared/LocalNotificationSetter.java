/*
 * Maps a bridge parameter's opr field onto a LocalNotification call, turning countdowns in seconds
 * into absolute times in milliseconds. It returns false only when opr matches none of the three
 * operations.
 */
package com.renmetra.shared;

public final class LocalNotificationSetter {
	private static final String OPR_SCHEDULE_ALWAYS_REPEATED = "set_local_notification_repeat";
	private static final String OPR_SCHEDULE_ONE_SHOT = "set_local_notification_once";
	private static final String OPR_UNSCHEDULE_ALL = "remove_local_notification";
	
	public static boolean parse(JniBridgeParameter parameter) {
		boolean processed = true;
		String opr = parameter.getStringForKey("opr", "");
		
		if (opr.equals(OPR_UNSCHEDULE_ALL)) {
			// Cancels only the single lnid given; when lnid is missing, id 0 is cancelled.
			LocalNotification.unschedule(parameter.getIntForKey("lnid", 0));
		} else if (opr.equals(OPR_SCHEDULE_ONE_SHOT)) {
			int lnid = parameter.getIntForKey("lnid", 0);
			long interval = parameter.getLongForKey("countdown", 0L);
			String text = parameter.getStringForKey("text", "");
			
			// lnid 0, a countdown of zero or less, or empty text skip scheduling silently but
			// still return true; a countdown of 60 fires at now + 60000 ms.
			if (lnid != 0 && interval > 0 && text.length() > 0) {
				LocalNotification.scheduleOneShot(lnid, System.currentTimeMillis() + interval * 1000L, text);
			}
		} else if (opr.equals(OPR_SCHEDULE_ALWAYS_REPEATED)) {
			int lnid = parameter.getIntForKey("lnid", 0);
			long interval = parameter.getLongForKey("countdown", 0L);
			long repeatInterval = parameter.getLongForKey("repeatInterval", 0L);
			String text = parameter.getStringForKey("text", "");
			
			// countdown is the wait before the first notice and repeatInterval the wait between
			// notices, both in seconds.
			if (lnid != 0 && interval > 0 && text.length() > 0) {
				// A repeatInterval of 3600 becomes 3600000 ms between notices.
				LocalNotification.scheduleAlwaysRepeated(lnid, System.currentTimeMillis() + interval * 1000L, repeatInterval * 1000L, text);
			}
		} else {
			processed = false;
		}
		
		return processed;
	}
}
