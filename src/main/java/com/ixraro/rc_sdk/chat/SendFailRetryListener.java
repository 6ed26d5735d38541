/*
 * Opens the adapter's resend dialog for this row's message, the same action as
 * ResendDialogListener; the resend request and its callbacks follow from that dialog.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.rc_sdk.model.ChatMessage;

class SendFailRetryListener implements OnClickListener {
	
	private final ChatMessage entity;
	final WorldChatAdapter adapter;
	
	SendFailRetryListener(WorldChatAdapter adapter, ChatMessage entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showResendDialog(entity);
	}
}
