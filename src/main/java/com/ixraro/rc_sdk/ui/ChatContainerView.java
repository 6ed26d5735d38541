package com.ixraro.rc_sdk.ui;

import android.app.Activity;
import android.view.View;

import com.ixraro.rc_sdk.callback.ChatDataSource;
import com.ixraro.rc_sdk.manager.ChatHistoryManager;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Holds either the main chat view or one private conversation, never both: each switch first
 * removes all children.
 */
public class ChatContainerView extends BaseChatLayout {

	/** 上下文对象 */
	private Activity activity;

	/** 主视图 */
	private View contentView;
	/** 主视图控制器 */
	private ChatViewController viewController;
	/** 私聊聊天视图 */
	private PrivateChatLayout chatLayout;
	public ChatDataSource callback;

	public ChatContainerView(Activity activity, ChatDataSource callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		initView();
	}

	/**
	 * Initiate Chatting UI
	 * 
	 */
	private void initView() {
		viewController = new ChatViewController(activity, this);
		contentView = viewController.createView();
		addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The page starts on the contacts list, with no conversation open.
		ChatHistoryManager.getInstance().setActiveChat(0);
	}

	/**
	 * 切换到聊天主页面
	 * 
	 */
	public void showMainView() {
		if (contentView != null) {
			removeAllViews();
			addView(contentView);
			viewController.refresh();
			// The conversation left behind closes its emoji panel.
			pauseChat();
			// Clearing chatLayout makes the next showChatWith build a new PrivateChatLayout.
			chatLayout = null;
			ChatHistoryManager.getInstance().setActiveChat(0);
		}
	}

	/**
	 * 插入表情
	 * 
	 * @param emojiUsed 表情
	 */
	public void insertEmoji(Emojicon emojiUsed) {
		if (chatLayout != null) {
			chatLayout.insertEmoji(emojiUsed);
		}
	}

	/**
	 * 切换到聊天界面
	 * 
	 * @param targetName 用户昵称
	 * @param userId 用户ID
	 * @param gender 用户性别
	 */
	public void showChatWith(String targetName, int userId, int gender) {
		if (contentView != null) {
			removeAllViews();
			// An existing layout is reused only when showChatWith is called again without
			// showMainView in between.
			if (chatLayout == null) {
				chatLayout = new PrivateChatLayout(activity, this, callback);
			}
			addView(chatLayout.createView(userId, targetName, gender));
			// Pushed messages from this user now go to the open conversation.
			ChatHistoryManager.getInstance().setChatStateListener(chatLayout);
			ChatHistoryManager.getInstance().setActiveChat(userId);
		}
	}

	/**
	 * 关闭表情面板
	 */
	public void pauseChat() {
		if (chatLayout != null) {
			chatLayout.dismissPopup();
		}
	}

	/**
	 * 删除输入框中的一个字符
	 * 
	 */
	public void deleteInputChar() {
		if(chatLayout != null) {
			chatLayout.deleteInputChar();
		}
	}
	
	/**
	 * 面板是否打开
	 */
	public boolean isPopupShowing() {
		// False when no conversation is open.
		if (chatLayout != null) {
			return chatLayout.isPopupShowing();
		}
		return false;
	}

	/**
	 * Reloads the contacts list.
	 */
	public void refresh() {
		viewController.refresh();
	}

	/**
	 * Busy while the emoji panel is open or a voice message is being recorded.
	 */
	public boolean isBusy() {
		return isPopupShowing() || (chatLayout != null && chatLayout.recording);
	}
}
