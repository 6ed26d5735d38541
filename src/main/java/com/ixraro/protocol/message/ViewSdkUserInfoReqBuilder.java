/*
 * Builds the profile lookup; each build() returns a new clone, so one builder may serve repeated
 * lookups.
 */
package com.ixraro.protocol.message;

public class ViewSdkUserInfoReqBuilder {

	private final ViewSdkUserInfoReq message = new ViewSdkUserInfoReq();

	public ViewSdkUserInfoReqBuilder setUserId(int userId) {
		message.userId = userId;
		return this;
	}

	public ViewSdkUserInfoReq build() {
		return message.copy();
	}
}
