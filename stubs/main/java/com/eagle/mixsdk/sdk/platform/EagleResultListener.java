// Stand-in for the channel SDK's result callback (the channel's login/pay SDK is not part of this
// project): login, logout and pay results.
package com.eagle.mixsdk.sdk.platform;

public interface EagleResultListener {
	void onLoginResult(boolean isSuccess, String msg, int userId, String sdkUserId, String username,
			String sdkUserName, String token, String timeStamp, String extension);

	void onLogout();

	void onPayResult(boolean isSuccess, String msg);
}
