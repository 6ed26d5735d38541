/*
 * Toggles playback of a voice message when its bubble in a reply or question row is tapped. It
 * works through state shared on the adapter: playingPosition and rightAnimation record which row
 * was last started. A tap on that same row starts or stops it, and a tap on another row first
 * stops the old one. Starting reports a statistic, notifies voiceController, pauses background
 * music and hands the content and position to VoiceManager. Stopping resumes the music and
 * restores the static icon.
 */
package com.ixraro.rc_sdk.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

class VoiceClickListener implements View.OnClickListener {
    private final int position;
    private final ChatMessage message;
    final WorldChatAdapter adapter;
    private final ChatViewHolder holder;
    /**
     * Passed to VoiceManager.play as the playback source; getView supplies message.getContent()
     * here.
     */
    private final String content;

    VoiceClickListener(WorldChatAdapter adapter, ChatMessage message, ChatViewHolder holder, int position, String content) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.position = position;
        this.content = content;
    }

    @Override
    public void onClick(View v) {

        // Marks the message as heard, but the unplayed marker drawn in getView only follows
        // readState when the row is bound again.
        message.setReadState(1);
        if (message.getContentType() == 1) {
            // The animation background must be set before the cast below, which relies on the
            // view's background being an AnimationDrawable.
            holder.audioImage2.setBackgroundResource(ResourceUtils.getAnimId(adapter.activity,  "chat_voice"));
            message.setListenedFlag("1");
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.audioImage2.getBackground();
            // Repeat tap on the last started row: playState 0 starts it again, and any other value
            // stops it.
            if (adapter.playingPosition == position) {

                if (message.getPlayState() == 0) {

                    StatisticsReporter.getInstance().report(52, 1);
                    animationDrawable.start();
                    message.setPlayState(1);
                    adapter.voiceController.onPlaybackStart(position);
                    adapter.pauseBackMusic();
                    try {
                        VoiceManager.getInstance().play(adapter.activity, content, position, adapter.audioPlayer);
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.audioPlayer.onVoiceStopped(position, null, null);
                    }
                } else {
                    // Stopping clears the audio focus muting, tells the controller, resumes
                    // background music and then swaps back to the static drawable.
                    CommonFuncation.muteAudioFocus(adapter.activity, false);
                    adapter.voiceController.onPlaybackStop();
                    adapter.playBackMusic();
                    animationDrawable.stop();
                    holder.audioImage2.setBackgroundResource(ResourceUtils.getDrawableId(adapter.activity,  "cy_friendall"));
                    message.setPlayState(0);
                }

            } else {
                // A different row: the previous message's play state is cleared so its next bind
                // draws the static icon, and its animation stops.
                if (-1 != adapter.playingPosition) {
                    adapter.messages.get(adapter.playingPosition).setPlayState(0);
                    if (adapter.rightAnimation != null) {
                        adapter.rightAnimation.stop();
                    }
                    adapter.voiceController.onPlaybackStop();
                }
                StatisticsReporter.getInstance().report(52, 1);
                animationDrawable.start();
                message.setPlayState(1);
                adapter.voiceController.onPlaybackStart(position);
                adapter.pauseBackMusic();

                try {
                    // A play failure stops the row as a failed download does.
                    VoiceManager.getInstance().play(adapter.activity, content, position, adapter.audioPlayer);
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.audioPlayer.onVoiceStopped(position, null, null);
                }
            }
            // Kept so that a tap on another row stops this row's animation.
            adapter.rightAnimation = animationDrawable;
        }

        // Recorded for every tap, so the next tap compares its own position against this row.
        adapter.playingPosition = position;
    }
}
