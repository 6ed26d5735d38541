/*
 * Plain holder for one row's name text view and voice icon view.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.ImageView;
import android.widget.TextView;

class AudioItemHolder {
   TextView nameText;
   ImageView voiceIcon;
}
