/*
 * Opens a private chat with the user in row i of the adapter's user list and records that contact.
 * Each row is looked up by the string keys "username", "userId" and "sex". The id and sex are
 * parsed as integers while the arguments of the first call are built, so a missing or non-numeric
 * value throws NumberFormatException before the chat opens.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.rc_sdk.manager.ChatHistoryManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;

class UserListClickListener implements OnClickListener {
	
	private final int i;
	final UserListAdapter adapter;
	
	UserListClickListener(UserListAdapter adapter, int i) {
		this.adapter = adapter;
		this.i = i;
	}
	
	@Override
	public void onClick(View v) {
		adapter.chatOpener.showChatWith(adapter.users.get(i).get("username"), Integer
				.valueOf(adapter.users.get(i).get("userId")),
				Integer.valueOf(adapter.users.get(i).get("sex")));
		// The contact is saved with the values 0 and 1, then made the active chat before the tap
		// is counted.
		adapter.contactStore.saveContact(UserInfoManager.getInstance().getCurrentUser().getUserId(),
				Integer.valueOf(adapter.users.get(i).get("userId")),
				adapter.users.get(i).get("username"), 0, 1,
				Integer.valueOf(adapter.users.get(i).get("sex")));
		ChatHistoryManager.getInstance().setActiveChat(
				Integer.parseInt(adapter.users.get(i).get("userId")));
		StatisticsReporter.getInstance().report(21, 1);
	}
}
