/*
 * Migrates the resource table to schema 21. It first adds three columns, then renames the table to
 * a temporary name and creates a new, empty resource table with the full column set. It then reads
 * password and type from the renamed copy and writes each non-empty password back into that copy
 * in Base64 form. The steps run in that fixed order on one database handle.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.storage.DataBaseFieldConstants;

public class UpGradeFrom20To21 implements DataBaseFieldConstants {

    /**
     * The table name is fixed to resource here, so the private helper always works on that table.
     */
    public void upGradeResourceTableTo21(SQLiteDatabase db) {
        UpgradeResourceTableFrom20To21(db, "resource");
    }

    /**
     * 升级resource表，账密加密后存储
     *
     * @param db
     * @param tablename
     */
    private void UpgradeResourceTableFrom20To21(SQLiteDatabase db, String tablename) {
        // For the table name resource this gives _temp_resource_table.
        String tmp_table = "_temp_" + tablename + "_table";// 给表重命名,复制数据前使用
        // Order matters: the loop below reads the password as column 0 and the type as column 1.
        String[] RESOURCE_COLUMS = new String[]{"password",
                "type"};
        // 插入列
        db.execSQL("alter table " + tablename + " add column resourceId text;");
        // These ALTERs run outside the try block, so an SQL error here, such as a column that
        // already exists, reaches the caller before any rename takes place.
        db.execSQL("alter table " + tablename + " add column verify_type text;");
        db.execSQL("alter table " + tablename + " add column available text;");
        // 先给表重命名
        db.execSQL("ALTER TABLE " + tablename + " RENAME TO " + tmp_table + ";");
        // 再替换掉老表
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + tablename + "(" + "_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "type" + " TEXT, "
                + "account" + " TEXT, " + "password" + " TEXT, "
                + "hasSecurityCode" + " TEXT," + "resourceId"
                + " TEXT, " + "verify_type" + " TEXT, "
                + "available" + " TEXT, " + "isactivity" + " TEXT"
                + " );");
        Cursor cursor = null;
        try {
            // A null selection reads every row of the renamed copy.
            cursor = db.query(tmp_table, RESOURCE_COLUMS, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String password = "";
                    ContentValues values = new ContentValues();
                    // A null or empty password is stored as an empty string rather than being
                    // encoded.
                    if (!TextUtils.isEmpty(cursor.getString(0))) {
                        password = Base64Coder.encodeString(cursor.getString(0));
                    }
                    values.put("password", password);
                    // Rows are matched on type, so every row that shares a type gets the same
                    // value, and with duplicate types the last row read sets it.
                    db.update(tmp_table, values, "type" + " = ?",
                            new String[]{cursor.getString(1)});
                }
            }
        } catch (Exception e) {
            // Errors during the copy loop are printed and swallowed, so rows updated before the
            // failure keep their new values and the migration returns normally.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when the loop throws.
            closeCursor(cursor);
        }
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
