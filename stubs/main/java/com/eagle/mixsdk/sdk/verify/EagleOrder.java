// Stand-in for the channel SDK's order (the channel's login/pay SDK is not part of this project).
package com.eagle.mixsdk.sdk.verify;

public class EagleOrder {
	private final String order;

	public EagleOrder(String order) {
		this.order = order;
	}

	public String getOrder() {
		return order;
	}
}
