/*
 * Keeps the recent-conversation list in the SQLite table RecentMessages and turns its rows back
 * into RecentMessage objects by column position. A row is addressed either by its _id key or by a
 * category plus peer id pair, and find returns the first row matching that pair. Each write path
 * calls find first and then updates the matched row by _id or inserts through createNew:
 * saveOrUpdate rewrites every column, saveUnread only text, unread and time, and update merges
 * non-empty fields and adds unread counts. One instance is shared through a static field that
 * getInstance fills and newInstance replaces.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.storage.DAOHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecentMessageDAO extends DAOHelper {
    private static final String TAG = RecentMessageDAO.class.getSimpleName();
    /**
     * getInstance creates this once and keeps it, and newInstance overwrites it, so callers still
     * holding the old reference keep using the old helper.
     */
    private static RecentMessageDAO instance = null;
    private static final String TABLE_NAME = "RecentMessages";
    private static final String SQL_ID = "_id";
    private static final String CATEGORY = "category";
    /**
     * Column "id" holds the peer's id, separate from the _id row key; UpdateHistoryRecentMessage
     * names it literally as "id".
     */
    private static final String FRIENDID = "id";
    private static final String AVATARURL = "avatar";
    /**
     * The display name goes into the "title" column.
     */
    private static final String USERNAME = "title";
    private static final String USERTYPE = "usertype";
    private static final String MSGCONTENT = "text";
    private static final String UNREAD = "unread";
    private static final String TIME = "time";

    public RecentMessageDAO(Context context) {
        super(context);
    }

    /**
     * Later calls return the cached object and ignore their context argument; the null check is
     * not guarded by any lock.
     */
    public static RecentMessageDAO getInstance(Context context) {
        if (instance == null) {
            Logger.d(TAG, "new RecentMessageDAO");
            instance = new RecentMessageDAO(context);
            Logger.d(TAG, "instance:" + instance);
        }
        return instance;
    }

    public static void newInstance(Context context) {
        instance = new RecentMessageDAO(context);
    }

    /**
     * Saves each entry through saveOrUpdate in list order and returns the results in the same
     * order; an entry that createNew rejects, because of an empty title or id 0, shows up as null.
     */
    public ArrayList<RecentMessage>  saveAll(List<RecentMessage> recentMessages){
        ArrayList<RecentMessage> tmp=new  ArrayList<RecentMessage>();
        for (int i = 0; i < recentMessages.size(); i++) {
            tmp.add(saveOrUpdate(recentMessages.get(i)));
        }
        return  tmp;
    }
    /**
     * save or update recent message
     *
     * @param recentMessage
     * @return
     */
    public synchronized RecentMessage saveOrUpdate(RecentMessage recentMessage) {
        // Inside the lock on this instance, a match that has a row id is rewritten under that id
        // with every field taken from the argument; with no match, or a match without a row id,
        // the argument is inserted as a new row.
        SQLiteDatabase db = getWritableDatabase();
        RecentMessage origin = find(recentMessage.getCategory(), recentMessage.getId());
        return origin != null && origin.getSqliteId() != null ? updateExisting(db,
                new RecentMessage(origin.getSqliteId(), recentMessage.getCategory(),
                        recentMessage.getId(), recentMessage.getAvatar(), recentMessage.getTitle(),
                        recentMessage.getUserType(), recentMessage.getText(),
                        recentMessage.getUnread(), recentMessage.getTime()))
                : createNew(db, recentMessage);
    }

    /**
     * Any match goes to updateUreadExisting, which keys the update on the argument's own row id
     * rather than the match's, so the argument must already carry its row id, as the object built
     * by find does when clearUnread calls this.
     */
    public synchronized RecentMessage saveUnread(RecentMessage recentMessage) {
        SQLiteDatabase db = getWritableDatabase();
        RecentMessage origin = find(recentMessage.getCategory(), recentMessage.getId());
        return origin != null ? updateUreadExisting(db, recentMessage)
                : createNew(db, recentMessage);
    }
    /**
     * Writes every column, but writes title only when it is non-empty, so a blank title keeps the
     * stored one; time must be non-null, since its getTime() is called.
     */
    private RecentMessage updateExisting(SQLiteDatabase db, RecentMessage recentMessage) {
        ContentValues values = new ContentValues();
        values.put(CATEGORY, Integer.valueOf(recentMessage.getCategory()));
        values.put(FRIENDID, Long.valueOf(recentMessage.getId()));
        values.put(AVATARURL, recentMessage.getAvatar());
        if (!TextUtils.isEmpty(recentMessage.getTitle())) {
            values.put(USERNAME, recentMessage.getTitle());
        }
        values.put(USERTYPE, recentMessage.getUserType());
        values.put(MSGCONTENT, recentMessage.getText());
        values.put(UNREAD, recentMessage.getUnread());
        values.put(TIME, recentMessage.getTime().getTime());
        Logger.d(TAG, "instance:" + instance);
        // wait until other threads release the database lock
        while (db.isDbLockedByOtherThreads()) {
            Logger.d(TAG, "DbLockedByOtherThreads");
            try {
                // Polls in 10 ms steps with no limit; any exception from sleep, interruption
                // included, is swallowed and polling goes on.
                Thread.sleep(10);
            } catch (Exception e2) {
            }
        }
        // Without a row id nothing is written, yet a message is still returned as if it had been
        // saved.
        if (recentMessage.getSqliteId() != null) {
            db.update(TABLE_NAME, values, "_id=?",
                    new String[]{recentMessage.getSqliteId().toString()});
        }
        // The returned copy is built with the constructor that takes no row id.
        return new RecentMessage(recentMessage.getCategory(), recentMessage.getId(),
                recentMessage.getAvatar(), recentMessage.getTitle(), recentMessage.getUserType(),
                recentMessage.getText(), recentMessage.getUnread(), recentMessage.getTime());
    }

    /**
     * Rewrites only category, peer id, text, unread and time, leaving avatar, title and user type
     * as stored.
     */
    private RecentMessage updateUreadExisting(SQLiteDatabase db, RecentMessage recentMessage) {
        ContentValues values = new ContentValues();

        values.put(CATEGORY, Integer.valueOf(recentMessage.getCategory()));
        values.put(FRIENDID, Long.valueOf(recentMessage.getId()));

        values.put(MSGCONTENT, recentMessage.getText());
        values.put(UNREAD, recentMessage.getUnread());
        values.put(TIME, recentMessage.getTime().getTime());
        Logger.d(TAG, "instance:" + instance);
        while (db.isDbLockedByOtherThreads()) {
            Logger.d(TAG, "DbLockedByOtherThreads");
            try {
                Thread.sleep(10);
            } catch (Exception e2) {
            }
        }
        db.update(TABLE_NAME, values, "_id=?",
                new String[]{recentMessage.getSqliteId().toString()});

        return new RecentMessage(recentMessage.getCategory(), recentMessage.getId(),
                recentMessage.getAvatar(), recentMessage.getTitle(), recentMessage.getUserType(),
                recentMessage.getText(), recentMessage.getUnread(), recentMessage.getTime());
    }

    /**
     * create recent message
     *
     * @param recentMessage
     * @return
     */
    private static RecentMessage createNew(SQLiteDatabase db, RecentMessage recentMessage) {
        // Inserts only when the title is non-empty and the peer id is non-zero; otherwise nothing
        // is written and null is returned, which saveOrUpdate, saveUnread and saveAll pass on to
        // their callers.
        RecentMessage message = null;
        if (!TextUtils.isEmpty(recentMessage.getTitle()) && recentMessage.getId() != 0) {
            ContentValues values = new ContentValues();

            values.put(CATEGORY, Integer.valueOf(recentMessage.getCategory()));
            values.put(FRIENDID, Long.valueOf(recentMessage.getId()));
            values.put(AVATARURL, recentMessage.getAvatar());
            values.put(USERNAME, recentMessage.getTitle());
            values.put(USERTYPE, recentMessage.getUserType());
            values.put(MSGCONTENT, recentMessage.getText());
            values.put(UNREAD, recentMessage.getUnread());
            // A message without a time, which update allows, is stored with none.
            if (recentMessage.getTime() != null) {
                values.put(TIME, recentMessage.getTime().getTime());
            }

            // SQLiteDatabase.insert returns -1 on failure, and that value becomes the returned
            // message's row id as it is.
            Long _id = db.insert(TABLE_NAME, null, values);
            message = new RecentMessage(_id, recentMessage.getCategory(), recentMessage.getId(),
                    recentMessage.getAvatar(), recentMessage.getTitle(),
                    recentMessage.getUserType(), recentMessage.getText(),
                    recentMessage.getUnread(), recentMessage.getTime());
        }
        return message;
    }


    /**
     * Returns every row with no ordering clause; if the query or reading fails, the error is
     * printed and the rows read so far are returned.
     */
    public ArrayList<RecentMessage> findAllRecentMessage() {
        ArrayList<RecentMessage> allRecentMessageList = new ArrayList<RecentMessage>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE_NAME,
                    RECENT_MESSAGE_ALL_CULUMS, null, null, null, null, null);
            // A new cursor starts before the first row, so this leaves it there and the loop's
            // moveToNext visits each row from the first.
            cursor.moveToPrevious();
            while (cursor.moveToNext()) {
                allRecentMessageList.add(readFromCursor(cursor));
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return allRecentMessageList;
    }

    /**
     * Reads by index 0 to 8, so the projection in RECENT_MESSAGE_ALL_CULUMS must list _id,
     * category, peer id, avatar, title, user type, text, unread and time in that order. A NULL
     * time column reads as 0 and gives the epoch date, and the peer id is read with getInt.
     */
    public static RecentMessage readFromCursor(Cursor cursor) {
        long _id = cursor.getLong(0);
        int category = cursor.getInt(1);
        int friendId = cursor.getInt(2);
        String avatar = cursor.getString(3);
        String friendUserName = cursor.getString(4);
        String userType = cursor.getString(5);
        String text = cursor.getString(6);
        int unread = cursor.getInt(7);
        Date time = new Date(cursor.getLong(8));
        return new RecentMessage(Long.valueOf(_id), category, friendId, avatar, friendUserName,userType, text, unread,
               time);
    }

    /**
     * Removes every row in every category.
     */
    public void deletAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * A null id becomes the text "null", which matches no integer row key.
     */
    public void deleteBySqlId(Long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, SQL_ID + " =?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Removes only category 2 rows, so category 1 conversations remain.
     */
    public void deleteFriends() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME,
                CATEGORY + " =?",
                new String[]{String.valueOf(MicroCampusConstant.RECENT_MESSAGE_CATEGORY_FRIEND)});
    }

    public void deleteByFriendId(long friendId) {
        delete(MicroCampusConstant.RECENT_MESSAGE_CATEGORY_FRIEND, friendId);
    }

    /**
     * Removes all rows that have both this category and this peer id, duplicates included.
     */
    public void delete(int messageType, long messageId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(
                TABLE_NAME,
                CATEGORY + " = ? AND " + FRIENDID
                        + " = ?", new String[]{String.valueOf(messageType),
                        String.valueOf(messageId)});
    }

    /**
     * Synchronized like saveOrUpdate and saveUnread, so their find-then-write steps do not
     * interleave on one instance; update, increaseUnread and the clear methods are not
     * synchronized themselves. Returns the first matching row, or null.
     */
    public synchronized RecentMessage find(int argType, long argId) {
        RecentMessage recentMessage = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(TABLE_NAME, RECENT_MESSAGE_ALL_CULUMS,

                    CATEGORY + " =? AND " + FRIENDID + " =?",
                    new String[]{String.valueOf(argType), String.valueOf(argId)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                long _id = cursor.getLong(0);
                int category = cursor.getInt(1);
                int friendId = cursor.getInt(2);
                String avatar = cursor.getString(3);
                String friendUserName = cursor.getString(4);
                String userType = cursor.getString(5);
                String text = cursor.getString(6);
                int unread = cursor.getInt(7);
                Date time = new Date(cursor.getLong(8));
                recentMessage = new RecentMessage(Long.valueOf(_id), category, friendId, avatar,
                        friendUserName,userType, text, unread, time);
            }
        } finally {
            closeCursor(cursor);
        }
        return recentMessage;
    }

    /**
     * 根据类别和本地数据库id查找最近会话
     *
     * @param argType
     * @param sqlId
     * @return RecentMessage
     */
    public RecentMessage findBySqlId(int argType, Long sqlId) {
        // Both the category and the row key must match, so a valid row id stored under another
        // category yields null.
        RecentMessage recentMessage = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(TABLE_NAME, RECENT_MESSAGE_ALL_CULUMS,

                    CATEGORY + " =? AND " + SQL_ID + " =?",
                    new String[]{String.valueOf(argType), String.valueOf(sqlId)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                long _id = cursor.getLong(0);
                int category = cursor.getInt(1);
                int friendId = cursor.getInt(2);
                String avatar = cursor.getString(3);
                String friendUserName = cursor.getString(4);
                String userType = cursor.getString(5);
                String text = cursor.getString(6);
                int unread = cursor.getInt(7);
                Date time = new Date(cursor.getLong(8));
                recentMessage = new RecentMessage(Long.valueOf(_id), category, friendId, avatar,
                        friendUserName,userType, text, unread, time);
            }
        } finally {
            closeCursor(cursor);
        }
        return recentMessage;
    }

    /**
     * Merges into the stored row: each non-empty incoming title, text, avatar and user type, and a
     * non-null time, replaces the stored value, and unread counts are added together; with no
     * match the argument is inserted through createNew.
     */
    public void update(RecentMessage recentMessage) {
        RecentMessage origin = find(recentMessage.getCategory(), recentMessage.getId());
        SQLiteDatabase db = getWritableDatabase();
        if (origin != null && origin.getSqliteId() != null) {
            if (!TextUtils.isEmpty(recentMessage.getTitle())) {
                origin.setTitle(recentMessage.getTitle());
            }
            if (!TextUtils.isEmpty(recentMessage.getText())) {
                origin.setText(recentMessage.getText());
            }
            if (recentMessage.getTime() != null) {
                origin.setTime(recentMessage.getTime());
            }
            if (!TextUtils.isEmpty(recentMessage.getAvatar())) {
                origin.setAvatar(recentMessage.getAvatar());
            }
            if (!TextUtils.isEmpty(recentMessage.getUserType())) {
                origin.setUserType(recentMessage.getUserType());
            }
            if (!TextUtils.isEmpty(recentMessage.getTitle())) {
                origin.setTitle(recentMessage.getTitle());
            }
            // For example, 3 stored unread plus 2 incoming stores 5, while an incoming 0 leaves
            // the count unchanged.
            origin.setUnread(origin.getUnread() + recentMessage.getUnread());
            updateExisting(db, origin);
        } else {
            createNew(db, recentMessage);
        }
    }

    /**
     * Adds one to the stored count and writes every column back through saveOrUpdate, which
     * repeats the lookup; a conversation that is absent stays absent rather than being created.
     */
    public void increaseUnread(int type, long id) {
        RecentMessage origin = find(type, id);
        if (origin != null) {
            int unread = origin.getUnread();
            origin.setUnread(unread + 1);
            saveOrUpdate(origin);
        }
    }

    /**
     * The row is found by its row key, but saveOrUpdate writes back to the first row matching its
     * category and peer id, which is a different row only when that pair is stored twice. Returns
     * false when no row matched.
     */
    public boolean clearUnreadBySqlId(int type, Long sqlId) {
        RecentMessage origin = findBySqlId(type, sqlId);
        if (origin != null) {
            origin.setUnread(0);
            saveOrUpdate(origin);
            return true;
        }
        return false;
    }

    /**
     * Writes through saveUnread, so only the text, unread and time columns are rewritten, and
     * avatar, title and user type stay as stored.
     */
    public boolean clearUnread(int type, long id) {
        RecentMessage origin = find(type, id);
        if (origin != null) {
            origin.setUnread(0);
            saveUnread(origin);
            return true;
        }
        return false;
    }

    /**
     * update title of recent sessions with the given id
     *
     * @param id,title
     * @return
     */
    public int UpdateHistoryRecentMessage(int id, String title) {
        // Sets the title on every row whose peer id equals id, in all categories, and returns how
        // many rows changed.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USERNAME, title);
        String[] args = {String.valueOf(id)};
        return db.update(TABLE_NAME, cv, "id=?", args);
    }



    /**
     * findAllMessageForMessageFragment:(查询所有好友类别的最近会话). <br/>
     *
     * @return
     */
    public ArrayList<RecentMessage> findAllMessageForMessageFragment() {
        // Lists only category 2 rows, with the category written into the selection as literal SQL
        // rather than bound as an argument; failures are printed and the rows read so far are
        // returned.
        ArrayList<RecentMessage> recentMessageList = new ArrayList<RecentMessage>();
        StringBuilder selection = new StringBuilder();
        selection.append(CATEGORY);
        selection.append(" = ").append(MicroCampusConstant.RECENT_MESSAGE_CATEGORY_FRIEND);
        selection.trimToSize();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE_NAME,
                 RECENT_MESSAGE_ALL_CULUMS,selection.toString(),null, null, null,null);
            if (cursor != null) {
                cursor.moveToPrevious();
                while (cursor.moveToNext()) {
                    RecentMessage msg = readFromCursor(cursor);

                    recentMessageList.add(msg);
                }
            }
            closeCursor(cursor);
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return recentMessageList;
    }
}
