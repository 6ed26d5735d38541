package com.ixraro.rc_sdk.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixraro.media.MediaPlayerProvider;
import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.MsgContentBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.SendWorldMsgReq;
import com.ixraro.protocol.message.SendWorldMsgReqBuilder;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.IGameBackMusic;
import com.ixraro.rc_sdk.listener.ChatEventListener;
import com.ixraro.rc_sdk.listener.VoicePlayer;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.message.ChatMessageReceiver;
import com.ixraro.rc_sdk.message.EventSubscription;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat page bound to one room: the message list with its adapter, and a text input whose
 * messages go to that room. The world and group pages differ only in their adapter and room.
 */
abstract class RoomChatLayout extends BaseChatLayout implements ChatEventListener, VoicePlayer, ChatMessageReceiver {

	Activity activity;
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	BaseAdapter adapter;
	ListView listView;
	EditText inputEdit;
	/** Question the next text answers, or null. */
	ChatMessage replyTarget;
	MediaPlayer mediaPlayer;
	/** Row whose voice is playing, -1 when none. */
	int playingIndex = -1;

	RoomChatLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		EventSubscription subscription = new EventSubscription();
		subscription.add(0x1015);
		ActionLogger.getInstance().register(this, subscription);
		addView(inflate(activity, ResourceUtils.getLayoutId(activity, "cy_worldchat_view"), null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView = (ListView) findViewById(ResourceUtils.getViewId(activity, "cy_worldchat_lv"));
		inputEdit = (EditText) findViewById(ResourceUtils.getViewId(activity, "cy_worldchat_input"));
		Button sendButton = (Button) findViewById(ResourceUtils.getViewId(activity, "cy_worldchat_send"));
		sendButton.setOnClickListener(new RoomSendClickListener(this));
	}

	/** The room this page's messages go to. */
	abstract Long getRoomId();

	void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	/**
	 * Sends the typed text to the page's room and shows it with send state 0 until the reply
	 * arrives. With a reply target the text goes out as an answer (type 2) to the asker.
	 */
	void sendMessage() {
		String text = inputEdit.getText().toString();
		if (text.length() == 0) {
			return;
		}
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		ChatMessage message = new ChatMessage();
		message.setContent(text);
		message.setContentType(0);
		message.setSenderId(user.getUserId());
		message.setSenderName(user.getUserName());
		message.setGender(user.getGender());
		message.setSendState(0);
		PacketBuilder packet = Packet.newBuilder();
		SendWorldMsgReqBuilder request = SendWorldMsgReq.newBuilder();
		MsgContentBuilder content = MsgContent.newBuilder();
		content.setContent(text);
		content.setContentType(0);
		request.setChannelId(getRoomId().longValue());
		if (replyTarget != null) {
			// The answer keeps the question's id as its message id until the server numbers it,
			// which is what a resend sends as the replied message.
			message.setMessageType(2);
			message.setMsgId(replyTarget.getMsgId());
			message.setQuestionId(replyTarget.getMsgId());
			message.setToUserId(replyTarget.getSenderId());
			message.setToUserName(replyTarget.getSenderName());
			message.setToSex(replyTarget.getGender());
			request.setReplyMsgId(replyTarget.getMsgId());
			request.setToUserId(replyTarget.getSenderId());
			request.setToUserName(replyTarget.getSenderName());
			request.setToSex(replyTarget.getGender());
			replyTarget = null;
			inputEdit.setHint(null);
		}
		request.setMsgType(message.getMessageType());
		request.setContent(content);
		packet.setSendWorldMsgReq(request);
		packet.setType(NotifyType.SEND_WORLD_MSG_REQ);
		inputEdit.setText("");
		showMessage(message);
		NetworkManager.getInstance().send(packet, new RoomSendCallback(this, message));
	}

	void showMessage(ChatMessage message) {
		messages.add(message);
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	/**
	 * A message for this page, from any thread. A question the user chose to answer becomes the
	 * reply target of the input; any other message is added to the list.
	 */
	public void addMessage(ChatMessage message) {
		activity.runOnUiThread(new RoomAddMessageTask(this, message));
	}

	public void insertEmoji(Emojicon emoji) {
		// Replaces the selection, or inserts at the cursor.
		int start = Math.max(inputEdit.getSelectionStart(), 0);
		int end = Math.max(inputEdit.getSelectionEnd(), 0);
		inputEdit.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getEmoji());
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/** Back to the idle page after a relayout or a cancel: a playing voice stops. */
	public void reset() {
		stopPlayback();
	}

	/** A playing voice keeps the page busy, so an outside touch first stops it. */
	public boolean isBusy() {
		return playingIndex != -1;
	}

	/** Leaving or entering the page stops its voice. */
	public void onTabSwitched() {
		stopPlayback();
	}

	/** Shows the newest message when the page comes on screen. */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		listView.setSelection(messages.size() - 1);
	}

	/** Scrolls the list to the message at position. */
	public void selectPage(int position) {
		listView.setSelection(position);
	}

	/** Event 4117 (tab switch, dialog cancel, GTSDK.stop): a playing voice stops. */
	@Override
	public void handleMessage(Message msg) {
		stopPlayback();
	}

	void stopPlayback() {
		for (ChatMessage message : messages) {
			message.setPlayState(0);
		}
		if (playingIndex != -1) {
			onPlaybackStop();
			CommonFuncation.muteAudioFocus(activity, false);
			resumeBackMusic();
		}
		adapter.notifyDataSetChanged();
	}

	void resumeBackMusic() {
		IGameBackMusic backMusic = GTSDK.getInstance().getBackMusic();
		if (backMusic != null) {
			backMusic.paly();
		}
	}

	@Override
	public void onPlaybackStart(int position) {
		playingIndex = position;
		// Redrawn so the tapped row shows as read and playing.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPlaybackStop() {
		// reset stops a clip in any state and readies the shared player for the next one
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		playingIndex = -1;
	}

	/** The clip of the row at position is fetched: play it; completion, or a clip that does not play, resets the row. */
	@Override
	public void playVoice(int position, String timestamp, String savedPath) {
		// A clip fetched after its row was stopped is not played.
		if (position != playingIndex) {
			return;
		}
		mediaPlayer = MediaPlayerProvider.getPlayer();
		try {
			mediaPlayer.setDataSource(savedPath);
			mediaPlayer.prepare();
			CommonFuncation.muteAudioFocus(activity, true);
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new RoomPlayEndTask(this, position));
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
			onVoiceStopped(position, timestamp, savedPath);
		}
	}

	@Override
	public void onVoiceStopped(int position, String timestamp, String savedPath) {
		activity.runOnUiThread(new RoomPlayEndTask(this, position));
	}

	@Override
	public void onProgress(long duration, long amplitude, int recordStatus) {
		// Pages only play voice; recording progress belongs to the private chat.
	}
}
