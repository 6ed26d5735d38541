/*
 * Tests FloatMainDialog as it opens from a tap on a fresh FloatButton: tab layout with and without
 * a community, tab switching, the red point for event 4112, outside touches and keyboard handling.
 * open() rebuilds the button and dialog for one community, idles the main looper for 100 ms and
 * registers a receiver with ActionLogger. The receiver puts events 4117, 4119 and 4120 into codes,
 * so tests can see which of them the dialog sends. Views are found by resource name through
 * ResourceUtils.
 */
package com.ixraro.rc_sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;

import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.message.ChatMessageReceiver;
import com.ixraro.rc_sdk.message.EventSubscription;
import com.ixraro.server.ChatFixture;
import com.ixraro.utils.ChatHelper;
import com.ixraro.utils.resource.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat dialog as a tap on the floating button opens it (orientation 0, as the game starts the
 * SDK; screen 320 x 470 px).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMainDialogTest {

	private BuildingCityActivity activity;
	private FloatButton button;
	private FloatMainDialog dialog;
	/**
	 * The orientation defaults to 0; the portrait test sets it to 1 before calling open, because
	 * FloatButton takes it at construction.
	 */
	private int orientation;
	/** Event codes delivered to a receiver subscribed to 4117, 4119 and 4120. */
	private final List<Integer> codes = new ArrayList<Integer>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
		UserInfoManager.getInstance().getCurrentUser().setUserId(1001);
	}

	@After
	public void tearDown() {
		button.removeFromWindow();
	}

	private void open(String community) {
		// On a second open, the earlier dialog and button are removed first, so ShadowDialog's
		// latest dialog is the new one and windows do not pile up.
		if (button != null) {
			dialog.dismiss();
			button.removeFromWindow();
		}
		UserInfoManager.getInstance().getCurrentUser().setCommunity(community);
		button = new FloatButton(activity, orientation);
		ChatFixture.tap(button.icon.getRootView());
		dialog = (FloatMainDialog) ShadowDialog.getLatestDialog();
		// The dialog's posted setup runs before the receiver is registered, so only events after
		// opening reach codes.
		idle();
		EventSubscription subscription = new EventSubscription();
		subscription.add(4117);
		subscription.add(4119);
		subscription.add(4120);
		ActionLogger.getInstance().register(new ChatMessageReceiver() {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		}, subscription);
	}

	private void idle() {
		// Advancing the clock by 100 ms also runs work the dialog posts with short delays, not
		// just what is queued now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private View view(String name) {
		return dialog.findViewById(ResourceUtils.getViewId(activity, name));
	}

	private static int top(View view) {
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
	}

	private int background(View view) {
		// The id of the drawable resource the background was created from, compared with ids
		// looked up by name.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private int drawable(String name) {
		return ResourceUtils.getDrawableId(activity, name);
	}

	@Test
	public void twoTabsWithoutCommunityThreeWithOne() {
		open(null);
		assertEquals(2f, ((LinearLayout) view("cy_ll_maintab")).getWeightSum(), 0f);
		assertEquals(View.GONE, dialog.underChatLayout.getVisibility());
		// Without a community, the group page is never attached to the content container.
		assertNull(dialog.groupPage.getParent());

		open("天下会");
		assertEquals(3f, ((LinearLayout) view("cy_ll_maintab")).getWeightSum(), 0f);
		assertEquals(View.VISIBLE, dialog.underChatLayout.getVisibility());
		// With a community, the tab weight sum is 3 and the group page sits inside
		// cy_ll_add_content.
		assertSame(view("cy_ll_add_content"), dialog.groupPage.getParent());
	}

	@Test
	public void tabButtonsSwitchPagesAndColours() {
		open("天下会");
		dialog.underChatButton.performClick();
		assertEquals(View.GONE, dialog.worldPage.getVisibility());
		assertEquals(View.VISIBLE, dialog.groupPage.getVisibility());
		assertEquals(View.GONE, dialog.privatePage.getVisibility());
		assertEquals(Color.WHITE, dialog.underChatButton.getCurrentTextColor());
		// The tab that is not selected keeps the colour #e2e2b9, while the selected one turns
		// white.
		assertEquals(Color.parseColor("#e2e2b9"), dialog.worldButton.getCurrentTextColor());
		assertEquals(drawable("cy_left_btn_click"), background(dialog.underChatLayout));
		assertEquals(drawable("cy_left_btn_nomal"), background(dialog.worldChatLayout));

		dialog.privateChatLayout.performClick();
		// Clicking the tab's layout switches pages just like clicking its button does; the private
		// tab has index 2.
		assertEquals(2, dialog.currentTab);
		assertEquals(View.VISIBLE, dialog.privatePage.getVisibility());
		assertEquals(View.GONE, dialog.groupPage.getVisibility());
		assertEquals(Color.WHITE, dialog.privateButton.getCurrentTextColor());
		assertEquals(drawable("cy_left_btn_click"), background(dialog.privateChatLayout));
	}

	@Test
	public void event4112ShowsTheRedPointUnlessThePrivateTabIsCurrent() throws Exception {
		open(null);
		// posted off the UI thread, as a pushed message would be
		Thread push = new Thread(() -> ActionLogger.getInstance().sendEmptyMessage(4112));
		push.start();
		// join makes sure the message has been sent before the looper is idled.
		push.join();
		idle();
		assertEquals(View.VISIBLE, dialog.redPointImage.getVisibility());
		// The red point reacts to 4112 even though the test receiver, which did not subscribe to
		// it, never sees the event.
		assertFalse("not subscribed", codes.contains(4112));

		dialog.privateButton.performClick();
		// Selecting the private tab clears the red point, and a later 4112 leaves it hidden.
		assertEquals(View.GONE, dialog.redPointImage.getVisibility());
		ActionLogger.getInstance().sendEmptyMessage(4112);
		idle();
		assertEquals(View.GONE, dialog.redPointImage.getVisibility());
	}

	@Test
	public void outsideTouchClosesAndStopsUnlessAPageIsBusy() {
		open(null);
		dialog.showPrivateChat(1002, "白鹭", 2);
		idle();
		// as once the keyboard has been seen: the panel's 4119 lifts the layout
		ChatHelper.getInstance(activity).putBoolean("screen_observer", true);
		// With screen_observer set, tapping the face icon opens the emoji panel and makes the page
		// busy.
		view("cy_img_face_icon").performClick();
		idle();
		assertTrue("emoji panel open", dialog.isPageBusy());
		// Only the events caused by the outside touches are then counted.
		codes.clear();

		touchOutside();
		assertTrue(dialog.isShowing());
		assertTrue("a relayout", codes.contains(4120));
		assertFalse("no stop", codes.contains(4117));
		assertFalse("the relayout closed the panel", dialog.isPageBusy());

		codes.clear();
		touchOutside();
		// The second touch, with no page busy, closes the dialog and brings the icon back.
		assertFalse(dialog.isShowing());
		// 4117 from the cancel and again from GTSDK.stop()
		assertEquals(2, codes.stream().filter(code -> code == 4117).count());
		assertEquals(View.VISIBLE, button.icon.getVisibility());
	}

	private void touchOutside() {
		long now = SystemClock.uptimeMillis();
		// at the root's bottom left corner, beside the content and below the dialog's button; no view
		// takes the press, so the rest of the gesture would not reach the root
		View root = view("cy_keyboardLayout");
		// The press lands 5 px above the root's bottom edge and 5 px from its left edge.
		int y = root.getHeight() - 5;
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
	}

	@Test
	public void keyboardStatesPostRelayoutAndKeyboardLayout() {
		open(null);
		// Padding on the frame around cy_keyboardLayout shrinks the root the way a shown keyboard
		// does.
		View frame = (View) view("cy_keyboardLayout").getParent();
		View content = view("content");
		codes.clear();

		// the keyboard takes 200 px off the dialog's root, as with adjustResize
		frame.setPadding(0, 0, 0, 200);
		idle();
		assertTrue("the first -3 marks screen_observer", ChatHelper.getInstance(activity).getBoolean("screen_observer"));
		frame.setPadding(0, 0, 0, 0);
		idle();
		// Before screen_observer is set, both showing and hiding the keyboard post 4120, so the
		// first cycle gives two 4120s and no 4119.
		assertEquals(List.of(4120, 4120), codes);

		frame.setPadding(0, 0, 0, 200);
		idle();
		assertEquals(4119, (int) codes.get(2));
		// 235 is half of the 470 px height; the margin goes negative to lift the content.
		assertEquals("content lifted by half the height", -235, top(content));
		frame.setPadding(0, 0, 0, 0);
		idle();
		assertEquals(4120, (int) codes.get(codes.size() - 1));
		// 47 is 10% of 470.
		assertEquals("content back at 10% of the height", 47, top(content));
	}

	@Test
	public void portraitKeyboardMovesTheWindowUpAndRelayoutBack() {
		orientation = 1;
		open(null);
		ChatHelper.getInstance(activity).putBoolean("screen_observer", true);
		View frame = (View) view("cy_keyboardLayout").getParent();
		frame.setPadding(0, 0, 0, 200);
		idle();
		// In portrait the whole window moves up by the 200 px taken by the keyboard, rather than
		// the content margin changing.
		assertEquals(-200, dialog.getWindow().getAttributes().y);
		frame.setPadding(0, 0, 0, 0);
		idle();
		assertEquals(0, dialog.getWindow().getAttributes().y);
	}
}
