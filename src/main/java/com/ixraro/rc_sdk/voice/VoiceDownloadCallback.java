package com.ixraro.rc_sdk.voice;

import android.app.Activity;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.listener.ChatEventListener;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reply to a clip download: the clip is saved to its cache file and handed to the page on the UI
 * thread; a refused, failed or timed-out download stops the row instead.
 */
class VoiceDownloadCallback implements ResponseCallback {

	private final Activity activity;
	private final File clip;
	private final int position;
	private final String timestamp;
	private final ChatEventListener listener;

	VoiceDownloadCallback(Activity activity, File clip, int position, String timestamp, ChatEventListener listener) {
		this.activity = activity;
		this.clip = clip;
		this.position = position;
		this.timestamp = timestamp;
		this.listener = listener;
	}

	@Override
	public void onResponse(long sn, Packet response) {
		boolean saved = false;
		if (response.getResult().getCode() == ResultCode.SUCCESS) {
			try {
				FileOutputStream out = new FileOutputStream(clip);
				try {
					out.write(response.getVoiceClip().getData());
				} finally {
					out.close();
				}
				saved = true;
			} catch (IOException e) {
				// A partly written file would pass for the clip next time.
				clip.delete();
				Logger.warn(VoiceManager.TAG, "saving clip failed: " + e);
			}
		} else {
			Logger.warn(VoiceManager.TAG, "download refused: " + response.getResult().getInfo());
		}
		activity.runOnUiThread(new VoiceReadyTask(listener, position, timestamp, clip.getPath(), saved));
	}

	@Override
	public void onTimeout(long sn) {
		Logger.warn(VoiceManager.TAG, "download timed out");
		activity.runOnUiThread(new VoiceReadyTask(listener, position, timestamp, clip.getPath(), false));
	}
}
