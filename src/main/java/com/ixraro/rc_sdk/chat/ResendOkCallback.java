/*
 * Network callback for a resend request, and both outcomes run on the UI thread. A timeout only
 * dismisses the dialog. Any response, whatever its content, marks the message sent through
 * ResendSuccessRunnable.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;

class ResendOkCallback implements ResponseCallback {

	final ResendOkListener outer;
	private final Dialog dialog;
	private final ChatMessage message;

	ResendOkCallback(ResendOkListener outer, Dialog dialog, ChatMessage message) {
		this.outer = outer;
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void onTimeout(long sn) {
		outer.adapter.activity
				.runOnUiThread(new ResendDismissRunnable(this, dialog));

	}

	@Override
	public void onResponse(long sn, Packet response) {
		outer.adapter.activity.runOnUiThread(new ResendSuccessRunnable(this,
				dialog, message));

	}
}
