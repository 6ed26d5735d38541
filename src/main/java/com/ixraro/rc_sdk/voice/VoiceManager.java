package com.ixraro.rc_sdk.voice;

import android.app.Activity;
import android.content.Context;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.VoiceClip;
import com.ixraro.rc_sdk.listener.ChatEventListener;
import com.ixraro.rc_sdk.networker.NetworkManager;

import java.io.File;

/**
 * Voice clips of the chat. A clip is known by its reference, the file id the server gave it on
 * upload, and is kept in the app's cache under that name once recorded or fetched.
 */
public class VoiceManager {

	public static final String TAG = VoiceManager.class.getSimpleName();

	private static VoiceManager instance;

	public static synchronized VoiceManager getInstance() {
		if (instance == null) {
			instance = new VoiceManager();
		}
		return instance;
	}

	/** The cache file of the clip with this reference. */
	public static File getClipFile(Context context, String reference) {
		File folder = new File(context.getCacheDir(), "voice");
		folder.mkdirs();
		return new File(folder, reference);
	}

	/**
	 * Plays the clip of the row at position: a clip not kept yet is downloaded from the server
	 * first. On the UI thread the listener then gets playVoice with the saved file, or
	 * onVoiceStopped when the clip could not be fetched.
	 */
	public void play(Activity activity, String fileId, int position, ChatEventListener listener) throws Exception {
		String timestamp = String.valueOf(System.currentTimeMillis());
		File clip = getClipFile(activity, fileId);
		if (clip.exists()) {
			activity.runOnUiThread(new VoiceReadyTask(listener, position, timestamp, clip.getPath(), true));
			return;
		}
		PacketBuilder request = Packet.newBuilder();
		request.setType(NotifyType.DOWNLOAD_VOICE_REQ);
		request.setVoiceClip(VoiceClip.newBuilder().setFileId(fileId));
		NetworkManager.getInstance().send(request, new VoiceDownloadCallback(activity, clip, position, timestamp, listener));
	}
}
