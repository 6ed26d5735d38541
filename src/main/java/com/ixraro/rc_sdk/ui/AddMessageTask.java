package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * Appends one of the user's own messages to the list and scrolls to it.
 */
class AddMessageTask implements Runnable {

	final PrivateChatLayout owner;
	private final ChatMessage message;

	AddMessageTask(PrivateChatLayout owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.messages.add(message);
		owner.adapter.notifyDataSetChanged();
		owner.scrollToBottom();
	}
}
