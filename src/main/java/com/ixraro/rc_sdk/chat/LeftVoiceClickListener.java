package com.ixraro.rc_sdk.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

/**
 * Toggles voice playback for a row. The adapter keeps one playing item, at playingPosition; -1
 * means none is playing.
 */
class LeftVoiceClickListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final ChatMessage message;
	private final ChatItemHolder holder;
	private final int position;
	private final String content;

	LeftVoiceClickListener(WorldChatAdapter2 adapter, ChatMessage message,
			ChatItemHolder holder, int position, String content) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
		this.position = position;
		this.content = content;
	}

	public void onClick(View v) {

		message.setReadState(1);
		if (message.getReadState() == 1) {

			// The frame animation is set as the background before it is read back below, so
			// the cast gets an AnimationDrawable.
			holder.voiceIcon.setBackgroundResource(ResourceUtils.getAnimId(
					adapter.activity, "chat_voice"));
			// Marks the message as played on every click, including one that stops playback.
			message.setListenedFlag("1");// 已播放
			AnimationDrawable leftAnimation = (AnimationDrawable) holder.voiceIcon
					.getBackground();
			// Stores the animation on the adapter so that the end of onClick can hand it to
			// rightAnimation for the next click.
			adapter.leftAnimation = leftAnimation;

			// 点击的是上次点击的同一条语音
			if (adapter.playingPosition == position) {
				// 0 代表未在播放
				if (message.getPlayState() == 0) {
					StatisticsReporter.getInstance().report(52, 1);
					leftAnimation.start();
					message.setPlayState(1);

					adapter.voicePlayer.onPlaybackStart(position);
					adapter.pauseBackMusic();

					try {
						// A failure stops the row again, as a failed download does.
						VoiceManager.getInstance().play(adapter.activity, this.content, position, adapter.chatSender);
					} catch (Exception e) {
						e.printStackTrace();
						adapter.chatSender.onVoiceStopped(position, null, null);
					}

				} else {
					CommonFuncation.muteAudioFocus(adapter.activity, false);
					adapter.voicePlayer.onPlaybackStop();
					adapter.resumeBackMusic();
					leftAnimation.stop();
					holder.voiceIcon.setBackgroundResource(ResourceUtils
							.getDrawableId(adapter.activity, "cy_friendall"));
					message.setPlayState(0);// 已停止

				}
			} else {

				if (-1 != adapter.playingPosition) {
					// 同时修改处于播放状态的语音的显示效果 还原araw图片
					ChatMessage temp = adapter.messages
							.get(adapter.playingPosition);
					temp.setPlayState(0);
					if (adapter.rightAnimation != null) {
						// rightAnimation holds the animation started by the previous click (see
						// the end of onClick).
						adapter.rightAnimation.stop();
					}
					// 结束前一个语音的播放
					adapter.voicePlayer.onPlaybackStop();

				}
				StatisticsReporter.getInstance().report(52, 1);
				leftAnimation.start();
				message.setPlayState(1);// 播放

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
		// Records this row as current whether playback started or stopped, so the next click on it
		// toggles.
		adapter.playingPosition = position;
		adapter.rightAnimation = adapter.leftAnimation;
	}
}
