package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Starts a private chat with adapter.viewedUserId, the user id stored by the last successful
 * profile load.
 */
class PrivateChatClickListener implements OnClickListener {
	
	private final Dialog dialog;
	private final String name;
	private final int sex;
	final WorldChatAdapter adapter;
	
	PrivateChatClickListener(WorldChatAdapter adapter, Dialog dialog, String name, int sex) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.name = name;
		this.sex = sex;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		adapter.sdkCallback.showPrivateChat(adapter.viewedUserId, name, sex);
	}
}
