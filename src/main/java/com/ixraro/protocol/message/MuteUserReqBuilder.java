/*
 * Builds a mute request; an unset target id stays 0 in the built message.
 */
package com.ixraro.protocol.message;

public class MuteUserReqBuilder {

	private final MuteUserReq message = new MuteUserReq();

	public MuteUserReqBuilder setTargetUserId(int targetUserId) {
		message.targetUserId = targetUserId;
		return this;
	}

	public MuteUserReq build() {
		return message.copy();
	}
}
