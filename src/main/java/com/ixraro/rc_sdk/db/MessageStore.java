package com.ixraro.rc_sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraro.rc_sdk.model.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored private messages, and the genders of the users taking part.
 */
public class MessageStore {

	/** Messages loaded at a time. */
	private static final int PAGE_SIZE = 20;
	private static final String SELECT = "SELECT m.msg_id, m.sender_id, m.sender_name, m.content, m.content_type,"
			+ " m.duration, m.send_time, m.send_state, m.listened, m.peer_id, u.gender FROM message m"
			+ " LEFT JOIN chat_user u ON u.user_id = m.sender_id WHERE m.owner_id = ?";

	private final BlockDao database;

	MessageStore(BlockDao database) {
		this.database = database;
	}

	/** Keeps a user's avatar id and gender. */
	public void save(int userId, int avatarId, int gender) {
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("avatar", avatarId);
		values.put("gender", gender);
		database.getWritableDatabase().insertWithOnConflict("chat_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Stores a message of the conversation between ownerId and peerId.
	 *
	 * @param content   the text, or the voice clip's file id, encoded with TextCodec
	 * @param failed    1 when the send timed out
	 * @param listened  0 while a voice message has not been played
	 * @param sendState 1 sent, -1 failed
	 */
	public void saveMessage(long msgId, int ownerId, int peerId, String senderName, long duration, String content,
			long sendTime, int contentType, int failed, int listened, int senderId, int sendState, String roleId) {
		ContentValues values = new ContentValues();
		values.put("msg_id", msgId);
		values.put("owner_id", ownerId);
		values.put("peer_id", peerId);
		values.put("sender_name", senderName);
		values.put("duration", duration);
		values.put("content", content);
		values.put("send_time", sendTime);
		values.put("content_type", contentType);
		values.put("failed", failed);
		values.put("listened", listened);
		values.put("sender_id", senderId);
		values.put("send_state", sendState);
		values.put("role_id", roleId);
		database.getWritableDatabase().insert("message", null, values);
	}

	public void updateListened(int ownerId, int peerId, String msgId) {
		ContentValues values = new ContentValues();
		values.put("listened", 1);
		database.getWritableDatabase().update("message", values, "owner_id = ? AND peer_id = ? AND msg_id = ?",
				new String[] { String.valueOf(ownerId), String.valueOf(peerId), msgId });
	}

	/**
	 * Up to 20 messages of the conversation sent before the message beforeMsgId (the newest ones
	 * when it is null), oldest first. A sender with no stored gender gets peerGender.
	 */
	public List<ChatMessage> loadMessages(int ownerId, int peerId, String beforeMsgId, int peerGender) {
		String owner = String.valueOf(ownerId);
		String peer = String.valueOf(peerId);
		String order = " ORDER BY m.send_time DESC, m._id DESC LIMIT " + PAGE_SIZE;
		List<ChatMessage> messages;
		if (beforeMsgId == null) {
			messages = query(SELECT + " AND m.peer_id = ?" + order, new String[] { owner, peer }, peerGender);
		} else {
			messages = query(SELECT + " AND m.peer_id = ? AND m.send_time < (SELECT send_time FROM message"
					+ " WHERE owner_id = ? AND peer_id = ? AND msg_id = ?)" + order,
					new String[] { owner, peer, owner, peer, beforeMsgId }, peerGender);
		}
		Collections.reverse(messages);
		return messages;
	}

	/** The stored message msgId of any of ownerId's conversations, or null. */
	public ChatMessage loadMessage(int ownerId, String msgId, int peerGender) {
		List<ChatMessage> messages = query(SELECT + " AND m.msg_id = ?",
				new String[] { String.valueOf(ownerId), msgId }, peerGender);
		return messages.isEmpty() ? null : messages.get(0);
	}

	private List<ChatMessage> query(String sql, String[] args, int peerGender) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		Cursor cursor = database.getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				ChatMessage message = new ChatMessage();
				message.setMsgId(cursor.getString(0));
				message.setSenderId(cursor.getInt(1));
				message.setSenderName(cursor.getString(2));
				message.setContent(TextCodec.decode(cursor.getString(3)));
				message.setContentType(cursor.getInt(4));
				message.setVoiceDuration(cursor.getInt(5));
				message.setSendTime(cursor.getLong(6));
				message.setSendState(cursor.getInt(7));
				message.setReadState(cursor.getInt(8));
				message.setTargetId(cursor.getInt(9));
				message.setGender(cursor.isNull(10) ? peerGender : cursor.getInt(10));
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}
}
