package com.ixraro.utils.log;

import android.util.Log;

/**
 * Log output of the chat SDK.
 */
public class Logger {

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
