package com.ixraro.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * Window parameters and sizes for the floating views.
 */
public class WindowParamsFactory {

	public static WindowManager.LayoutParams create() {
		return new WindowManager.LayoutParams();
	}

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
