package com.ixraro.rc_sdk.manager;

import android.app.Activity;
import android.content.Context;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.listener.FloatListener;

/**
 * Block states between users, as stored on the device, and the floating button's listener, which
 * blinks the button when a message arrives that the user has not seen.
 */
public class BanManager {

	private static BanManager instance;
	private FloatListener floatListener;
	private Activity activity;

	public static synchronized BanManager getInstance() {
		if (instance == null) {
			instance = new BanManager();
		}
		return instance;
	}

	public void register(Activity activity, FloatListener listener) {
		this.activity = activity;
		floatListener = listener;
	}

	/** 1 when currentUserId has blocked otherUserId, else 0. */
	public int getBlockState(Context context, int currentUserId, int otherUserId) {
		return BlockDao.getInstance(context).getBlockState(currentUserId, otherUserId);
	}

	/**
	 * Blinks the floating button with the given period: 500 ms for a private message. The button
	 * hears it on the UI thread, from any caller. Nothing happens before a button registers.
	 */
	public void blink(final int duration) {
		final FloatListener listener = floatListener;
		if (listener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onState(duration);
				}
			});
		}
	}
}
