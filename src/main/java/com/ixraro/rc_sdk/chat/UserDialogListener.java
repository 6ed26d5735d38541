/*
 * Opens the profile dialog for the user a message was addressed to, using its to-user id, name and
 * sex; UsernameClickListener and UserInfoDialogListener use the sender instead.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.rc_sdk.model.ChatMessage;

class UserDialogListener implements OnClickListener {
	
	private final ChatMessage entity;
	final WorldChatAdapter adapter;
	
	UserDialogListener(WorldChatAdapter adapter, ChatMessage entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showUserDialog(entity.getToUserId(), entity.getToUserName(), entity.getToSex());
	}
}
