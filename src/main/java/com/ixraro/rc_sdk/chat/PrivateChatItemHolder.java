/*
 * Plain holder with no logic: it keeps the views of one private chat row, text and voice ones
 * together, for reuse.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one private chat row (layout cy_privatechat_item).
 */
class PrivateChatItemHolder {
	TextView nameText;
	TextView contentText;
	RelativeLayout audioContent;
	ImageView audioIcon;
	TextView audioTime;
	ProgressBar sendProgress;
	ImageView sendFailIcon;
	ImageView unplayedIcon;
}
