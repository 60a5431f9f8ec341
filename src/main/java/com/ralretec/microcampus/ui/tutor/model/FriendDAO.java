/*
 * Stores Friend records in the local SQLite table "Friend" through one shared instance. Rows are
 * matched by the text id column rather than by the _id row key. Saving looks up the id first, then
 * updates the matching row or inserts a new one, and writes the resulting _id back into the
 * Friend. The bulk save runs this inside one transaction, and reads rebuild Friend objects by
 * column position.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.microcampus.storage.DAOHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendDAO extends DAOHelper {

    private static final String TAG = FriendDAO.class.getSimpleName();

    private static FriendDAO instance = null;

    private FriendDAO(Context context) {
        super(context);
    }

    /**
     * Lazily builds the one shared DAO from the first Context passed in; later calls ignore their
     * argument.
     */
    public static FriendDAO getInstance(Context context) {

        if (instance == null) {
            synchronized (FriendDAO.class) {
                if (instance == null) {
                    instance = new FriendDAO(context);
                }
            }
        }
        return instance;
    }

    /**
     * Closes the helper and clears the shared instance, so the next getInstance call opens a new
     * one.
     */
    public void reset() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
    /**
    	 * 保存 好友
    	 * @param friend
    	 * @return
    	 */
    	public synchronized Friend saveOrUpDate(Friend friend) {
    		SQLiteDatabase db = getWritableDatabase();
    		return saveOrUpdate(db, friend);
    	}


    /**
     * 保存
     */
    private Friend saveOrUpdate(SQLiteDatabase db, Friend member) {
        // 先根据id判断该数据是否在本地数据库中存在
        long sqliteId = isExists(db, String.valueOf(member.getId()));
        // A stored row with the same id wins. If none matches, an sqliteId already on the object
        // still leads to an update of that row.
        if (sqliteId != (long) -1) {
            member.setSqliteId(sqliteId);
        }

        if (member.getSqliteId() != null) {// 已存在，修改
            return updateExisting(db, member);
        } else {// 新增
            return createNew(db, member);
        }
    }

    /**
     * id是否在本地数据库中存在，存在时返回其_id，否则返回-1
     */
    private long isExists(SQLiteDatabase db, String id) {
        // Only an empty id short-circuits here. A null id arrives as the text "null" from
        // String.valueOf and is looked up like any other id.
        if (TextUtils.isEmpty(id))
            return -1;
        Cursor c = null;
        try {
            c = db.query("Friend", new String[]{"_id"},
                    "id =?", new String[]{id},
                    null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return c.getLong(0);
            }
        } catch (Exception e) {
            // A failed query is only logged and reported as -1, so the caller goes on to insert a
            // new row.
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return -1;
    }

    private Friend createNew(SQLiteDatabase db, Friend friend) {
        ContentValues values = getContentValues(friend);
        // insert returns the new _id, or -1 on failure, and that value is stored in sqliteId as
        // is.
        Long _id = db.insert("Friend", null, values);
        friend.setSqliteId(_id);
        return friend;
    }

    private Friend updateExisting(SQLiteDatabase db, Friend friend) {
        ContentValues values = getContentValues(friend);
        db.update("Friend", values, "_id=?",
                new String[]{friend.getSqliteId().toString()});
        return friend;
    }

    private ContentValues getContentValues(Friend friend) {
        ContentValues values = new ContentValues();

        values.put("id", friend.getId());
        values.put("userId", friend.getUserId());
        values.put("userName", friend.getUserName());
        values.put("icon", friend.getIcon());
        values.put("userType", friend.getUserType());

        return values;
    }

    /**
     * 保存或更新一堆
     */
    public synchronized ArrayList<Friend> saveOrUpdateAll(List<Friend> friends) {
    	ArrayList<Friend> tmp = new ArrayList<Friend>();
        SQLiteDatabase db = getWritableDatabase();
        // All rows go in one transaction. If any save throws, setTransactionSuccessful is skipped,
        // endTransaction rolls every row back and the returned list is emptied. Friend objects
        // already processed keep the sqliteIds set on them.
        db.beginTransaction();
        try {
            for (int i = 0; i < friends.size(); i++) {
                Friend friend = friends.get(i);
                tmp.add(saveOrUpdate(db, friend));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            tmp.clear();
        } finally {
            db.endTransaction();
        }
        return tmp;
    }

    /**
     * 获取所有朋友
     */
    public ArrayList<Friend> findAll() {
        ArrayList<Friend> friends = new ArrayList<Friend>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // readFromCursor reads by position, so FRIENDS_ALL_COLUMS must list _id, id, userId,
            // userName, icon and userType in that order.
            cursor = db.query("Friend", FRIENDS_ALL_COLUMS,
                    null, null, null, null,
                    null);
            while (cursor.moveToNext()) {
                friends.add(readFromCursor(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return friends;
    }

    /**
     * 查找id的朋友
     */
    public Friend findById(String friendId) {
        Friend friend = null;
        Cursor cursor = null;
        // Only the text before the first underscore is matched, so "42-2_x" looks up "42-2". A
        // null friendId throws here before any query runs.
        String Id  = friendId.split("_")[0];
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("Friend", FRIENDS_ALL_COLUMS,
                    "id =?", new String[]{Id},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    friend = readFromCursor(cursor);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return friend;
    }



    /**
     * 从游标中读取数据
     */
    private Friend readFromCursor(Cursor cursor) {
    	 long sqliteId = cursor.getLong(0);
         String id=cursor.getString(1);
         long userId=cursor.getLong(2);
         String userName=cursor.getString(3);
         String icon=cursor.getString(4);
         int userType=cursor.getInt(5);

        return new Friend(sqliteId,id,userId,userName,icon,userType);
    }

    public void print() {
        // Only runs the query; the loaded list is discarded.
        findAll();
    }
    /**
     * 设置好友名. The id column holds "userId-userType", so the rows of this user id are matched
     * by that prefix.
     */
    public int UpdateFriendName(int friendId,String name){
    	SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userName", name);
        // For friendId 7 the pattern is "7-%", which matches "7-1" and "7-2" but not "17-1". The
        // result is the number of rows renamed.
        String[] args = {friendId + "-%"};
        return db.update("Friend", cv, "id LIKE ?", args);
    }
}
