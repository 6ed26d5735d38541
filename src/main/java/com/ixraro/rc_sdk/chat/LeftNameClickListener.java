/*
 * Click handler on a chat row's name. It opens the adapter's user dialog for the message's sender,
 * passing sender id, sender name and gender.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class LeftNameClickListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final ChatMessage message;

	LeftNameClickListener(WorldChatAdapter2 adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		adapter.showUserDialog(message.getSenderId(), message.getSenderName(), message.getGender());
	}

}
