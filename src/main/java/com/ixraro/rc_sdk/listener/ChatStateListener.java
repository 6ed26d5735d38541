package com.ixraro.rc_sdk.listener;

/**
 * Lifecycle of private messages: server id assigned, message received, message updated.
 */
public interface ChatStateListener {

	void onMessageIdReceived(int mediaId, long messageId, int messageType);

	void onMessageReceived(long msgId, String chatObj, int gender);

	void onMessageUpdated(String messageId, long oldMessageId, int messageType);
}
