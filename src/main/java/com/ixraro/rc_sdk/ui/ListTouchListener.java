package com.ixraro.rc_sdk.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixraro.rc_sdk.message.ActionLogger;

/**
 * A touch on the message list keeps the dialog's scroll view from taking the gesture (4129), so
 * the list scrolls itself.
 */
class ListTouchListener implements View.OnTouchListener {

	final PrivateChatLayout owner;

	ListTouchListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ActionLogger.getInstance().sendEmptyMessage(4129);
		return false;
	}
}
