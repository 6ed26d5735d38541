/*
 * Connects native game code to the Downjoy SDK for login, payment and the floating button and
 * menu, with all state held in static fields. The activity calls init(activity) and the lifecycle
 * methods on one instance. Native code then calls the static methods, which need the m_activity
 * and m_downjoy that this setup provides. Requests are moved to the UI thread to reach the SDK,
 * and results go back to native code on the GL thread.
 */
package cn.com.zenbelor.common.markets;

import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MarketMgrJniBridge 
{
	private static String LOG_NAME = "MarketMgrJniBridge";
	private static String platform_id = "DL-Android";
	private static String merchantID = "YOUR_MERCHANT_ID";
	private static String appID = "YOUR_APP_ID";
	private static String appKey = "YOUR_APP_KEY";
	private static String serverSeqNum = "1";

	static Cocos2dxActivity m_activity = null;
	static Downjoy m_downjoy = null;

	private static boolean m_needNotifyLoggedIn = false;
	private static String m_token = null;
	
	private static boolean m_downjoyButtonShowedPrev = false;
	private static boolean m_downjoyMenuShowedPrev = false;
	
	public void init(Cocos2dxActivity activity) 
	{
		m_activity = activity;

		// Builds the SDK instance from the fixed merchant, app, server and key values. The token
		// is reset, so the next login check opens the dialog.
		m_downjoy = Downjoy.getInstance(m_activity, merchantID, appID, serverSeqNum, appKey);
		m_downjoy.showDownjoyIconAfterLogined(true);
		m_downjoy.setInitLocation(4);
		m_token = null;
	}
	
	public void onDestroy()
	{
		if(m_downjoy != null)
		{
			m_downjoy.destroy();
			// With the reference cleared, the pause, resume, float-bar and payment paths skip the
			// SDK.
			m_downjoy = null;
			m_token = null;
		}
	}
	
	public void onPause()
	{
		if(m_downjoy != null)
			m_downjoy.pause();
	}
	
	public void onResume()
	{
		if(m_downjoy != null)
			m_downjoy.resume(m_activity);
	}
	
	public static String getPlatformId() 
	{
		return platform_id;
	}

	public static void init() 
	{
		// onInitFinished is posted to the GL thread, while the login check starts at once on the
		// UI thread without waiting for it.
		m_activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{		
				m_activity.runOnGLThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						onInitFinished();
					}}
				);
				sdkCheckLogin();
			}
		});
	}
	
	public static void sdkCheckLogin() {

		// No token means the login dialog opens. With a token, getInfo checks it first, and any
		// failure also falls back to the dialog.
		if (m_token == null) {
			sdkDoLogin();
		} else {
			m_downjoy.getInfo(m_activity, new CallbackListener() 
			{	
				@Override
				public void onInfoSuccess(Bundle data) 
				{
					notifyLoggedIn(data);
				}
	
				@Override
				public void onInfoError(DownjoyError djError) 
				{
					sdkDoLogin();
				}
	
				@Override
				public void onError(Error e) 
				{
					sdkDoLogin();
				}
			});
		}
	}

	public static void sdkDoLogin() 
	{
		m_downjoy.openLoginDialog(m_activity, new CallbackListener() 
		{
			@Override
			public void onLoginSuccess(Bundle values) 
			{	
				// The token must be stored before notifying, because notifyLoggedIn reads m_token
				// rather than the bundle.
				m_token = values.getString("dj_token");
				notifyLoggedIn(values);
			}

			@Override
			public void onLoginError(DownjoyError djError) 
			{
				int errorCode = djError.getMErrorCode();
				// Code 100 is ignored silently; code 5 with message X would show 登录错误:5|X.
				if (errorCode != 100) 
				{// 错误码100时不弹出提示
					String msg = djError.getMErrorMessage();
					Util.alert(m_activity, "登录错误:"+ errorCode + "|" + msg);
				}
			}

			@Override
			public void onError(Error e) 
			{
				String errorMessage = e.getMessage();
				Util.alert(m_activity, "出错:" + errorMessage);
			}
		});
	}

	public static void openUserCenter() 
	{
	}
	
	public static void showFloatBar()
	{
		m_activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Only what hideFloatBar found showing is shown again, so an item that was already
				// hidden stays hidden.
				if(m_downjoy != null)
				{
					if(m_downjoyButtonShowedPrev)
						m_downjoy.showFloatingButton();
					if(m_downjoyMenuShowedPrev)
						m_downjoy.showFloatingMenu();
				}
			}
		});
	}
	
	public static void hideFloatBar()
	{
		m_activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(m_downjoy != null)
				{
					m_downjoyButtonShowedPrev = m_downjoy.isShowingFloatingButton();
					if(m_downjoyButtonShowedPrev)
						m_downjoy.hideFloatingButton();
					m_downjoyMenuShowedPrev = m_downjoy.isFloatMenuShowing();
					if(m_downjoyMenuShowedPrev)
						m_downjoy.hideFloatingMenu();
				}
			}
		});
	}
	
	public static void notifyLoggedIn(Bundle values)
	{
		// Only doLogin sets this flag, and it is cleared here, so each doLogin produces at most
		// one onLoggedIn call. Logins reached through init() alone are not reported.
		if(m_needNotifyLoggedIn)
		{
			m_needNotifyLoggedIn = false;
			
			final String memberId = values.getString("dj_mid");
			final String userName = values.getString("dj_username");
			// Values are copied into final locals because the runnable runs later on the GL
			// thread.
			final String token = m_token;
			
			m_activity.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					onLoggedIn(memberId, userName, token);
				}
			});
		}
	}

	public static void doLogin() {
		m_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				m_needNotifyLoggedIn = true;
				sdkCheckLogin();
			}
		});
	}

	public static void doLogout() {

	}

	public static void doPay(final String order_id, final int money) 
	{
		m_activity.runOnUiThread(new OpenPaymentRunnable(money, order_id));
	}

	public static void doExitGame() {

	}

	public static native void createWaitingLayer();

	public static native void destroyWaitingLayer();

	public static native boolean isAppOnForeground();

	public static native void onInitFinished();

	public static native void onLoggedIn(String memberId, String userName, String token);

	public static native void onLoggedOut();

	public static native void onPaid();

	public static native void onExitGame();
}
