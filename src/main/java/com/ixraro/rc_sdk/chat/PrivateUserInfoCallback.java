package com.ixraro.rc_sdk.chat;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

/**
 * Receives the VIEW_SDK_USER_INFO_REQ reply for the private chat's profile dialog and fills the
 * dialog on the UI thread. The block button keeps the label the adapter gave it, and the message
 * is only needed for the request.
 */
class PrivateUserInfoCallback implements ResponseCallback {

	final PrivateChatAdapter adapter;
	private final ProgressBar progressBar;
	private final TextView nameView;
	private final TextView questionView;
	private final TextView answerView;
	private final TextView rateView;

	PrivateUserInfoCallback(PrivateChatAdapter adapter, ProgressBar progressBar, TextView nameView, TextView questionView,
			TextView answerView, TextView rateView, TextView blockView, ChatMessage message) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.nameView = nameView;
		this.questionView = questionView;
		this.answerView = answerView;
		this.rateView = rateView;
	}

	@Override
	public void onTimeout(long sn) {
		Logger.warn(PrivateChatAdapter.TAG, "send VIEW_SDK_USER_INFO_REQ message time out");
		adapter.activity.runOnUiThread(new PrivateUserInfoRunnable(this, progressBar, null, nameView, questionView,
				answerView, rateView));
	}

	@Override
	public void onResponse(long sn, Packet response) {
		adapter.activity.runOnUiThread(new PrivateUserInfoRunnable(this, progressBar, response, nameView, questionView,
				answerView, rateView));
		Logger.info(PrivateChatAdapter.TAG, "send VIEW_SDK_USER_INFO_REQ message response");
	}
}
