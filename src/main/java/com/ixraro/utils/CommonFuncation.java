package com.ixraro.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixraro.utils.log.Logger;

import java.util.List;

/**
 * Screen, input method and audio helpers of the chat overlay.
 */
public class CommonFuncation {

	/** Held while the chat mutes other audio, so the same listener gives the focus back. */
	private static final AudioManager.OnAudioFocusChangeListener FOCUS_LISTENER = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			Logger.info("CommonFuncation", "audio focus " + focusChange);
		}
	};

	public static int getScreenPixHeight(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	public static int getScreenPixWidth(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/**
	 * Whether another activity of the app is on top of the given one (then the floating icon is
	 * not shown over it).
	 */
	public static boolean isOtherActivityOnTop(Activity activity) {
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.AppTask> tasks = manager.getAppTasks();
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).getTaskInfo().topActivity;
		return top != null && !top.getClassName().equals(activity.getClass().getName());
	}

	/** Takes the audio focus from other players (mute) or gives it back. */
	public static void muteAudioFocus(Activity activity, boolean mute) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		if (mute) {
			audioManager.requestAudioFocus(FOCUS_LISTENER, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		} else {
			audioManager.abandonAudioFocus(FOCUS_LISTENER);
		}
	}

	public static void hideInputMethod(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Focuses the input and opens the keyboard for it. */
	public static void showInputMethodForQuery(Activity activity, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
