package com.ixraro.rc_sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view of the chat dialog. A touch that none of its views takes is left to the dialog's
 * root (OutsideTouchListener closes the dialog on it); drags that start on its views still scroll.
 * FloatMainDialog stops it from intercepting a row's touches (event 4129).
 */
public class ScrollViewExtend extends ScrollView {

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
