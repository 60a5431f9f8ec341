/*
 * Creates four feed cache tables when the object is constructed, each with IF NOT EXISTS, so a
 * table that is already present is left as it is. The next migration adds isVip to finds, vote and
 * find_activities, so all three must exist before it runs.
 */
package com.ralretec.microcampus.storage.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.DataBaseFieldConstants;

public class UpGradeFrom26To27 implements DataBaseFieldConstants {

    public UpGradeFrom26To27(SQLiteDatabase db) {
        update(db);
    }

    public void update(SQLiteDatabase db) {
        // Every column besides _id is TEXT, so counts and timestamps here sort and compare as
        // strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS CampusSecret(_id INTEGER PRIMARY KEY AUTOINCREMENT, CampusSecret_id TEXT, CampusSecret_content TEXT, CampusSecret_campus TEXT, CampusSecret_commentCount TEXT, CampusSecret_praiseCount TEXT, CampusSecret_imageUrl TEXT, CampusSecret_is_praise TEXT, CampusSecret_userId TEXT, CampusSecret_creatAt TEXT );");
        // Options are held in the single voteitem TEXT column, not in a separate table.
        db.execSQL("CREATE TABLE IF NOT EXISTS vote(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, content TEXT, total_count TEXT, commentCount TEXT, praiseCount TEXT, isPraised TEXT, createAt TEXT, isSingleCheck TEXT, deadLine TEXT, voteitem TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, labels TEXT, isVerify TEXT );");
        // Participants are kept in takePartUsers as text next to the takePartCount value.
        db.execSQL("CREATE TABLE IF NOT EXISTS find_activities(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, content TEXT, commentCount TEXT, praiseCount TEXT, isPraised TEXT, isTakePart TEXT, createAt TEXT, imageUrl TEXT, miniPicUrl TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, label TEXT, isVerify TEXT, takePartCount TEXT, takePartUsers TEXT );");
        // When finds already exists, as the ALTER in UpGradeFrom24To25 requires, this statement
        // changes nothing and the table keeps its older columns. Only a database without finds
        // gets this layout, where the count columns are INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS finds(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, infoType TEXT, content TEXT, commentCount INTEGER, praiseCount INTEGER, isPraised TEXT, isAnonymous TEXT, createAt TEXT, imageUrls TEXT, miniPicUrls TEXT, videoUrls TEXT, userId TEXT, name TEXT, campusName TEXT, sex TEXT, avatarUrl TEXT, isFollow TEXT, userType TEXT, labels TEXT, isVerify TEXT, takePartCout INTEGER, voteTotalCount INTEGER, votes TEXT, voteDeadLine TEXT, isSingleOption TEXT, messageType TEXT, takePartUser TEXT, isVoted INTEGER, isTakePart INTEGER );");
    }
}
