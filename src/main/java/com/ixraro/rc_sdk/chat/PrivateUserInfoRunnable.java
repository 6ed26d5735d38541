package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.protocol.message.ViewUserInfoRsp;
import com.ixraro.utils.resource.ResourceUtils;

import java.text.NumberFormat;

/**
 * Fills the private chat's profile dialog on the UI thread. After a timeout (no response) only the
 * spinner goes away.
 */
class PrivateUserInfoRunnable implements Runnable {

	final PrivateUserInfoCallback callback;
	private final ProgressBar progressBar;
	private final Packet response;
	private final TextView nameView;
	private final TextView questionView;
	private final TextView answerView;
	private final TextView rateView;

	PrivateUserInfoRunnable(PrivateUserInfoCallback callback, ProgressBar progressBar, Packet response,
			TextView nameView, TextView questionView, TextView answerView, TextView rateView) {
		this.callback = callback;
		this.progressBar = progressBar;
		this.response = response;
		this.nameView = nameView;
		this.questionView = questionView;
		this.answerView = answerView;
		this.rateView = rateView;
	}

	@Override
	public void run() {
		progressBar.setVisibility(View.GONE);
		if (response == null) {
			return;
		}
		ViewUserInfoRsp info = response.getViewUserInfoRsp();
		if (info.getResult().getCode() == ResultCode.SUCCESS) {
			nameView.setText(info.getUserName());
			// Sex 1 and 2 each pick an icon; any other value leaves the name without one.
			if (info.getSex() == 1) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(callback.adapter.activity.getResources()
						.getDrawable(ResourceUtils.getDrawableId(callback.adapter.activity, "cy_boy")), null, null, null);
			} else if (info.getSex() == 2) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(callback.adapter.activity.getResources()
						.getDrawable(ResourceUtils.getDrawableId(callback.adapter.activity, "cy_girl")), null, null, null);
			}
			questionView.setText(String.valueOf(info.getQuestionCount()));
			answerView.setText(String.valueOf(info.getAnswerCount()));
			// The adoption rate is shown as a percentage with at most two decimals; "0" with no answers.
			if (info.getAnswerCount() == 0) {
				rateView.setText("0");
			} else {
				NumberFormat format = NumberFormat.getPercentInstance();
				format.setMaximumIntegerDigits(3);
				format.setMaximumFractionDigits(2);
				rateView.setText(format.format((double) info.getAdoptedCount() / info.getAnswerCount()));
			}
		} else if (info.getResult().getCode() == ResultCode.ERROR) {
			Toast.makeText(callback.adapter.activity, "获取资料失败", Toast.LENGTH_SHORT).show();
		}
	}
}
