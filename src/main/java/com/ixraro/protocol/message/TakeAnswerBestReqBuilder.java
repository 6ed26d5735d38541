/*
 * Builds an adoption request from the answer's id and author, the question's id and the room;
 * build() clones the message, so the builder can be reused.
 */
package com.ixraro.protocol.message;

public class TakeAnswerBestReqBuilder {

	private final TakeAnswerBestReq message = new TakeAnswerBestReq();

	public TakeAnswerBestReqBuilder setMsgId(String msgId) {
		message.msgId = msgId;
		return this;
	}

	/**
	 * The author's name and id have no getter on the message and reach the server only through its
	 * serialization.
	 */
	public TakeAnswerBestReqBuilder setUserName(String userName) {
		message.userName = userName;
		return this;
	}

	public TakeAnswerBestReqBuilder setUserId(int userId) {
		message.userId = userId;
		return this;
	}

	public TakeAnswerBestReqBuilder setQuestionId(String questionId) {
		message.questionId = questionId;
		return this;
	}

	public TakeAnswerBestReqBuilder setChannelId(long channelId) {
		message.channelId = channelId;
		return this;
	}

	public TakeAnswerBestReq build() {
		return message.copy();
	}
}
