/*
 * Handles a tap on a voice bubble in a reply row. It marks the message read and, for voice
 * content, toggles playback through VoiceManager while keeping the adapter's playingPosition,
 * rightAnimation and each message's play state in step. getView builds one listener per bind, so
 * the captured message, holder and position are the ones from that bind.
 */
package com.ixraro.rc_sdk.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

class VoiceClickListener2 implements View.OnClickListener {

    final WorldChatAdapter2 adapter;
    private final ChatMessage message;
    private final ChatItemHolder holder;
    private final String text;
    private final int position;

    VoiceClickListener2(final WorldChatAdapter2 adapter, final ChatMessage message, final ChatItemHolder holder, final int position, final String text) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.position = position;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        message.setReadState(1);       //标记为已读
        if(message.getContentType() == 1){
            // The animated background is set before either branch, so the stop branch below first
            // swaps it in and then puts the static icon back.
            holder.voiceButton.setBackgroundResource(ResourceUtils.getAnimId(adapter.activity, "chat_voice"));
            message.setListenedFlag("1");
            AnimationDrawable animation = (AnimationDrawable) holder.voiceButton.getBackground(); //获取动画效果

            //判断是否点击同一Item，即点击正在播放的Item
            if(adapter.playingPosition == position){
                // Play state 0 means idle. A second tap on the row that is playing reaches the
                // else branch and stops playback.
                if(message.getPlayState() == 0){         //未播放
                    StatisticsReporter.getInstance().report(52, 1);
                    animation.start();
                    message.setPlayState(1);
                    adapter.voicePlayer.onPlaybackStart(position);
                    adapter.pauseBackMusic(); 
                    try {
                    	VoiceManager.getInstance().play(adapter.activity, text, position, adapter.chatSender);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reports the failure through the same chatSender that was handed to play,
                        // passing the row position and null for the other two arguments.
                        adapter.chatSender.onVoiceStopped(position, null, null);
                    }
                }else{     //已播放，停止播放
                    CommonFuncation.muteAudioFocus(adapter.activity, false);
                    adapter.voicePlayer.onPlaybackStop();     //停止播放
                    adapter.resumeBackMusic();
                    animation.stop();     
                    holder.voiceButton.setBackgroundResource(ResourceUtils.getDrawableId(adapter.activity, "cy_friendall"));    //设置voiceIcnon为正常图标
                    message.setPlayState(0);   //设置没有播放
                }
            }else{
                // -1 means nothing is playing. Otherwise the previous row's message is reset to
                // idle and its animation, held in rightAnimation, is stopped before this row
                // starts.
                if(-1 != adapter.playingPosition){
                	adapter.messages.get(adapter.playingPosition).setPlayState(0);
                    if (adapter.rightAnimation != null) {
                        adapter.rightAnimation.stop();
                    }
                    adapter.voicePlayer.onPlaybackStop();
                }
                StatisticsReporter.getInstance().report(52, 1);
                animation.start();
                message.setPlayState(1);
                adapter.voicePlayer.onPlaybackStart(position);
                adapter.pauseBackMusic();
                try {
                	VoiceManager.getInstance().play(adapter.activity, text, position, adapter.chatSender);
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.chatSender.onVoiceStopped(position, null, null);
                }
            }
            // Kept so that a tap on another row stops this row's animation.
            adapter.rightAnimation = animation;
        }
        // Runs on every tap, voice or not, so the next tap on this row is handled as a tap on the
        // playing row.
        adapter.playingPosition = position;      //获取播放的Item的位置
    }
}
