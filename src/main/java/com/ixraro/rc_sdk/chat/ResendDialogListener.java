/*
 * Opens the adapter's resend dialog for the message bound to this row; SendFailRetryListener makes
 * the same call.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.rc_sdk.model.ChatMessage;

class ResendDialogListener implements OnClickListener {
	
	private final ChatMessage entity;
	final WorldChatAdapter adapter;
	
	ResendDialogListener(WorldChatAdapter adapter, ChatMessage entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showResendDialog(entity);
	}
}
