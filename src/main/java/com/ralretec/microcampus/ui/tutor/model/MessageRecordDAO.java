/*
 * Persists chat message records in SQLite, with one table per session. Only the "findTutor"
 * session type maps to a table, named mr_findTutor_ plus the session id with dashes turned into
 * underscores. For any other type the name is null, and callers return null, an empty list or 0,
 * or skip the record. createTable makes a session's table on first use and returns its quoted
 * name, which every later query uses. Writes look up a row by the message's uuid column "id": a
 * match is updated through its _id, otherwise a new row is inserted. Rows are read back by column
 * position in readFromCursor, so that mapping, the column list from DAOHelper and the CREATE TABLE
 * column order must agree.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.microcampus.storage.DAOHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageRecordDAO extends DAOHelper {

	private static final String TAG = MessageRecordDAO.class.getSimpleName();

	private static MessageRecordDAO instance = null;

	private MessageRecordDAO(Context context) {
		super(context);
	}

	public static MessageRecordDAO getInstance(Context context) {
		if (instance == null) {
			synchronized (MessageRecordDAO.class) {
				if (instance == null) {
					instance = new MessageRecordDAO(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Closes the shared helper and clears the singleton, so the next getInstance opens a new one.
	 */
	public void reset() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}
	/**
	 * Returns null without writing when the session type has no table.
	 */
	public synchronized MessageRecord saveOrUpDate(MessageRecord record) {
		SQLiteDatabase db = getWritableDatabase();
		String tableName = createTable(db, record.getSessionType(), record.getSessionId());
		return tableName == null ? null : saveOrUpdate(db, tableName, record);
	}

	/**
	 * A uuid match overrides any sqlite id the record already carries: if row 7 has id "abc", the
	 * record is given _id 7 and row 7 is updated rather than a duplicate inserted.
	 */
	private synchronized MessageRecord saveOrUpdate(SQLiteDatabase db, String tableName, MessageRecord record) {
		long _id = this.isExists(db, tableName, record.getId());
		if (_id != -1) {
			record.setSqliteId(_id);
		}
		return record.getSqliteId() != null ? updateExisting(db, tableName, record) : createNew(db, tableName, record);
	}

	/**
	 * Updates only records that already know their _id; others are returned unchanged and nothing
	 * is inserted.
	 */
	public synchronized MessageRecord update(MessageRecord record) {
		SQLiteDatabase db = getWritableDatabase();
		String tableName = createTable(db, record.getSessionType(), record.getSessionId());
		return record.getSqliteId() != null ? updateExisting(db, tableName, record) : record;
	}

	/**
	 * Returns -1 for an empty uuid, for no match and for a failed query; otherwise it returns the
	 * _id of the first matching row.
	 */
	private synchronized long isExists(SQLiteDatabase db, String tableName, String uuid) {
		if (TextUtils.isEmpty(uuid)) {
			return -1;
		}
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "_id" }, "id =?", new String[] { uuid }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return -1;
	}

	/**
	 * Waits in 10 ms steps while another thread holds the database lock. SQLiteDatabase.insert
	 * returns -1 on failure, and that value is stored as the record's sqlite id.
	 */
	private synchronized MessageRecord createNew(SQLiteDatabase db, String tableName, MessageRecord record) {
		ContentValues values = getContentValues(record);
		while (db.isDbLockedByOtherThreads()) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		Long _id = db.insert(tableName, null, values);
		record.setSqliteId(_id);
		return record;
	}

	private synchronized MessageRecord updateExisting(SQLiteDatabase db, String tableName, MessageRecord record) {
		while (db.isDbLockedByOtherThreads()) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		ContentValues values = getContentValues(record);
		db.update(tableName, values, "_id=?", new String[] { record.getSqliteId().toString() });
		return record;
	}

	/**
	 * Keys must match the column names in createTable; _id is left out so SQLite assigns it on
	 * insert.
	 */
	private ContentValues getContentValues(MessageRecord record) {
		ContentValues values = new ContentValues();
		values.put("id", record.getId());
		values.put("sessionId", record.getSessionId());
		values.put("senderId", record.getSenderId());
		values.put("receiverId", record.getReceiverId());
		values.put("content", record.getContent());
		values.put("type", record.getType());
		values.put("sendTime", record.getSendTime());
		values.put("sessionType", record.getSessionType());
		values.put("isMyMessage", record.getIsMyMessage());
		values.put("senderJson", record.getSenderJson());
		values.put("receiverJson", record.getReceiverJson());
		values.put("status", record.getStatus());
		values.put("thumbnail", record.getThumbnail());
		values.put("preview", record.getPreview());
		values.put("progress", record.getProgress());
		values.put("recordName", record.getRecordName());
		values.put("duration", record.getDuration());
		values.put("showSendTime", record.getShowSendTime());
		values.put("extra", record.getExtra());
		return values;
	}

	/**
	 * All records share one transaction. An exception leaves it unmarked, so every write of the
	 * batch is rolled back and the returned list is empty. Records whose session type has no table
	 * are skipped.
	 */
	public synchronized List<MessageRecord> saveOrUpdateAll(List<MessageRecord> messageRecords) {
		List<MessageRecord> tmp = new ArrayList<MessageRecord>();
		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();
		try {
			for (int i = 0; i < messageRecords.size(); i++) {
				MessageRecord record = messageRecords.get(i);
				String tableName = createTable(db, record.getSessionType(), record.getSessionId());
				if (tableName != null) {
					// Uses the same db handle, so each write joins the transaction opened above.
					tmp.add(saveOrUpdate(db, tableName, record));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			tmp.clear();
		} finally {
			db.endTransaction();
		}
		return tmp;
	}

	/**
	 * Index 0 is _id, followed by the nineteen columns in CREATE TABLE order; reordering either
	 * breaks every reader.
	 */
	private MessageRecord readFromCursor(Cursor cursor) {
		long _id = cursor.getLong(0);
		String id = cursor.getString(1);
		String sessionId = cursor.getString(2);
		String senderId = cursor.getString(3);
		String receiverId = cursor.getString(4);
		String content = cursor.getString(5);
		String type = cursor.getString(6);
		long sendTime = cursor.getLong(7);
		String sessionType = cursor.getString(8);
		int isMyMessage = cursor.getInt(9);
		String senderJson = cursor.getString(10);
		String receiverJson = cursor.getString(11);
		int status = cursor.getInt(12);
		String thumbnail = cursor.getString(13);
		String preview = cursor.getString(14);
		int progress = cursor.getInt(15);
		String recordName = cursor.getString(16);
		int duration = cursor.getInt(17);
		int showSendTime = cursor.getInt(18);
		String extra = cursor.getString(19);

		return (new MessageRecord(_id, id, sessionId, senderId, receiverId, content, type, sendTime, sessionType, isMyMessage, senderJson, receiverJson, status, thumbnail, preview, progress,
				recordName, duration,showSendTime, extra));
	}

	/**
	 * Returns null when the table is missing or no row has the uuid; reading the empty cursor
	 * throws, and that exception is caught.
	 */
	public MessageRecord findMessage(MessageRecord messageRecord) {
		MessageRecord tmp = null;

		SQLiteDatabase db = getWritableDatabase();
		String tableName = createTable(db, messageRecord.getSessionType(), messageRecord.getSessionId());
		if (tableName == null) {
			return tmp;
		}
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, MESSAGE_RECORD_ALL_CULUMS, "id = ? ", new String[] { messageRecord.getId() }, null, null, null);
			cursor.moveToFirst();
			return readFromCursor(cursor);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return tmp;
	}

	/**
	 * Expects an unquoted table name, such as one from getMessageRecordTableNameList, and quotes
	 * it here; query errors are not caught.
	 */
	public synchronized List<MessageRecord> findAll(String tablename) {
		List<MessageRecord> tmp = new ArrayList<MessageRecord>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(quoteIdentifier(tablename), MESSAGE_RECORD_ALL_CULUMS, null, null, null, null, null);

			while (cursor.moveToNext()) {
				tmp.add(readFromCursor(cursor));
			}

		} finally {
			closeCursor(cursor);
		}
		return tmp;
	}

	/**
	 * 按偏移量和条数查找指定会话的历史聊天信息
	 * 
	 * @param position 起始偏移量
	 * @param pageSize 条数
	 * @param sessionType 会话类型
	 * @param sessionId 会话id
	 */
	public synchronized ArrayList<MessageRecord> findByPage(int position, int pageSize, String sessionType, String sessionId) {
		SQLiteDatabase db = getReadableDatabase();
		String tableName = createTable(db, sessionType, sessionId);
		ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
		if (tableName != null) {
			Cursor cursor = null;
			try {
				// SQLite reads the limit "a,b" as offset then count: position 20 and pageSize 10
				// skip 20 rows and return up to 10.
				cursor = db.query(tableName, MESSAGE_RECORD_ALL_CULUMS, null, null, null, null, null, String.valueOf(position) + "," + String.valueOf(pageSize));

				while (cursor.moveToNext()) {
					list.add(readFromCursor(cursor));
				}
			} finally {
				closeCursor(cursor);
			}
		}
		return list;
	}

	/**
	 * Counts by fetching every row of the session's table.
	 */
	public synchronized int getTotalCount(String sessionType,String seesionid) {
		SQLiteDatabase db = getReadableDatabase();
		String tableName = createTable(db, sessionType, seesionid);
		if (tableName == null) {
			return 0;
		}
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, MESSAGE_RECORD_ALL_CULUMS, null, null, null, null, null);
			return cursor.getCount();
		} finally {
			closeCursor(cursor);
		}
	}
	
	public synchronized void deleteBySqlId(Long sqliteId,String sessionType,String seesionid) {
		SQLiteDatabase db = getWritableDatabase();
		String tableName = createTable(db, sessionType, seesionid);
		if (tableName != null) {
			db.delete(tableName, "_id=?", new String[] { String.valueOf(sqliteId) });
		}
		
	}

	/**
	 * Empties every mr_ table but keeps the tables; nothing happens if the table list could not be
	 * read.
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<String> list = getMessageRecordTableNameList(db);

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				this.delete(list.get(i));
			}
		}
	}

	/**
	 * Returns the names unquoted, as sqlite_master stores them, or null if the query fails.
	 */
	public ArrayList<String> getMessageRecordTableNameList(SQLiteDatabase db) {
		ArrayList<String> tableNameListTmp = new ArrayList<String>();
		Cursor cursor = null;
		try {
			String sql = "select name from sqlite_master where type=\"table\" and name like \"mr_%\"";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				tableNameListTmp.add(cursor.getString(0));
				while (cursor.moveToNext()) {
					tableNameListTmp.add(cursor.getString(0));
				}
			}
			return tableNameListTmp;
		} catch (Exception e) {
			tableNameListTmp = null;
		} finally {
			closeCursor(cursor);
		}
		return tableNameListTmp;
	}

	/**
	 * 根据sessionId和sessionType删除指定聊天历史信息
	 * 
	 * @param sessionType 会话类型
	 * @param sessionId 会话id
	 */
	public void deleteArticleByTableName(String sessionType, String sessionId) {
		// Checks with the unquoted name because sqlite_master holds it that way; delete then
		// quotes it and removes the rows, not the table.
		String tableName = this.getTableName(sessionType, sessionId);
		if (isTableExist(getReadableDatabase(), tableName)) {
			delete(tableName);
		}
	}

	private synchronized void delete(String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(quoteIdentifier(tableName), null, null);
	}

	/**
	 * Wraps a name in double quotes and doubles any quote inside it: a"b becomes "a""b".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private String createTable(SQLiteDatabase db, String sessionType, String sessionId) {
		String tableName = getTableName(sessionType, sessionId);
		if (tableName != null) {
			// Checks existence first, so an existing table is not recreated and the CREATE
			// statement runs at most once per session.
			if (!isTableExist(db, tableName)) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(tableName)
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, sessionId TEXT, senderId TEXT, receiverId TEXT, content TEXT, type TEXT, sendTime INTEGER, sessionType TEXT,isMyMessage INTEGER, senderJson TEXT, receiverJson TEXT, status INTEGER ,thumbnail TEXT, preview TEXT, progress INTEGER, recordName TEXT, duration INTEGER, showSendTime INTEGER, extra TEXT );");
			}
			tableName = quoteIdentifier(tableName);
		} else {
			tableName = null;
		}
		return tableName;
	}

	/**
	 * Needs the unquoted name; a quoted one would never match sqlite_master.
	 */
	private boolean isTableExist(SQLiteDatabase db, String tableName) {
		boolean tag = false;
		Cursor cursor = null;
		if (tableName != null) {
			try {
				String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ? ";
				cursor = db.rawQuery(sql, new String[] { tableName });
				if (!cursor.moveToNext()) {
					return false;
				}
				int count = cursor.getInt(0);
				if (count > 0) {
					tag = true;
				}
			} finally {
				closeCursor(cursor);
			}
		}
		return tag;
	}

	/**
	 * Session "12-ab" of type "findTutor" gives mr_findTutor_12_ab. A null sessionType or
	 * sessionId throws NullPointerException.
	 */
	private String getTableName(String sessionType, String sessionId) {
		String tmp = sessionId.replaceAll("-", "_");
		String tableName = null;
		if (sessionType.equals("findTutor")) {
			tableName = "mr_findTutor_" + tmp;
		}
		return tableName;
	}
	
	/**
	 * 查询上次发送时间显示的记录
	 */
	public MessageRecord getLastShowSendTimeRecord(String sessionType, String sessionId) {
		
		SQLiteDatabase db = getWritableDatabase();
		String tableName = createTable(db, sessionType, sessionId);
		if (tableName == null) {
			return null;
		}
		Cursor cursor = null;
		MessageRecord record;
		try {
			// Selects rows whose showSendTime is 1 and returns the last one the cursor yields, or
			// null if there is none or the query fails.
			cursor = db.query(tableName, MESSAGE_RECORD_ALL_CULUMS, "showSendTime=?", new String[] {String.valueOf(1)}, null, null, null);
			
			if (cursor.moveToLast()) {
				record = readFromCursor(cursor);
			} else {
				record = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			record = null;
		} finally {
			closeCursor(cursor);
		}
		return record;
	}

}
