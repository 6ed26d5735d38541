package com.ixraro.rc_sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database on the device. This class keeps the contacts with their block state; the
 * private messages go through MessageStore and the conversation list through SessionStore.
 */
public class BlockDao extends SQLiteOpenHelper {

	private static BlockDao instance;
	private final Context context;

	private BlockDao(Context context) {
		super(context, "cy_chat.db", null, 1);
		this.context = context;
	}

	/** One database per application. */
	public static synchronized BlockDao getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BlockDao(context.getApplicationContext());
		}
		return instance;
	}

	public static MessageStore getMessageStore(Context context) {
		return new MessageStore(getInstance(context));
	}

	public static SessionStore getSessionStore(Context context) {
		return new SessionStore(getInstance(context));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A contact row of type 0 holds the block state, type 1 a user opened from the contacts list.
		db.execSQL("CREATE TABLE contact (owner_id INTEGER, user_id INTEGER, user_name TEXT, blocked INTEGER,"
				+ " type INTEGER, sex INTEGER, PRIMARY KEY (owner_id, user_id, type))");
		db.execSQL("CREATE TABLE session (owner_id INTEGER, peer_id INTEGER, peer_name TEXT, unread INTEGER,"
				+ " type INTEGER, avatar TEXT, PRIMARY KEY (owner_id, peer_id))");
		// One message per sender and send time: a resend replaces the copy stored when it failed.
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, owner_id INTEGER,"
				+ " peer_id INTEGER, sender_name TEXT, duration INTEGER, content TEXT, send_time INTEGER,"
				+ " content_type INTEGER, failed INTEGER, listened INTEGER, sender_id INTEGER, send_state INTEGER,"
				+ " role_id TEXT, UNIQUE (owner_id, peer_id, sender_id, send_time) ON CONFLICT REPLACE)");
		db.execSQL("CREATE TABLE chat_user (user_id INTEGER PRIMARY KEY, avatar INTEGER, gender INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/**
	 * Stores what the current user knows of another user.
	 *
	 * @param blocked 1 when ownerId has blocked userId
	 * @param type    0 for the block state, 1 for a user opened from the contacts list
	 */
	public void saveContact(int ownerId, int userId, String userName, int blocked, int type, int sex) {
		ContentValues values = new ContentValues();
		values.put("owner_id", ownerId);
		values.put("user_id", userId);
		values.put("user_name", userName);
		values.put("blocked", blocked);
		values.put("type", type);
		values.put("sex", sex);
		getWritableDatabase().insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored block state of userId for ownerId, 0 when none is stored. */
	public int getBlockState(int ownerId, int userId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT blocked FROM contact WHERE owner_id = ? AND user_id = ? AND type = 0",
				new String[] { String.valueOf(ownerId), String.valueOf(userId) });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
