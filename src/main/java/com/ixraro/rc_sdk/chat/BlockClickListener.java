/*
 * Opens the confirmation dialog behind a profile's block button. It reaches the adapter's inflater
 * and activity through the ShowUserInfoRunnable that created it and inflates the "cy_base_dialog"
 * layout. It words the prompt from the current block state between the current user and the viewed
 * one. It then wires confirm to BlockConfirmListener and cancel to DialogDismissListener, passing
 * along the user's id, name and sex and the button to relabel.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.resource.ResourceUtils;

class BlockClickListener implements OnClickListener {
	
	private final int userId;
	private final String userName;
	private final TextView blockView;
	private final int sex;
	final ShowUserInfoRunnable runnable;
	
	BlockClickListener(ShowUserInfoRunnable runnable, int userId, String userName,
			int sex, TextView blockView) {
		this.runnable = runnable;
		this.userId = userId;
		this.userName = userName;
		this.sex = sex;
		this.blockView = blockView;
	}
	
	@Override
	public void onClick(View v) {
		StatisticsReporter.getInstance().report(35, 1);
		View dialogView = runnable.callback.adapter.inflater.inflate(
				ResourceUtils.getLayoutId(runnable.callback.adapter.activity,
						"cy_base_dialog"), null);
		Button confirmBtn = (Button) dialogView
				.findViewById(ResourceUtils.getViewId(runnable.callback.adapter.activity,
						"cy_dialog_ok"));
		Button cancelBtn = (Button) dialogView
				.findViewById(ResourceUtils.getViewId(runnable.callback.adapter.activity,
						"cy_dialog_cancel"));
		TextView contentView = (TextView) dialogView
				.findViewById(ResourceUtils.getViewId(runnable.callback.adapter.activity,
						"cy_dialog_content"));
		final Dialog dialog = DialogFactory
				.createDialog(runnable.callback.adapter.activity, "", dialogView, 560, 446);
		// State 1 means already blocked, so the prompt offers to lift the block; any other value
		// offers to block. BlockConfirmListener reads the state again when confirm is tapped, so
		// the action follows the state at that moment.
		if (BanManager.getInstance().getBlockState(runnable.callback.adapter.activity,
				UserInfoManager.getInstance().getCurrentUser().getUserId(), userId) == 1) {
			contentView.setText("是否解除屏蔽?");
		} else {
			contentView.setText("确定屏蔽对方?");
		}
		confirmBtn.setOnClickListener(new BlockConfirmListener(this,
				userId, dialog, userName, sex, blockView));
		cancelBtn.setOnClickListener(new DialogDismissListener(this, dialog));
	}
}
