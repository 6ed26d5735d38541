package com.ixraro.rc_sdk.chat;

import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * Runs on the UI thread after a successful adoption and relabels the row's button.
 */
class AdoptSuccessRunnable implements Runnable {
	
	private final ChatMessage entity;
	private final ChatViewHolder viewHolder;
	final AdoptResponseCallback callback;
	
	AdoptSuccessRunnable(AdoptResponseCallback callback, ChatMessage entity, ChatViewHolder viewHolder) {
		this.callback = callback;
		this.entity = entity;
		this.viewHolder = viewHolder;
	}
	
	@Override
	public void run() {
		entity.setAdopted(1);
		// With "已采用" AnswerAdoptListener ignores further taps on this row.
		viewHolder.replyButton.setText("已采用");
	}
}
