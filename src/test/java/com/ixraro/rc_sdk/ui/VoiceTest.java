/*
 * Covers voice messages in the chat dialog for user 1001, while user 1002, a client of the
 * fixture's server, uploads clips and sends or says voice messages. Recording goes through the
 * hold-to-speak button's touch listener and the shadow recorder, whose output file the test writes
 * by hand. Playback goes through the player that MediaPlayerProvider holds; its shadow is told
 * each clip's length so that idleFor can play a clip to its end. The game's music callback records
 * pause and play in order, and every test checks them around recording and playback. Clips are
 * fetched to the file VoiceManager gives for their file id, and that path is compared with the
 * player's data source.
 */
package com.ixraro.rc_sdk.ui;

import static com.ixraro.server.ChatFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;

import com.ixraro.media.MediaPlayerProvider;
import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.SendWorldMsgReq;
import com.ixraro.protocol.message.VoiceClip;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.IGameBackMusic;
import com.ixraro.rc_sdk.manager.ChatHistoryManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.server.ChatFixture;
import com.ixraro.server.TestChatClient;
import com.ixraro.utils.resource.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Voice messages against the chat server replacement: user 1001 in the chat dialog, 1002 (紫嫣)
 * a plain client of the server. The recorder's shadow stands in for the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	private ChatFixture fixture;
	private FloatMainDialog dialog;
	private TestChatClient peer;
	/** The world and group pages, and their rooms. */
	private RoomChatLayout[] pages;
	/**
	 * rooms[i] is the room of pages[i]: the chat room for the world page, the answer room for the
	 * group page.
	 */
	private long[] rooms;
	/** Calls of the game's music callback. */
	private final List<String> music = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		fixture = new ChatFixture(1000);
		// The built activity is not kept; ids and clip files use GTSDK.appContext as their
		// context.
		Robolectric.buildActivity(BuildingCityActivity.class).setup();
		ChatFixture.signIn(1001, "acc-1");
		GTSDK.getInstance().backMusic(new IGameBackMusic() {
			public void pause() {
				music.add("pause");
			}

			public void paly() {
				music.add("play");
			}
		});
		dialog = ChatFixture.openDialog();
		// This order fixes the index that the loop tests use for both pages and rooms.
		pages = new RoomChatLayout[] { dialog.worldPage, dialog.groupPage };
		rooms = new long[] { UserInfoManager.getInstance().getCurrentUser().getChatRoomId(),
				UserInfoManager.getInstance().getCurrentUser().getAnswerRoomId() };
		peer = fixture.client("1002");
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	private static int id(String name) {
		return ResourceUtils.getViewId(GTSDK.appContext, name);
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	private static ShadowMediaPlayer player() {
		// Looked up on every call, so tests always see whichever player MediaPlayerProvider holds
		// at that moment.
		return shadowOf(MediaPlayerProvider.getPlayer());
	}

	/** The conversation with 1002, opened as a profile's private chat button does. */
	private PrivateChatLayout openChat() {
		dialog.showPrivateChat(1002, "紫嫣", 2);
		View hold = dialog.privatePage.findViewById(id("cy_hold_to_speak"));
		// Reaches the PrivateChatLayout through the owner field of the touch listener set on the
		// hold-to-speak button.
		return ((HoldToSpeakTouchListener) shadowOf(hold).getOnTouchListener()).owner;
	}

	private static View row(PrivateChatLayout chat, int position) {
		return chat.adapter.getView(position, null, (ListView) chat.listView.getRefreshableView());
	}

	/** Uploads a clip as the peer; it can be played for 1 s. Returns its reference. */
	private String upload(String bytes) throws Exception {
		// Uploads the bytes as 1002 and registers a MediaInfo of 1000 ms length with no
		// preparation delay for the clip's local file, so the player starts at once and completes
		// after 1 s of looper time.
		String fileId = peer.request(Packet.newBuilder().setType(NotifyType.UPLOAD_VOICE_REQ)
				.setVoiceClip(VoiceClip.newBuilder().setData(bytes.getBytes()))).getVoiceClip().getFileId();
		ShadowMediaPlayer.addMediaInfo(clip(fileId), new MediaInfo(1000, 0));
		return fileId;
	}

	/** Where the clip is kept once fetched. */
	private static DataSource clip(String fileId) {
		// The shadow keys media info by data source, so this path must match the one the player is
		// given.
		return DataSource.toDataSource(VoiceManager.getClipFile(GTSDK.appContext, fileId).getPath());
	}

	/** The peer sends a 3 s voice message to 1001; returns its row once shown. */
	private ChatMessage receiveVoice(PrivateChatLayout chat, String fileId) throws Exception {
		// The count is taken before sending, so the new message is the one at index shown; content
		// type 1 marks voice, here lasting 3 s.
		int shown = chat.messages.size();
		peer.sendOneToOne(1001, MsgContent.newBuilder().setContent(fileId).setContentType(1).setDuration(3));
		waitFor(() -> chat.messages.size() == shown + 1);
		return (ChatMessage) chat.messages.get(shown);
	}

	/** The peer says a 2 s voice clip in the room, as a message of the type (1 question, 2 answer). */
	private void sayVoice(long room, int type, String fileId) throws Exception {
		peer.sendWorld(SendWorldMsgReq.newBuilder().setChannelId(room).setMsgType(type)
				.setContent(MsgContent.newBuilder().setContent(fileId).setContentType(1).setDuration(2)));
	}

	@Test
	public void holdingRecordsAndReleasingUploadsAndSendsTheClip() throws Exception {
		PrivateChatLayout chat = openChat();
		// The voice button swaps the text input for the hold-to-speak button.
		chat.voiceButton.performClick();
		assertEquals(View.VISIBLE, chat.holdToSpeakButton.getVisibility());
		assertEquals(View.GONE, chat.inputEdit.getVisibility());

		HoldToSpeakTouchListener hold = (HoldToSpeakTouchListener) shadowOf(chat.holdToSpeakButton).getOnTouchListener();
		touch(chat.holdToSpeakButton, MotionEvent.ACTION_DOWN);
		assertTrue(chat.recording);
		// The shadow recorder writes nothing, so the clip's bytes are put at its output path by
		// hand.
		Files.write(Paths.get(shadowOf(hold.recorder).getOutputPath()), "clip-1".getBytes());
		// Holds for 2.3 s of looper time; the sent message then reports a duration of 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
		touch(chat.holdToSpeakButton, MotionEvent.ACTION_UP);
		assertFalse(chat.recording);
		// Pressing paused the game music and releasing resumed it.
		assertEquals(Arrays.asList("pause", "play"), music);

		ChatMessage sent = (ChatMessage) chat.messages.get(chat.messages.size() - 1);
		assertEquals(1, sent.getContentType());
		assertEquals(3, sent.getVoiceDuration());
		waitFor(() -> sent.getSendState() == 1);
		Packet push = peer.nextPush(3000);
		assertEquals(NotifyType.ONE_TO_ONE_MSG_NOTIFY, push.getType());
		MsgContent content = push.getChatMsgNotify().getContent();
		assertEquals(1, content.getContentType());
		assertEquals(3, content.getDuration());
		assertEquals(sent.getContent(), content.getContent());
		// Downloading by the sent file id returns the written bytes, which shows the clip was
		// uploaded before the message was sent.
		Packet clip = peer.request(Packet.newBuilder().setType(NotifyType.DOWNLOAD_VOICE_REQ)
				.setVoiceClip(VoiceClip.newBuilder().setFileId(content.getContent())));
		assertArrayEquals("clip-1".getBytes(), clip.getVoiceClip().getData());

		// The keyboard button brings the text input back.
		chat.keyboardButton.performClick();
		assertEquals(View.VISIBLE, chat.inputEdit.getVisibility());
		assertEquals(View.GONE, chat.holdToSpeakButton.getVisibility());
	}

	@Test
	public void tappingAVoiceRowFetchesPlaysAndMarksItListened() throws Exception {
		PrivateChatLayout chat = openChat();
		String fileId = upload("clip-2");
		ChatMessage voice = receiveVoice(chat, fileId);
		View row = row(chat, 0);
		// The new row shows the 3 s duration and an unplayed dot.
		assertEquals("3s", ((TextView) row.findViewById(id("cy_audio_time"))).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(id("cy_audiounplay")).getVisibility());

		// The tap fetches the clip to its local file and plays from that file.
		row.findViewById(id("cy_audio_chatcontent")).performClick();
		waitFor(() -> player().getState() == State.STARTED);
		assertEquals(clip(fileId), player().getDataSource());
		assertArrayEquals("clip-2".getBytes(),
				Files.readAllBytes(VoiceManager.getClipFile(GTSDK.appContext, fileId).toPath()));
		// Play state 1 while playing; the message is also stored with read state 1, and a freshly
		// bound row has lost its unplayed dot.
		assertEquals(1, voice.getPlayState());
		assertEquals(Arrays.asList("pause"), music);
		assertEquals(View.GONE, row(chat, 0).findViewById(id("cy_audiounplay")).getVisibility());
		assertEquals(1, ChatHistoryManager.getInstance().loadMessages(dialog.activity,
				1001, 1002, null, 2).get(0).getReadState());

		// The registered 1000 ms pass: the player ends IDLE, play state returns to 0 and the music
		// resumes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(State.IDLE, player().getState());
		assertEquals(0, voice.getPlayState());
		assertEquals(Arrays.asList("pause", "play"), music);
	}

	@Test
	public void tappingAnotherRowStopsTheFirstAndTappingAgainStops() throws Exception {
		PrivateChatLayout chat = openChat();
		ChatMessage first = receiveVoice(chat, upload("clip-3"));
		String second = upload("clip-4");
		ChatMessage other = receiveVoice(chat, second);
		row(chat, 0).findViewById(id("cy_audio_chatcontent")).performClick();
		waitFor(() -> player().getState() == State.STARTED);

		// Tapping the second row stops the first and plays the second; the wait checks the data
		// source too, since the state alone could already read STARTED.
		row(chat, 1).findViewById(id("cy_audio_chatcontent")).performClick();
		waitFor(() -> player().getState() == State.STARTED
				&& player().getDataSource().equals(clip(second)));
		assertEquals(0, first.getPlayState());
		assertEquals(1, other.getPlayState());

		// A tap on the playing row stops it at once, with no wait, and resumes the music.
		row(chat, 1).findViewById(id("cy_audio_chatcontent")).performClick();
		assertEquals(State.IDLE, player().getState());
		assertEquals(0, other.getPlayState());
		assertEquals("play", music.get(music.size() - 1));
	}

	@Test
	public void worldAndGroupPagesPlayVoiceRowsToo() throws Exception {
		// One clip serves both pages.
		String fileId = upload("clip-5");
		for (int i = 0; i < 2; i++) {
			RoomChatLayout page = pages[i];
			// The page on screen, so its rows are the list's own.
			(i == 0 ? dialog.worldButton : dialog.underChatButton).performClick();
			sayVoice(rooms[i], 0, fileId);
			waitFor(() -> page.listView.getChildCount() == 1);
			assertEquals(View.VISIBLE, page.listView.getChildAt(0).findViewById(id("cy_audiounplay1")).getVisibility());
			View voice = page.listView.getChildAt(0).findViewById(id("cy_audio_chatcontent1"));

			voice.performClick();
			waitFor(() -> player().getState() == State.STARTED);
			assertEquals(1, page.messages.get(0).getReadState());
			assertEquals("the tap that plays it clears the unread dot", View.GONE,
					page.listView.getChildAt(0).findViewById(id("cy_audiounplay1")).getVisibility());
			// A second tap on the playing row stops it.
			voice.performClick();
			assertEquals(State.IDLE, player().getState());
			assertEquals(0, page.messages.get(0).getPlayState());
		}
		// Each page adds one pause and one play.
		assertEquals(Arrays.asList("pause", "play", "pause", "play"), music);
	}

	@Test
	public void questionAndAnswerVoiceRowsPlayOnBothPages() throws Exception {
		String fileId = upload("clip-8");
		for (int i = 0; i < 2; i++) {
			RoomChatLayout page = pages[i];
			// A question and an answer using the same clip; both rows use the
			// cy_audio_chatcontent2 layout.
			sayVoice(rooms[i], 1, fileId);
			sayVoice(rooms[i], 2, fileId);
			waitFor(() -> page.messages.size() == 2);
			// The question (row 0) plays to its end; the answer (row 1) is stopped by a second tap.
			for (int k = 0; k < 2; k++) {
				View row = page.adapter.getView(k, null, page.listView);
				View voice = row.findViewById(id("cy_audio_chatcontent2"));
				voice.performClick();
				waitFor(() -> player().getState() == State.STARTED);
				assertEquals(clip(fileId), player().getDataSource());
				// The row's animation runs while the clip plays.
				assertTrue(((AnimationDrawable) row.findViewById(id("cy_audio_img2")).getBackground()).isRunning());
				assertEquals(1, page.messages.get(k).getPlayState());
				assertEquals("pause", music.get(music.size() - 1));
				if (k == 0) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
				} else {
					voice.performClick();
				}
				assertEquals(State.IDLE, player().getState());
				assertEquals(0, page.messages.get(k).getPlayState());
				assertEquals("play", music.get(music.size() - 1));
			}
		}
		// Two pages with two rows each, every row adding a pause and a play: 8 calls.
		assertEquals(8, music.size());
	}

	@Test
	public void stopAndTabSwitchStopPlaybackAndRecording() throws Exception {
		PrivateChatLayout chat = openChat();
		ChatMessage voice = receiveVoice(chat, upload("clip-6"));
		row(chat, 0).findViewById(id("cy_audio_chatcontent")).performClick();
		waitFor(() -> player().getState() == State.STARTED);

		// Switching tabs stops the private page's playback.
		dialog.worldButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.IDLE, player().getState());
		assertEquals(0, voice.getPlayState());
		assertEquals(Arrays.asList("pause", "play"), music);

		RoomChatLayout world = dialog.worldPage;
		sayVoice(rooms[0], 0, upload("clip-7"));
		waitFor(() -> world.messages.size() == 1);
		world.adapter.getView(0, null, world.listView).findViewById(id("cy_audio_chatcontent1")).performClick();
		waitFor(() -> player().getState() == State.STARTED);
		// stop also stops playback started from the world page.
		GTSDK.getInstance().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.IDLE, player().getState());
		assertEquals(0, world.messages.get(0).getPlayState());

		chat = openChat();
		int shown = chat.messages.size();
		HoldToSpeakTouchListener hold = (HoldToSpeakTouchListener) shadowOf(chat.holdToSpeakButton).getOnTouchListener();
		touch(chat.holdToSpeakButton, MotionEvent.ACTION_DOWN);
		assertTrue(chat.recording);
		// stop during a recording clears the recording flag and the listener's recorder, so the
		// later release sends nothing and the message count is unchanged.
		GTSDK.getInstance().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(chat.recording);
		assertNull(hold.recorder);
		touch(chat.holdToSpeakButton, MotionEvent.ACTION_UP);
		assertEquals(shown, chat.messages.size());
	}
}
