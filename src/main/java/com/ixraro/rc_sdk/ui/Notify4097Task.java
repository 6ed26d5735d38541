package com.ixraro.rc_sdk.ui;

/**
 * Event 4097: received messages are shown again, and the list follows its newest rows.
 */
class Notify4097Task implements Runnable {

	final PrivateChatLayout owner;

	Notify4097Task(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.autoScroll = true;
		owner.scrollToBottom();
	}
}
