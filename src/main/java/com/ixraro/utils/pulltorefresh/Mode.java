package com.ixraro.utils.pulltorefresh;

/**
 * Which pull gesture a PullToRefreshBase answers.
 */
public enum Mode {
	/** Pulling down at the top of the list calls onPullDownToRefresh. */
	PULL_FROM_START
}
