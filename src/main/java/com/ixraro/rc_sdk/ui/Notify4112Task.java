package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * Event 4112: a private message arrived outside the open conversation. Its sender and text (or a
 * voice message's length) show as a tip; the same message id twice in a row shows once.
 */
class Notify4112Task implements Runnable {

	final PrivateChatLayout owner;
	private final String previousMessageId;
	private final String currentMessageId;

	Notify4112Task(PrivateChatLayout owner, String previousMessageId, String currentMessageId) {
		this.owner = owner;
		this.previousMessageId = previousMessageId;
		this.currentMessageId = currentMessageId;
	}

	@Override
	public void run() {
		if (currentMessageId == null || currentMessageId.equals(previousMessageId)) {
			return;
		}
		ChatMessage message = BlockDao.getMessageStore(owner.activity).loadMessage(
				UserInfoManager.getInstance().getCurrentUser().getUserId(), currentMessageId, 0);
		if (message != null) {
			owner.lastSenderName = message.getSenderName();
			owner.showTip(owner.lastSenderName + " : "
					+ (message.getContentType() == 1 ? message.getVoiceDuration() + "s" : message.getContent()), owner.tipsView);
		}
	}
}
