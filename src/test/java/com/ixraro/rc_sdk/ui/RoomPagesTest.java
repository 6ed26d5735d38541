/*
 * Drives the world and group room pages of the chat dialog for signed-in user 1001 against the
 * fixture's server, with other users joined as TestChatClient connections. Messages go out through
 * a page's input and send button, or straight on the user's own NetworkManager connection through
 * request and ask. They are checked as pushes that other clients receive and as rows bound from
 * each page's adapter. Profiles and confirm dialogs are taken as the latest dialog and driven
 * through their views by resource name. Replies come on other threads, so page state is polled
 * with waitFor, and blocking reads of pushes and replies give up after 3 s.
 */
package com.ixraro.rc_sdk.ui;

import static com.ixraro.server.ChatFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;

import com.ixraro.protocol.message.LoginReq;
import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.SendWorldMsgReq;
import com.ixraro.protocol.message.ViewSdkUserInfoReq;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.networker.ResponseCallback;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The world and group pages against the chat server replacement: user 1001 (青锋, community
 * 天下会) in the dialog, the others are plain clients of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPagesTest {

	private ChatFixture fixture;
	private BuildingCityActivity activity;
	private FloatMainDialog dialog;
	/**
	 * The dialog's world page; its messages go to the current user's chat room id.
	 */
	private ChatPanelType world;
	/**
	 * The group page; its messages go to the current user's answer room id.
	 */
	private AnswerPanelType group;

	@Before
	public void setUp() throws Exception {
		fixture = new ChatFixture(1000);
		activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
		ChatFixture.signIn(1001, "acc-1");
		// a tap on the floating button opens the chat dialog
		dialog = ChatFixture.openDialog();
		// Kept as fields so tests can read messages, adapter, input and reply target straight off
		// the pages.
		world = dialog.worldPage;
		group = dialog.groupPage;
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	private int id(String name) {
		return ResourceUtils.getViewId(activity, name);
	}

	private TextView text(View parent, String name) {
		return (TextView) parent.findViewById(id(name));
	}

	private int visibility(View parent, String name) {
		return parent.findViewById(id(name)).getVisibility();
	}

	/** The bound row of the page's message at position. */
	private View row(RoomChatLayout page, int position) {
		// Binds a fresh row from the adapter instead of reading the list's children, so the page
		// need not be laid out on screen.
		return page.adapter.getView(position, null, page.listView);
	}

	private static ChatMessage last(RoomChatLayout page) {
		// The page must hold at least one message, or get throws.
		return page.messages.get(page.messages.size() - 1);
	}

	private void type(RoomChatLayout page, String text) {
		// The send is asynchronous: callers then wait for a send state or a peer's push.
		page.inputEdit.setText(text);
		page.findViewById(id("cy_worldchat_send")).performClick();
	}

	private static long worldRoom() {
		// Unboxes the Long room id of the signed-in user.
		return UserInfoManager.getInstance().getCurrentUser().getChatRoomId().longValue();
	}

	private static long answerRoom() {
		return UserInfoManager.getInstance().getCurrentUser().getAnswerRoomId().longValue();
	}

	/** Sends a room message as the client and returns the server's id of it. */
	private static long say(TestChatClient client, long room, int type, String text, long questionId, int askerId,
			String askerName) throws Exception {
		// The reply message id is sent as text, so a plain message passes 0 as "0"; the value
		// returned is the msgId in the server's reply to the send.
		return client.sendWorld(SendWorldMsgReq.newBuilder().setMsgType(type).setChannelId(room)
				.setReplyMsgId(String.valueOf(questionId)).setToUserId(askerId).setToUserName(askerName)
				.setContent(MsgContent.newBuilder().setContent(text))).getMsgId();
	}

	/** The next room message pushed to the client. */
	private static Packet pushed(TestChatClient client) throws InterruptedException {
		// Waits up to 3 s; no push, or a push of any other type, fails the test here.
		Packet push = client.nextPush(3000);
		assertNotNull(push);
		assertEquals(NotifyType.WORLD_MSG_NOTIFY, push.getType());
		return push;
	}

	/** Sends a request on the user's own connection and returns the reply. */
	private static Packet request(PacketBuilder request) throws InterruptedException {
		// The callback may run on another thread, so the reply is handed over through a blocking
		// queue. A timeout adds nothing, so poll returns null after 3 s and the assertion fails.
		final BlockingQueue<Packet> replies = new LinkedBlockingQueue<Packet>();
		NetworkManager.getInstance().send(request, new ResponseCallback() {
			@Override
			public void onResponse(long sn, Packet response) {
				replies.add(response);
			}

			@Override
			public void onTimeout(long sn) {
			}
		});
		Packet reply = replies.poll(3, TimeUnit.SECONDS);
		assertNotNull(reply);
		return reply;
	}

	/** Asks the question in the room on the user's own connection and returns the server's id of it. */
	private static long ask(long room, String text) throws InterruptedException {
		// Message type 1 is the question type, as the question rows in the tests show; the
		// question does not appear on the page, since it skips the page's send path.
		return request(Packet.newBuilder().setType(NotifyType.SEND_WORLD_MSG_REQ).setSendWorldMsgReq(SendWorldMsgReq
				.newBuilder().setMsgType(1).setChannelId(room).setContent(MsgContent.newBuilder().setContent(text))))
				.getMsgId();
	}

	/** Taps the name on the row and returns the profile dialog once it is filled in. */
	private Dialog profile(View row, String nameView, final String name) throws InterruptedException {
		// Reads the latest dialog right after the click, which needs the click to open it
		// synchronously; only its fields fill in later.
		row.findViewById(id(nameView)).performClick();
		final Dialog profile = ShadowDialog.getLatestDialog();
		waitFor(() -> name.equals(text(profile.getWindow().getDecorView(), "cy_tv_user_name").getText().toString()));
		return profile;
	}

	/** Taps the view, which opens a confirm dialog, checks its text and presses OK. */
	private void confirm(View button, String question) {
		button.performClick();
		// The confirm dialog must be the newest dialog at the moment of the click.
		View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(question, text(confirm, "cy_dialog_content").getText().toString());
		confirm.findViewById(id("cy_dialog_ok")).performClick();
	}

	@Test
	public void textGoesToThePageRoomAndOthersMessagesArrive() throws Exception {
		TestChatClient other = fixture.client("1003");
		// 1003 connects before the send so that the push can reach it.
		type(world, "大家好");

		Packet push = pushed(other);
		assertEquals("大家好", push.getChatMsgNotify().getContent().getContent());
		assertEquals(worldRoom(), push.getChatMsgNotify().getRoomId());
		assertEquals("青锋", push.getChatMsgNotify().getSenderName());
		// Once send state 1 is reached, the sender's row hides both the progress bar and the
		// failure icon.
		waitFor(() -> last(world).getSendState() == 1);
		View mine = row(world, 0);
		assertEquals("大家好", text(mine, "cy_content1").getText().toString());
		assertEquals(View.GONE, visibility(mine, "cy_send_progressBar1"));
		assertEquals(View.GONE, visibility(mine, "cy_send_fail_img1"));

		// the group page's text goes to the community room only
		TestChatClient member = fixture.client("1002");
		type(group, "帮会集合");
		push = pushed(member);
		assertEquals("帮会集合", push.getChatMsgNotify().getContent().getContent());
		assertEquals(answerRoom(), push.getChatMsgNotify().getRoomId());

		say(other, worldRoom(), 0, "你好", 0, 0, "");
		// pushes before the reply to other's own request come first on its connection: none came
		assertNull(other.nextPush(0));
		waitFor(() -> world.messages.size() == 2);
		View theirs = row(world, 1);
		// Another user's row shows the name followed by a colon separator, with a sex icon as the
		// left compound drawable.
		assertEquals("铁牛 : ", text(theirs, "cy_username_tv1").getText().toString());
		assertNotNull("sex icon", text(theirs, "cy_username_tv1").getCompoundDrawables()[0]);
		assertEquals("你好", text(theirs, "cy_content1").getText().toString());
		// The world message did not reach the group page, which holds only the message the user
		// sent there.
		assertEquals(1, group.messages.size());
	}
	@Test
	public void profileShowsCountsAndHidesOwnActionsAndToastsAFailedLoad() throws Exception {
		TestChatClient other = fixture.client("1003");
		// Type 1 makes a question row, whose name view is cy_username_tv2 rather than
		// cy_username_tv1.
		say(other, worldRoom(), 1, "怎么升级?", 0, 0, "");
		waitFor(() -> world.messages.size() == 1);

		View info = profile(row(world, 0), "cy_username_tv2", "铁牛").getWindow().getDecorView();
		// After one question, 1003's profile counters read 1, 0 and 0, with both the private chat
		// and block actions available.
		assertEquals("1", text(info, "cy_tv_quizgrade").getText().toString());
		assertEquals("0", text(info, "cy_tv_answernumber").getText().toString());
		assertEquals("0", text(info, "cy_tv_caiyonglv").getText().toString());
		assertEquals(View.VISIBLE, visibility(info, "cy_btn_private_chat"));
		assertEquals("屏蔽", text(info, "cy_img_balck_list").getText().toString());

		// The user's own row: its profile hides block and private chat.
		type(world, "我在");
		info = profile(row(world, 1), "cy_username_tv1", "青锋").getWindow().getDecorView();
		assertEquals(View.GONE, visibility(info, "cy_img_balck_list"));
		assertEquals(View.GONE, visibility(info, "cy_btn_private_chat"));

		// A sender id the server does not know, delivered locally to the world page by its tag, so
		// loading its profile fails with a toast.
		ChatMessage stranger = new ChatMessage();
		stranger.setSenderId(4242);
		stranger.setSenderName("无名");
		stranger.setContent("?");
		dialog.deliverData(stranger, ChatPanelType.TAG);
		waitFor(() -> world.messages.size() == 3);
		row(world, 2).findViewById(id("cy_username_tv1")).performClick();
		waitFor(() -> "获取资料失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void blockWaitsForTheServerAndUnblockIsLocal() throws Exception {
		TestChatClient other = fixture.client("1003");
		say(other, worldRoom(), 0, "你好", 0, 0, "");
		waitFor(() -> world.messages.size() == 1);
		final TextView block = text(profile(row(world, 0), "cy_username_tv1", "铁牛").getWindow().getDecorView(),
				"cy_img_balck_list");

		// Confirm before blocking; the label changes only when the server answers.
		confirm(block, "确定屏蔽对方?");
		waitFor(() -> "取消屏蔽".equals(block.getText().toString()));
		assertEquals(1, BanManager.getInstance().getBlockState(activity, 1001, 1003));
		// the server no longer delivers the blocked user's messages
		say(other, worldRoom(), 0, "还在吗", 0, 0, "");
		// The message from 1004 follows the blocked one, so once it shows, the blocked message
		// would already have arrived had it been delivered.
		say(fixture.client("1004"), worldRoom(), 0, "路过", 0, 0, "");
		waitFor(() -> "路过".equals(last(world).getContent()));
		// Two messages: the first greeting and the one from 1004; the blocked message is absent.
		assertEquals(2, world.messages.size());

		// Unblocking updates the label and the stored state with no wait.
		confirm(block, "是否解除屏蔽?");
		assertEquals("屏蔽", block.getText().toString());
		assertEquals(0, BanManager.getInstance().getBlockState(activity, 1001, 1003));
	}

	@Test
	public void privateChatButtonOpensTheConversation() throws Exception {
		TestChatClient other = fixture.client("1003");
		say(other, worldRoom(), 0, "你好", 0, 0, "");
		waitFor(() -> world.messages.size() == 1);
		View info = profile(row(world, 0), "cy_username_tv1", "铁牛").getWindow().getDecorView();

		// The private chat button switches the dialog on the main looper, so it is idled before
		// the pages are checked.
		info.findViewById(id("cy_btn_private_chat")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, world.getVisibility());
		assertEquals(View.VISIBLE, dialog.privatePage.getVisibility());
		assertEquals("铁牛", text(dialog.privatePage, "cy_user_name").getText().toString());
		// the conversation is with 1003: a message of 1003 goes into it
		other.sendOneToOne(1001, "在");
		final ListView conversation = ((PullToRefreshListView) dialog.privatePage.findViewById(id("cy_privatechat_lv")))
				.getRefreshableView();
		waitFor(() -> conversation.getCount() == 1);
	}

	@Test
	public void timedOutSendIsResentToThePageRoom() throws Exception {
		TestChatClient member = fixture.client("1002");
		// With the connection dropped, both sends time out: send state -1 and a failure icon on
		// each page's row.
		NetworkManager.getInstance().disconnect();
		type(world, "一");
		type(group, "二");
		waitFor(() -> last(world).getSendState() == -1 && last(group).getSendState() == -1);
		View worldRow = row(world, 0);
		View groupRow = row(group, 0);
		assertEquals(View.VISIBLE, visibility(worldRow, "cy_send_fail_img1"));
		assertEquals(View.VISIBLE, visibility(groupRow, "cy_send_fail_img1"));

		// Reconnects and signs in again with a login request on the same connection, so the
		// resends go out in a live session.
		NetworkManager.getInstance().connect(activity);
		request(Packet.newBuilder().setType(NotifyType.LOGIN_REQ)
				.setLoginReq(LoginReq.newBuilder().setRoleId("1001").setAccountId("acc-1").setServerId("7")));
		// Each resend goes to the room of the page it came from: the chat room for the world row,
		// the answer room for the group row.
		confirm(worldRow.findViewById(id("cy_send_fail_img1")), "重新发送该消息");
		Packet push = pushed(member);
		assertEquals("一", push.getChatMsgNotify().getContent().getContent());
		assertEquals(worldRoom(), push.getChatMsgNotify().getRoomId());
		confirm(groupRow.findViewById(id("cy_send_fail_img1")), "重新发送该消息");
		push = pushed(member);
		assertEquals("二", push.getChatMsgNotify().getContent().getContent());
		assertEquals(answerRoom(), push.getChatMsgNotify().getRoomId());
		waitFor(() -> last(world).getSendState() == 1 && last(group).getSendState() == 1);
		// A freshly bound row shows the new send state, so the failure icon is gone.
		assertEquals(View.GONE, visibility(row(world, 0), "cy_send_fail_img1"));
	}

	@Test
	public void questionsAreAnsweredAndTheAskerAdopts() throws Exception {
		TestChatClient other = fixture.client("1003");
		long question = say(other, worldRoom(), 1, "怎么升级?", 0, 0, "");
		waitFor(() -> world.messages.size() == 1);
		View row = row(world, 0);
		// A question from another user shows the question tag and a reply button.
		assertEquals("[提问]", text(row, "cy_tv_ask").getText().toString());
		assertEquals("回复", text(row, "cy_btn_reply").getText().toString());
		assertEquals(View.VISIBLE, visibility(row, "cy_btn_reply"));

		// Reply stores the question as the page's replyTarget, so the next text goes out as its
		// answer.
		row.findViewById(id("cy_btn_reply")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(world.messages.get(0), world.replyTarget);
		type(world, "多练级");
		Packet answer = pushed(other);
		// The answer is type 2 and carries the question's id as text, with asker 1003 as its
		// target.
		assertEquals(2, answer.getChatMsgNotify().getMsgType());
		assertEquals(String.valueOf(question), answer.getChatMsgNotify().getReplyMsgId());
		assertEquals(1003, answer.getChatMsgNotify().getToUserId());
		assertEquals("多练级", answer.getChatMsgNotify().getContent().getContent());

		// the user's own question, answered by 1003 and adopted
		long mine = ask(worldRoom(), "哪里打怪?");
		// 1003 answers the user's own question, naming 1001 as the asker; the answer row then
		// offers adoption, and its tag shows the asker's name.
		say(other, worldRoom(), 2, "城外", mine, 1001, "青锋");
		waitFor(() -> world.messages.size() == 3);
		row = row(world, 2);
		final TextView adopt = text(row, "cy_btn_reply");
		assertEquals("采用", adopt.getText().toString());
		assertEquals("青锋 : ", text(row, "cy_tv_ask").getText().toString());
		adopt.performClick();
		waitFor(() -> "已采用".equals(adopt.getText().toString()));
		// 1003 asks the server for its own profile; its adopted count is now 1.
		Packet info = other.request(Packet.newBuilder().setType(NotifyType.VIEW_SDK_USER_INFO_REQ)
				.setViewSdkUserInfoReq(ViewSdkUserInfoReq.newBuilder().setUserId(1003)));
		assertEquals(1, info.getViewUserInfoRsp().getAdoptedCount());

		// the group page's question row makes the question the reply target too, not a new row
		TestChatClient member = fixture.client("1002");
		long groupQuestion = say(member, answerRoom(), 1, "几点集合?", 0, 0, "");
		waitFor(() -> group.messages.size() == 1);
		text(row(group, 0), "cy_btn_reply").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, group.messages.size());
		type(group, "八点");
		answer = pushed(member);
		assertEquals(String.valueOf(groupQuestion), answer.getChatMsgNotify().getReplyMsgId());
		assertEquals(1002, answer.getChatMsgNotify().getToUserId());

		// adopting on the group page names the community room, where the server finds the answer
		long groupMine = ask(answerRoom(), "谁带队?");
		say(member, answerRoom(), 2, "我来", groupMine, 1001, "青锋");
		waitFor(() -> group.messages.size() == 3);
		final TextView groupAdopt = text(row(group, 2), "cy_btn_reply");
		groupAdopt.performClick();
		waitFor(() -> "已采用".equals(groupAdopt.getText().toString()));
	}

	@Test
	public void failedAdoptionsReachTheDialog() throws Exception {
		// a second answer to a question with an adopted one: refused (kind 2)
		TestChatClient other = fixture.client("1003");
		long mine = ask(worldRoom(), "哪里打怪?");
		say(other, worldRoom(), 2, "城外", mine, 1001, "青锋");
		// A second answer to the same question, from 1004.
		say(fixture.client("1004"), worldRoom(), 2, "山里", mine, 1001, "青锋");
		waitFor(() -> world.messages.size() == 2);
		// Row 0 holds 1003's answer and row 1 holds 1004's; the question itself is not on the
		// page, since ask skips the page.
		final TextView first = text(row(world, 0), "cy_btn_reply");
		first.performClick();
		waitFor(() -> "已采用".equals(first.getText().toString()));
		text(row(world, 1), "cy_btn_reply").performClick();
		waitFor(() -> "不能采用该答案".equals(ShadowToast.getTextOfLatestToast()));

		// on the group page, an answer the server does not know: ERROR (kind 1)
		ChatMessage unknown = new ChatMessage();
		unknown.setMessageType(2);
		unknown.setMsgId("999");
		unknown.setSenderId(1002);
		unknown.setSenderName("紫嫣");
		unknown.setToUserId(1001);
		unknown.setContent("?");
		dialog.deliverData(unknown, AnswerPanelType.TAG);
		waitFor(() -> group.messages.size() == 1);
		text(row(group, 0), "cy_btn_reply").performClick();
		waitFor(() -> "采用失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
