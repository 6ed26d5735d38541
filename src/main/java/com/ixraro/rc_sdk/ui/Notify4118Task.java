package com.ixraro.rc_sdk.ui;

import com.ixraro.utils.CommonFuncation;

/**
 * Event 4118: the dialog closed and the floating button is back, so the keyboard goes.
 */
class Notify4118Task implements Runnable {

	final PrivateChatLayout owner;

	Notify4118Task(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CommonFuncation.hideInputMethod(owner.activity, owner.inputEdit);
	}
}
