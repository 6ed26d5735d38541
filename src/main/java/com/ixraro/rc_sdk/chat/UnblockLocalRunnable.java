/*
 * UI-thread step that saves an unblocked record for the current user and the target uid in
 * BlockDao, then sets the button label back to the block text.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.TextView;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;

class UnblockLocalRunnable implements Runnable {

	final BlockConfirmListener2 outer;
	private final int uid;
	private final String userName;
	private final int blockFlag;
	private final TextView blockView;

	UnblockLocalRunnable(BlockConfirmListener2 outer, int uid, String userName, int blockFlag, TextView blockView) {
		this.outer = outer;
		this.uid = uid;
		this.userName = userName;
		this.blockFlag = blockFlag;
		this.blockView = blockView;
	}

	public void run() {
		// This record matches BlockLocalRunnable's except that the fourth argument is 0 instead of
		// 1. The activity is four outer links up.
		BlockDao.getInstance(outer.outer.outer.outer.adapter.activity).saveContact(UserInfoManager.getInstance().getCurrentUser().getUserId(), uid, userName, 0, 0, blockFlag);
		blockView.setText("屏蔽");
	}
}
