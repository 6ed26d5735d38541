/*
 * Receives the result of a resend started by ResendConfirmListener and moves its handling to the
 * UI thread. A timeout posts DismissDialogRunnable, which leaves the message as it was. Any reply
 * posts ConfirmSuccessRunnable, which sets the message's send state to 1 and refreshes the list.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;

class ResendConfirmCallback implements ResponseCallback {
	
	private final Dialog dialog;
	private final ChatMessage entity;
	final ResendConfirmListener listener;
	
	ResendConfirmCallback(ResendConfirmListener listener, Dialog dialog, ChatMessage entity) {
		this.listener = listener;
		this.dialog = dialog;
		this.entity = entity;
	}
	
	@Override
	public void onTimeout(long l) {
		listener.adapter.activity.runOnUiThread(new DismissDialogRunnable(this, dialog) );
	}
	
	@Override
	public void onResponse(long l, Packet responseSetInfo) {
		listener.adapter.activity.runOnUiThread(
				new ConfirmSuccessRunnable(this, dialog, entity));
	}
}
