/*
 * Exercises the private tab of the floating chat dialog end to end for user 1003, who is signed in
 * to the fixture's server while other users talk to them through TestChatClient connections. Each
 * test builds the game activity, signs in, opens the dialog on the private tab and checks three
 * things: the page's views, found by resource name through view and id; pushes the peers receive;
 * and what was saved in the message store, the session store and the block state. Network replies
 * arrive on other threads, so state is polled with waitFor, while main-looper work runs only when
 * idle or idleFor is called. The fixture is closed after each test.
 */
package com.ixraro.rc_sdk.ui;

import static com.ixraro.server.ChatFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;

import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.SendWorldMsgReq;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.db.TextCodec;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.ChatHistoryManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.server.ChatFixture;
import com.ixraro.server.TestChatClient;
import com.ixraro.utils.pulltorefresh.PullToRefreshListView;
import com.ixraro.utils.resource.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The private tab of 铁牛 (1003) against the chat server replacement; 小蝶 (1004) and 青锋 (1001)
 * are plain clients of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

	/**
	 * A new server fixture for each test; tearDown closes it, along with the connections it handed
	 * out.
	 */
	private ChatFixture fixture;
	private Activity activity;
	/**
	 * The dialog opened in setUp; every view lookup in the tests goes through its private page.
	 */
	private FloatMainDialog dialog;
	/**
	 * Signed in as user 1004, the usual other side of the conversation tests.
	 */
	private TestChatClient peer;

	@Before
	public void setUp() throws Exception {
		fixture = new ChatFixture(1000);
		activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
		ChatFixture.signIn(1003, "acc-3");
		dialog = ChatFixture.openDialog();
		// The tab switch posts work to the main looper, and idle runs it before any test reads the
		// private page.
		dialog.privateButton.performClick();
		idle();
		peer = fixture.client("1004");
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	@Test
	public void contactsListTheUsersTalkedWithAndOpenTheirConversation() throws Exception {
		// Before any message arrives, the contacts list has no rows, so its empty view shows.
		ListView list = view("cy_userlist_lv");
		assertEquals(View.VISIBLE, view("cy_userlist_empty").getVisibility());
		peer.sendOneToOne(1003, "你好");
		// One message from 1004 adds exactly one contact row; the list fills from the network
		// thread, hence the poll.
		waitFor(() -> list.getCount() == 1);
		assertEquals(View.GONE, view("cy_userlist_empty").getVisibility());
		// A freshly bound row is clicked rather than a laid-out child, which opens that user's
		// conversation with the one message already received.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("小蝶", ((TextView) view("cy_user_name")).getText().toString());
		assertEquals(1, conversation().getCount());
		// The opened user is the active chat: the next message goes into the conversation.
		peer.sendOneToOne(1003, "在吗");
		waitFor(() -> conversation().getCount() == 2);
		// Going back to the world tab leaves the contacts list on the private page but takes the
		// conversation list off it.
		dialog.worldButton.performClick();
		assertNotNull(view("cy_userlist_lv"));
		assertEquals(null, dialog.privatePage.findViewById(id("cy_privatechat_lv")));
	}

	@Test
	public void conversationSendsStoresAndReceives() throws Exception {
		// Opens the conversation with 1004 directly, without going through the contacts list.
		dialog.showPrivateChat(1004, "小蝶", 2);
		TextView input = view("cy_et_sendmessage");
		// Once there is text, the send button replaces the voice button.
		input.setText("今晚攻城");
		assertEquals(View.VISIBLE, view("cy_send_btn").getVisibility());
		assertEquals(View.GONE, view("cy_voice_btn").getVisibility());
		view("cy_send_btn").performClick();
		idle();
		// pushed blocks up to 5 s for 1004's next push, so the message has reached the server
		// before the store is read.
		assertEquals("今晚攻城", pushed(peer));
		// The store must hold exactly one message for 1004, and it must reach send state 1.
		waitFor(() -> stored(1004).size() == 1 && stored(1004).get(0).getSendState() == 1);
		assertEquals("今晚攻城", stored(1004).get(0).getContent());
		// Sending also records a session between user 1003 and 1004.
		assertEquals("1004", BlockDao.getSessionStore(activity).loadSessions(1003).get(0).get("userId"));

		peer.sendOneToOne(1003, "好");
		// The reply from 1004 joins the open conversation, which then has two rows.
		waitFor(() -> conversation().getCount() == 2);
		// Someone else's message stays out of the open conversation; it is stored and shown as a tip.
		TestChatClient other = fixture.client("1001");
		other.sendOneToOne(1003, "喂");
		waitFor(() -> stored(1001).size() == 1);
		waitFor(() -> "青锋 : 喂".equals(((TextView) view("cy_tips")).getText().toString()));
		assertEquals(2, conversation().getCount());
		other.close();
		// With the dialog closed, a message gets the red point, the visible button blinks at 500 ms,
		// and it is stored.
		dialog.worldButton.performClick();
		// cancel closes the dialog; the floating button lives in its own window, found through the
		// fixture.
		dialog.cancel();
		idle();
		View button = ChatFixture.floatWindow().findViewById(id("cy_float_btn"));
		peer.sendOneToOne(1003, "人呢");
		// The blink comes from the network thread after the red point's event: wait for both.
		waitFor(() -> dialog.redPointImage.getVisibility() == View.VISIBLE && button.getAnimation() != null
				&& button.getAnimation().getDuration() == 500);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Three stored for 1004: the sent message, the reply, and the message that arrived while
		// the dialog was closed.
		assertEquals(3, stored(1004).size());
	}

	@Test
	public void pullingDownLoadsTheNextTwentyOlderMessages() throws Exception {
		// Seeds 45 messages from 1004 straight into the store, contents m1 to m45 in save order,
		// without going through the server.
		for (int i = 1; i <= 45; i++) {
			BlockDao.getMessageStore(activity).saveMessage(i, 1003, 1004, "小蝶", 0, TextCodec.encode(activity, "m" + i),
					1000 + i, 0, 0, 1, 1004, 1, "1003");
		}
		dialog.showPrivateChat(1004, "小蝶", 2);
		// Opening shows only the newest 20, m26 to m45.
		assertEquals(20, conversation().getCount());
		pullDown();
		assertEquals(40, conversation().getCount());
		// One pull prepends 20 older messages, m6 to m25, so the list holds m6 to m45 and m6 is
		// first.
		assertEquals("m6", ((ChatMessage) conversation().getItemAtPosition(0)).getContent());
		// The second pull brings only the last five, m1 to m5; the third finds none left, so the
		// count stays at 45.
		pullDown();
		pullDown();
		assertEquals(45, conversation().getCount());
		assertEquals("m1", ((ChatMessage) conversation().getItemAtPosition(0)).getContent());
	}

	@Test
	public void inputTipsShowAndHideAfterThreeSeconds() throws Exception {
		dialog.showPrivateChat(1004, "小蝶", 2);
		TextView input = view("cy_et_sendmessage");
		TextView tip = view("cy_send_fail");
		// 151 characters, one over the limit, triggers the limit tip.
		input.setText(new String(new char[151]).replace('\0', 'a'));
		idle();
		assertEquals("已达到150输入上限", tip.getText().toString());
		assertEquals(View.VISIBLE, tip.getVisibility());
		// Moves the main looper's clock forward 3000 ms, which runs the tip's delayed hide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(View.GONE, tip.getVisibility());
		// Three line breaks in a row make two empty lines, which triggers the tip allowing at most
		// one.
		input.setText("a\n\n\nb");
		idle();
		assertEquals("最多只能空一行", tip.getText().toString());
	}

	@Test
	public void blockButtonTogglesTheStoredBlock() throws Exception {
		// The earlier message puts 1004 in the contacts list, which the end of the test reopens
		// from.
		peer.sendOneToOne(1003, "你好");
		waitFor(() -> stored(1004).size() == 1);
		dialog.showPrivateChat(1004, "小蝶", 2);
		TextView ban = view("cy_ban_btn");
		assertEquals("屏蔽", ban.getText().toString());
		ban.performClick();
		// The label changes only once the block request is answered, so it is polled.
		waitFor(() -> "取消屏蔽".equals(ban.getText().toString()));
		// Block state 1 is stored for the pair of user 1003 and peer 1004.
		assertEquals(1, BanManager.getInstance().getBlockState(activity, 1003, 1004));
		// The server muted the user: their room message does not come, the next user's does.
		long room = UserInfoManager.getInstance().getCurrentUser().getChatRoomId();
		// The blocked user's message is sent first, so had it been delivered it would be the world
		// page's first message, not the one from 1001.
		say(peer, room, "还在吗");
		TestChatClient other = fixture.client("1001");
		say(other, room, "路过");
		waitFor(() -> dialog.worldPage.messages.size() > 0);
		assertEquals("路过", dialog.worldPage.messages.get(0).getContent());
		other.close();
		// Opening the user from the contacts list keeps the block.
		view("cy_top_rl").performClick();
		ListView list = view("cy_userlist_lv");
		list.getAdapter().getView(0, null, list).performClick();
		TextView reopened = view("cy_ban_btn");
		assertEquals("取消屏蔽", reopened.getText().toString());
		// Unblocking updates the label at once, without a wait, and stores state 0.
		reopened.performClick();
		assertEquals("屏蔽", reopened.getText().toString());
		assertEquals(0, BanManager.getInstance().getBlockState(activity, 1003, 1004));
	}

	@Test
	public void nameOpensTheProfileFromTheServer() throws Exception {
		peer.sendOneToOne(1003, "你好");
		waitFor(() -> stored(1004).size() == 1);
		dialog.showPrivateChat(1004, "小蝶", 2);
		// A freshly bound row for the received message; its name view opens the profile dialog.
		View row = conversation().getAdapter().getView(0, null, conversation());
		row.findViewById(id("cy_username_tv")).performClick();
		Dialog profile = ShadowDialog.getLatestDialog();
		TextView name = profile.findViewById(id("cy_tv_user_name"));
		// The dialog opens at once, but its fields are filled when the server's profile reply
		// arrives, hence the poll; the cy_tv_caiyonglv field then reads 0.
		waitFor(() -> "小蝶".equals(name.getText().toString()));
		assertEquals("0", ((TextView) profile.findViewById(id("cy_tv_caiyonglv"))).getText().toString());
	}

	@Test
	public void timedOutMessageIsResentOnce() throws Exception {
		dialog.showPrivateChat(1004, "小蝶", 2);
		// With the connection dropped, the send gets no reply, and the stored message ends in send
		// state -1 with the failure icon on its row.
		NetworkManager.getInstance().disconnect();
		((TextView) view("cy_et_sendmessage")).setText("在么");
		view("cy_send_btn").performClick();
		waitFor(() -> stored(1004).size() == 1 && stored(1004).get(0).getSendState() == -1);
		View row = conversation().getAdapter().getView(0, null, conversation());
		View failIcon = row.findViewById(id("cy_send_fail_img"));
		assertEquals(View.VISIBLE, failIcon.getVisibility());
		// Signed in again: the sign-in reply sets the user's name back.
		UserInfoManager.getInstance().getCurrentUser().setUserName("");
		GTSDK.getInstance().StartSDK("1003", "acc-3", "7", 0);
		waitFor(() -> "铁牛".equals(UserInfoManager.getInstance().getCurrentUser().getUserName()));
		// Tapping the failure icon opens a confirm dialog; only its OK button sends again.
		failIcon.performClick();
		Dialog resend = ShadowDialog.getLatestDialog();
		assertEquals("重新发送该消息", ((TextView) resend.findViewById(id("cy_dialog_content")))
				.getText().toString());
		resend.findViewById(id("cy_dialog_ok")).performClick();
		assertEquals("在么", pushed(peer));
		waitFor(() -> stored(1004).get(0).getSendState() == 1);
		// The resend updates the same stored message rather than adding one, so the count stays at
		// 1.
		assertEquals(1, stored(1004).size());
	}

	@Test
	public void messageTheServerRefusesShowsTheFailureIcon() throws Exception {
		// 青锋 (1001) is not online, so the server refuses the message.
		dialog.showPrivateChat(1001, "青锋", 2);
		((TextView) view("cy_et_sendmessage")).setText("在么");
		view("cy_send_btn").performClick();
		// A refusal leaves send state -1 and the failure icon, the same as a timeout.
		waitFor(() -> stored(1001).size() == 1 && stored(1001).get(0).getSendState() == -1);
		View row = conversation().getAdapter().getView(0, null, conversation());
		assertEquals(View.VISIBLE, row.findViewById(id("cy_send_fail_img")).getVisibility());
	}

	@Test
	public void signInElsewhereShowsTheKickedTip() throws Exception {
		dialog.showPrivateChat(1004, "小蝶", 2);
		// A second connection signs in with 1003's role and account, which displaces the dialog's
		// session; the kicked tip then shows on the private page.
		TestChatClient again = new TestChatClient(fixture.server.getPort());
		again.signIn("1003", "acc-3", "7");
		again.close();
		waitFor(() -> "帐号已在其他手机登录，\n请重新登录".equals(((TextView) view("cy_tips")).getText().toString()));
	}

	@Test
	public void emojiPanelInsertsAtTheCursorAndClosesOnInputTouchAndTabSwitch() throws Exception {
		dialog.showPrivateChat(1004, "小蝶", 2);
		EditText input = view("cy_et_sendmessage");
		input.setText("ab");
		// The cursor sits between a and b, so the chosen emoji must land at index 1.
		input.setSelection(1);
		view("cy_img_face_icon").performClick();
		idle();
		assertTrue(dialog.privatePage.isPopupShowing());
		// The panel is the latest PopupWindow; its content holds the page indicator and a
		// ViewPager whose first child is the first emoji grid.
		View panel = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(panel.findViewById(id("cy_emoji_indicator")));
		ViewPager pager = panel.findViewById(id("cy_emoji_pager"));
		AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(0);
		// Clicking grid position 1 inserts that item's text at the cursor.
		grid.performItemClick(null, 1, 1);
		assertEquals("a" + grid.getItemAtPosition(1) + "b", input.getText().toString());
		// A touch down on the input closes the panel.
		touch(input, MotionEvent.ACTION_DOWN, 1);
		assertFalse(dialog.privatePage.isPopupShowing());
		view("cy_img_face_icon").performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// A reopened panel is closed by switching tabs too.
		dialog.worldButton.performClick();
		assertFalse(popup.isShowing());
	}

	/**
	 * Scrolls the list to its top, then sends a down at y 10, a move to y 300 and an up there: a
	 * 290-pixel drag that loads older messages, and the final idle runs the resulting main-thread
	 * work.
	 */
	private void pullDown() throws Exception {
		PullToRefreshListView pull = view("cy_privatechat_lv");
		pull.getRefreshableView().setSelection(0);
		idle();
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 300);
		touch(pull, MotionEvent.ACTION_UP, 300);
		idle();
	}

	/**
	 * Row counts come from the inner ListView, not from the pull-to-refresh wrapper.
	 */
	private ListView conversation() {
		return ((PullToRefreshListView) view("cy_privatechat_lv")).getRefreshableView();
	}

	/**
	 * Reads history straight from the store, so persistence is checked apart from what the page
	 * shows.
	 */
	private List<ChatMessage> stored(int peerId) {
		return ChatHistoryManager.getInstance().loadMessages(activity, 1003, peerId, null, 0);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(String name) {
		return (T) dialog.privatePage.findViewById(id(name));
	}

	/**
	 * Ids are resolved by resource name at runtime through ResourceUtils.
	 */
	private int id(String name) {
		return ResourceUtils.getViewId(activity, name);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void say(TestChatClient from, long room, String text) throws Exception {
		from.sendWorld(SendWorldMsgReq.newBuilder().setChannelId(room).setContent(MsgContent.newBuilder().setContent(text)));
	}

	private static String pushed(TestChatClient to) throws Exception {
		return to.nextPush(5000).getChatMsgNotify().getContent().getContent();
	}

	/**
	 * A single-pointer event at x 5 and the given y, with down time and event time both taken from
	 * the current uptime.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
	}
}
