/*
 * The group page: a RoomChatLayout whose constructor puts WorldChatAdapter2 over the message list
 * it inherits, and whose room id is the signed-in user's community room.
 */
package com.ixraro.rc_sdk.ui;

import android.app.Activity;

import com.ixraro.rc_sdk.callback.ChatDataSource;
import com.ixraro.rc_sdk.chat.WorldChatAdapter2;
import com.ixraro.rc_sdk.listener.FloatListener;
import com.ixraro.rc_sdk.manager.UserInfoManager;

/**
 * The group page, shown with a community: the community room's messages through
 * WorldChatAdapter2.
 */
public class AnswerPanelType extends RoomChatLayout {
	public static final String TAG = AnswerPanelType.class.getSimpleName();

	public AnswerPanelType(Activity activity, ChatDataSource dataSource, FloatListener floatListener) {
		super(activity);
		setAdapter(new WorldChatAdapter2(activity, messages, TAG, this, dataSource, this));
	}

	@Override
	Long getRoomId() {
		// Read on every call rather than cached, so a community room set after construction is
		// still used; it is null without a community.
		return UserInfoManager.getInstance().getCurrentUser().getAnswerRoomId();
	}
}
