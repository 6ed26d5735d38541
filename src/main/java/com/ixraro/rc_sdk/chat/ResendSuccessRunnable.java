/*
 * UI-thread step after any resend response. It closes the dialog, sets the message's send state to
 * 1 and calls notifyDataSetChanged so the row redraws with its new state.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;

import com.ixraro.rc_sdk.model.ChatMessage;

class ResendSuccessRunnable implements Runnable {

	final ResendOkCallback outer;
	private final Dialog dialog;
	private final ChatMessage message;

	ResendSuccessRunnable(ResendOkCallback outer, Dialog dialog, ChatMessage message) {
		this.outer = outer;
		this.dialog = dialog;
		this.message = message;
	}

	public void run() {
		dialog.dismiss();
		message.setSendState(1);// 发送至服务器
		outer.outer.adapter.notifyDataSetChanged();
	}
}
