package com.ixraro.rc_sdk.chat;

import android.widget.TextView;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.manager.UserInfoManager;

/**
 * Posted after a mute reply. It saves the contact with 1 where UnblockSuccessRunnable saves 0, then
 * relabels the button so the next tap offers to undo.
 */
class BlockSuccessRunnable implements Runnable {
	
	final MuteResponseCallback callback;
	private final TextView blockView;
	private final int userId;
	private final String userName;
	private final int sex;
	
	BlockSuccessRunnable(MuteResponseCallback callback, int userId, String userName, int sex,
			TextView blockView) {
		this.callback = callback;
		this.userId = userId;
		this.userName = userName;
		this.sex = sex;
		this.blockView = blockView;
	}
	
	@Override
	public void run() {
		BlockDao.getInstance(callback.confirmListener.listener.runnable.callback.adapter.activity).saveContact(
				UserInfoManager.getInstance().getCurrentUser().getUserId(), userId, userName, 1, 0, sex);
		blockView.setText("取消屏蔽");
	}
}
