package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;

/**
 * Stores block state 1 for the conversation's user after the mute reply, and relabels the button
 * to offer unblocking.
 */
class BanSuccessTask implements Runnable {

	final BanResponseCallback callback;

	BanSuccessTask(BanResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		BanClickListener listener = callback.listener;
		BlockDao.getInstance(listener.owner.activity).saveContact(UserInfoManager.getInstance().getCurrentUser().getUserId(),
				listener.userId, listener.userName, 1, 0, listener.gender);
		listener.owner.banButton.setText("取消屏蔽");
	}
}
