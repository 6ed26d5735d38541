package com.ixraro.rc_sdk.widget;

/**
 * Told by KeyboardLayout when the soft keyboard shows (-3) or hides (-2).
 */
public interface OnKeyboardStateChangeListener {

	void onKeyboardStateChanged(int state);
}
