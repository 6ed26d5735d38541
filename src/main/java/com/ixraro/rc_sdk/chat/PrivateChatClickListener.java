package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Starts a private chat with adapter.lastPosition. That is the user id stored by the last
 * successful profile load, not a list index.
 */
class PrivateChatClickListener implements OnClickListener {
	
	private final Dialog dialog;
	private final String name;
	private final int type;
	final WorldChatAdapter adapter;
	
	PrivateChatClickListener(WorldChatAdapter adapter, Dialog dialog, String name, int type) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.name = name;
		this.type = type;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		adapter.sdkCallback.showPrivateChat(adapter.lastPosition, name, type);
	}
}
