/*
 * Runs on the UI thread once the server has answered a block request. It saves a blocked record
 * for the current user and the target uid in BlockDao, then sets the button label to the unblock
 * text.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.TextView;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;

class BlockLocalRunnable implements Runnable {

	final BlockResponseCallback outer;
	private final int uid;
	private final String userName;
	private final int blockFlag;
	private final TextView blockView;

	BlockLocalRunnable(BlockResponseCallback outer, int uid, String userName, int blockFlag, TextView blockView) {
		this.outer = outer;
		this.uid = uid;
		this.userName = userName;
		this.blockFlag = blockFlag;
		this.blockView = blockView;
	}

	public void run() {
		// The fourth argument is 1 here and 0 in UnblockLocalRunnable. The activity is reached
		// through five outer links of the listener and callback chain.
		BlockDao.getInstance(outer.outer.outer.outer.outer.adapter.activity).saveContact(UserInfoManager.getInstance().getCurrentUser().getUserId(), uid, userName, 1, 0, blockFlag);
		blockView.setText("取消屏蔽");
	}
}
