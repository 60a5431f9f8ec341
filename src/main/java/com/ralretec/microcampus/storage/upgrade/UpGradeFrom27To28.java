/*
 * Adds an isVip text column to the finds, vote and find_activities cache tables when the object is
 * constructed. Each ALTER fails if its table is missing or already has the column.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.DataBaseFieldConstants;

public class UpGradeFrom27To28 implements DataBaseFieldConstants {

    public UpGradeFrom27To28(SQLiteDatabase db) {
        update(db);
    }

    public void update(SQLiteDatabase db) {
        // 发现数据缓存表
        db.execSQL("alter table finds add column isVip text;");
        // 发现投票数据缓存表
        db.execSQL("alter table vote add column isVip text;");
        // 发现活动数据缓存表
        db.execSQL("alter table find_activities add column isVip text;");
    }
}
