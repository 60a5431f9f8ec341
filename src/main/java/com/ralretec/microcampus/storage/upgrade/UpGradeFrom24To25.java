/*
 * Applies schema 25 as soon as the object is built: it creates the RecentMessages and Friend
 * tables if absent and adds an isVerify column to finds. The CREATE statements do nothing on a
 * rerun, but the ALTER needs finds to exist without that column.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.DataBaseFieldConstants;

public class UpGradeFrom24To25 implements DataBaseFieldConstants {

    /**
     * Building the object runs the migration, so calling update again afterwards would repeat the
     * ALTER.
     */
    public UpGradeFrom24To25(SQLiteDatabase db) {
        update(db);
    }

    public void update(SQLiteDatabase db) {
        // 最近联系人信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "category INTEGER, " + "id INTEGER, " + "avatar TEXT, " + "title TEXT, " + "text TEXT, "
                        + "unread INTEGER, " + "time INTEGER " + ");"
        );
        // 联系人信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS Friend (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER, "
                        + "userId INTEGER, " + "userName TEXT, " + "icon TEXT, " + "userType INTEGER " + ");"
        );

        //发现数据缓存表
        db.execSQL("alter table finds add column isVerify TEXT;");
    }
}
