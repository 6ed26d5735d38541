package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * Sets a sent message's state on the UI thread (1 sent, -1 failed) and redraws the list.
 */
class RoomSendResultTask implements Runnable {
	final RoomChatLayout page;
	private final ChatMessage message;
	private final int sendState;
	/** The server's id of the message, null when it failed. */
	private final String msgId;

	RoomSendResultTask(RoomChatLayout page, ChatMessage message, int sendState, String msgId) {
		this.page = page;
		this.message = message;
		this.sendState = sendState;
		this.msgId = msgId;
	}

	@Override
	public void run() {
		message.setSendState(sendState);
		if (msgId != null) {
			message.setMsgId(msgId);
		}
		page.adapter.notifyDataSetChanged();
	}
}
