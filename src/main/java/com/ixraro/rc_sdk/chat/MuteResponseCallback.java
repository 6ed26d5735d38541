/*
 * Receives the outcome of the MUTE_ANOTHER_USER_REQ sent by BlockConfirmListener and holds the
 * user data that the local save needs.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.TextView;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

class MuteResponseCallback implements ResponseCallback {
	
	private final int userId;
	private final String userName;
	private final TextView blockView;
	private final int sex;
	final BlockConfirmListener confirmListener;
	
	MuteResponseCallback(BlockConfirmListener confirmListener, int userId, String userName,
			int sex, TextView blockView) {
		this.confirmListener = confirmListener;
		this.userId = userId;
		this.userName = userName;
		this.sex = sex;
		this.blockView = blockView;
	}
	
	@Override
	public void onTimeout(long l) {
		Logger.warn(WorldChatAdapter.TAG,
				"send MUTE_ANOTHER_USER_REQ message time out");

	}
	
	@Override
	public void onResponse(long l, Packet responseSetInfo) {
		Logger.info(WorldChatAdapter.TAG,
				"send MUTE_ANOTHER_USER_REQ message response");
		// Any reply, whatever its content, posts BlockSuccessRunnable on the UI thread, because
		// that runnable updates a TextView.
		confirmListener.listener.runnable.callback.adapter.activity
				.runOnUiThread(new BlockSuccessRunnable(this, userId, userName, sex,
						blockView));
	}
}
