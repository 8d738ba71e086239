/*
 * Starts one new background thread per call to run the process check and report through the two
 * callbacks.
 */
package com.renmetra.shared;

public class BgProcessHelper {
	public static void run(final Runnable runningTrainerNotFound, final Runnable runningTrainerFound) {
		new BgProcessHelperThread(runningTrainerNotFound, runningTrainerFound).start();
	}
}
