package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.widget.KeyboardLayout;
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
	public void onKeyboardStateChanged(int state) {
		// The first KEYBOARD_STATE_SHOW sets screen_observer and posts a relayout. Later ones apply
		// the keyboard layout. KEYBOARD_STATE_HIDE relayouts unless a page is busy.
		switch (state) {
		case KeyboardLayout.KEYBOARD_STATE_SHOW:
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
		case KeyboardLayout.KEYBOARD_STATE_HIDE:
			if (!dialog.isPageBusy()) {
				ActionLogger.getInstance().sendEmptyMessage(4120);
			}
			break;
		}
	}
}
