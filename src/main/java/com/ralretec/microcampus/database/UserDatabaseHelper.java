/*
 * Base helper for the per-user SQLite database. SQLiteOpenHelper opens a file named after the
 * current user id and calls onCreate when the file is new. It calls onUpgrade when the file's
 * stored version is below 28. onCreate builds fourteen tables with IF NOT EXISTS, so running it on
 * a database that already holds some of them only adds the missing ones. onUpgrade relies on this
 * to rebuild databases older than 24; for newer ones it walks the version forward one schema
 * change at a time. Subclasses inherit the column arrays from TableColumns and closeCursor for
 * releasing query results.
 */
package com.ralretec.microcampus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.database.schema.FeedSchema;
import com.ralretec.microcampus.database.schema.AnnouncementSchema;
import com.ralretec.microcampus.database.schema.MessageFriendsSchema;
import com.ralretec.microcampus.database.schema.VipColumnSchema;

public abstract class UserDatabaseHelper extends SQLiteOpenHelper implements TableColumns {

	public UserDatabaseHelper(Context context) {
		// The context argument is not used: the helper opens on MicroCampusApp's application
		// context, with a file name of the user id plus ".db", so user 1001 gets "1001.db". The id
		// is read once here, so a helper keeps its file even if the current user changes later.
		// Version 28 makes SQLiteOpenHelper run onUpgrade for any file created at a lower version.
		super(MicroCampusApp.getInstance().getApplicationContext(), UserManager.getInstance().getUserId() + ".db", null, 28);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// course_table_permit is the only NOT NULL column in this table, so SQLite rejects an
		// insert that leaves it out.
		String sql = "CREATE TABLE IF NOT EXISTS course_tables (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "course_table_server_id TEXT , " + "course_table_campus TEXT , " + "course_table_department TEXT , " + "course_table_year TEXT , "
				+ "course_table_term TEXT , " + "course_table_permit TEXT NOT NULL , " + "course_table_begin TEXT , " + "course_table_end TEXT , "
				+ "course_table_state TEXT" + ");";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS courses (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT , " + "course_server_id TEXT, "
				+ "course_table_id TEXT NOT NULL, " + "course_name TEXT , " + "course_teacher TEXT  , " + "course_intro TEXT , " + "course_state TEXT " + ");";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS lessons (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "lesson_server_id TEXT, "
				+ "course_id TEXT NOT NULL, " + "lesson_room TEXT, " + "lesson_weekday TEXT, " + "lesson_start_time TEXT, " + "lesson_end_time TEXT, "
				+ "lesson_start_week TEXT, " + "lesson_end_week TEXT," + "lesson_week_type INTEGER DEFAULT (0)," + "lesson_classes TEXT,"
				+ "lesson_student_count INTEGER , " + "lesson_state TEXT " + ");";
		db.execSQL(sql);

		String resourceSql = " CREATE TABLE IF NOT EXISTS resource(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type TEXT, " + "account TEXT, " + "password TEXT, "
				+ "hasSecurityCode TEXT," + "resourceId TEXT, " + "verify_type TEXT, "
				+ "available TEXT, " + "isactivity TEXT " + ");";
		db.execSQL(resourceSql);

		// Unlike the other tables, this one names its key column id rather than _id.
		String filedownlogSql = " CREATE TABLE IF NOT EXISTS filedownlog(id INTEGER PRIMARY KEY AUTOINCREMENT, downpath TEXT, threadid TEXT, downlength TEXT );";
		db.execSQL(filedownlogSql);

		// unRead and hasNew are INTEGER here, while the other channel columns are TEXT.
		sql = "CREATE TABLE IF NOT EXISTS channels(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id TEXT, " + "name TEXT, " + "avatar TEXT, "
				+ "isSubscribed TEXT, " + "description TEXT, " + "type TEXT, " + "newestTitle TEXT, " + "newestTime TEXT, " + "unRead INTEGER, "
				+ "hasNew INTEGER " + ");";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS infos(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id TEXT, " + "articleTitle TEXT, " + "authorName TEXT, "
				+ "articleTime TEXT, " + "articleDescription TEXT, " + "articleContent TEXT, " + "articleUrl TEXT, " + "coverUrl  TEXT, "
				+ "contentType TEXT, " + "praiseCount TEXT, " + "shareCount TEXT, " + "favorCount TEXT, " + "isFavor TEXT, " + "isPraide TEXT, "
				+ "isRead TEXT, " + "activityNum TEXT, " + "activityPlace TEXT, " + "activityType TEXT, " + "activityTime TEXT, "
				+ "activityStatus TEXT, " + "joinNum TEXT, " + "channelId TEXT " + ");";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS finds(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id TEXT, " + "infoType TEXT, " + "content TEXT, "
				+ "commentCount INTEGER, " + "praiseCount INTEGER, " + "isPraised TEXT, " + "isAnonymous TEXT, " + "createAt TEXT, " + "imageUrls TEXT, "
				+ "miniPicUrls TEXT, " + "videoUrls TEXT, " + "userId TEXT, " + "name TEXT, " + "campusName TEXT, " + "sex TEXT, " + "avatarUrl TEXT, "
				+ "isFollow TEXT, " + "userType TEXT, " + "labels TEXT, " + "isVerify TEXT, " + "takePartCout INTEGER, " + "voteTotalCount INTEGER, "
				+ "votes TEXT, " + "voteDeadLine TEXT, " + "isSingleOption TEXT, " + "messageType TEXT, " + "takePartUser TEXT, " + "isVoted INTEGER, "
				+ "isTakePart INTEGER, " + "isVip TEXT " + ");";
		db.execSQL(sql);

		String sql2 = "CREATE TABLE IF NOT EXISTS RecentMessages (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "category INTEGER, " + "id INTEGER, "
				+ "avatar TEXT, " + "title TEXT, " + "text TEXT, " + "unread INTEGER, " + "time INTEGER " + ");";
		db.execSQL(sql2);

		String sql3 = "CREATE TABLE IF NOT EXISTS Friends(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER, " + "name TEXT, " + "avatar TEXT, "
				+ "type INTEGER, " + "nickname TEXT " + ");";
		db.execSQL(sql3);
		// 公告表
		String sql4 = "CREATE TABLE IF NOT EXISTS announcement(_id INTEGER PRIMARY KEY AUTOINCREMENT, accountId TEXT, "
				+ "accountName TEXT, accountType TEXT, accountContentId TEXT, unread TEXT );";
		db.execSQL(sql4);

		// 校园之秘表
		String sql5 = "CREATE TABLE IF NOT EXISTS CampusSecret(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "CampusSecret_id TEXT, CampusSecret_content TEXT, CampusSecret_campus TEXT, CampusSecret_commentCount TEXT, "
				+ "CampusSecret_praiseCount TEXT, CampusSecret_imageUrl TEXT, CampusSecret_is_praise TEXT, CampusSecret_userId TEXT, "
				+ "CampusSecret_creatAt TEXT );";
		db.execSQL(sql5);

		String sql6 = "CREATE TABLE IF NOT EXISTS vote(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id TEXT, content TEXT, total_count TEXT, commentCount TEXT, "
				+ "praiseCount TEXT, isPraised TEXT, createAt TEXT, isSingleCheck TEXT, " + "deadLine TEXT, voteitem TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, labels TEXT, isVerify TEXT, isVip TEXT );";
		db.execSQL(sql6);

		// 活动信息
		String sql7 = "CREATE TABLE IF NOT EXISTS find_activities(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id TEXT, content TEXT, " + "commentCount TEXT, praiseCount TEXT, "
				+ "isPraised TEXT, isTakePart TEXT, createAt TEXT, imageUrl TEXT, miniPicUrl TEXT, userId TEXT, "
				+ "name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, label TEXT, "
				+ "isVerify TEXT, takePartCount TEXT, takePartUsers TEXT, isVip TEXT );";
		db.execSQL(sql7);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs first on every upgrade path and clears the login flag before any table changes.
		UserManager.getInstance().setLoginSuccess(false);
		// Files older than 24 lose the eight listed tables and then get onCreate's current schema.
		// oldVersion stays below 24, so none of the later steps run. Tables not dropped here, such
		// as vote or CampusSecret, keep their existing form because of IF NOT EXISTS.
		if (oldVersion < 24) {// update
			// The preference key is built by appending the user id, e.g.
			// "course_sync_search_server1001", so only this user's flag is reset.
			AppPreferences.getInstance().setExternalBooleanStatus("course_sync_search_server" + UserManager.getInstance().getUserId(), false);
			db.execSQL("DROP TABLE IF EXISTS resource");
			db.execSQL("DROP TABLE IF EXISTS course_tables");
			db.execSQL("DROP TABLE IF EXISTS courses");
			db.execSQL("DROP TABLE IF EXISTS lessons");
			db.execSQL("DROP TABLE IF EXISTS filedownlog");
			db.execSQL("DROP TABLE IF EXISTS channels");
			db.execSQL("DROP TABLE IF EXISTS infos");
			db.execSQL("DROP TABLE IF EXISTS finds");
			this.onCreate(db);
		} else if (oldVersion == 24) {
			// Each step is applied by constructing a schema object on db, and then oldVersion is
			// advanced so that the next if also matches. A version-24 file passes through all four
			// steps, and a version-26 file through the last two.
			new MessageFriendsSchema(db);
			oldVersion = 25;
		}
		if (oldVersion == 25) {// update
			new AnnouncementSchema(db);
			oldVersion = 26;
		}
		if (oldVersion == 26) {// update
			// finds is dropped before FeedSchema runs, so its stored rows do not survive this
			// step.
			String sql7 = "DROP TABLE IF EXISTS finds";
			db.execSQL(sql7);
			new FeedSchema(db);
			oldVersion = 27;
		}
		if (oldVersion == 27) {// update
			// Last step, so no version is assigned after it.
			new VipColumnSchema(db);
		}
	}

	/**
	 * Accepts null, so callers can release a cursor whether or not a query produced one.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
