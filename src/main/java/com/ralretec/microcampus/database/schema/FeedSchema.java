/*
 * Builds the four discovery-feed tables (CampusSecret, vote, find_activities and finds) in one
 * constructor call. Each CREATE uses IF NOT EXISTS, so running it again adds nothing. An existing
 * table is never given new columns by this code; ALTER statements in other schema classes add
 * those. The ALTER statements that target vote, find_activities and finds need these tables to
 * exist, so this class must run before them.
 */
package com.ralretec.microcampus.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.database.TableColumns;

/**
 * 发现模块Schema
 */
public class FeedSchema implements TableColumns{
	/**
	 * Constructing the object is what performs the schema work; the database must be open and
	 * writable here.
	 */
	public FeedSchema(SQLiteDatabase db){
		super();
		createTables(db);
	}

	/*
	 * 发现模块
	 */
	public void createTables(SQLiteDatabase db){
		/*
		 * CampusSecret
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS CampusSecret(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"CampusSecret_id TEXT, CampusSecret_content TEXT, CampusSecret_campus TEXT, CampusSecret_commentCount TEXT, CampusSecret_praiseCount TEXT, CampusSecret_imageUrl TEXT, " +
				"CampusSecret_is_praise TEXT, CampusSecret_userId TEXT, CampusSecret_creatAt TEXT " +
				");");
		// The _id column is the row key. The server-side id is a plain TEXT column with no unique
		// constraint, so nothing stops duplicate rows with the same id. Counts are TEXT in this
		// table, so ORDER BY on them compares strings, not numbers.
		db.execSQL("CREATE TABLE IF NOT EXISTS vote(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id TEXT, content TEXT, total_count TEXT, commentCount TEXT, praiseCount TEXT, isPraised TEXT, createAt TEXT, " +
				"isSingleCheck TEXT, deadLine TEXT, voteitem TEXT, userId TEXT, name TEXT, " +
				"campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, " +
				"labels TEXT, isVerify TEXT " + 
		");");
		// find_activities stores a single imageUrl and miniPicUrl, while finds stores plural url
		// columns, each kept as one TEXT value.
		db.execSQL("CREATE TABLE IF NOT EXISTS find_activities(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id TEXT, content TEXT, commentCount TEXT, praiseCount TEXT, isPraised TEXT, isTakePart TEXT, createAt TEXT, imageUrl TEXT, miniPicUrl TEXT, " +
				"userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, label TEXT, isVerify TEXT, " +
						"takePartCount TEXT, takePartUsers TEXT " +
		");");
		// Unlike vote and find_activities, finds stores its counters and the isVoted and
		// isTakePart flags as INTEGER, so sorting on them is numeric.
		db.execSQL("CREATE TABLE IF NOT EXISTS finds(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id TEXT, infoType TEXT, content TEXT, commentCount INTEGER, praiseCount INTEGER, isPraised TEXT, isAnonymous TEXT, createAt TEXT, " +
				"imageUrls TEXT, miniPicUrls TEXT, videoUrls TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, labels TEXT, isVerify TEXT, " +
						"takePartCout INTEGER, voteTotalCount INTEGER, votes TEXT, voteDeadLine TEXT, isSingleOption TEXT, messageType TEXT, takePartUser TEXT, " +
						"isVoted INTEGER, isTakePart INTEGER " + 
		");");
	}
}
