/*
 * Keeps a local copy of find-feed activities in the find_activities table, so a screen can reload
 * one by id and patch its counters after a user action. getActivityInfoById turns the first
 * matching row into an ActivityInfo, with its author, image, label and participants, through
 * readFromCursor. Each update method overwrites only the columns it names, on rows matched by
 * activity id or, for the follow state, by author. The write methods are synchronized on the DAO
 * object and only print exceptions, so callers get no sign that a write failed.
 */
package com.ralretec.microcampus.database;

import com.ralretec.microcampus.storage.DAOHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import java.util.List;

/***
 * 活动信息DAO类: the cached activities of the find feed ("find_activities"), keyed by the
 * activity id.
 */
public class FindActivityDao extends DAOHelper implements TableColumns {

	public FindActivityDao(Context context) {
		super(context);
	}

	/**
	 * 根据活动id得到活动信息
	 * @return the stored activity, or null when none has this id
	 */
	public ActivityInfo getActivityInfoById(long id) {
		Cursor cursor = null;
		ActivityInfo result = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// Matches the id column with a bound argument. Only the first row is read, so a second
			// row with the same id would be ignored.
			cursor = db.query("find_activities", findActivitiesColumns, "id = ?",
					new String[] { String.valueOf(id) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = readFromCursor(cursor);
			}
		} finally {
			// Runs even when the query or readFromCursor throws, so the cursor reaches closeCursor
			// on every path; the exception still reaches the caller.
			closeCursor(cursor);
		}
		return result;
	}

	/** Sets the follow state on every stored activity of this user. */
	public synchronized void updateFollowStatus(long userId, boolean isFollow) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("isFollow", isFollow);
			// Matched by author, not by activity: following a user changes isFollow on all of that
			// user's cached activities at once.
			db.update("find_activities", values, "userId = ?", new String[] { String.valueOf(userId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void updatePraise(long id, boolean isPraised, int praiseCount) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("isPraised", isPraised);
			values.put("praiseCount", praiseCount);
			db.update("find_activities", values, "id = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Marks the activity as taken part in, with its new count and participants. */
	public synchronized void updateTakePart(long id, int takePartCount, List<FindUser> takePartUsers) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// This is always 1: the method only records that the user joined and never unmarks
			// participation.
			values.put("isTakePart", 1);
			values.put("takePartCount", takePartCount);
			// The participant list is stored as a JSON array string; readFromCursor parses it back
			// with FindUser as the element type.
			values.put("takePartUsers", JSON.toJSONString(takePartUsers));
			db.update("find_activities", values, "id = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Counters and participation of one activity, written together. */
	public synchronized void updateActivityInfo(long id, boolean isPraised, int praiseCount, int commentCount,
			int isTakeParted, int takePartCount, List<FindUser> takePartUsers) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("isPraised", isPraised);
			values.put("praiseCount", praiseCount);
			values.put("commentCount", commentCount);
			// Unlike updateTakePart, the participation flag is passed in, so this call can also
			// set it to 0.
			values.put("isTakePart", isTakeParted);
			values.put("takePartCount", takePartCount);
			values.put("takePartUsers", JSON.toJSONString(takePartUsers));
			db.update("find_activities", values, "id = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Removes the stored activity with this id. */
	public synchronized void delete(long id) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("find_activities", "id = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a row queried with findActivitiesColumns (that order). Boolean columns hold 1/0.
	 */
	private ActivityInfo readFromCursor(Cursor cursor) {
		ActivityInfo activity = new ActivityInfo();
		// Fields are read by position, so every index here must match the order of
		// findActivitiesColumns; inserting a column there shifts every later field.
		activity.setId(cursor.getLong(1));
		activity.setContent(cursor.getString(2));
		activity.setCommentCount(cursor.getInt(3));
		activity.setPraiseCount(cursor.getInt(4));
		activity.setPraised(cursor.getInt(5) > 0);
		activity.setIsTakeParted(cursor.getInt(6));
		activity.setCreateAt(cursor.getLong(7));
		// An image object is created when either the full URL or the mini URL is present. When
		// both are null, the activity keeps no image.
		if (cursor.getString(8) != null || cursor.getString(9) != null) {
			FindUrl image = new FindUrl();
			image.setUrl(cursor.getString(8));
			image.setMiniPicUrl(cursor.getString(9));
			activity.setImageUrl(image);
		}
		FindUser user = new FindUser();
		user.setUserId(cursor.getLong(10));
		user.setName(cursor.getString(11));
		user.setCampusName(cursor.getString(12));
		user.setSex(cursor.getString(13));
		user.setAvatarUrl(cursor.getString(14));
		user.setFollow(cursor.getInt(15) > 0);
		user.setUserType(cursor.getInt(16));
		user.setIsVerified(cursor.getString(18));
		user.setVip(cursor.getInt(21) > 0);
		activity.setUser(user);
		String label = cursor.getString(17);
		if (label != null) {
			// The label column holds a JSON object; a null column leaves the label unset and skips
			// parsing.
			activity.setLabel(JSON.parseObject(label, Label.class));
		}
		activity.setTakePartCount(cursor.getInt(19));
		String takePartUsers = cursor.getString(20);
		if (takePartUsers != null) {
			List<FindUser> users = JSON.parseArray(takePartUsers, FindUser.class);
			// If parsing yields null, the activity keeps its default participant list.
			if (users != null) {
				activity.setTakePartUser(users);
			}
		}
		return activity;
	}
}
