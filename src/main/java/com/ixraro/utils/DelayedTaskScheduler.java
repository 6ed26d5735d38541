/*
 * One shared Handler on the main looper runs posted tasks after a delay in milliseconds, whatever
 * thread schedules them.
 */
package com.ixraro.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay.
 */
public class DelayedTaskScheduler {

	private static DelayedTaskScheduler instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized DelayedTaskScheduler getInstance() {
		if (instance == null) {
			instance = new DelayedTaskScheduler();
		}
		return instance;
	}

	/**
	 * The delay counts from this call. A task scheduled twice runs twice.
	 */
	public void schedule(Runnable task, int delayMillis) {
		handler.postDelayed(task, delayMillis);
	}
}
