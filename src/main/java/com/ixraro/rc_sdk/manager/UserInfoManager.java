package com.ixraro.rc_sdk.manager;

import com.ixraro.rc_sdk.model.CurrentUser;

/**
 * Holds the signed-in user.
 */
public class UserInfoManager {

	private static UserInfoManager instance;
	private final CurrentUser currentUser = new CurrentUser();

	public static synchronized UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	/** The signed-in user; never null (empty before sign-in). */
	public CurrentUser getCurrentUser() {
		return currentUser;
	}
}
