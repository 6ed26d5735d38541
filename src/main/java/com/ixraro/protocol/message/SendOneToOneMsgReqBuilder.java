/*
 * Builds a one-to-one send request; setContent builds the content builder at call time, so set the
 * content fully before handing it over.
 */
package com.ixraro.protocol.message;

public class SendOneToOneMsgReqBuilder {

	private final SendOneToOneMsgReq message = new SendOneToOneMsgReq();

	public SendOneToOneMsgReqBuilder setTargetId(int targetId) {
		message.targetId = targetId;
		return this;
	}

	public SendOneToOneMsgReqBuilder setContent(MsgContentBuilder content) {
		message.content = content.build();
		return this;
	}

	public SendOneToOneMsgReq build() {
		return message.copy();
	}
}
