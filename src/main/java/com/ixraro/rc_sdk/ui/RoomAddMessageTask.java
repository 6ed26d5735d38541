package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.utils.CommonFuncation;

/**
 * Takes a message delivered to a room page, on the UI thread.
 */
class RoomAddMessageTask implements Runnable {
	final RoomChatLayout page;
	private final ChatMessage message;

	RoomAddMessageTask(RoomChatLayout page, ChatMessage message) {
		this.page = page;
		this.message = message;
	}

	@Override
	public void run() {
		// A message already in the list comes back when the user taps "回复" on it: it becomes the
		// reply target and the input opens for the answer.
		if (page.messages.contains(message)) {
			page.replyTarget = message;
			page.inputEdit.setHint("回复" + message.getSenderName() + ":");
			CommonFuncation.showInputMethodForQuery(page.activity, page.inputEdit);
		} else {
			page.showMessage(message);
		}
	}
}
