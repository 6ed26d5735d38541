package com.ixraro.rc_sdk;

import android.app.Activity;
import android.content.Context;

import com.ixraro.protocol.message.LoginReq;
import com.ixraro.protocol.message.LoginRsp;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.manager.ChatHistoryManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.networker.NotifyListener;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.rc_sdk.ui.FloatButton;
import com.ixraro.utils.log.Logger;

import java.io.IOException;

/**
 * Entry point of the chat overlay for the game: init keeps the activity, StartSDK signs the game
 * role in to the chat server and shows the floating button, show/hide follow the activity, stop
 * stops voice and stopSDK ends the chat session.
 */
public class GTSDK {

	public static final String TAG = GTSDK.class.getSimpleName();
	/** Application context, set by init. */
	public static Context appContext;

	private static GTSDK instance;

	private Activity activity;
	private String appKey;
	private int orientation;
	private IGameBackMusic backMusic;
	private FloatButton floatButton;
	private volatile boolean login = false;

	public static synchronized GTSDK getInstance() {
		if (instance == null) {
			instance = new GTSDK();
		}
		return instance;
	}

	/**
	 * @param orientation 0 landscape, otherwise portrait (see FloatButton)
	 */
	public void init(Activity activity, String appKey, int orientation) {
		this.activity = activity;
		this.appKey = appKey;
		this.orientation = orientation;
		appContext = activity.getApplicationContext();
	}

	/**
	 * Signs the role in on a thread of its own. On success the current user is filled in, the
	 * floating button is created on the UI thread and isLoginGTSDK becomes true; a refused or
	 * unreachable server leaves it false.
	 *
	 * @param type passed by the game, not used by the sign-in
	 */
	public void StartSDK(final String roleId, final String accountId, final String serverId, int type) {
		Logger.info(TAG, "StartSDK role " + roleId + " account " + accountId + " server " + serverId + " app " + appKey);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetworkManager.getInstance().connect(appContext);
				} catch (IOException e) {
					Logger.warn(TAG, "chat server unreachable: " + e);
					return;
				}
				NetworkManager.getInstance().addNotifyListener(NotifyType.ONE_TO_ONE_MSG_NOTIFY, new NotifyListener() {
					@Override
					public void onNotify(Packet packet) {
						ChatHistoryManager.getInstance().receive(appContext, packet.getChatMsgNotify());
					}
				});
				NetworkManager.getInstance().send(Packet.newBuilder().setType(NotifyType.LOGIN_REQ)
						.setLoginReq(LoginReq.newBuilder().setRoleId(roleId).setAccountId(accountId).setServerId(serverId)),
						new LoginCallback(roleId));
			}
		}, TAG + "-login").start();
	}

	/** Reply to the sign-in. */
	private class LoginCallback implements ResponseCallback {

		private final String roleId;

		LoginCallback(String roleId) {
			this.roleId = roleId;
		}

		@Override
		public void onResponse(long sn, Packet response) {
			if (response.getResult().getCode() != ResultCode.SUCCESS) {
				Logger.warn(TAG, "sign-in refused: " + response.getResult().getInfo());
				NetworkManager.getInstance().disconnect();
				return;
			}
			LoginRsp rsp = response.getLoginRsp();
			CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
			user.setUserId(rsp.getUserId());
			user.setUserName(rsp.getUserName());
			user.setGender(rsp.getSex());
			user.setRoleId(roleId);
			user.setCommunity(rsp.getCommunity());
			user.setChatRoomId(Long.valueOf(rsp.getChatRoomId()));
			user.setAnswerRoomId(rsp.getCommunity() == null ? null : Long.valueOf(rsp.getAnswerRoomId()));
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A second sign-in replaces the overlay of the first.
					if (floatButton != null) {
						floatButton.removeFromWindow();
					}
					floatButton = new FloatButton(activity, orientation);
					login = true;
				}
			});
		}

		@Override
		public void onTimeout(long sn) {
			Logger.warn(TAG, "sign-in timed out");
			NetworkManager.getInstance().disconnect();
		}
	}

	public boolean isLoginGTSDK() {
		return login;
	}

	/** Shows the floating button again. */
	public void show(Activity activity, int orientation) {
		if (floatButton != null) {
			floatButton.show();
		}
	}

	/** Hides the floating button and its view. */
	public void hide() {
		if (floatButton != null) {
			floatButton.hide(true);
		}
	}

	/** Keeps the game's background music callback. */
	public void backMusic(IGameBackMusic backMusic) {
		this.backMusic = backMusic;
	}

	/** The game's background music callback, or null when none was given. */
	public IGameBackMusic getBackMusic() {
		return backMusic;
	}

	/**
	 * Stops voice playback and recording. The chat session stays signed in.
	 */
	public void stop() {
		// Event 4117 stops the playing clip and resets its row, and drops a recording in progress.
		ActionLogger.getInstance().sendEmptyMessage(4117);
	}

	/**
	 * Ends the chat session: voice stops, the connection closes and the floating button is removed.
	 */
	public void stopSDK() {
		stop();
		login = false;
		NetworkManager.getInstance().disconnect();
		if (floatButton != null) {
			floatButton.removeFromWindow();
			floatButton = null;
		}
	}
}
