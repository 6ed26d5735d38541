package com.ixraro.protocol.message;

/**
 * A message pushed by the server: a room message (WORLD_MSG_NOTIFY, with its room, message type
 * and reply fields as sent in SendWorldMsgReq) or a one-to-one message (ONE_TO_ONE_MSG_NOTIFY).
 */
public class ChatMsgNotify extends BaseMessage {

	private static final long serialVersionUID = 1L;

	long msgId;
	long roomId;
	int msgType;
	int senderId;
	String senderName = "";
	int senderSex;
	String replyMsgId = "";
	int toUserId;
	String toUserName = "";
	int toSex;
	MsgContent content = new MsgContent();
	long sendTime;

	public static ChatMsgNotifyBuilder newBuilder() {
		return new ChatMsgNotifyBuilder();
	}

	public long getMsgId() {
		return msgId;
	}

	public long getRoomId() {
		return roomId;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public int getSenderSex() {
		return senderSex;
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

	public long getSendTime() {
		return sendTime;
	}
}
