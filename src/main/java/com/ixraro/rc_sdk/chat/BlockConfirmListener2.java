/*
 * Carries out the choice made in the block dialog. The block state is read again when the button
 * is tapped rather than taken from BlockClickListener2, so the action matches the state at that
 * moment. A user who is already blocked is unblocked through UnblockLocalRunnable on the UI
 * thread. Otherwise a MUTE_ANOTHER_USER_REQ for uid goes to the server, and BlockResponseCallback
 * handles the reply.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;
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

class BlockConfirmListener2 implements View.OnClickListener {

	final BlockClickListener2 outer;
	private final int uid;
	private final Dialog dialog;
	private final String userName;
	private final int blockFlag;
	private final TextView blockView;

	BlockConfirmListener2(BlockClickListener2 outer, int uid, Dialog dialog, String userName, int blockFlag, TextView blockView) {
		this.outer = outer;
		this.uid = uid;
		this.dialog = dialog;
		this.userName = userName;
		this.blockFlag = blockFlag;
		this.blockView = blockView;
	}

	public void onClick(View v) {
		int hasBlocked = BanManager.getInstance().getBlockState(outer.outer.outer.adapter.activity, UserInfoManager.getInstance().getCurrentUser().getUserId(), uid);
		if (hasBlocked == 1) {// 已屏蔽
			StatisticsReporter.getInstance().report(53, 1);
			outer.outer.outer.adapter.activity.runOnUiThread(new UnblockLocalRunnable(this, uid, userName, blockFlag, blockView));
		} else {
			StatisticsReporter.getInstance().report(36, 1);
			// The request carries only the target id; the user signed in on this connection is
			// taken as the sender.
			PacketBuilder stub = Packet.newBuilder();
			MuteUserReqBuilder mute = MuteUserReq.newBuilder();
			mute.setTargetUserId(uid);
			stub.setMuteUserReq(mute);
			stub.setType(NotifyType.MUTE_ANOTHER_USER_REQ);
			NetworkManager.getInstance().send(stub, new BlockResponseCallback(this, uid, userName, blockFlag, blockView));
		}
		// The dialog closes in both branches, and the runnable or the callback deals with the
		// result.
		dialog.dismiss();
	}
}
