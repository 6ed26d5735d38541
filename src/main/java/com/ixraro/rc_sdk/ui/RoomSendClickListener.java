package com.ixraro.rc_sdk.ui;

import android.view.View;

/**
 * Send button of a room page.
 */
class RoomSendClickListener implements View.OnClickListener {
	final RoomChatLayout page;

	RoomSendClickListener(RoomChatLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.sendMessage();
	}
}
