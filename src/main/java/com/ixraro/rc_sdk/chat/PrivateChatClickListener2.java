package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;

/**
 * Starts a private chat with the user whose profile was last loaded successfully
 * (adapter.viewedUserId).
 */
class PrivateChatClickListener2 implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final Dialog dialog;
	private final String userName;
	private final int sex;

	PrivateChatClickListener2(WorldChatAdapter2 adapter, Dialog dialog, String userName, int sex) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.userName = userName;
		this.sex = sex;
	}

	public void onClick(View v) {
		// The dialog is closed before the chat starts.
		dialog.dismiss();
		adapter.chatDataSource.showPrivateChat(adapter.viewedUserId, userName, sex);
	}
}
