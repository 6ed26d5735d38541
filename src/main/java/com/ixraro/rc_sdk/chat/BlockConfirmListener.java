/*
 * Carries out a block or unblock once the user confirms the dialog. Unblocking makes no network
 * call and posts UnblockSuccessRunnable straight to the UI thread. Blocking sends
 * MUTE_ANOTHER_USER_REQ and leaves the relabel and the stored contact to MuteResponseCallback,
 * which posts BlockSuccessRunnable when a reply arrives. The listener field is the link back to
 * the adapter's activity.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixraro.protocol.message.MuteUserReq;
import com.ixraro.protocol.message.MuteUserReqBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;

class BlockConfirmListener implements OnClickListener {
	
	private final Dialog dialog;
	private final String userName;
	private final int userId;
	private final TextView blockView;
	private final int sex;
	final BlockClickListener listener;
	
	BlockConfirmListener(BlockClickListener listener, int userId, Dialog dialog,
			String userName, int sex, TextView blockView) {
		this.listener = listener;
		this.userId = userId;
		this.dialog = dialog;
		this.userName = userName;
		this.sex = sex;
		this.blockView = blockView;
	}
	
	@Override
	public void onClick(View v) {
		// already muted: unmute locally, otherwise ask the server to mute
		if (BanManager.getInstance().getBlockState(listener.runnable.callback.adapter.activity,
				UserInfoManager.getInstance().getCurrentUser().getUserId(), userId) == 1) {
			StatisticsReporter.getInstance().report(53, 1);
			// Posted with runOnUiThread because the runnable writes to the block TextView.
			listener.runnable.callback.adapter.activity
					.runOnUiThread(new UnblockSuccessRunnable(this, userId, userName, sex,
							blockView));
		} else {
			StatisticsReporter.getInstance().report(36, 1);
			PacketBuilder requestSetInfo = Packet.newBuilder();
			MuteUserReqBuilder reqContent = MuteUserReq.newBuilder();
			// The request carries only the target's id; name and sex travel with the callback for
			// the local save.
			reqContent.setTargetUserId(userId);
			requestSetInfo.setMuteUserReq(reqContent);
			requestSetInfo.setType(NotifyType.MUTE_ANOTHER_USER_REQ);
			NetworkManager.getInstance().send(requestSetInfo, new MuteResponseCallback(this, userId, userName, sex, blockView));
		}
		// The dialog closes on both paths, right after the work has been posted or handed to send.
		dialog.dismiss();
	}
}
