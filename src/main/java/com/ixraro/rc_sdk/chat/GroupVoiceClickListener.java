/*
 * Plays or stops a voice message when its row is tapped, and uses adapter state to keep one item
 * playing at a time. The adapter's playingPosition marks the playing row, with -1 for none.
 * rightAnimation holds the animation of the last tapped row, so a later tap elsewhere can stop it.
 * Every tap marks the message read and ends by recording its position and animation, but only
 * content type 1 starts or stops playback.
 */
package com.ixraro.rc_sdk.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

class GroupVoiceClickListener implements OnClickListener {
	
	private final ChatViewHolder viewHolder;
	private final String text;
	private final ChatMessage entity;
	private final int i;
	final WorldChatAdapter adapter;
	
	GroupVoiceClickListener(WorldChatAdapter adapter, ChatMessage entity, ChatViewHolder viewHolder, int i, String text) {
		this.adapter = adapter;
		this.entity = entity;
		this.viewHolder = viewHolder;
		this.i = i;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		entity.setReadState(1);
		if (entity.getContentType() == 1) {
			viewHolder.audioImage1.setBackgroundResource(ResourceUtils.getAnimId(adapter.activity, "chat_voice"));
			entity.setListenedFlag("1");
			Drawable drawable = viewHolder.audioImage1.getBackground();
			// The cast needs the "chat_voice" resource to be an animation list.
			adapter.leftAnimation = (AnimationDrawable) drawable;
			// Tapping the recorded row toggles it: play state 0 starts playback, and any other
			// value stops it and restores the "cy_friendall" background.
			if (adapter.playingPosition == i) {
				if (entity.getPlayState() == 0) {
					StatisticsReporter.getInstance().report(52, 1);
					adapter.leftAnimation.start();
					entity.setPlayState(1);
					adapter.voiceController.onPlaybackStart(i);
					adapter.pauseBackMusic();
					try {
						VoiceManager.getInstance().play(adapter.activity, text, i, adapter.audioPlayer);
					} catch (Exception e) {
						e.printStackTrace();
						adapter.audioPlayer.onVoiceStopped(i, null, null);
					}
				} else {
					CommonFuncation.muteAudioFocus(adapter.activity, false);
					adapter.voiceController.onPlaybackStop();
					adapter.playBackMusic();
					adapter.leftAnimation.stop();
					viewHolder.audioImage1.setBackgroundResource(ResourceUtils.getDrawableId(adapter.activity, "cy_friendall"));
					entity.setPlayState(0);
				}
			} else {
				// stop the voice message that was playing before
				if (-1 != adapter.playingPosition) {
					adapter.messages.get(adapter.playingPosition).setPlayState(0);
					if (adapter.rightAnimation != null) {
						adapter.rightAnimation.stop();
					}
					adapter.voiceController.onPlaybackStop();
				}
				StatisticsReporter.getInstance().report(52, 1);
				adapter.leftAnimation.start();
				entity.setPlayState(1);
				adapter.voiceController.onPlaybackStart(i);
				adapter.pauseBackMusic();
				try {
					VoiceManager.getInstance().play(adapter.activity, text, i, adapter.audioPlayer);
				} catch (Exception e) {
					e.printStackTrace();
					adapter.audioPlayer.onVoiceStopped(i, null, null);
				}
			}
		}
		adapter.playingPosition = i;
		adapter.rightAnimation = adapter.leftAnimation;
	}
}
