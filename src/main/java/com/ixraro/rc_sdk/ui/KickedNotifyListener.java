package com.ixraro.rc_sdk.ui;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.networker.NotifyListener;

/**
 * USER_KICKED_NOTIFY: the account signed in elsewhere. Event 4131 makes the conversation show the
 * kicked tip.
 */
class KickedNotifyListener implements NotifyListener {

	final PrivateChatLayout owner;

	KickedNotifyListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onNotify(Packet packet) {
		ActionLogger.getInstance().sendEmptyMessage(4131);
	}
}
