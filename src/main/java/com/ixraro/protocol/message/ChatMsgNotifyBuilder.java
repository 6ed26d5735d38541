/*
 * Fills one ChatMsgNotify in place through chained setters; build() hands out a clone, so one
 * builder can yield several notifies that differ only in the fields changed between builds.
 */
package com.ixraro.protocol.message;

public class ChatMsgNotifyBuilder {

	private final ChatMsgNotify message = new ChatMsgNotify();

	public ChatMsgNotifyBuilder setMsgId(long msgId) {
		message.msgId = msgId;
		return this;
	}

	public ChatMsgNotifyBuilder setRoomId(long roomId) {
		message.roomId = roomId;
		return this;
	}

	public ChatMsgNotifyBuilder setMsgType(int msgType) {
		message.msgType = msgType;
		return this;
	}

	public ChatMsgNotifyBuilder setSenderId(int senderId) {
		message.senderId = senderId;
		return this;
	}

	/**
	 * Passing null replaces the "" default with null.
	 */
	public ChatMsgNotifyBuilder setSenderName(String senderName) {
		message.senderName = senderName;
		return this;
	}

	public ChatMsgNotifyBuilder setSenderSex(int senderSex) {
		message.senderSex = senderSex;
		return this;
	}

	public ChatMsgNotifyBuilder setReplyMsgId(String replyMsgId) {
		message.replyMsgId = replyMsgId;
		return this;
	}

	public ChatMsgNotifyBuilder setToUserId(int toUserId) {
		message.toUserId = toUserId;
		return this;
	}

	public ChatMsgNotifyBuilder setToUserName(String toUserName) {
		message.toUserName = toUserName;
		return this;
	}

	public ChatMsgNotifyBuilder setToSex(int toSex) {
		message.toSex = toSex;
		return this;
	}

	/**
	 * The content builder is built now, so later changes to that MsgContentBuilder do not reach
	 * this notify until setContent is called again; a null builder throws NullPointerException.
	 */
	public ChatMsgNotifyBuilder setContent(MsgContentBuilder content) {
		message.content = content.build();
		return this;
	}

	public ChatMsgNotifyBuilder setSendTime(long sendTime) {
		message.sendTime = sendTime;
		return this;
	}

	public ChatMsgNotify build() {
		return message.copy();
	}
}
