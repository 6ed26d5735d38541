/*
 * Opens the profile dialog for the message's sender by id, name and gender; UsernameClickListener
 * does the same, and UserDialogListener uses the addressee instead.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.rc_sdk.model.ChatMessage;

class UserInfoDialogListener implements OnClickListener {
	
	private final ChatMessage entity;
	final WorldChatAdapter adapter;
	
	UserInfoDialogListener(WorldChatAdapter adapter, ChatMessage entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showUserDialog(entity.getSenderId(), entity.getSenderName(), entity.getGender());
	}
}
