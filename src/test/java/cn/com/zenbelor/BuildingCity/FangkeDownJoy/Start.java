package cn.com.zenbelor.BuildingCity.FangkeDownJoy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.com.zenbelor.ChineseCompany.JniBridge;
import cn.com.zenbelor.common.markets.MarketMgrJniBridge;

import com.ixraro.rc_sdk.GTSDK;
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
		Result result = new JUnitCore().run(Request.method(Start.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		try (ChatServer server = ChatServer.launch()) {
			System.out.println("== chat server replacement listening on 127.0.0.1:" + server.getPort());
			ActivityController<BuildingCityActivity> controller = Robolectric.buildActivity(BuildingCityActivity.class).setup();
			BuildingCityActivity activity = controller.get();
			printScreen("BuildingCityActivity started");

			System.out.println("== game: MarketMgrJniBridge.init(), then doLogin()");
			MarketMgrJniBridge.init();
			settle(activity);
			MarketMgrJniBridge.doLogin();
			settle(activity);

			System.out.println("== game: JniBridge.startGTvoice(1001, \"10001\", 1)");
			JniBridge.startGTvoice(1001, "10001", 1);
			for (int i = 0; i < 100 && !GTSDK.getInstance().isLoginGTSDK(); i++) {
				settle(activity);
				Thread.sleep(50);
			}
			printScreen("chat signed in: " + GTSDK.getInstance().isLoginGTSDK());

			View floatButton = findWindowWith(activity, "cy_float_btn");
			if (floatButton != null) {
				tap(floatButton);
				settle(activity);
				printScreen("floating chat button tapped");
			}

			System.out.println("== game: MarketMgrJniBridge.doPay(\"order-1\", 6)");
			MarketMgrJniBridge.doPay("order-1", 6);
			settle(activity);
			printScreen("payment answered");

			controller.pause().stop().destroy();
			settle(activity);
			System.out.println("== activity destroyed, chat signed in: " + GTSDK.getInstance().isLoginGTSDK());
		}
	}

	/** Runs the UI thread's queue and what the GL thread has queued. */
	private static void settle(BuildingCityActivity activity) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		final Object done = new Object();
		synchronized (done) {
			activity.runOnGLThread(() -> {
				synchronized (done) {
					done.notify();
				}
			});
			done.wait(5000);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View findWindowWith(BuildingCityActivity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View view = root.findViewById(id);
			if (view != null) {
				return root;
			}
		}
		return null;
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Prints every window, topmost last, as a tree of its visible views. */
	private static void printScreen(String title) {
		System.out.println("== screen: " + title);
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
			System.out.println("-- " + (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity window"
					: params.type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog window" : "overlay window"));
			print(root, "  ");
		}
		System.out.flush();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
