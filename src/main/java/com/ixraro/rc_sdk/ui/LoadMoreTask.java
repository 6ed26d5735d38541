package com.ixraro.rc_sdk.ui;

import android.widget.ListView;

import com.ixraro.rc_sdk.manager.ChatHistoryManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;

import java.util.List;

/**
 * The pull-down on the message list: puts the next older stored messages above the shown ones,
 * keeps the rows in view where they were, and ends the refresh. With no stored message shown there
 * is nothing older to load.
 */
class LoadMoreTask implements Runnable {

	final PrivateChatLayout owner;

	LoadMoreTask(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.firstMessageId != null) {
			List<ChatMessage> older = ChatHistoryManager.getInstance().loadMessages(owner.activity,
					UserInfoManager.getInstance().getCurrentUser().getUserId(), owner.targetId, owner.firstMessageId,
					owner.gender);
			if (!older.isEmpty()) {
				owner.messages.addAll(0, older);
				owner.firstMessageId = older.get(0).getMsgId();
				owner.adapter.notifyDataSetChanged();
				((ListView) owner.listView.getRefreshableView()).setSelection(older.size());
			}
		}
		owner.listView.onRefreshComplete();
	}
}
