package com.ixraro.rc_sdk.ui;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Common base of the chat pages: a RelativeLayout created for the hosting activity, which each page
 * fills with its own views.
 */
public class BaseChatLayout extends RelativeLayout {

	public BaseChatLayout(Activity activity) {
		super(activity);
	}
}
