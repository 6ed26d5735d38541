package com.ixraro.rc_sdk.listener;

/**
 * Callbacks of the floating button.
 */
public interface FloatListener {

	/** Shows the floating icon again (e.g. after the chat dialog is cancelled). */
	void onShow();

	/** Blinks the icon with the given period in ms (500 or 2500). */
	void onState(int code);
}
