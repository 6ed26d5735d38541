package com.ixraro.rc_sdk.ui;

/**
 * Event 4128: received messages are shown again; the rows are redrawn and the list follows its
 * newest rows.
 */
class Notify4128Task implements Runnable {

	final PrivateChatLayout owner;

	Notify4128Task(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.autoScroll = true;
		owner.adapter.notifyDataSetChanged();
		owner.scrollToBottom();
	}
}
