package com.ixraro.rc_sdk.ui;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

/**
 * The MUTE_ANOTHER_USER_REQ reply of the conversation's block button: any reply stores the block.
 * A timeout only logs, leaving the user unblocked.
 */
class BanResponseCallback implements ResponseCallback {

	final BanClickListener listener;

	BanResponseCallback(BanClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTimeout(long sn) {
		Logger.warn(PrivateChatLayout.TAG, "send MUTE_ANOTHER_USER_REQ message time out");
	}

	@Override
	public void onResponse(long sn, Packet response) {
		listener.owner.activity.runOnUiThread(new BanSuccessTask(this));
	}
}
