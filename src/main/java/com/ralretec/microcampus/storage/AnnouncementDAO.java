package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.ui.announcement.AccountAnnouncement;
import com.ralretec.microcampus.ui.announcement.NotificationAnnouncementDTO;

import java.util.List;

/**
 * 公告帐号dao: one row per announcement account in the "announcement" table, holding the id of
 * the account's latest announcement (accountContentId) and its unread count.
 */
public class AnnouncementDAO extends DAOHelper {

	private static final String TABLE = "announcement";

	private static AnnouncementDAO instance = null;
	private static String instanceUserId = null;

	protected AnnouncementDAO(Context context) {
		super(context);
	}

	/**
	 * The database file belongs to the signed-in user, so a new instance is opened when the user
	 * has changed since the last call.
	 */
	public static synchronized AnnouncementDAO getInstance(Context context) {
		String userId = UserPreference.getInstance().getUserId();
		if (instance == null || !userId.equals(instanceUserId)) {
			if (instance != null) {
				instance.close();
			}
			instance = new AnnouncementDAO(context);
			instanceUserId = userId;
		}
		return instance;
	}

	/**
	 * Stores the accounts of a fresh list. An account that is new, or whose latest announcement
	 * changed, takes the unread count of the list; otherwise the stored count is kept.
	 */
	public synchronized void update(List<NotificationAnnouncementDTO> list) {
		if (list == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		for (NotificationAnnouncementDTO item : list) {
			save(db, item.getAccountId(), item.getAccountName(), item.getType(), item.getId(), item.getUnread());
		}
	}

	/**
	 * As update, for the list rows of the older announcement screen.
	 */
	public synchronized void saveAnnouncements(List<AccountAnnouncement> list) {
		if (list == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		for (AccountAnnouncement item : list) {
			long contentId = item.getAnnouncement() == null ? 0 : item.getAnnouncement().getId();
			save(db, item.getAccountId(), item.getAccountName(), item.getType(), contentId, item.getUnread());
		}
	}

	/**
	 * Number of accounts in the list whose latest announcement is not the one stored, i.e. that
	 * have something new since the list was last saved.
	 */
	public synchronized int getAnnouncementsNewCount(List<AccountAnnouncement> list) {
		int count = 0;
		if (list == null) {
			return count;
		}
		for (AccountAnnouncement item : list) {
			if (item.getAnnouncement() == null) {
				continue;
			}
			String stored = findContentId(item.getAccountId());
			if (stored == null || !stored.equals(String.valueOf(item.getAnnouncement().getId()))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Copies the stored unread count into the item; an account not stored keeps its own count.
	 */
	public synchronized void findById(NotificationAnnouncementDTO item) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(TABLE, new String[] { "unread" }, "accountId = ?",
					new String[] { String.valueOf(item.getAccountId()) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				item.setUnread(parseLong(cursor.getString(0)));
			}
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * 未读数, 0 when the account is not stored.
	 */
	public synchronized int getUnReadById(long accountId) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(TABLE, new String[] { "unread" }, "accountId = ?",
					new String[] { String.valueOf(accountId) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return (int) parseLong(cursor.getString(0));
			}
		} finally {
			closeCursor(cursor);
		}
		return 0;
	}

	/**
	 * The account's announcements have been opened: its unread count becomes 0.
	 */
	public synchronized void updateUnreadById(long accountId) {
		ContentValues values = new ContentValues();
		values.put("unread", "0");
		getWritableDatabase().update(TABLE, values, "accountId = ?", new String[] { String.valueOf(accountId) });
	}

	public synchronized void deleteAll() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	private void save(SQLiteDatabase db, long accountId, String accountName, int type, long contentId, long unread) {
		String stored = findContentId(accountId);
		ContentValues values = new ContentValues();
		values.put("accountName", accountName);
		values.put("accountType", String.valueOf(type));
		values.put("accountContentId", String.valueOf(contentId));
		if (stored == null) {
			values.put("accountId", String.valueOf(accountId));
			values.put("unread", String.valueOf(unread));
			db.insert(TABLE, null, values);
		} else {
			if (!stored.equals(String.valueOf(contentId))) {
				values.put("unread", String.valueOf(unread));
			}
			db.update(TABLE, values, "accountId = ?", new String[] { String.valueOf(accountId) });
		}
	}

	/**
	 * Latest announcement id stored for the account, null when the account is not stored.
	 */
	private String findContentId(long accountId) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(TABLE, new String[] { "accountContentId" }, "accountId = ?",
					new String[] { String.valueOf(accountId) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String id = cursor.getString(0);
				return id == null ? "" : id;
			}
		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	private static long parseLong(String text) {
		try {
			return Long.parseLong(text);
		} catch (Exception e) {
			return 0;
		}
	}
}
