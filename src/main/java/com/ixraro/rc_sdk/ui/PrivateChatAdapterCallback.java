package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.listener.MessageAdapterCallback;

/**
 * Told by the adapter when one of the user's messages reached the server. The list follows the
 * newest rows again, so the redraw that follows (4133) shows the sent message.
 */
class PrivateChatAdapterCallback implements MessageAdapterCallback {

	final PrivateChatLayout owner;

	PrivateChatAdapterCallback(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onMessageSent(long sendTime) {
		owner.autoScroll = true;
	}
}
