/*
 * Caches the views of one WorldChatAdapter2 row so its click listeners can reach them without new
 * lookups. PlayVoiceClickListener swaps voiceButton's background to show playback, and
 * TakeAnswerClickListener reads takeAnswerButton's label to decide what a click does.
 */
package com.ixraro.rc_sdk.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

class ChatItemHolder {
   RelativeLayout root;
   TextView nameText;
   ImageView avatarImage;
   ImageView failIcon;
   TextView quizGradeText;
   TextView rankText;
   EmojiconTextView contentText;
   RelativeLayout audioContent;
   ImageView voiceButton;
   ImageView arrowIcon;
   TextView timeText;
   EmojiconTextView questionText;
   RelativeLayout answerLayout;
   TextView takeAnswerButton;
   LinearLayout bottomBar;
   ImageView unreadIcon;
   RelativeLayout voiceLayout;
   ImageView voiceIcon;
   TextView durationText;
   ProgressBar sendProgress;
   ProgressBar loadProgress;
}
