// Stand-in for the channel SDK's exit callback (the channel's login/pay SDK is not part of this
// project).
package com.eagle.mixsdk.sdk.platform;

public interface EagleExitListener {
	void onGameExit();
}
