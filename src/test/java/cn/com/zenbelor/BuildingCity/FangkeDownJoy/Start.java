/*
 * Runs the whole game start-up as one Robolectric test that main can also launch. It starts a
 * local chat server, the activity, the game's market login, chat sign-in, a tap on the floating
 * chat button, a payment and teardown. NativeCalls.runQueues is called on the activity after the
 * bridge calls, the tap and teardown. printScreen dumps every window as an indented tree of
 * visible views.
 */
package cn.com.zenbelor.BuildingCity.FangkeDownJoy;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.com.zenbelor.ChineseCompany.JniBridge;
import cn.com.zenbelor.NativeCalls;
import cn.com.zenbelor.common.markets.MarketMgrJniBridge;

import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.server.ChatFixture;
import com.ixraro.server.ChatServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (see README): launches BuildingCityActivity in Robolectric with the chat server
 * replacement listening on loopback and the native stand-in loaded, plays the native game's part
 * only where the game calls in, and prints what is on screen after each step. The native
 * stand-in prints each call the Java side makes into the game.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Request.method runs just the start test under its Robolectric runner. Failures are
		// printed with their stack traces.
		Result result = new JUnitCore().run(Request.method(Start.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit code is 0 only when every check passed, so a script can test the run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// try-with-resources closes the server even when a step throws.
		try (ChatServer server = ChatServer.launch()) {
			System.out.println("== chat server replacement listening on 127.0.0.1:" + server.getPort());
			ActivityController<BuildingCityActivity> controller = Robolectric.buildActivity(BuildingCityActivity.class).setup();
			BuildingCityActivity activity = controller.get();
			printScreen("BuildingCityActivity started");

			System.out.println("== game: MarketMgrJniBridge.init(), then doLogin()");
			MarketMgrJniBridge.init();
			NativeCalls.runQueues(activity);
			MarketMgrJniBridge.doLogin();
			NativeCalls.runQueues(activity);

			System.out.println("== game: JniBridge.startGTvoice(1001, \"10001\", 1)");
			JniBridge.startGTvoice(1001, "10001", 1);
			// Sign-in completes through the chat server, so the test idles until the SDK reports
			// it.
			ChatFixture.idleUntil(() -> GTSDK.getInstance().isLoginGTSDK());
			printScreen("chat signed in: " + GTSDK.getInstance().isLoginGTSDK());

			View floatButton = ChatFixture.floatWindow();
			// With no floating window the tap is skipped and the run goes on to the payment.
			if (floatButton != null) {
				ChatFixture.tap(floatButton);
				NativeCalls.runQueues(activity);
				printScreen("floating chat button tapped");
			}

			System.out.println("== game: MarketMgrJniBridge.doPay(\"order-1\", 6)");
			MarketMgrJniBridge.doPay("order-1", 6);
			NativeCalls.runQueues(activity);
			printScreen("payment answered");

			// Teardown runs the full pause, stop and destroy sequence. The printed flag shows
			// whether destroy signed the chat out.
			controller.pause().stop().destroy();
			NativeCalls.runQueues(activity);
			System.out.println("== activity destroyed, chat signed in: " + GTSDK.getInstance().isLoginGTSDK());
		}
	}

	/** Prints every window, topmost last, as a tree of its visible views. */
	private static void printScreen(String title) {
		System.out.println("== screen: " + title);
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
			// Base application windows print as activity windows and application windows as
			// dialogs. Every other type prints as an overlay.
			System.out.println("-- " + (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity window"
					: params.type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog window" : "overlay window"));
			print(root, "  ");
		}
		System.out.flush();
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Only positive ids are looked up. An id with no resource entry name prints as its number.
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		// Text is printed only when it is not empty.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children print in child order, two spaces deeper than their parent.
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
