/*
 * Receives the reply to a VIEW_USER_INFO_REQ for the profile dialog, holding that dialog's views
 * and the viewed user's id, name and sex until it arrives. Both outcomes post their work to the UI
 * thread. A timeout only hides the spinner through HideProgressRunnable, and a reply goes to
 * ShowUserInfoRunnable. The later block listeners reach the adapter through this callback's
 * adapter field.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.log.Logger;

class UserInfoCallback implements ResponseCallback {
	
	private final TextView fansView;
	private final TextView blockView;
	private final TextView levelView;
	private final TextView rateView;
	private final ProgressBar progressBar;
	private final int userId;
	private final String userName;
	private final TextView nameView;
	private final int sex;
	final WorldChatAdapter adapter;
	
	UserInfoCallback(WorldChatAdapter adapter, ProgressBar progressBar, TextView nameView,
			TextView levelView, TextView fansView, TextView rateView, TextView blockView, int userId, String userName, int sex) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.nameView = nameView;
		this.levelView = levelView;
		this.fansView = fansView;
		this.rateView = rateView;
		this.blockView = blockView;
		this.userId = userId;
		this.userName = userName;
		this.sex = sex;
	}
	
	@Override
	public void onTimeout(long l) {
		Logger.warn(WorldChatAdapter.TAG, "send VIEW_USER_INFO_REQ message time out");
		adapter.activity.runOnUiThread(new HideProgressRunnable(this, progressBar));
	}
	
	@Override
	public void onResponse(long l, Packet responseSetInfo) {
		// The reply is passed on unread; ShowUserInfoRunnable checks its result code.
		adapter.activity.runOnUiThread(new ShowUserInfoRunnable(this, progressBar, responseSetInfo, nameView,
				levelView, fansView, rateView, blockView, userId, userName, sex));
		Logger
				.info(WorldChatAdapter.TAG, "send VIEW_USER_INFO_REQ message response");
	}
	
}
