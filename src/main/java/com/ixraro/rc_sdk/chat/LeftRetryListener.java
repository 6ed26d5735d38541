/*
 * Behaves like LeftRetryClickListener. On click it hands its message to the adapter's
 * showResendDialog and keeps no other state.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class LeftRetryListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final ChatMessage message;

	LeftRetryListener(WorldChatAdapter2 adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		adapter.showResendDialog(message);
	}
}
