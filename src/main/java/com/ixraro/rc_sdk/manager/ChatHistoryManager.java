package com.ixraro.rc_sdk.manager;

import android.app.Activity;
import android.content.Context;

import com.ixraro.protocol.message.ChatMsgNotify;
import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.db.MessageStore;
import com.ixraro.rc_sdk.db.TextCodec;
import com.ixraro.rc_sdk.listener.ChatStateListener;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;

import java.util.List;

/**
 * The private chat history: loads stored conversations, and stores each one-to-one message the
 * server pushes and routes it to the open conversation or to the red point.
 */
public class ChatHistoryManager {

	private static ChatHistoryManager instance;
	/** Peer of the open conversation, 0 while none is open. */
	private volatile int activeChat;
	private volatile ChatStateListener chatListener;

	public static synchronized ChatHistoryManager getInstance() {
		if (instance == null) {
			instance = new ChatHistoryManager();
		}
		return instance;
	}

	public void setActiveChat(int userId) {
		activeChat = userId;
	}

	/** The conversation that is told of messages from the active chat's user. */
	public void setChatStateListener(ChatStateListener listener) {
		chatListener = listener;
	}

	/**
	 * Up to 20 stored messages between userId and peerId sent before beforeMsgId (the newest when it
	 * is null), oldest first.
	 */
	public List<ChatMessage> loadMessages(Activity activity, int userId, int peerId, String beforeMsgId, int gender) {
		return BlockDao.getMessageStore(activity).loadMessages(userId, peerId, beforeMsgId, gender);
	}

	/**
	 * Stores a pushed one-to-one message with its sender's conversation. The open conversation with
	 * the sender gets onMessageReceived; otherwise event 4112 (obj: the message id) shows the red
	 * point and the floating button blinks.
	 */
	public void receive(Context context, ChatMsgNotify notify) {
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		int sender = notify.getSenderId();
		MessageStore store = BlockDao.getMessageStore(context);
		store.save(sender, sender, notify.getSenderSex());
		store.saveMessage(notify.getMsgId(), user.getUserId(), sender, notify.getSenderName(),
				notify.getContent().getDuration(), TextCodec.encode(context, notify.getContent().getContent()),
				notify.getSendTime(), notify.getContent().getContentType(), 0, 0, sender, 1, user.getRoleId());
		BlockDao.getSessionStore(context).saveSession(user.getUserId(), sender, notify.getSenderName(), 0, 1, null);
		ChatStateListener listener = chatListener;
		if (sender == activeChat && listener != null) {
			listener.onMessageReceived(notify.getMsgId(), String.valueOf(sender), notify.getSenderSex());
		} else {
			ActionLogger logger = ActionLogger.getInstance();
			logger.sendMessage(logger.obtainMessage(4112, String.valueOf(notify.getMsgId())));
			BanManager.getInstance().blink(500);
		}
	}
}
