package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * Posted once the clip of row index starts playing: that row and the conversation count as
 * playing, and the rows are redrawn so the playing row animates.
 */
class PlayStartTask implements Runnable {

	final PrivateChatLayout owner;
	private final int index;

	PlayStartTask(PrivateChatLayout owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		((ChatMessage) owner.messages.get(index)).setPlayState(1);
		owner.isPlaying = true;
		owner.adapter.notifyDataSetChanged();
	}
}
