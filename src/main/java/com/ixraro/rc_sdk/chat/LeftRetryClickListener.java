/*
 * Click handler that passes its bound message to the adapter's showResendDialog, so the retry
 * prompt concerns exactly that message.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class LeftRetryClickListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final ChatMessage message;

	LeftRetryClickListener(WorldChatAdapter2 adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		adapter.showResendDialog(message);
	}
}
