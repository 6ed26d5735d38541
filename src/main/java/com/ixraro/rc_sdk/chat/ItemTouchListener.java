/*
 * Reacts to every touch event on a chat item by sending log messages to ActionLogger and building
 * a "cy_worldchat_dialog" dialog that it dismisses at once. Returning false leaves the event
 * unconsumed, so the view's other touch and click handling still receives it.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.utils.resource.ResourceUtils;

class ItemTouchListener implements OnTouchListener {
	
	final WorldChatAdapter adapter;
	
	ItemTouchListener(WorldChatAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ActionLogger.getInstance().sendEmptyMessage(4129);
		ActionLogger.getInstance().sendEmptyMessage(4129);
		View dialogView = adapter.inflater.inflate(ResourceUtils.getLayoutId(adapter.activity, "cy_worldchat_dialog"), null);
		Dialog dialog = DialogFactory.createDialog(adapter.activity, "", dialogView, 560, 446);
		ActionLogger.getInstance().sendEmptyMessage(4120);
		dialog.dismiss();
		return false;
	}
}
