package com.ixraro.protocol.message;

/**
 * Adopts an answer (msgId, by the user userId) as the best answer to the question questionId of
 * the asker, in the room channelId.
 */
public class TakeAnswerBestReq extends BaseMessage {

	private static final long serialVersionUID = 1L;

	String msgId = "";
	String userName = "";
	int userId;
	String questionId = "";
	long channelId;

	public static TakeAnswerBestReqBuilder newBuilder() {
		return new TakeAnswerBestReqBuilder();
	}

	public String getMsgId() {
		return msgId;
	}

	public long getChannelId() {
		return channelId;
	}
}
