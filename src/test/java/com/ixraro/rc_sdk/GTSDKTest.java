/*
 * Exercises GTSDK sign-in, sign-in failures and shutdown against ChatFixture, a chat server opened
 * before each test and closed after it. Each test then checks the state left behind in GTSDK,
 * UserInfoManager and the floating window. Sign-in finishes asynchronously, so the failure test
 * waits for a GTSDK log line with idleUntil and then idles the main looper before asserting.
 */
package com.ixraro.rc_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;
import cn.com.zenbelor.ChineseCompany.JniBridge;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.server.ChatFixture;
import com.ixraro.server.TestChatClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class GTSDKTest {

	private ChatFixture fixture;
	private BuildingCityActivity activity;

	@Before
	public void setUp() throws Exception {
		fixture = new ChatFixture(1000);
		activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	@Test
	public void signInFillsTheUserAndShowsTheFloatingButton() throws Exception {
		ChatFixture.signIn(1001, "acc-1");

		// Every user field comes from the fixture's record for role 1001, and the chat and answer
		// rooms must be two different rooms.
		assertTrue(GTSDK.getInstance().isLoginGTSDK());
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		assertEquals(1001, user.getUserId());
		assertEquals("青锋", user.getUserName());
		assertEquals(1, user.getGender());
		assertEquals("1001", user.getRoleId());
		assertEquals("天下会", user.getCommunity());
		assertNotNull(user.getChatRoomId());
		assertNotNull(user.getAnswerRoomId());
		assertNotEquals(user.getChatRoomId(), user.getAnswerRoomId());
		assertNotNull(ChatFixture.floatWindow());
	}

	/** Whether GTSDK logged a line starting with text. */
	private static boolean logged(String text) {
		// Only the start of each line under GTSDK.TAG is matched, so log lines may carry details
		// after the expected text.
		return ShadowLog.getLogsForTag(GTSDK.TAG).stream().anyMatch(log -> log.msg.startsWith(text));
	}

	@Test
	public void refusedOrUnreachableServerLeavesTheSdkSignedOut() throws Exception {
		// Role 4242 is refused by the fixture, which GTSDK reports by logging "sign-in refused".
		JniBridge.startGTvoice(4242, "acc-x", 7);
		ChatFixture.idleUntil(() -> logged("sign-in refused"));
		// UI work posted by the failed sign-in is run before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("unknown role", GTSDK.getInstance().isLoginGTSDK());

		// An ephemeral loopback port is bound and then closed, so gtsdk.port points at a port
		// known to refuse connections.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("gtsdk.port", String.valueOf(closed.getLocalPort()));
		closed.close();
		JniBridge.startGTvoice(1001, "acc-1", 7);
		ChatFixture.idleUntil(() -> logged("chat server unreachable"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("no server", GTSDK.getInstance().isLoginGTSDK());
		assertNull(ChatFixture.floatWindow());
	}

	@Test
	public void showHideBackMusicStopAndStopSdk() throws Exception {
		ChatFixture.signIn(1001, "acc-1");
		GTSDK sdk = GTSDK.getInstance();
		// GTSDK hands back the activity's own backMusic object, not a copy.
		assertSame(activity.backMusic, sdk.getBackMusic());

		sdk.hide();
		// hide and show toggle the visibility of the same window rather than removing and
		// re-adding it.
		assertEquals(View.GONE, ChatFixture.floatWindow().getVisibility());
		sdk.show(activity, 0);
		assertEquals(View.VISIBLE, ChatFixture.floatWindow().getVisibility());

		sdk.stop();
		assertTrue("stop keeps the session", sdk.isLoginGTSDK());

		sdk.stopSDK();
		// stopSDK posts its window removal to the main looper, so the looper is idled before the
		// float window is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sdk.isLoginGTSDK());
		assertNull(ChatFixture.floatWindow());
		// the user is no longer online for others, once the server has seen the connection close
		TestChatClient other = fixture.client("1002");
		Packet reply;
		int tries = 0;
		// The server notices the closed connection only after some delay. The loop therefore sends
		// from user 1002 every 20 ms, up to 100 tries (at least 2 s of sleeping), until a message
		// to 1001 is answered with ERROR.
		do {
			Thread.sleep(20);
			reply = other.sendOneToOne(1001, "hi");
		} while (reply.getResult().getCode() != ResultCode.ERROR && ++tries < 100);
		// This fails if all 100 tries still found user 1001 reachable.
		assertEquals(ResultCode.ERROR, reply.getResult().getCode());
	}
}
