/*
 * Click handler for the voice button of one WorldChatAdapter2 row, created with the row's message,
 * holder, position and audio path. Starting playback pauses game music and hands the path to
 * VoiceManager with the adapter's chatSender as the listener; stopping calls muteAudioFocus with
 * false, resumes the music and restores the static icon.
 */
package com.ixraro.rc_sdk.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

/**
 * Toggles voice playback for one chat row. The adapter's playingPosition and leftAnimation track
 * the single row that is playing; rightAnimation keeps the one before, so a tap on another row
 * stops it.
 */
class PlayVoiceClickListener implements View.OnClickListener {
   final WorldChatAdapter2 adapter;
   private final ChatMessage message;
   private final ChatItemHolder holder;
   private final int position;
   private final String content;

   PlayVoiceClickListener(WorldChatAdapter2 adapter, ChatMessage message, ChatItemHolder holder, int position, String content) {
      super();
      this.adapter = adapter;
      this.message = message;
      this.holder = holder;
      this.position = position;
      this.content = content;
   }

   @Override
   public void onClick(View view) {
      // Marked read before the content type check, so taps on non-audio rows also set it.
      message.setReadState(1);
      Drawable background;
      if (message.getContentType() == 1) {
         // The animation background must be set before it is read and cast to AnimationDrawable
         // just below.
         holder.voiceButton.setBackgroundResource(ResourceUtils.getAnimId(adapter.activity, "chat_voice"));
         message.setListenedFlag("1");
         background = holder.voiceButton.getBackground();
         adapter.leftAnimation = ((AnimationDrawable) background);
         // Same row as last time: the message's play state decides whether this tap starts or
         // stops playback.
         if (adapter.playingPosition == position) {
            if (message.getPlayState() == 0) {
               StatisticsReporter.getInstance().report(52, 1);
               adapter.leftAnimation.start();
               message.setPlayState(1);
               adapter.voicePlayer.onPlaybackStart(position);
               adapter.pauseBackMusic();
               try {
                  VoiceManager.getInstance().play(adapter.activity, content, position, adapter.chatSender);
               } catch (Exception e) {
                  e.printStackTrace();
                  // A failed start is reported as a stop for this position, so the chatSender side
                  // resets as if playback ended.
                  adapter.chatSender.onVoiceStopped(position, null, null);
               }

            } else {
               CommonFuncation.muteAudioFocus(adapter.activity, false);
               adapter.voicePlayer.onPlaybackStop();
               adapter.resumeBackMusic();
               adapter.leftAnimation.stop();
               holder.voiceButton.setBackgroundResource(ResourceUtils.getDrawableId(adapter.activity, "cy_friendall"));
               message.setPlayState(0);
            }
         } else {
            // -1 means nothing has played yet; otherwise the old row's message and animation are
            // reset first. Example: row 1 playing and row 3 tapped resets row 1 to 0, stops its
            // animation, then starts row 3.
            if(-1 != adapter.playingPosition){
               adapter.messages.get(adapter.playingPosition).setPlayState(0);
               if (adapter.rightAnimation != null) {
                  adapter.rightAnimation.stop();
               }
               adapter.voicePlayer.onPlaybackStop();
            }
            StatisticsReporter.getInstance().report(52, 1);
            adapter.leftAnimation.start();
            message.setPlayState(1);
            adapter.voicePlayer.onPlaybackStart(position);
            adapter.pauseBackMusic();
            try {
               VoiceManager.getInstance().play(adapter.activity, content, position, adapter.chatSender);
            } catch (Exception e) {
               e.printStackTrace();
               adapter.chatSender.onVoiceStopped(position, null, null);
            }
         }
      }
      // Runs for every tap, audio or not, so the next tap on another row treats this one as the
      // last played.
      adapter.playingPosition = position;
      adapter.rightAnimation = adapter.leftAnimation;
   }

}
