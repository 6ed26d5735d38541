package com.ixraro.rc_sdk.ui;

import android.widget.AbsListView;

/**
 * Follows whether the message list shows its last row: only then do new messages scroll it down
 * (autoScroll).
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	final PrivateChatLayout owner;

	ListScrollListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the position matters, see onScroll.
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.autoScroll = firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
