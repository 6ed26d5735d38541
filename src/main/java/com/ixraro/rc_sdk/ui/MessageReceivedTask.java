package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * Shows a message the conversation's user just sent, taken from the store, and scrolls to it
 * while the list follows its newest rows. Messages of other conversations are left out.
 */
class MessageReceivedTask implements Runnable {

	final PrivateChatLayout owner;
	private final long msgId;
	private final String chatObj;

	MessageReceivedTask(PrivateChatLayout owner, long msgId, String chatObj) {
		this.owner = owner;
		this.msgId = msgId;
		this.chatObj = chatObj;
	}

	@Override
	public void run() {
		if (!chatObj.equals(String.valueOf(owner.targetId))) {
			return;
		}
		ChatMessage message = BlockDao.getMessageStore(owner.activity).loadMessage(
				UserInfoManager.getInstance().getCurrentUser().getUserId(), String.valueOf(msgId), owner.gender);
		if (message != null) {
			owner.messages.add(message);
			owner.adapter.notifyDataSetChanged();
			if (owner.autoScroll) {
				owner.scrollToBottom();
			}
		}
	}
}
