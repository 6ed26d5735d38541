/*
 * Runnable that makes the owner's message list rebind every row from its current messages.
 */
package com.ixraro.rc_sdk.ui;

/**
 * Event 4130: the rows are redrawn.
 */
class Notify4130Task implements Runnable {

	final PrivateChatLayout owner;

	Notify4130Task(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.notifyDataSetChanged();
	}
}
