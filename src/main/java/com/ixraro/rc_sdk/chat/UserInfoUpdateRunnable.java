/*
 * Fills the user-info dialog from a VIEW_USER_INFO response on the UI thread. The progress bar is
 * hidden for every result code. On SUCCESS it sets the name, sex icon, question and answer counts
 * and adoption rate, records the viewed user's id on the adapter, and only then wires the block
 * button. On ERROR it shows a toast. Any other code changes nothing else.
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

class UserInfoUpdateRunnable implements Runnable {

	final ChatUserInfoCallback outer;
	private final ProgressBar progressBar;
	private final Packet response;
	private final TextView nameView;
	private final TextView countView;
	private final TextView totalView;
	private final TextView rateView;
	private final TextView blockView;
	private final int uid;
	private final String userName;
	private final int blockFlag;

	UserInfoUpdateRunnable(ChatUserInfoCallback outer, ProgressBar progressBar, Packet response, TextView nameView, TextView countView, TextView totalView,
			TextView rateView, TextView blockView, int uid, String userName, int blockFlag) {
		this.outer = outer;
		this.progressBar = progressBar;
		this.response = response;
		this.nameView = nameView;
		this.countView = countView;
		this.totalView = totalView;
		this.rateView = rateView;
		this.blockView = blockView;
		this.uid = uid;
		this.userName = userName;
		this.blockFlag = blockFlag;
	}

	public void run() {
		progressBar.setVisibility(View.GONE);
		Result vui_rsp_result = response.getViewUserInfoRsp().getResult();
		if (vui_rsp_result.getCode() == ResultCode.SUCCESS) {
			nameView.setText(response.getViewUserInfoRsp().getUserName());
			// Sex 1 gets the boy icon and 2 the girl icon; any other value leaves the name without
			// an icon.
			if (response.getViewUserInfoRsp().getSex() == 1)
				nameView.setCompoundDrawablesWithIntrinsicBounds(outer.adapter.activity.getResources()
						.getDrawable(ResourceUtils.getDrawableId(outer.adapter.activity, "cy_boy")), null, null, null);
			else if (response.getViewUserInfoRsp().getSex() == 2)
				nameView.setCompoundDrawablesWithIntrinsicBounds(outer.adapter.activity.getResources()
						.getDrawable(ResourceUtils.getDrawableId(outer.adapter.activity, "cy_girl")), null, null, null);
			countView.setText(String.valueOf(response.getViewUserInfoRsp().getQuestionCount()));
			totalView.setText(String.valueOf(response.getViewUserInfoRsp().getAnswerCount()));
			// With zero answers the rate is shown as the plain text 0, so the division below never
			// has a zero denominator.
			if (response.getViewUserInfoRsp().getAnswerCount() == 0) {
				rateView.setText("0");
			} else {
				int numerator = response.getViewUserInfoRsp().getAdoptedCount();
				int denominator = response.getViewUserInfoRsp().getAnswerCount();
				// The percent format multiplies by 100 and keeps at most two decimals and three
				// integer digits. For example, 3 adopted of 8 answers is 0.375, shown as 37.5%
				// (separators and sign follow the default locale).
				NumberFormat numberFormat = NumberFormat.getPercentInstance();
				numberFormat.setMaximumIntegerDigits(3);
				numberFormat.setMaximumFractionDigits(2);
				String percent = String.valueOf(numberFormat.format((double) numerator / denominator));
				rateView.setText(percent);
			}
			// Stores the viewed user's id in the adapter. PrivateChatClickListener2 reads
			// it as its target user.
			outer.adapter.viewedUserId = response.getViewUserInfoRsp().getUserId();
			
			// The block button becomes clickable only after a successful load. Its uid, name and
			// flag come from the caller, not from this response.
			blockView.setOnClickListener(new BlockClickListener2(this, uid, userName, blockFlag, blockView));
		} else if (vui_rsp_result.getCode() == ResultCode.ERROR)
			Toast.makeText(outer.adapter.activity, "获取资料失败", Toast.LENGTH_SHORT).show();
	}
}
