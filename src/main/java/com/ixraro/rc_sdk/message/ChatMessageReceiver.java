package com.ixraro.rc_sdk.message;

import android.os.Message;

/**
 * Receives the event codes it subscribed to through ActionLogger.register.
 */
public interface ChatMessageReceiver {

	void handleMessage(Message msg);
}
