package com.ixraro.rc_sdk.chat;

/**
 * Told when the contacts list is refreshed with no rows.
 */
public interface EmptyListener {

	void onEmpty();
}
