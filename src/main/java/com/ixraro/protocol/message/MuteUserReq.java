package com.ixraro.protocol.message;

/**
 * Stops the server delivering the target user's messages to the sender of this request.
 */
public class MuteUserReq extends BaseMessage {

	private static final long serialVersionUID = 1L;

	int targetUserId;

	public static MuteUserReqBuilder newBuilder() {
		return new MuteUserReqBuilder();
	}

	public int getTargetUserId() {
		return targetUserId;
	}
}
