/*
 * Scans other running app processes on a background thread, asks the system to kill each one whose
 * package is not allow-listed, and stops at the first package that matches a deny-list entry. On
 * Android 5.0 and later the scan is skipped and only the not-found callback runs. Otherwise the
 * scan runs under a lock shared by all instances, so overlapping runs take turns. A deny-list hit
 * runs the found callback and ends the run, while a finished or failed scan falls through to the
 * not-found callback.
 */
package com.renmetra.shared;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.renmetra.shared.thirdparty.TaskInfo;
import com.renmetra.shared.thirdparty.TaskInfoProvider;
import com.renmetra.shared.thirdparty.TextFormater;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class BgProcessHelperThread extends Thread {
	/**
	 * Static, so every instance serializes its scan with every other instance.
	 */
	private static final Lock lock = new ReentrantLock();
	private Runnable m_runningTrainerNotFound = null;
    private Runnable m_runningTrainerFound = null;
	/**
	 * Prefixes matched against the start of the lowercased package name; the app's own package
	 * prefix always counts as listed.
	 */
	private static final String [] whiteList = {
		"com.renmetra.",
		"com.amazon.",
		"com.facebook.",
		"com.google.",
		"com.udfun",
        "soft_world.mycard",
        "com.google",
        "tw.com.mycard",
        "com.xmobilepay",
        "com.fet",
        "com.cht",
        "com.softmobile",
        "com.payeasenet"
	};
	/**
	 * Fragments matched anywhere in the lowercased package name, e.g. "com.cyjh.tool" contains
	 * "com.cyjh.".
	 */
	private static final String [] blackList = {
			"shaobing",
            "sbtools",
            "gamehack",
            "cn.lm.sq",
            "paojiao",
            "youxia",
			"huluxia",
			"gametools",
            "org.h1.",
            "mobileanjian",
            "com.cyjh.",
    };

	public BgProcessHelperThread(Runnable runningTrainerNotFound, Runnable runningTrainerFound) {
		m_runningTrainerNotFound = runningTrainerNotFound;
		m_runningTrainerFound = runningTrainerFound;
	}

    /**
     * Returns true when the lowercased name does not start with GlobalVariables.packageName as
     * stored and contains any deny-list entry; names that do start with it are never reported.
     */
    private static boolean processIsInBlackList(String packageName) {
        boolean bIsInBlackList = false;
        packageName = packageName.toLowerCase();
        if (packageName.indexOf(GlobalVariables.packageName) != 0) {
            for (String appInBlackList : blackList) {
                if (packageName.indexOf(appInBlackList) >= 0) {
                    bIsInBlackList = true;
                    break;
                }
            }
        }
        return bIsInBlackList;
    }

	/**
	 * Starts as true so the own package passes at once; otherwise true only when one entry is a
	 * prefix, e.g. "com.google.android.gms" passes via "com.google.".
	 */
	private static boolean processIsInWhiteList(String packageName) {
		boolean bIsInWhiteList = true;
        packageName = packageName.toLowerCase();
		if (packageName.indexOf(GlobalVariables.packageName.toLowerCase()) != 0) {
            bIsInWhiteList = false;
            for (String appInWhiteList : whiteList) {
                if ( packageName.indexOf(appInWhiteList.toLowerCase()) == 0) {
                    bIsInWhiteList = true;
                    break;
                }
            }

		}
		return bIsInWhiteList;
	}

    public void run() {
        super.run();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Call Callback even with process Enumeration failed
			try {
				if (m_runningTrainerNotFound != null) m_runningTrainerNotFound.run();
			} catch (Exception e) {
				Log.e(this.toString(), e.getLocalizedMessage());
			}
			// Returning here skips the lock and the process scan entirely.
			return ;
		}

		lock.lock();
		try {
			// getAllTask builds TaskInfo entries from the process list; any exception from here to
			// the summary log is caught below.
			List<ActivityManager.RunningAppProcessInfo> appProcessList = GlobalVariables.activityManager.getRunningAppProcesses();
			TaskInfoProvider taskInfoProvider = new TaskInfoProvider(GlobalVariables.application);
			List<TaskInfo> allTasksList = taskInfoProvider.getAllTask(appProcessList);

			int killedCount = 0;
			int killedMemoryInKB = 0;
			int myPID = android.os.Process.myPid();
			for (TaskInfo taskInfo : allTasksList) {

				// The checking process and the recorded application process are never killed or
				// checked against the deny-list.
				if (taskInfo.getId() == myPID) {
					continue;
				}

				if (taskInfo.getId() == GlobalVariables.applicationPid) {
					continue;
				}

				String packageName = taskInfo.getPackageName();

				// The kill attempt comes before the deny-list check, so a deny-listed package that
				// is not allow-listed is asked to stop before the found callback runs.
				if (!processIsInWhiteList(packageName)) {
					try {

						GlobalVariables.activityManager.killBackgroundProcesses(packageName);

						++killedCount;
						// Counts only requests that did not throw; getMemory is summed as
						// kilobytes into an int.
						killedMemoryInKB += taskInfo.getMemory();

						if (GlobalVariables.debuggable)
							Log.w(this.toString(), "Kill process: " + packageName);
					} catch (Exception e) {
						if (GlobalVariables.debuggable)
							Log.e(this.toString(), "Kill process failed: " + packageName + " " + e.getMessage());
					}
				} else {
					if (GlobalVariables.debuggable)
						Log.w(this.toString(), "App in whitelist: " + packageName);
				}

                if (processIsInBlackList(packageName)) {
                    Log.e(this.toString(), "Trainer: " + packageName);
                    try {
                        if (m_runningTrainerFound != null) m_runningTrainerFound.run();
                    } catch (Exception e) {
                        if (GlobalVariables.debuggable) Log.w(this.toString(), e.getMessage());
                    }
                    // Returning inside the try still runs the finally that unlocks, but skips the
                    // not-found callback at the end, so only the found callback runs.
                    return ;
                }
			}

			// Debug-only summary of how many kills were requested and how much memory they held.
			if (GlobalVariables.debuggable) {
				String message = "已经杀死了" + killedCount + "个进程，释放了"
						+ TextFormater.getSizeFromKB(killedMemoryInKB) + "空间。";
				Log.e(this.toString(), message);
			}
		} catch (Exception e) {
			if (GlobalVariables.debuggable)
				Log.w(this.toString(), e.getMessage());
		}
		finally {
            Log.w(this.toString(), "run unlock");
			// Unlock sits in finally so a thrown exception or the early return never leaves the
			// shared lock held.
			lock.unlock();
		}

        // Call Callback with process Enumeration
        try {
            // Reached after a full scan or a caught failure, so the not-found callback also runs
            // when enumeration throws.
            if (m_runningTrainerNotFound != null) m_runningTrainerNotFound.run();
        } catch (Exception e) {
			if (GlobalVariables.debuggable) Log.w(this.toString(), e.getMessage());
		}
    }
}
