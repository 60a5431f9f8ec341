/*
 * Creates the stat table when the object is constructed.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.DataBaseFieldConstants;

public class UpGradeFrom30To31 implements DataBaseFieldConstants {

    public UpGradeFrom30To31(SQLiteDatabase db) {
        update(db);
    }

    public void update(SQLiteDatabase db) {

        creat(db);

    }

    /**
     * conut defaults to 0, so an insert that leaves it out starts the row at zero.
     */
    public void creat(SQLiteDatabase db) {
        //stat
        db.execSQL("CREATE TABLE IF NOT EXISTS stat" + " (" + "_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "id"
                + " TEXT, " + "data" + " TEXT, "
                + "conut" + " INTEGER DEFAULT (0) " + ");");
    }
}
