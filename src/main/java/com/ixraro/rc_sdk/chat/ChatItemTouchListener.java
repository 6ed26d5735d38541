/*
 * Touch handler that logs two action codes. In between, it inflates the cy_worldchat_dialog layout
 * into a 560 by 446 dialog and then dismisses that dialog in the same call.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.utils.resource.ResourceUtils;

class ChatItemTouchListener implements View.OnTouchListener {

	final WorldChatAdapter2 adapter;

	ChatItemTouchListener(WorldChatAdapter2 adapter) {
		this.adapter = adapter;
	}

	public boolean onTouch(View v, MotionEvent event) {

		ActionLogger.getInstance().sendEmptyMessage(4129);
		View dialog_view = adapter.inflater.inflate(
				ResourceUtils.getLayoutId(adapter.activity,
						"cy_worldchat_dialog"),
				null);
		Dialog dialog = DialogFactory.createDialog(
				adapter.activity, "",
				dialog_view, 560, 446);
		ActionLogger.getInstance().sendEmptyMessage(4120);
		dialog.dismiss();
		// Returning false leaves the touch unconsumed, so the view's own click handling still
		// receives the event.
		return false;
	}
}
