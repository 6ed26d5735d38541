/*
 * Runs on the UI thread when the user confirms unblocking, with no server call. It saves the
 * contact with 0 in the slot that BlockSuccessRunnable sets to 1. It then sets the button label
 * back to "屏蔽", so the next tap offers to block again.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.TextView;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;

class UnblockSuccessRunnable implements Runnable {
	
	private final TextView blockView;
	private final int userId;
	private final String userName;
	private final int sex;
	final BlockConfirmListener confirmListener;
	
	UnblockSuccessRunnable(BlockConfirmListener confirmListener, int userId, String userName, int sex,
			TextView blockView) {
		this.confirmListener = confirmListener;
		this.userId = userId;
		this.userName = userName;
		this.sex = sex;
		this.blockView = blockView;
	}
	
	@Override
	public void run() {
		BlockDao.getInstance(confirmListener.listener.runnable.callback.adapter.activity)
				.saveContact(UserInfoManager.getInstance().getCurrentUser().getUserId(), userId, userName, 0, 0, sex);
		blockView.setText("屏蔽");
	}
}
