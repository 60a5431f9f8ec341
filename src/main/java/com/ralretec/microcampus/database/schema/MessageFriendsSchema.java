package com.ralretec.microcampus.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.database.TableColumns;

/**
 * Creating an instance immediately runs the DDL on the given database, so construct it only where
 * a schema change is intended.
 */
public class MessageFriendsSchema implements TableColumns{
	public MessageFriendsSchema(SQLiteDatabase db){
		super();
		createTables(db);
	}

	/*
	 * 信息、小伙伴
	 */
	public void createTables(SQLiteDatabase db){
		/*
		 * recent message
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"category INTEGER, id INTEGER, avatar TEXT, title TEXT, text TEXT, unread INTEGER, time INTEGER " +
				");");
		/*
		 * Friends
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS Friends(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id INTEGER, name TEXT, avatar TEXT, type INTEGER, nickname TEXT " +
				");");

		/*
		 * add column isVerify
		 */
		db.execSQL("alter table finds add column isVerify TEXT;");
	}
	
}
