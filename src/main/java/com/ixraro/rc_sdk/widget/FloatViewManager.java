package com.ixraro.rc_sdk.widget;

import com.ixraro.utils.log.Logger;

/**
 * Keeps the state of the floating view (0 = chat menu open).
 */
public class FloatViewManager {

	private static FloatViewManager instance;
	private int state;

	public static synchronized FloatViewManager getInstance() {
		if (instance == null) {
			instance = new FloatViewManager();
		}
		return instance;
	}

	public void updateState(int state) {
		this.state = state;
		Logger.info("FloatViewManager", "state " + this.state);
	}
}
