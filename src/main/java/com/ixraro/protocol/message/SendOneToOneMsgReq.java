/*
 * Pairs a receiver's user id with message content; a request built without setContent carries an
 * empty MsgContent of type 0 with "" text.
 */
package com.ixraro.protocol.message;

/**
 * A one-to-one message to another user.
 */
public class SendOneToOneMsgReq extends BaseMessage {

	private static final long serialVersionUID = 1L;

	int targetId;
	MsgContent content = new MsgContent();

	public static SendOneToOneMsgReqBuilder newBuilder() {
		return new SendOneToOneMsgReqBuilder();
	}

	public int getTargetId() {
		return targetId;
	}

	public MsgContent getContent() {
		return content;
	}
}
