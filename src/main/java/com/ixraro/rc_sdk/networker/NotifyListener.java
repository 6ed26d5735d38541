package com.ixraro.rc_sdk.networker;

import com.ixraro.protocol.message.Packet;

/**
 * Receives the server's pushes of one type (see NetworkManager.addNotifyListener), off the UI
 * thread.
 */
public interface NotifyListener {

	void onNotify(Packet packet);
}
