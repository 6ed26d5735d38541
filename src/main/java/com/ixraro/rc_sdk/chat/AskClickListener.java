/*
 * Click handler that opens the adapter's user dialog for the message's recipient, using the
 * to-user id, name and sex rather than the sender's.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class AskClickListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final ChatMessage message;

	AskClickListener(WorldChatAdapter2 adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		adapter.showUserDialog(message.getToUserId(), message.getToUserName(), message.getToSex());
	}
}
