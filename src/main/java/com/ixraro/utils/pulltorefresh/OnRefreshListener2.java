package com.ixraro.utils.pulltorefresh;

/**
 * Told when the user pulls a PullToRefreshBase past its edge. The view stays refreshing, and calls
 * neither method again, until onRefreshComplete.
 */
public interface OnRefreshListener2 {

	void onPullDownToRefresh(PullToRefreshBase refreshView);

	void onPullUpToRefresh(PullToRefreshBase refreshView);
}
