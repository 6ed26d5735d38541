/*
 * Toggles voice playback for one PrivateChatAdapter row, built in getView with the row's message,
 * holder, position and audio path. The adapter's playingPosition and playingAnimation mark the
 * last tapped row, so starting one row first stops the other. Playing pauses game music and hands
 * the path to VoiceManager with messageSender as listener; stopping calls muteAudioFocus with
 * false and resumes the music.
 */
package com.ixraro.rc_sdk.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

class VoiceItemClickListener implements View.OnClickListener {
   final PrivateChatAdapter adapter;
   private final ChatMessage message;
   private final PrivateChatItemHolder holder;
   private final int position;
   private final String content;

   VoiceItemClickListener(PrivateChatAdapter adapter, ChatMessage message, PrivateChatItemHolder holder, int position, String content) {
      super();
      this.adapter = adapter;
      this.message = message;
      this.holder = holder;
      this.position = position;
      this.content = content;
   }

   @Override
   public void onClick(View view) {
	  // Read state is set and stored through updateListened on every tap, before the content type
	  // is checked.
	  message.setReadState(1);
	  adapter.chatStore.updateListened(UserInfoManager.getInstance().getCurrentUser().getUserId(), message.getTargetId(), message.getMsgId());
      AnimationDrawable rightAnimation;
      if (this.message.getContentType() == 1) {
         this.holder.audioIcon.setBackgroundResource(ResourceUtils.getAnimId(adapter.activity,"chat_voice"));
         this.message.setListenedFlag("1");
         // The animation background set just above is what this cast reads.
         rightAnimation = (AnimationDrawable)this.holder.audioIcon.getBackground();
         // Same row tapped again: play state 0 starts playback, anything else stops it.
         if (adapter.playingPosition == position) {
            if (this.message.getPlayState() == 0) {
               StatisticsReporter.getInstance().report(52, 1);
               rightAnimation.start();
               this.message.setPlayState(1);
               adapter.audioPlayer.onPlaybackStart(position);
               adapter.pauseBackMusic();
               try {
                  VoiceManager.getInstance().play(adapter.activity, content, position, adapter.messageSender);
               } catch (Exception e) {
                  e.printStackTrace();
               }

            } else {
               // Stopping restores the static icon and play state 0, so the next tap on this row
               // starts again.
               CommonFuncation.muteAudioFocus(adapter.activity, false);
               adapter.audioPlayer.onPlaybackStop();
               adapter.resumeBackMusic();
               rightAnimation.stop();
               this.holder.audioIcon.setBackgroundResource(ResourceUtils.getDrawableId(adapter.activity, "cy_friendall"));
               this.message.setPlayState(0);
            }
         } else {
            // Example: row 1 playing and row 4 tapped resets row 1's message to 0 and stops its
            // animation before row 4 starts.
            if(-1 != adapter.playingPosition){
               ((ChatMessage) adapter.messages.get(adapter.playingPosition)).setPlayState(0);
        	   if(adapter.playingAnimation!=null)
              adapter.playingAnimation.stop();
               adapter.audioPlayer.onPlaybackStop();
            }
            StatisticsReporter.getInstance().report(52, 1);
            rightAnimation.start();
            this.message.setPlayState(1);
            adapter.audioPlayer.onPlaybackStart(position);
            adapter.pauseBackMusic();
            try {
               VoiceManager.getInstance().play(adapter.activity, content, position, adapter.messageSender);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         // Only audio taps replace the stored animation, while playingPosition below moves on
         // every tap.
         adapter.playingAnimation = rightAnimation;
      }
      adapter.playingPosition = position;
   }

}
