package com.ixraro.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import cn.com.zenbelor.ChineseCompany.JniBridge;

import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.ui.FloatMainDialog;
import com.ixraro.utils.resource.ResourceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The chat server replacement on a free port for the chat tests, with the steps they share: the
 * game's sign-in, the tap on the floating button and other users as plain clients.
 */
public class ChatFixture implements Closeable {

	public final ChatServer server;
	private final List<TestChatClient> clients = new ArrayList<TestChatClient>();

	/** Launches the server; requests time out as gtsdk.properties says. */
	public ChatFixture() throws IOException {
		System.setProperty("gtsdk.port", "0");
		server = ChatServer.launch();
		// NetworkManager connects to the port the server got
		System.setProperty("gtsdk.port", String.valueOf(server.getPort()));
	}

	/** Launches the server; requests time out after timeoutMillis. */
	public ChatFixture(long timeoutMillis) throws IOException {
		this();
		System.setProperty("gtsdk.timeout", String.valueOf(timeoutMillis));
	}

	/** Signs the role in as the game does (server 7) and waits until the SDK is signed in. */
	public static void signIn(int roleId, String accountId) throws InterruptedException {
		JniBridge.startGTvoice(roleId, accountId, 7);
		waitFor(() -> GTSDK.getInstance().isLoginGTSDK());
	}

	/** A client signed in as the role with account "acc-" + roleId; closed with the fixture. */
	public TestChatClient client(String roleId) throws IOException, InterruptedException {
		TestChatClient client = new TestChatClient(server.getPort());
		clients.add(client);
		assertNotNull(client.signIn(roleId, "acc-" + roleId, "7"));
		return client;
	}

	/** Runs the UI thread's queue until the condition holds, for at most 5 s; whether it held. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** As idleUntil, failing when the condition does not hold within 5 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		assertTrue("condition not met in 5 s", idleUntil(condition));
	}

	/** The window of the floating button while it is in the window manager, else null. */
	public static View floatWindow() {
		int id = ResourceUtils.getViewId(RuntimeEnvironment.getApplication(), "cy_float_btn");
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.findViewById(id) != null) {
				return root;
			}
		}
		return null;
	}

	/** Presses and releases at (5, 5) in the view. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Taps the floating button and returns the chat dialog it opens. */
	public static FloatMainDialog openDialog() {
		tap(floatWindow());
		return (FloatMainDialog) ShadowDialog.getLatestDialog();
	}

	/** Closes the clients, ends the chat session and stops the server. */
	@Override
	public void close() throws IOException {
		for (TestChatClient client : clients) {
			client.close();
		}
		GTSDK.getInstance().stopSDK();
		shadowOf(Looper.getMainLooper()).idle();
		server.close();
		System.clearProperty("gtsdk.port");
		System.clearProperty("gtsdk.timeout");
	}
}
