package com.ixraro.rc_sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users the current user has talked with. Saving a conversation again moves it to the top.
 */
public class SessionStore {

	private final BlockDao database;

	SessionStore(BlockDao database) {
		this.database = database;
	}

	public void saveSession(int ownerId, int peerId, String peerName, int unread, int type, String avatar) {
		ContentValues values = new ContentValues();
		values.put("owner_id", ownerId);
		values.put("peer_id", peerId);
		values.put("peer_name", peerName);
		values.put("unread", unread);
		values.put("type", type);
		values.put("avatar", avatar);
		database.getWritableDatabase().insertWithOnConflict("session", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * One row per conversation with the keys "username", "userId" and "sex" (the gender kept by
	 * MessageStore.save, "0" when none is kept).
	 */
	public List<Map<String, String>> loadSessions(int ownerId) {
		List<Map<String, String>> sessions = new ArrayList<Map<String, String>>();
		Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT s.peer_name, s.peer_id, IFNULL(u.gender, 0) FROM session s"
						+ " LEFT JOIN chat_user u ON u.user_id = s.peer_id WHERE s.owner_id = ? ORDER BY s.rowid DESC",
				new String[] { String.valueOf(ownerId) });
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("username", cursor.getString(0));
				row.put("userId", cursor.getString(1));
				row.put("sex", cursor.getString(2));
				sessions.add(row);
			}
		} finally {
			cursor.close();
		}
		return sessions;
	}
}
