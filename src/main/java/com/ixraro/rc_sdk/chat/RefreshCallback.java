package com.ixraro.rc_sdk.chat;

import android.os.Message;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.message.ChatMessageReceiver;
import com.ixraro.rc_sdk.message.EventSubscription;
import com.ixraro.rc_sdk.ui.ChatViewController;

/**
 * Keeps the contacts list current: reloads the stored conversations when the list is refreshed
 * and when a private message arrives outside the open conversation (event 4112).
 */
public class RefreshCallback implements ChatMessageReceiver {

	final ChatViewController owner;

	public RefreshCallback(ChatViewController owner) {
		this.owner = owner;
		EventSubscription subscription = new EventSubscription();
		subscription.add(4112);
		ActionLogger.getInstance().register(this, subscription);
	}

	/** Loads the current user's conversations into the list, then redraws it on the UI thread. */
	public void reload() {
		UserListAdapter adapter = owner.adapter;
		adapter.users.clear();
		adapter.users.addAll(BlockDao.getSessionStore(adapter.activity)
				.loadSessions(UserInfoManager.getInstance().getCurrentUser().getUserId()));
		adapter.activity.runOnUiThread(new AdapterRefreshRunnable(this));
	}

	@Override
	public void handleMessage(Message message) {
		reload();
	}
}
