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
import android.view.WindowManagerGlobal;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;
import cn.com.zenbelor.ChineseCompany.JniBridge;

import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.protocol.message.SendOneToOneMsgReq;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.server.ChatServer;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GTSDKTest {

	private ChatServer server;
	private BuildingCityActivity activity;

	@Before
	public void setUp() throws Exception {
		System.setProperty("gtsdk.port", "0");
		System.setProperty("gtsdk.timeout", "1000");
		server = ChatServer.launch();
		System.setProperty("gtsdk.port", String.valueOf(server.getPort()));
		activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		GTSDK.getInstance().stopSDK();
		server.close();
		System.clearProperty("gtsdk.port");
		System.clearProperty("gtsdk.timeout");
	}

	/** Runs the UI thread's queue until the condition holds, for at most 5 s. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private void signIn(int roleId, String accountId) throws InterruptedException {
		JniBridge.startGTvoice(roleId, accountId, 7);
		waitFor(() -> GTSDK.getInstance().isLoginGTSDK());
	}

	/** The floating button's view while it is in the window manager, else null. */
	private View floatView() {
		int id = activity.getResources().getIdentifier("cy_float_btn", "id", activity.getPackageName());
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (view.findViewById(id) != null) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void signInFillsTheUserAndShowsTheFloatingButton() throws Exception {
		signIn(1001, "acc-1");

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
		assertNotNull(floatView());
	}

	/** Whether GTSDK logged a line starting with text. */
	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag(GTSDK.TAG).stream().anyMatch(log -> log.msg.startsWith(text));
	}

	@Test
	public void refusedOrUnreachableServerLeavesTheSdkSignedOut() throws Exception {
		JniBridge.startGTvoice(4242, "acc-x", 7);
		waitFor(() -> logged("sign-in refused"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("unknown role", GTSDK.getInstance().isLoginGTSDK());

		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("gtsdk.port", String.valueOf(closed.getLocalPort()));
		closed.close();
		JniBridge.startGTvoice(1001, "acc-1", 7);
		waitFor(() -> logged("chat server unreachable"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("no server", GTSDK.getInstance().isLoginGTSDK());
		assertNull(floatView());
	}

	@Test
	public void secondSignInOfTheAccountKicksTheFirst() throws Exception {
		signIn(1001, "acc-1");
		BlockingQueue<Packet> kicked = new LinkedBlockingQueue<Packet>();
		NetworkManager.getInstance().addNotifyListener(NotifyType.USER_KICKED_NOTIFY, kicked::add);

		try (TestChatClient other = new TestChatClient(server.getPort())) {
			assertEquals(ResultCode.SUCCESS, other.signIn("1002", "acc-1", "7").getResult().getCode());
			assertNotNull(kicked.poll(3, TimeUnit.SECONDS));
		}
	}

	@Test
	public void showHideBackMusicStopAndStopSdk() throws Exception {
		signIn(1001, "acc-1");
		GTSDK sdk = GTSDK.getInstance();
		assertSame(activity.backMusic, sdk.getBackMusic());

		sdk.hide();
		assertEquals(View.GONE, floatView().getVisibility());
		sdk.show(activity, 0);
		assertEquals(View.VISIBLE, floatView().getVisibility());

		sdk.stop();
		assertTrue("stop keeps the session", sdk.isLoginGTSDK());

		sdk.stopSDK();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sdk.isLoginGTSDK());
		assertNull(floatView());
		// the user is no longer online for others, once the server has seen the connection close
		try (TestChatClient other = new TestChatClient(server.getPort())) {
			other.signIn("1002", "acc-2", "7");
			Packet reply;
			int tries = 0;
			do {
				Thread.sleep(20);
				reply = other.request(Packet.newBuilder().setType(NotifyType.SEND_ONE_TO_ONE_MSG_REQ)
						.setSendOneToOneMsgReq(SendOneToOneMsgReq.newBuilder().setTargetId(1001)
								.setContent(MsgContent.newBuilder().setContent("hi"))));
			} while (reply.getResult().getCode() != ResultCode.ERROR && ++tries < 100);
			assertEquals(ResultCode.ERROR, reply.getResult().getCode());
		}
	}
}
