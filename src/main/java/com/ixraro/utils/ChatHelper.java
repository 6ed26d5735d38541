/*
 * Keeps small int and boolean settings of the chat overlay in one private preferences file, with
 * one instance per application context. Reads of a missing key return 0 or false.
 */
package com.ixraro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the chat overlay (button position, keyboard and emoji panel heights).
 */
public class ChatHelper {

	private static ChatHelper instance;
	private final Context context;
	private final SharedPreferences prefs;

	private ChatHelper(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("cy_chat", Context.MODE_PRIVATE);
	}

	public static synchronized ChatHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Any context is reduced to its application context, so no activity is held. A different
		// application context replaces the instance.
		if (instance == null || instance.context != app) {
			instance = new ChatHelper(app);
		}
		return instance;
	}

	/**
	 * contains tells a stored 0 or false apart from a key never written, which getInt and
	 * getBoolean cannot do.
	 */
	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putInt(String key, int value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// later read here already sees the value.
		prefs.edit().putInt(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
