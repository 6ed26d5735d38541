package com.ixraro.protocol.message;

/**
 * A message to a world or community room. Message type 0 is a normal message, 1 a question and 2
 * an answer, which names the question it replies to and the asker.
 */
public class SendWorldMsgReq extends BaseMessage {

	private static final long serialVersionUID = 1L;

	int msgType;
	long channelId;
	String replyMsgId = "";
	int toUserId;
	String toUserName = "";
	int toSex;
	MsgContent content = new MsgContent();

	public static SendWorldMsgReqBuilder newBuilder() {
		return new SendWorldMsgReqBuilder();
	}

	public int getMsgType() {
		return msgType;
	}

	public long getChannelId() {
		return channelId;
	}

	public String getReplyMsgId() {
		return replyMsgId;
	}

	public int getToUserId() {
		return toUserId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public int getToSex() {
		return toSex;
	}

	public MsgContent getContent() {
		return content;
	}
}
