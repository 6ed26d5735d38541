package com.ixraro.rc_sdk.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * Views of one world-chat row: the fields ending in 1 belong to item1 (normal messages), those
 * ending in 2 to item2 (questions and answers).
 */
class ChatViewHolder {
    RelativeLayout item1;
    TextView userName1;
    EmojiconTextView content1;
    RelativeLayout audioContent1;
    ImageView audioImage1;
    TextView audioTime1;
    ProgressBar sendProgress1;
    ImageView sendFailImage1;
    ImageView audioUnplayed1;

    RelativeLayout item2;
    TextView userName2;
    EmojiconTextView content2;
    RelativeLayout audioContent2;
    ImageView audioImage2;
    TextView audioTime2;
    ProgressBar sendProgress2;
    ImageView sendFailImage2;
    ImageView audioUnplayed2;

    TextView askText;
    TextView replyButton;
    LinearLayout replyLayout;
}
