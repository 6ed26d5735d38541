package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;

/**
 * Starts a private chat with the user whose profile was last loaded successfully
 * (adapter.playingState). The message is not used to pick the user.
 */
class PrivateChatClickListener2 implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final Dialog dialog;
	private final String content;
	private final int position;

	PrivateChatClickListener2(WorldChatAdapter2 adapter, Dialog dialog, String content, int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.content = content;
		this.position = position;
	}

	public void onClick(View v) {
		// The dialog is closed before the chat starts.
		dialog.dismiss();
		adapter.chatDataSource.showPrivateChat(adapter.playingState, content, position);
	}
}
