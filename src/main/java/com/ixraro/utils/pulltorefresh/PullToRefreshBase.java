package com.ixraro.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A LinearLayout holding one refreshable view. A drag that goes past the touch slop while the
 * refreshable view is at the edge of the mode starts a refresh; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	private final View refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2 listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content is scrolled to its top. */
	protected abstract boolean isReadyForPullStart();

	public View getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	/** Touches land on the refreshable view, so its listener is the one that sees them. */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		refreshableView.setOnTouchListener(l);
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null) {
			float distance = event.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (mode == Mode.PULL_FROM_START && distance > slop && isReadyForPullStart()) {
				refreshing = true;
				listener.onPullDownToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
