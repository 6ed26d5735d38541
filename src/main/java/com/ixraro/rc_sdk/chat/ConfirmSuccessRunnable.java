/*
 * Runs on the UI thread when a resent message gets any reply: it closes the dialog, sets the
 * message's send state to 1 and has the adapter redraw its rows so the new state shows.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;

import com.ixraro.rc_sdk.model.ChatMessage;

class ConfirmSuccessRunnable implements Runnable {
	
	private final Dialog dialog;
	private final ChatMessage entity;
	final ResendConfirmCallback callback;
	
	ConfirmSuccessRunnable(ResendConfirmCallback callback, Dialog dialog, ChatMessage entity) {
		this.callback = callback;
		this.dialog = dialog;
		this.entity = entity;
	}
	
	@Override
	public void run() {
		dialog.dismiss();
		entity.setSendState(1);
		callback.listener.adapter.notifyDataSetChanged();
	}
}
