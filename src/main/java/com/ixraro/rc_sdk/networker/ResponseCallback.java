package com.ixraro.rc_sdk.networker;

import com.ixraro.protocol.message.Packet;

/**
 * Outcome of a request sent through NetworkManager: the reply with the request's serial number,
 * or a timeout when none came in time. Both run off the UI thread.
 */
public interface ResponseCallback {

	void onResponse(long sn, Packet response);

	void onTimeout(long sn);
}
