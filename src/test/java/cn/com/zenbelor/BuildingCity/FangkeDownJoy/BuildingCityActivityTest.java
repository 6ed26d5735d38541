/*
 * Robolectric tests of the game activity. They cover the start-up wiring of its bridges, window
 * flags and chat context, and show that a second activity leaves a signed-in chat's music callback
 * alone. They also check how pause, stop, restart, resume and destroy drive the floating chat
 * window and a third-party SDK instance, and that the music callback sends its native calls to the
 * GL thread.
 */
package cn.com.zenbelor.BuildingCity.FangkeDownJoy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.com.zenbelor.ChineseCompany.JniBridge;
import cn.com.zenbelor.NativeCalls;

import com.downjoy.Downjoy;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.server.ChatFixture;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuildingCityActivityTest {

	/**
	 * Set only by signIn; tearDown uses it to tell whether a chat fixture was started.
	 */
	private ChatFixture fixture;

	@After
	public void tearDown() throws Exception {
		if (fixture != null) {
			fixture.close();
		} else {
			// Without a fixture, the SDK singleton is stopped directly so its state does not carry
			// into the next test.
			GTSDK.getInstance().stopSDK();
		}
	}

	/** Starts the chat server replacement and signs role 1001 in as the game does. */
	private void signIn() throws Exception {
		fixture = new ChatFixture();
		ChatFixture.signIn(1001, "acc-1");
	}

	@Test
	public void onCreateInitialisesBridgesKeepsScreenOnAndInitialisesChat() {
		// Clearing the shared context and the music callback first proves that this onCreate sets
		// them, not an earlier test.
		GTSDK.appContext = null;
		GTSDK.getInstance().backMusic(null);
		BuildingCityActivity activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();

		assertNotNull(activity.m_jniBridge);
		assertNotNull(activity.m_marketMgrJniBridge);
		assertEquals("1.0", JniBridge.getVersionName());
		// Only the keep-screen-on bit of the window flags is checked.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity.getApplicationContext(), GTSDK.appContext);
		assertSame(activity.backMusic, GTSDK.getInstance().getBackMusic());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The GL surface view must be the first child of the content view.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void recreatedActivityLeavesASignedInChatAlone() throws Exception {
		BuildingCityActivity first = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
		signIn();

		// Only create runs for the second activity. The assert shows that its onCreate left the
		// first activity's callback in place.
		Robolectric.buildActivity(BuildingCityActivity.class).create();

		assertSame(first.backMusic, GTSDK.getInstance().getBackMusic());
	}

	@Test
	public void lifecycleHidesAndShowsTheOverlayAndFollowsDownjoy() throws Exception {
		ActivityController<BuildingCityActivity> controller = Robolectric.buildActivity(BuildingCityActivity.class).setup();
		BuildingCityActivity activity = controller.get();
		signIn();
		Downjoy downjoy = Downjoy.getInstance(activity, null, null, null, null);

		controller.pause();
		assertEquals(View.GONE, ChatFixture.floatWindow().getVisibility());
		assertTrue(downjoy.isPaused());
		// Showing the chat while paused must not bring the window back; after stop it is still
		// gone.
		GTSDK.getInstance().show(activity, 0);
		controller.stop();
		assertEquals(View.GONE, ChatFixture.floatWindow().getVisibility());

		// The callback is cleared before restart and again before resume, which shows that each of
		// them sets it again.
		GTSDK.getInstance().backMusic(null);
		controller.restart();
		assertEquals(View.VISIBLE, ChatFixture.floatWindow().getVisibility());
		assertSame(activity.backMusic, GTSDK.getInstance().getBackMusic());

		// Hiding before resume checks that resume makes the window visible again by itself.
		GTSDK.getInstance().hide();
		GTSDK.getInstance().backMusic(null);
		controller.resume();
		assertEquals(View.VISIBLE, ChatFixture.floatWindow().getVisibility());
		assertSame(activity.backMusic, GTSDK.getInstance().getBackMusic());
		assertFalse(downjoy.isPaused());

		controller.pause().stop().destroy();
		// Destroy signs the chat out, and a new getInstance call must then return a different
		// object.
		assertFalse(GTSDK.getInstance().isLoginGTSDK());
		assertNotSame(downjoy, Downjoy.getInstance(activity, null, null, null, null));
	}

	@Test
	public void backgroundMusicCallbackRunsNativeAudioOnGLThreadWithToasts() throws Exception {
		BuildingCityActivity activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
		NativeCalls calls = new NativeCalls();

		// Each callback shows its toast at once. settle returns the native calls it recorded, each
		// tagged with its thread, in order.
		activity.backMusic.pause();
		assertEquals("游戏背景音乐暂停播放", ShadowToast.getTextOfLatestToast());
		activity.backMusic.paly();
		assertEquals("游戏背景音乐恢复播放", ShadowToast.getTextOfLatestToast());

		assertEquals(asList("BuildingCityActivity.pauseBackgroundVoice() [thread GL]",
				"BuildingCityActivity.resumeBackgroundVoice() [thread GL]"), calls.settle(activity));
	}
}
