// Stand-in for the channel SDK's order callback (the channel's login/pay SDK is not part of this
// project).
package com.eagle.mixsdk.sdk.impl.listeners;

import com.eagle.mixsdk.sdk.verify.EagleOrder;

public interface ISDKOrderIDListener {
	void onFailed(int errorCode, String msg);

	void onSuccess(EagleOrder order);
}
