/*
 * Rebuilds the resource table for schema 32 by dropping it and creating it again with resourceName
 * and user_role columns, all when the object is constructed.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.DataBaseFieldConstants;

public class UpGradeFrom31To32 implements DataBaseFieldConstants {

    public UpGradeFrom31To32(SQLiteDatabase db) {
        // The helper ignores its name argument and always works on resource.
        UpgradeResourceTableFrom20To21(db, "resource");
    }

    /**
     * 重建resource表，新增resourceName、user_role列
     * @param db
     * @param tablename
     */
    private void UpgradeResourceTableFrom20To21(SQLiteDatabase db, String tablename) {
        //直接删除数据
        db.execSQL("DROP TABLE IF EXISTS resource");
        // Compared with the layout from UpGradeFrom20To21, this adds resourceName and user_role.
        // Because the table was just dropped, it always starts empty.
        db.execSQL(" CREATE TABLE IF NOT EXISTS resource" + "(" + "_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "type" + " TEXT, "
                + "account" + " TEXT, " + "password" + " TEXT, "
                + "hasSecurityCode" + " TEXT," + "resourceId"
                + " TEXT, " + "resourceName" + " TEXT, "
                + "verify_type" + " TEXT, "
                + "available" + " TEXT, " + "isactivity" + " TEXT, "
                + "user_role" + " TEXT"
                + " );");
    }

}
