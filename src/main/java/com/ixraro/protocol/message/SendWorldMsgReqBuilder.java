/*
 * Builds a room message request; for an answer (type 2), set the question's id as replyMsgId,
 * along with the asker's id, name and sex.
 */
package com.ixraro.protocol.message;

public class SendWorldMsgReqBuilder {

	private final SendWorldMsgReq message = new SendWorldMsgReq();

	public SendWorldMsgReqBuilder setMsgType(int msgType) {
		message.msgType = msgType;
		return this;
	}

	/**
	 * Reads the type set so far, so a caller can branch on it before build(); it is 0 until
	 * setMsgType is called.
	 */
	public int getMsgType() {
		return message.msgType;
	}

	public SendWorldMsgReqBuilder setChannelId(long channelId) {
		message.channelId = channelId;
		return this;
	}

	public SendWorldMsgReqBuilder setReplyMsgId(String replyMsgId) {
		message.replyMsgId = replyMsgId;
		return this;
	}

	public SendWorldMsgReqBuilder setToUserId(int toUserId) {
		message.toUserId = toUserId;
		return this;
	}

	public SendWorldMsgReqBuilder setToUserName(String toUserName) {
		message.toUserName = toUserName;
		return this;
	}

	public SendWorldMsgReqBuilder setToSex(int toSex) {
		message.toSex = toSex;
		return this;
	}

	/**
	 * The content is built at call time.
	 */
	public SendWorldMsgReqBuilder setContent(MsgContentBuilder content) {
		message.content = content.build();
		return this;
	}

	public SendWorldMsgReq build() {
		return message.copy();
	}
}
