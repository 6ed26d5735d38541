/*
 * Drives the static init, login, pay and float-bar calls of MarketMgrJniBridge against a scripted
 * Downjoy. It checks the native callbacks those calls cause, read through NativeCalls, and the
 * alerts shown on the UI thread. Each test builds a fresh activity and a NativeCalls whose start
 * offset hides calls logged by earlier tests. The Downjoy scripting (answerNext, approvePayments)
 * is static, so tearDown resets it to keep one test's answers out of the next.
 */
package cn.com.zenbelor.common.markets;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;
import cn.com.zenbelor.NativeCalls;

import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MarketMgrJniBridgeTest {

	/**
	 * The whole line must match: a call for user 10001 on the GL thread, with the token captured
	 * as group 1. Any other call in the window therefore fails loggedInTokens.
	 */
	private static final Pattern LOGGED_IN =
			Pattern.compile("MarketMgrJniBridge\\.onLoggedIn\\(10001, player10001, (.+)\\) \\[thread GL\\]");

	private ActivityController<BuildingCityActivity> controller;
	private BuildingCityActivity activity;
	private NativeCalls calls;

	@Before
	public void setUp() throws Exception {
		controller = Robolectric.buildActivity(BuildingCityActivity.class).setup();
		activity = controller.get();
		calls = new NativeCalls();
	}

	@After
	public void tearDown() {
		Downjoy.approvePayments(false);
		Downjoy.answerNext(null);
		// The controller is null when a test has already destroyed the activity itself, which
		// keeps the lifecycle from being run twice.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private static String alertText() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Null means no alert has been shown yet, which lets tests assert that an error produced
		// no alert.
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}

	/** The token of each onLoggedIn call since the test began. */
	private List<String> loggedInTokens() throws Exception {
		List<String> tokens = new ArrayList<String>();
		// settle returns every call since NativeCalls was built, not just those since the last
		// settle. Tokens therefore accumulate: after the second doLogin the list has two entries,
		// and after the third it has three.
		for (String call : calls.settle(activity)) {
			Matcher m = LOGGED_IN.matcher(call);
			// The call itself is the failure message, so an unexpected callback such as onPaid is
			// shown verbatim.
			assertTrue(call, m.matches());
			tokens.add(m.group(1));
		}
		return tokens;
	}

	@Test
	public void initReportsFinishedOnGLThreadAndOpensTheLoginDialog() throws Exception {
		// Building the activity in setUp is enough to make it the bridge's m_activity; no call
		// here sets it.
		assertSame(activity, MarketMgrJniBridge.m_activity);

		MarketMgrJniBridge.init();

		// Only the first reported call is pinned; the login dialog that init opens may add further
		// calls after it.
		assertEquals("MarketMgrJniBridge.onInitFinished() [thread GL]", calls.settle(activity).get(0));
		assertTrue("signed in, so the Downjoy icon shows", MarketMgrJniBridge.m_downjoy.isShowingFloatingButton());
	}

	@Test
	public void doLoginReportsOnceAndChecksAKeptTokenFallingBackToTheDialog() throws Exception {
		MarketMgrJniBridge.doLogin();
		List<String> tokens = loggedInTokens();
		assertEquals(1, tokens.size());

		MarketMgrJniBridge.doLogin();
		tokens = loggedInTokens();
		// The second doLogin confirms the kept token through getInfo instead of logging in again,
		// so the same token is reported twice.
		assertEquals("getInfo confirms the kept token", asList(tokens.get(0), tokens.get(0)), tokens);

		// answerNext scripts a single error for the next Downjoy answer. Here getInfo fails with
		// ERROR_NOT_LOGGED_IN, so the bridge falls back to the login dialog and a third, different
		// token is reported.
		Downjoy.answerNext(new DownjoyError(Downjoy.ERROR_NOT_LOGGED_IN, "expired"));
		MarketMgrJniBridge.doLogin();
		tokens = loggedInTokens();
		assertEquals(3, tokens.size());
		assertNotEquals("a new login after getInfo failed", tokens.get(0), tokens.get(2));
	}

	@Test
	public void loginErrorAlertsExceptCode100() {
		Downjoy.answerNext(new DownjoyError(100, "cancelled"));
		MarketMgrJniBridge.doLogin();
		// The alert is posted to the main looper, so it is idled before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alertText());

		Downjoy.answerNext(new DownjoyError(105, "网络错误"));
		MarketMgrJniBridge.doLogin();
		shadowOf(Looper.getMainLooper()).idle();
		// Any code other than 100 yields "登录错误:" followed by the code, a bar and the error
		// message.
		assertEquals("登录错误:105|网络错误", alertText());
	}

	@Test
	public void doPayAnswersUnpaidWithAlertAndOnlyAnApprovedPaymentReachesOnPaid() throws Exception {
		MarketMgrJniBridge.doPay("order-7", 6);
		shadowOf(Looper.getMainLooper()).idle();
		// Payments are not approved by default, so Downjoy answers ERROR_UNPAID. The alert carries
		// the code and a message that includes the order id and the amount 6, shown both as "6RMB"
		// and as "6.0".
		assertEquals("支付错误:" + Downjoy.ERROR_UNPAID + "|未支付 order-7 充值6RMB 6.0", alertText());

		Downjoy.approvePayments(true);
		MarketMgrJniBridge.doPay("order-8", 6);
		// Exactly one call is expected, so the failed order-7 reported nothing to native code and
		// only the approved order-8 reached onPaid.
		assertEquals(asList("MarketMgrJniBridge.onPaid() [thread GL]"), calls.settle(activity));
	}

	@Test
	public void paymentError103HasNoAlertAndDoPayAfterDestroyDoesNothing() throws Exception {
		Downjoy.answerNext(new DownjoyError(103, "cancelled"));
		MarketMgrJniBridge.doPay("order-9", 6);
		shadowOf(Looper.getMainLooper()).idle();
		// Payment error 103 is handled without an alert, just as login code 100 is.
		assertNull(alertText());

		controller.pause().stop().destroy();
		// Clearing the controller stops tearDown from destroying the activity a second time.
		controller = null;
		Downjoy.approvePayments(true);
		MarketMgrJniBridge.doPay("order-10", 6);
		// Even with payments approved, doPay after destroy produces neither a native call nor an
		// alert.
		assertEquals(emptyList(), calls.settle(activity));
		assertNull(alertText());
	}

	@Test
	public void showFloatBarBringsBackOnlyWhatHideFloatBarFoundShowing() throws Exception {
		MarketMgrJniBridge.doLogin();
		calls.settle(activity);
		Downjoy downjoy = MarketMgrJniBridge.m_downjoy;
		assertTrue(downjoy.isShowingFloatingButton());

		// hideFloatBar has to remember that the button was showing; showFloatBar then restores the
		// button only, and the menu stays closed.
		MarketMgrJniBridge.hideFloatBar();
		assertFalse(downjoy.isShowingFloatingButton());
		MarketMgrJniBridge.showFloatBar();
		assertTrue(downjoy.isShowingFloatingButton());
		assertFalse(downjoy.isFloatMenuShowing());
	}
}
