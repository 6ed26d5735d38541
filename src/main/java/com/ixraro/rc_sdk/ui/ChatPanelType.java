/*
 * The world page: a RoomChatLayout that puts WorldChatAdapter over the message list it inherits
 * and takes its room id from the signed-in user's world room.
 */
package com.ixraro.rc_sdk.ui;

import android.app.Activity;

import com.ixraro.rc_sdk.callback.ChatDataSource;
import com.ixraro.rc_sdk.chat.WorldChatAdapter;
import com.ixraro.rc_sdk.listener.FloatListener;
import com.ixraro.rc_sdk.manager.UserInfoManager;

/**
 * The world page: the world room's messages through WorldChatAdapter.
 */
public class ChatPanelType extends RoomChatLayout {
	public static final String TAG = ChatPanelType.class.getSimpleName();

	public ChatPanelType(Activity activity, ChatDataSource dataSource, FloatListener floatListener) {
		super(activity);
		setAdapter(new WorldChatAdapter(activity, messages, TAG, this, dataSource, this));
	}

	@Override
	Long getRoomId() {
		// Looked up on every call rather than cached, so the room id set by a later sign-in
		// applies.
		return UserInfoManager.getInstance().getCurrentUser().getChatRoomId();
	}
}
