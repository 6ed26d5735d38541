package com.ixraro.rc_sdk.listener;

/**
 * Told by the private chat adapter's requests when a message has been sent.
 */
public interface MessageAdapterCallback {

	void onMessageSent(long sendTime);
}
