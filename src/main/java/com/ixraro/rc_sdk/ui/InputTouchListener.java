package com.ixraro.rc_sdk.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.CommonFuncation;

class InputTouchListener implements View.OnTouchListener {

	final PrivateChatLayout owner;

	InputTouchListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_DOWN is handled. Returning false leaves the touch to the EditText, so
		// cursor placement and focus still happen.
		switch (event.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			owner.dismissPopup();
			CommonFuncation.showInputMethodForQuery(owner.activity,
					owner.inputEdit);
			owner.dataSource.adjustLayoutForKeyboard();
			StatisticsReporter.getInstance().report(17, 1);
			break;
		}
		return false;
	}
}
