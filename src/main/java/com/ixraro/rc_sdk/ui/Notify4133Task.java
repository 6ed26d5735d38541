package com.ixraro.rc_sdk.ui;

/**
 * Event 4133: a send finished (sent or timed out). The rows are redrawn, and the list scrolls down
 * while it follows its newest rows.
 */
class Notify4133Task implements Runnable {

	final PrivateChatLayout owner;

	Notify4133Task(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.notifyDataSetChanged();
		if (owner.autoScroll) {
			owner.scrollToBottom();
		}
	}
}
