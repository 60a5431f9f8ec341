/*
 * Writes a database file directly with the version-24 schema and a few rows, then marks it version
 * 24 or 20. It opens the file through DAOFactory's course-table DAO so the helper brings it to
 * DATABASE_VERSION. The first test checks kept rows, later tables and columns, the removed old
 * table, the emptied account rows and the login reset. The second checks that a file below 24 is
 * rebuilt empty. hasTable and hasColumn read the schema through sqlite_master and an empty query.
 */
package com.ralretec.microcampus.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The user's database: one made by an older version opens at the current one. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	private File file;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// The user id "42" matches the 42.db file prepared here, which the DAOs are expected to
		// open.
		UserPreference.getInstance().setUserId("42");
		// With caching off, each test gets a fresh DAO, so the file is opened anew rather than
		// reused already open at the current version.
		DAOFactory.getInstance().setCacheDAOInstances(false);
		Context context = RuntimeEnvironment.getApplication();
		file = context.getDatabasePath("42.db");
		// The databases directory may not exist yet, and SQLite cannot create the file without it.
		file.getParentFile().mkdirs();
	}

	/** The tables as the version-24 app left them (the schema the 24-to-25 step starts from). */
	private void makeVersion24() {
		// The file is opened directly, without a helper, so no create or upgrade step runs while
		// the old schema is written.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE course_tables (_id INTEGER PRIMARY KEY AUTOINCREMENT, course_table_server_id TEXT , course_table_campus TEXT , course_table_department TEXT , course_table_year TEXT , course_table_term TEXT , course_table_permit TEXT NOT NULL , course_table_begin TEXT , course_table_end TEXT , course_table_state TEXT);");
		db.execSQL("CREATE TABLE courses (_id INTEGER PRIMARY KEY AUTOINCREMENT , course_server_id TEXT, course_table_id TEXT NOT NULL, course_name TEXT , course_teacher TEXT  , course_intro TEXT , course_state TEXT );");
		db.execSQL("CREATE TABLE lessons (_id INTEGER PRIMARY KEY AUTOINCREMENT, lesson_server_id TEXT, course_id TEXT NOT NULL, lesson_room TEXT, lesson_weekday TEXT, lesson_start_time TEXT, lesson_end_time TEXT, lesson_start_week TEXT, lesson_end_week TEXT,lesson_week_type INTEGER DEFAULT (0),lesson_classes TEXT,lesson_student_count INTEGER , lesson_state TEXT );");
		db.execSQL("CREATE TABLE resource(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, account TEXT, password TEXT, hasSecurityCode TEXT,resourceId TEXT, verify_type TEXT, available TEXT, isactivity TEXT );");
		db.execSQL("CREATE TABLE filedownlog(_id INTEGER PRIMARY KEY AUTOINCREMENT, downpath TEXT, threadid TEXT, downlength TEXT );");
		db.execSQL("CREATE TABLE channels(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, avatar TEXT, isSubscribed TEXT, description TEXT, type TEXT, newestTitle TEXT, newestTime TEXT, unRead INTEGER, hasNew INTEGER );");
		db.execSQL("CREATE TABLE infos(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, articleTitle TEXT, authorName TEXT, articleTime TEXT, articleDescription TEXT, articleContent TEXT, articleUrl TEXT, coverUrl  TEXT, contentType TEXT, praiseCount TEXT, shareCount TEXT, favorCount TEXT, isFavor TEXT, isPraide TEXT, isRead TEXT, activityNum TEXT, activityPlace TEXT, activityType TEXT, activityTime TEXT, activityStatus TEXT, joinNum TEXT, channelId TEXT );");
		db.execSQL("CREATE TABLE finds(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, infoType TEXT, content TEXT, commentCount INTEGER, praiseCount INTEGER, isPraised TEXT, isAnonymous TEXT, createAt TEXT, imageUrls TEXT, miniPicUrls TEXT, videoUrls TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, labels TEXT );");
		// The first test expects this table to be gone after the upgrade.
		db.execSQL("CREATE TABLE mr_1001 (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT);");
		// The permit "p-2014" is the key findByPermit uses after opening: the first test expects
		// the row to be found, the second expects null.
		db.execSQL("INSERT INTO course_tables (course_table_server_id, course_table_campus, course_table_permit, course_table_begin, course_table_end, course_table_state) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { "7", "本部", "p-2014", "2014-09-01", "2015-01-20", "0" });
		db.execSQL("INSERT INTO channels (id, name, unRead, hasNew) VALUES (?, ?, ?, ?)", new Object[] { "3", "教务处", 2, 1 });
		db.execSQL("INSERT INTO resource (type, account, password) VALUES (?, ?, ?)", new Object[] { "library", "s01", "pw" });
		// setVersion writes SQLite's user_version, which SQLiteOpenHelper compares with the
		// helper's version to decide between upgrading and nothing.
		db.setVersion(24);
		db.close();
	}

	private static boolean hasTable(SQLiteDatabase db, String table) {
		// sqlite_master has one row per schema object, so a table exists when a row of type
		// 'table' with that name is found.
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[] { table });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		// limit 0 returns no rows, but the cursor still carries the column names, so
		// getColumnIndex is -1 only for an absent column. The table name is concatenated, and only
		// fixed names are passed.
		Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
		try {
			return c.getColumnIndex(column) >= 0;
		} finally {
			c.close();
		}
	}

	@Test
	public void version24DatabaseOpensAtCurrentVersionWithRowsKept() {
		makeVersion24();
		// Set before the first open so the final assertion can show that the upgrade cleared it.
		UserPreference.getInstance().setLoginSuccess(true);

		// Obtaining the DAO and querying opens the file, which runs the 24-to-current upgrade
		// before findByPermit reads.
		CourseTblDAO dao = DAOFactory.getInstance().getCourseTblDAO(RuntimeEnvironment.getApplication());
		CourseTbl table = dao.findByPermit("p-2014");
		assertNotNull(table);
		assertEquals("本部", table.getCampus());

		SQLiteDatabase db = dao.getReadableDatabase();
		assertEquals(DatabaseConstants.DATABASE_VERSION, db.getVersion());
		// The channels row inserted at version 24 must still be there after the upgrade.
		Cursor c = db.rawQuery("select name, unRead from channels where id = ?", new String[] { "3" });
		assertTrue(c.moveToFirst());
		assertEquals("教务处", c.getString(0));
		c.close();
		for (String created : new String[] { "announcement", "CampusSecret", "vote", "find_activities", "stat", "Friend", "RecentMessages" }) {
			assertTrue(created, hasTable(db, created));
		}
		assertTrue(hasColumn(db, "finds", "isVip"));
		assertTrue(hasColumn(db, "vote", "isVip"));
		assertTrue(hasColumn(db, "resource", "resourceName"));
		assertTrue(hasColumn(db, "resource", "user_role"));
		assertTrue(hasColumn(db, "RecentMessages", "usertype"));
		// Chat records and saved accounts of the old format are dropped on the way.
		assertFalse(hasTable(db, "mr_1001"));
		Cursor accounts = db.rawQuery("select count(*) from resource", null);
		accounts.moveToFirst();
		// The account rows are gone, although the resource table remains and gains new columns.
		assertEquals(0, accounts.getInt(0));
		accounts.close();
		// An upgrade asks for a new login.
		assertFalse(UserPreference.getInstance().getLoginSuccess());
		dao.close();
	}

	@Test
	public void databaseOlderThan24StartsOverWithEmptyTables() {
		makeVersion24();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Only the version number is lowered; the tables and rows stay those of version 24. So a
		// missing row below shows the file was rebuilt, not upgraded.
		old.setVersion(20);
		old.close();

		CourseTblDAO dao = DAOFactory.getInstance().getCourseTblDAO(RuntimeEnvironment.getApplication());
		assertNull(dao.findByPermit("p-2014"));
		SQLiteDatabase db = dao.getReadableDatabase();
		assertEquals(DatabaseConstants.DATABASE_VERSION, db.getVersion());
		assertTrue(hasColumn(db, "finds", "isVip"));
		assertTrue(hasTable(db, "stat"));
		dao.close();
	}
}
