/*
 * Toggles the block on one user from the conversation, with the stored block state choosing the
 * branch. Unblocking rewrites the contact with state 0 right away. Blocking sends
 * MUTE_ANOTHER_USER_REQ, and BanResponseCallback and BanSuccessTask turn its reply into stored
 * state 1 and a new button label.
 */
package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.protocol.message.MuteUserReq;
import com.ixraro.protocol.message.MuteUserReqBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.networker.NetworkManager;

/**
 * The block button of the conversation. Unblocking is local only; blocking asks the server to
 * mute the user and stores the block once it replies.
 */
class BanClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;
	final int userId;
	final String userName;
	final int gender;

	BanClickListener(PrivateChatLayout owner, int userId, String userName, int gender) {
		this.owner = owner;
		this.userId = userId;
		this.userName = userName;
		this.gender = gender;
	}

	@Override
	public void onClick(View view) {
		int me = UserInfoManager.getInstance().getCurrentUser().getUserId();
		// Read from storage on each click, so a block stored by an earlier reply is seen; any
		// value other than 1 counts as unblocked.
		if (BanManager.getInstance().getBlockState(owner.activity, me, userId) == 1) {
			BlockDao.getInstance(owner.activity).saveContact(me, userId, userName, 0, 0, gender);
			owner.banButton.setText("屏蔽");
		} else {
			PacketBuilder request = Packet.newBuilder();
			MuteUserReqBuilder mute = MuteUserReq.newBuilder();
			mute.setTargetUserId(userId);
			request.setMuteUserReq(mute);
			request.setType(NotifyType.MUTE_ANOTHER_USER_REQ);
			// The button keeps its label until the reply arrives, and a timeout stores nothing.
			NetworkManager.getInstance().send(request, new BanResponseCallback(this));
		}
	}
}
