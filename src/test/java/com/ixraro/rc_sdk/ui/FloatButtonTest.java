/*
 * Tests how FloatButton is placed, dragged, tapped and made to blink, on a 320 x 470 px screen in
 * orientation 0. setUp signs in user 1001 without a community, and each test creates its own
 * button, which tearDown removes from the window. Touches go to the root of the icon's window and
 * the main looper is idled after each one, so posted work finishes before the checks. The button
 * position is saved through ChatHelper under wm_x and wm_y and restored when a button is created.
 */
package com.ixraro.rc_sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;

import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.utils.ChatHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The floating button as GTSDK creates it after sign-in (orientation 0, as the game starts the SDK;
 * screen 320 x 470 px).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

	private BuildingCityActivity activity;
	private FloatButton button;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
		UserInfoManager.getInstance().getCurrentUser().setUserId(1001);
		// With no community, the dialog that a tap opens has no group tab.
		UserInfoManager.getInstance().getCurrentUser().setCommunity(null);
	}

	@After
	public void tearDown() {
		if (button != null) {
			button.removeFromWindow();
		}
	}

	private View floatView() {
		// The window that FloatButton adds is the icon's root view, so its layout params are
		// WindowManager.LayoutParams.
		return button.icon.getRootView();
	}

	private WindowManager.LayoutParams params() {
		return (WindowManager.LayoutParams) floatView().getLayoutParams();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the meta state is 0.
		floatView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap() {
		// The finger moves only 5 px across and 2 px down, which counts as a tap; the drag test
		// moves 90 px and 190 px.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 15, 12);
	}

	@Test
	public void restoresSavedSideAndHeightThenDragSnapsToNearerEdgeAndSaves() {
		ChatHelper prefs = ChatHelper.getInstance(activity);
		prefs.putInt("wm_x", 300);
		prefs.putInt("wm_y", 123);
		button = new FloatButton(activity, 0);
		// The saved x of 300 is past half of 320 (160), so the button snaps to the right edge, x
		// 320, and keeps the saved y.
		assertEquals("past half the width: right edge", 320, params().x);
		assertEquals(123, params().y);

		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 100, 200);
		// 90 is the move's x of 100 less the down's x of 10, not an offset added to the old 320.
		assertEquals("follows the finger", 90, params().x);
		int y = params().y;
		touch(MotionEvent.ACTION_UP, 100, 200);

		// On release x is 90, which is below 160, so the button snaps to x 0, and both coordinates
		// are saved.
		assertEquals("snaps to the left edge", 0, params().x);
		assertEquals(y, params().y);
		assertEquals(0, prefs.getInt("wm_x"));
		assertEquals(y, prefs.getInt("wm_y"));
		assertEquals("a drag opens nothing", null, ShadowDialog.getLatestDialog());

		// refreshPosition keeps the saved y and reapplies top-left gravity and FLAG_NOT_FOCUSABLE.
		button.refreshPosition();
		assertEquals(Gravity.TOP | Gravity.LEFT, params().gravity);
		assertTrue((params().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
		assertEquals(y, params().y);
	}

	@Test
	public void tapOpensTheDialogAndHidesTheIconSecondTapClosesIt() {
		button = new FloatButton(activity, 0);
		tap();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof FloatMainDialog);
		assertTrue(dialog.isShowing());
		// While the dialog is showing, the icon is hidden.
		assertEquals(View.GONE, button.icon.getVisibility());

		tap();
		assertFalse(dialog.isShowing());
		// the dialog's cancel reaches FloatListener.onShow, which shows the icon again
		assertEquals(View.VISIBLE, button.icon.getVisibility());
		assertEquals(1, button.state);
	}

	@Test
	public void stateCallbacksBlinkTheIconAsWritten() {
		button = new FloatButton(activity, 0);
		// as the game's onStop and onRestart do
		button.hide(true);
		button.show();
		// Once hide and show have run, a blink of 500 ms starts an animation on the visible icon.
		BanManager.getInstance().blink(500);
		assertEquals(View.VISIBLE, button.icon.getVisibility());
		assertEquals(500, button.icon.getAnimation().getDuration());

		BanManager.getInstance().blink(2500);
		assertEquals("2500 after 500 is ignored", 500, button.blinkAnimation.getDuration());

		// Calling show again is what lets the next 2500 ms blink take effect, unlike the 2500 that
		// was ignored above.
		button.show();
		BanManager.getInstance().blink(2500);
		assertEquals(2500, button.blinkAnimation.getDuration());
		BanManager.getInstance().blink(500);
		assertEquals("after a callback only the period changes", 500, button.blinkAnimation.getDuration());
	}
}
