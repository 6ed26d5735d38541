/*
 * Asks the user to confirm blocking or unblocking another user from a world-chat profile view.
 * BlockClickListener2 builds a two-button dialog whose question depends on the current block state
 * between the signed-in user and uid. It then gives the confirm button to BlockConfirmListener2
 * and the cancel button to DialogDismissListener2, passing along the name, flag and label view it
 * was given.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.resource.ResourceUtils;

class BlockClickListener2 implements View.OnClickListener {

	final UserInfoUpdateRunnable outer;
	private final int uid;
	private final String userName;
	private final int blockFlag;
	private final TextView blockView;

	BlockClickListener2(UserInfoUpdateRunnable outer, int uid, String userName, int blockFlag, TextView blockView) {
		this.outer = outer;
		this.uid = uid;
		this.userName = userName;
		this.blockFlag = blockFlag;
		this.blockView = blockView;
	}

	public void onClick(View v) {
		StatisticsReporter.getInstance().report(35, 1);
		// The activity and inflater are reached through the listener that holds
		// UserInfoUpdateRunnable, and then through its adapter.
		View dialog_view = outer.outer.adapter.inflater.inflate(ResourceUtils.getLayoutId(outer.outer.adapter.activity, "cy_base_dialog"), null);
		Button okButton = (Button) dialog_view.findViewById(ResourceUtils.getViewId(outer.outer.adapter.activity, "cy_dialog_ok"));
		Button cancelButton = (Button) dialog_view.findViewById(ResourceUtils.getViewId(outer.outer.adapter.activity, "cy_dialog_cancel"));
		TextView textView = (TextView) dialog_view.findViewById(ResourceUtils.getViewId(outer.outer.adapter.activity, "cy_dialog_content"));
		final Dialog dialog = DialogFactory.createDialog(outer.outer.adapter.activity, "", dialog_view, 560, 446);
		// Block state 1 means the signed-in user has already blocked uid, so the dialog offers
		// unblocking; any other value offers blocking.
		int hasBlocked = BanManager.getInstance().getBlockState(outer.outer.adapter.activity, UserInfoManager.getInstance().getCurrentUser().getUserId(), uid);
		if (hasBlocked == 1) {
			textView.setText("是否解除屏蔽?");
		} else {
			textView.setText("确定屏蔽对方?");
		}
		okButton.setOnClickListener(new BlockConfirmListener2(this, uid, dialog, userName, blockFlag, blockView));
		cancelButton.setOnClickListener(new DialogDismissListener2(this, dialog));
	}
}
