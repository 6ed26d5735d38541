package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * Confirm button of the private chat's resend dialog. The failed message goes back to send state
 * 0 and out again as a one-to-one message, the same way a new one is sent.
 */
class PrivateResendConfirmListener implements View.OnClickListener {

	final PrivateChatAdapter adapter;
	private final Dialog dialog;
	private final ChatMessage message;

	PrivateResendConfirmListener(PrivateChatAdapter adapter, Dialog dialog, ChatMessage message) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		message.setSendState(0);
		adapter.sendMessage(message);
		// The row shows the spinner until the reply or timeout redraws it.
		adapter.notifyDataSetChanged();
	}
}
