/*
 * Resets chat storage for schema 29. It drops the Friend and RecentMessages tables and every chat
 * table that the message DAO lists, then recreates the first two tables empty. All stored friends,
 * recent contacts and chat records are lost.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.DataBaseFieldConstants;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;

import java.util.ArrayList;

public class UpGradeFrom28To29 implements DataBaseFieldConstants {

    /**
     * The constructor runs the whole drop-and-recreate at once.
     */
    public UpGradeFrom28To29(SQLiteDatabase db) {
        update(db);
    }

    public void update(SQLiteDatabase db) {
        //删除好友表
        db.execSQL("DROP TABLE IF EXISTS " + "Friend");
        //删除最近联系人表
        db.execSQL("DROP TABLE IF EXISTS " + "RecentMessages");
        //删除所有聊天表
        ArrayList<String> tableNameList = MessageRecordDAO.getInstance(
                MicroCampusApp.getInstance().getApplicationContext()).getMessageRecordTableNameList(db);
        // The DAO is reached through the application singleton, so that instance must exist when
        // this runs; a null list skips the chat-table drops.
        if (tableNameList != null) {
            for (int i = 0; i < tableNameList.size(); i++) {
                // IF EXISTS keeps a stale or repeated name from raising an error.
                db.execSQL("DROP TABLE IF EXISTS " + tableNameList.get(i));
            }
        }
        // Recreation must come after the drops, or IF NOT EXISTS would keep the old tables with
        // their old columns.
        creat(db);
    }

    /**
     * RecentMessages here gains a usertype column compared with the version created in
     * UpGradeFrom24To25.
     */
    public void creat(SQLiteDatabase db) {
        //好友列表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "Friend"
                + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id" + " INTEGER, " + "userId" + " INTEGER, "
                + "userName" + " TEXT, "
                + "icon" + " TEXT, "
                + " TEXT, "
                + "userType" + " INTEGER " + ");"
        );
        //最近联系人
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "RecentMessages"
                + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "category" + " INTEGER, " + "id" + " INTEGER, "
                + "avatar" + " TEXT, " + "title" + " TEXT, "
                + "usertype" + " TEXT, "
                + "text" + " TEXT, " + "unread" + " INTEGER, "
                + "time" + " INTEGER " + ");"
        );
    }
}
