/*
 * Creates the announcement table for schema 25-to-26 when the object is constructed. IF NOT EXISTS
 * turns a rerun into a no-op.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.DataBaseFieldConstants;

public class UpGradeFrom25To26 implements DataBaseFieldConstants {

    /**
     * The constructor applies the change directly, so no separate call is needed.
     */
    public UpGradeFrom25To26(SQLiteDatabase db) {
        update(db);
    }

    public void update(SQLiteDatabase db) {
        // 公告表
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS announcement(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " accountId TEXT," +
                        " accountName TEXT," +
                        " accountType TEXT," +
                        " accountContentId TEXT," +
                        " unread TEXT " + ");"
        );
    }
}
