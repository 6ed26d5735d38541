package com.ixraro.rc_sdk.ui;

/**
 * Event 4104: received messages stop being shown (receiveEnabled is false), so the list stops
 * following its newest rows.
 */
class Notify4104Task implements Runnable {

	final PrivateChatLayout owner;

	Notify4104Task(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.autoScroll = false;
	}
}
