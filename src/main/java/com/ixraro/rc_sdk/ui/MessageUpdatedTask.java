package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.model.ChatMessage;

import java.util.List;

/**
 * A shown message got a new id (oldMessageId becomes messageId); its row is redrawn.
 */
class MessageUpdatedTask implements Runnable {

	final PrivateChatLayout owner;
	private final long oldMessageId;
	private final String messageId;

	MessageUpdatedTask(PrivateChatLayout owner, long oldMessageId, String messageId) {
		this.owner = owner;
		this.oldMessageId = oldMessageId;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		for (ChatMessage message : (List<ChatMessage>) owner.messages) {
			if (String.valueOf(oldMessageId).equals(message.getMsgId())) {
				message.setMsgId(messageId);
			}
		}
		owner.adapter.notifyDataSetChanged();
	}
}
