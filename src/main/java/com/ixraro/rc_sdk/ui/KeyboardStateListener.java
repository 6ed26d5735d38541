package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.widget.OnKeyboardStateChangeListener;

class KeyboardStateListener implements OnKeyboardStateChangeListener {
    /**
     * 键盘状态监听
     */
    final FloatMainDialog dialog;

    KeyboardStateListener(FloatMainDialog dialog){
    	this.dialog = dialog;
    }

	@Override
	public void onKeyboardStateChanged(int keyboardHeight) {
		// The first -3 sets screen_observer and posts a relayout. Later -3 calls apply the
		// keyboard layout. -2 relayouts unless a page is busy.
		switch (keyboardHeight) {
		case -3:
			if (!dialog.prefs.getBoolean("screen_observer")) {
				dialog.prefs.putBoolean("screen_observer",
						true);
				ActionLogger.getInstance().sendEmptyMessage(
						4120);
			} else {
				ActionLogger.getInstance().sendEmptyMessage(
						4119);
			}
			break;
		case -2:
			if (!dialog.isPageBusy()) {
				ActionLogger.getInstance().sendEmptyMessage(4120);
			}
			break;
		}
	}
}
