package com.ixraro.rc_sdk.widget;

import com.ixraro.utils.log.Logger;

/**
 * Takes the state of the floating view (0 = chat menu open) and logs it.
 */
public class FloatViewManager {

	private static FloatViewManager instance;

	public static synchronized FloatViewManager getInstance() {
		if (instance == null) {
			instance = new FloatViewManager();
		}
		return instance;
	}

	public void updateState(int state) {
		Logger.info("FloatViewManager", "state " + state);
	}
}
