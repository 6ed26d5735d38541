package com.ixraro.rc_sdk.ui;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.VoiceClip;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Hold to speak: pressing the button records the microphone to a cache file, with the game's music
 * paused, reporting progress (elapsed ms, amplitude, status 1) to the conversation every 200 ms
 * and status 0 at the end.
 * Releasing it adds the clip to the list as a voice message and uploads it; once uploaded the
 * adapter sends it. A cancelled touch, or event 4117 (tab switch, dialog cancel, GTSDK.stop)
 * during the recording, drops the clip.
 */
class HoldToSpeakTouchListener implements View.OnTouchListener, Runnable {

	private static final int PROGRESS_INTERVAL = 200;

	final PrivateChatLayout owner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	MediaRecorder recorder;
	private File clip;
	private long startTime;

	HoldToSpeakTouchListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startRecording();
		} else if (recorder != null && event.getAction() == MotionEvent.ACTION_UP) {
			long duration = SystemClock.elapsedRealtime() - startTime;
			if (stopRecording()) {
				send(duration);
			} else {
				clip.delete();
			}
		} else if (recorder != null && event.getAction() == MotionEvent.ACTION_CANCEL) {
			stopRecording();
			clip.delete();
		}
		// The button still takes the touch, so it shows as pressed while held.
		return false;
	}

	/** Event 4117 (through the conversation): a recording in progress is dropped. */
	void cancel() {
		if (recorder != null) {
			stopRecording();
			clip.delete();
		}
	}

	/** Progress of the recording, every PROGRESS_INTERVAL ms while it lasts. */
	@Override
	public void run() {
		owner.onProgress(SystemClock.elapsedRealtime() - startTime, recorder.getMaxAmplitude(), 1);
		handler.postDelayed(this, PROGRESS_INTERVAL);
	}

	private void startRecording() {
		clip = VoiceManager.getClipFile(owner.activity, "rec-" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(clip.getPath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// No microphone, or no permission to use it.
			Logger.warn(PrivateChatLayout.TAG, "recording failed: " + e);
			recorder.release();
			recorder = null;
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		owner.recording = true;
		owner.pauseBackMusic();
		handler.postDelayed(this, PROGRESS_INTERVAL);
	}

	/** Stops the recorder; false when it took no audio (a touch released at once). */
	private boolean stopRecording() {
		handler.removeCallbacks(this);
		owner.recording = false;
		boolean recorded = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			recorded = false;
		}
		recorder.release();
		recorder = null;
		owner.resumeBackMusic();
		owner.onProgress(SystemClock.elapsedRealtime() - startTime, 0, 0);
		return recorded;
	}

	/**
	 * The clip becomes a voice message (content type 1, duration in whole seconds, rounded up) to
	 * the conversation's user, shown at once and uploaded; its content is the clip's reference.
	 */
	private void send(long duration) {
		byte[] data;
		try {
			RandomAccessFile file = new RandomAccessFile(clip, "r");
			try {
				data = new byte[(int) file.length()];
				file.readFully(data);
			} finally {
				file.close();
			}
		} catch (IOException e) {
			Logger.warn(PrivateChatLayout.TAG, "reading the clip failed: " + e);
			return;
		}
		ChatMessage message = owner.newOwnMessage(clip.getName(), 1);
		message.setVoiceDuration((int) ((duration + 999) / 1000));
		message.setUploadState(0);
		owner.addMessage(message, true);
		PacketBuilder request = Packet.newBuilder();
		request.setType(NotifyType.UPLOAD_VOICE_REQ);
		request.setVoiceClip(VoiceClip.newBuilder().setData(data));
		NetworkManager.getInstance().send(request, new VoiceUploadCallback(owner, message, clip));
	}
}
