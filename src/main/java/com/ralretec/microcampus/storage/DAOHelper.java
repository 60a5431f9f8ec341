/*
 * Creates and upgrades a per-user SQLite database that holds course, resource, download, channel,
 * info, social and statistics tables. The constructor picks the database file from the current
 * user id. The platform helper then calls onCreate for a new file or onUpgrade when the stored
 * version is below DATA_BASE_VERSION. Versions below 24 are rebuilt from scratch, and later
 * versions are migrated step by step. Subclasses inherit closeCursor for releasing query cursors.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.upgrade.UpGradeFrom24To25;
import com.ralretec.microcampus.storage.upgrade.UpGradeFrom25To26;
import com.ralretec.microcampus.storage.upgrade.UpGradeFrom26To27;
import com.ralretec.microcampus.storage.upgrade.UpGradeFrom27To28;
import com.ralretec.microcampus.storage.upgrade.UpGradeFrom28To29;
import com.ralretec.microcampus.storage.upgrade.UpGradeFrom30To31;
import com.ralretec.microcampus.storage.upgrade.UpGradeFrom31To32;

/**
 * 数据库操作类，完成数据库创建、升级等操作。
 * 
 */
public abstract class DAOHelper extends SQLiteOpenHelper implements DataBaseFieldConstants, DatabaseConstants {

	/**
	 * 数据库版本
	 */
	private static final int DATA_BASE_VERSION = 33;


	/**
	 * DAOHelper构造方法, 使用应用的Context，数据库文件以当前用户ID命名
	 * 
	 * @param context
	 */
	public DAOHelper(Context context) {
		// The passed context is ignored and the application context is used instead, so the helper
		// does not hold a reference to an activity. With user id 1001 the file is named 1001.db.
		// Each user therefore gets a separate database, and the helper must be built after the
		// user id is known.
		super(MicroCampusApp.getInstance().getApplicationContext(),
				UserPreference.getInstance().getUserId() + ".db", null, DATA_BASE_VERSION);
	}


	/**
	 * Every statement uses IF NOT EXISTS, so onUpgrade can call this after dropping only some
	 * tables: tables that already exist keep their current columns and rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 课表数据库
		db.execSQL("CREATE TABLE IF NOT EXISTS course_tables (_id INTEGER PRIMARY KEY AUTOINCREMENT, course_table_server_id TEXT , course_table_campus TEXT , course_table_department TEXT , course_table_year TEXT , course_table_term TEXT , course_table_permit TEXT NOT NULL , course_table_begin TEXT , course_table_end TEXT , course_table_state TEXT);");

		// create courses table
		db.execSQL("CREATE TABLE IF NOT EXISTS courses (_id INTEGER PRIMARY KEY AUTOINCREMENT , course_server_id TEXT, course_table_id TEXT NOT NULL, course_name TEXT , course_teacher TEXT  , course_intro TEXT , course_state TEXT );");

		// lesson_week_type defaults to 0 when an insert leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS lessons (_id INTEGER PRIMARY KEY AUTOINCREMENT, lesson_server_id TEXT, course_id TEXT NOT NULL, lesson_room TEXT, lesson_weekday TEXT, lesson_start_time TEXT, lesson_end_time TEXT, lesson_start_week TEXT, lesson_end_week TEXT,lesson_week_type INTEGER DEFAULT (0),lesson_classes TEXT,lesson_student_count INTEGER , lesson_state TEXT );");
		//资源
		db.execSQL(" CREATE TABLE IF NOT EXISTS resource(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, account TEXT, password TEXT, hasSecurityCode TEXT,resourceId TEXT, resourceName TEXT, verify_type TEXT, available TEXT, isactivity TEXT, user_role TEXT );");


		// The download log stores each path, thread id and length as text.
		db.execSQL(" CREATE TABLE IF NOT EXISTS filedownlog" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT, downpath TEXT, threadid TEXT, downlength TEXT );");
		// 创建信息频道
		db.execSQL("CREATE TABLE IF NOT EXISTS channels(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, avatar TEXT, isSubscribed TEXT, description TEXT, type TEXT, newestTitle TEXT, newestTime TEXT, unRead INTEGER, hasNew INTEGER );");

		// 创建信息
		db.execSQL("CREATE TABLE IF NOT EXISTS infos(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, articleTitle TEXT, authorName TEXT, articleTime TEXT, articleDescription TEXT, articleContent TEXT, articleUrl TEXT, coverUrl  TEXT, contentType TEXT, praiseCount TEXT, shareCount TEXT, favorCount TEXT, isFavor TEXT, isPraide TEXT, isRead TEXT, activityNum TEXT, activityPlace TEXT, activityType TEXT, activityTime TEXT, activityStatus TEXT, joinNum TEXT, channelId TEXT );");
		// 创建发现
		db.execSQL("CREATE TABLE IF NOT EXISTS finds(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, infoType TEXT, content TEXT, commentCount INTEGER, praiseCount INTEGER, isPraised TEXT, isAnonymous TEXT, createAt TEXT, imageUrls TEXT, miniPicUrls TEXT, videoUrls TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, labels TEXT, isVerify TEXT, takePartCout INTEGER, voteTotalCount INTEGER, votes TEXT, voteDeadLine TEXT, isSingleOption TEXT, messageType TEXT, takePartUser TEXT, isVoted INTEGER, isTakePart INTEGER, isVip TEXT );");

		// 消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER, id INTEGER, avatar TEXT, title TEXT, usertype TEXT, text TEXT, unread INTEGER, time INTEGER );");

		// 创建朋友表
		db.execSQL("CREATE TABLE IF NOT EXISTS Friend (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, userId INTEGER, userName TEXT, icon TEXT,  TEXT, userType INTEGER );");


		// 跟班用户和未读消息数统计表
		db.execSQL("CREATE TABLE IF NOT EXISTS announcement(_id INTEGER PRIMARY KEY AUTOINCREMENT, accountId TEXT, accountName TEXT, accountType TEXT, accountContentId TEXT, unread TEXT );");

		// 校园机密

		db.execSQL("CREATE TABLE IF NOT EXISTS CampusSecret(_id INTEGER PRIMARY KEY AUTOINCREMENT, CampusSecret_id TEXT, CampusSecret_content TEXT, CampusSecret_campus TEXT, CampusSecret_commentCount TEXT, CampusSecret_praiseCount TEXT, CampusSecret_imageUrl TEXT, CampusSecret_is_praise TEXT, CampusSecret_userId TEXT, CampusSecret_creatAt TEXT );");

		//投票
		db.execSQL("CREATE TABLE IF NOT EXISTS vote(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, content TEXT, total_count TEXT, commentCount TEXT, praiseCount TEXT, isPraised TEXT, createAt TEXT, isSingleCheck TEXT, deadLine TEXT, voteitem TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, labels TEXT, isVerify TEXT, isVip TEXT );");

		// find_activity_table

		db.execSQL("CREATE TABLE IF NOT EXISTS find_activities(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, content TEXT, commentCount TEXT, praiseCount TEXT, isPraised TEXT, isTakePart TEXT, createAt TEXT, imageUrl TEXT, miniPicUrl TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, label TEXT, isVerify TEXT, takePartCount TEXT, takePartUsers TEXT, isVip TEXT );");

		// A new row gets 0 in the conut column unless the insert gives a value.
		db.execSQL("CREATE TABLE IF NOT EXISTS stat (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, data TEXT, conut INTEGER DEFAULT (0) );");

	}


	/**
	 * Runs when the stored version is below DATA_BASE_VERSION, inside the transaction that
	 * SQLiteOpenHelper opens for upgrades.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A working copy of the version that each migration step advances, so the next if-block
		// sees the updated value.
		int upGradeVersion = oldVersion;

		// The login flag is cleared on every upgrade path, before any table is touched.
		UserPreference.getInstance().setLoginSuccess(false);

		if (upGradeVersion < 24) {
			// The key joins the fixed prefix with the user id, so only the current user's sync
			// flag is reset.
			AppPreference.getInstance().setExternalBooleanStatus(
					"course_sync_search_server"
							+ UserPreference.getInstance().getUserId(), false);

			// Only these eight tables are dropped. Tables such as RecentMessages or Friend
			// survive, because onCreate skips any table that already exists.
			db.execSQL("DROP TABLE IF EXISTS resource");
			db.execSQL("DROP TABLE IF EXISTS course_tables");
			db.execSQL("DROP TABLE IF EXISTS courses");
			db.execSQL("DROP TABLE IF EXISTS lessons");
			db.execSQL("DROP TABLE IF EXISTS filedownlog");
			db.execSQL("DROP TABLE IF EXISTS channels");
			db.execSQL("DROP TABLE IF EXISTS infos");
			db.execSQL("DROP TABLE IF EXISTS finds");
			onCreate(db);
		} else {
			// 逐级升级，每一步都接着上一步执行
			if (upGradeVersion == 24) {
				// The version is set before the step runs. This lets the next block match, so an
				// old version of 24 passes through every later step in order.
				upGradeVersion = 25;
				// The instance is discarded, so this step relies entirely on what the constructor
				// does with db.
				new UpGradeFrom24To25(db);
			}

			if (upGradeVersion == 25) {
				upGradeVersion = 26;
				new UpGradeFrom25To26(db);
			}

			if (upGradeVersion == 26) {
				// finds is dropped before the 26-to-27 step, so that step starts without the old
				// finds table.
				db.execSQL("DROP TABLE IF EXISTS finds");
				upGradeVersion = 27;
				new UpGradeFrom26To27(db);
			}

			if (upGradeVersion == 27) {
				upGradeVersion = 28;
				new UpGradeFrom27To28(db);
			}

			if (upGradeVersion == 28) {
				upGradeVersion = 29;
				new UpGradeFrom28To29(db);
			}

			if (upGradeVersion == 29) {
				upGradeVersion = 30;
				// Dropping and recreating the table deletes all stored resource rows.
				db.execSQL("DROP TABLE IF EXISTS resource");
				db.execSQL(" CREATE TABLE IF NOT EXISTS resource(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, account TEXT, password TEXT, hasSecurityCode TEXT,resourceId TEXT, verify_type TEXT, available TEXT, isactivity TEXT, user_role TEXT );");
			}
			if(upGradeVersion == 30){
				upGradeVersion = 31;
				new UpGradeFrom30To31(db);
			}

			if(upGradeVersion == 31){
				upGradeVersion = 32;
				new UpGradeFrom31To32(db);
			}
			// This block leaves upGradeVersion unchanged because it is the final step. Starting
			// from 27, for example, the 27, 28, 29, 30, 31 and 32 blocks all run in turn.
			if(upGradeVersion == 32){
				// The download log is recreated empty, so earlier download records are lost.
				db.execSQL("DROP TABLE IF EXISTS filedownlog");
				db.execSQL(" CREATE TABLE IF NOT EXISTS filedownlog"+
						"(_id INTEGER PRIMARY KEY AUTOINCREMENT, downpath TEXT, threadid TEXT, downlength TEXT );");
			}
		}

	}


	/**
	 * 关闭游标，游标为空时不做处理
	 * 
	 * @param cursor
	 */

	protected void closeCursor(Cursor cursor) {
		// A null cursor is ignored, so callers can pass the result of a query that failed or never
		// ran.
		if (cursor != null) {
			cursor.close();
		}
	}

}
