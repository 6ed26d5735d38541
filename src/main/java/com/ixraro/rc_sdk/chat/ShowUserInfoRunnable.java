/*
 * Fills the profile dialog on the UI thread from a VIEW_USER_INFO reply handed over by
 * UserInfoCallback. It always hides the spinner first. On SUCCESS it shows the name, sex icon,
 * question and answer counts and adoption rate, records the viewed user id in the adapter and arms
 * the block button. On ERROR it shows a toast, and any other code leaves the fields unchanged.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.Result;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.utils.resource.ResourceUtils;

import java.text.NumberFormat;

class ShowUserInfoRunnable implements Runnable {
	
	private final TextView fansView;
	private final TextView blockView;
	private final TextView levelView;
	private final TextView rateView;
	private final ProgressBar progressBar;
	private final int userId;
	private final String userName;
	private final Packet responseSetInfo;
	private final TextView nameView;
	private final int sex;
	final UserInfoCallback callback;
	
	ShowUserInfoRunnable(UserInfoCallback callback, ProgressBar progressBar, Packet responseSetInfo,
			TextView nameView, TextView levelView, TextView fansView, TextView rateView, TextView blockView, int userId, String userName, int sex) {
		this.callback = callback;
		this.progressBar = progressBar;
		this.responseSetInfo = responseSetInfo;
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
	public void run() {
		progressBar.setVisibility(View.GONE);
		Result resultSet = responseSetInfo.getViewUserInfoRsp().getResult();
		if (resultSet.getCode() == ResultCode.SUCCESS) {
			nameView.setText(responseSetInfo.getViewUserInfoRsp().getUserName());
			// Sex 1 gets the "cy_boy" icon and sex 2 gets "cy_girl"; any other value leaves the
			// name's drawable as it was.
			if (responseSetInfo.getViewUserInfoRsp().getSex() == 1) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(
						callback.adapter.activity.getResources().getDrawable(
								ResourceUtils.getDrawableId(callback.adapter.activity, "cy_boy")),
						null, null, null);
			} else if (responseSetInfo.getViewUserInfoRsp().getSex() == 2) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(
						callback.adapter.activity.getResources().getDrawable(
								ResourceUtils.getDrawableId(callback.adapter.activity, "cy_girl")),
						null, null, null);
			}
			// levelView shows the question count and fansView shows the answer count.
			levelView.setText(String.valueOf(responseSetInfo.getViewUserInfoRsp().getQuestionCount()));
			fansView.setText(String.valueOf(responseSetInfo.getViewUserInfoRsp().getAnswerCount()));
			// Zero answers show "0" instead of dividing by zero, which would give NaN or infinity.
			if (responseSetInfo.getViewUserInfoRsp().getAnswerCount() == 0) {
				rateView.setText("0");
			} else {
				int succeed = responseSetInfo.getViewUserInfoRsp().getAdoptedCount();
				int total = responseSetInfo.getViewUserInfoRsp().getAnswerCount();
				// The percent formatter multiplies by 100: 3 adopted of 8 answers gives 0.375,
				// shown as "37.5%" in a typical locale, with at most two decimals.
				NumberFormat format = NumberFormat.getPercentInstance();
				format.setMaximumIntegerDigits(3);
				format.setMaximumFractionDigits(2);
				rateView.setText(format.format((double) succeed / total));
			}
			// The private chat reads the shown user's id from here.
			callback.adapter.viewedUserId = responseSetInfo.getViewUserInfoRsp().getUserId();
			// The block button gets its listener only here, after a successful load, and it
			// receives the caller's userId and userName, not the ones from the reply.
			blockView.setOnClickListener(new BlockClickListener(this, userId, userName, sex, blockView));
		} else if (resultSet.getCode() == ResultCode.ERROR) {
			Toast.makeText(callback.adapter.activity, "获取资料失败", Toast.LENGTH_SHORT).show();
		}
	}
}
