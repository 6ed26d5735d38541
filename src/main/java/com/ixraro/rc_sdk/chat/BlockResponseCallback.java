/*
 * Network callback for the MUTE_ANOTHER_USER_REQ sent from BlockConfirmListener2. A timeout is
 * only logged. Any response, whatever its result code, passes the uid, name, flag and button on to
 * a BlockLocalRunnable.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.TextView;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

class BlockResponseCallback implements ResponseCallback {

	final BlockConfirmListener2 outer;
	private final int uid;
	private final String userName;
	private final int blockFlag;
	private final TextView blockView;

	BlockResponseCallback(BlockConfirmListener2 outer, int uid, String userName, int blockFlag, TextView blockView) {
		this.outer = outer;
		this.uid = uid;
		this.userName = userName;
		this.blockFlag = blockFlag;
		this.blockView = blockView;
	}

	@Override
	public void onTimeout(long sn) {
		Logger.warn(WorldChatAdapter2.TAG, "send MUTE_ANOTHER_USER_REQ message time out");
	}

	@Override
	public void onResponse(long sn, Packet response) {
		Logger.info(WorldChatAdapter2.TAG, "send MUTE_ANOTHER_USER_REQ message response");
		// The runnable writes to a TextView, which Android allows only on the UI thread, so it is
		// posted with runOnUiThread instead of being run here.
		outer.outer.outer.outer.adapter.activity.runOnUiThread(new BlockLocalRunnable(this, uid, userName, blockFlag, blockView));
	}
}
