/*
 * Names one user by id for a profile lookup; the id is 0 unless the builder sets it.
 */
package com.ixraro.protocol.message;

/**
 * Asks for a user's profile.
 */
public class ViewSdkUserInfoReq extends BaseMessage {

	private static final long serialVersionUID = 1L;

	int userId;

	public static ViewSdkUserInfoReqBuilder newBuilder() {
		return new ViewSdkUserInfoReqBuilder();
	}

	public int getUserId() {
		return userId;
	}
}
