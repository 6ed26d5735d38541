/*
 * Receives the reply to a VIEW_USER_INFO_REQ. It carries the dialog's widgets plus the viewed
 * user's uid, name and block flag through to the UI step. Both outcomes are posted to the
 * activity's UI thread. A timeout only hides the progress bar through ProgressHideRunnable. A
 * response goes to UserInfoUpdateRunnable, which checks the result code, fills the views and wires
 * the block button.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.log.Logger;

class ChatUserInfoCallback implements ResponseCallback {

	final WorldChatAdapter2 adapter;
	private final ProgressBar progressBar;
	private final TextView nameView;
	private final TextView countView;
	private final TextView totalView;
	private final TextView rateView;
	private final TextView blockView;
	private final int uid;
	private final String userName;
	private final int blockFlag;

	ChatUserInfoCallback(WorldChatAdapter2 adapter, ProgressBar progressBar, TextView nameView, TextView countView, TextView totalView, TextView rateView, TextView blockView,
			int uid, String userName, int blockFlag) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.nameView = nameView;
		this.countView = countView;
		this.totalView = totalView;
		this.rateView = rateView;
		this.blockView = blockView;
		this.uid = uid;
		this.userName = userName;
		this.blockFlag = blockFlag;
	}

	@Override
	public void onTimeout(long sn) {
		Logger.warn(WorldChatAdapter2.TAG, "send VIEW_USER_INFO_REQ message time out");
		adapter.activity.runOnUiThread(new ProgressHideRunnable(this, progressBar));
	}

	@Override
	public void onResponse(long sn, Packet response) {
		// The packet is handed over unread; every result-code check happens inside
		// UserInfoUpdateRunnable on the UI thread.
		adapter.activity.runOnUiThread(new UserInfoUpdateRunnable(this, progressBar, response, nameView, countView, totalView, rateView, blockView, uid, userName, blockFlag));
		Logger.info(WorldChatAdapter2.TAG, "send VIEW_USER_INFO_REQ message response");

	}
}
