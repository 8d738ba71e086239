// Stand-in for the device's per-process memory figures, which Robolectric's ActivityManager does
// not give (it returns null): one empty Debug.MemoryInfo for each pid asked for.
package com.renmetra.stubs;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class DeviceActivityManager extends ShadowActivityManager {
	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] memoryInfos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			memoryInfos[i] = new Debug.MemoryInfo();
		}
		return memoryInfos;
	}
}
