/*
 * UI-thread step after a successful adopt. It sets the adopted flag and switches the label to the
 * adopted text, which ReplyClickListener then ignores on later taps.
 */
package com.ixraro.rc_sdk.chat;

import com.ixraro.rc_sdk.model.ChatMessage;

class TakeAnswerRunnable implements Runnable {

	final TakeAnswerCallback outer;
	private final ChatMessage message;
	private final ChatItemHolder holder;

	TakeAnswerRunnable(TakeAnswerCallback outer, ChatMessage message, ChatItemHolder holder) {
		this.outer = outer;
		this.message = message;
		this.holder = holder;
	}

	public void run() {
		message.setAdopted(1);
		holder.takeAnswerButton.setText("已采用");
	}
}
