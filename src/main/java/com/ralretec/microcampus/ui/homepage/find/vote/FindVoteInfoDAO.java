/*
 * Caches vote items in the SQLite table "vote" and rebuilds VoteInfo objects from it. update
 * upserts a list inside one transaction, checking each id with isFindInfoExist and then calling
 * updateExisting or createNew. Both write the same flattened columns: vote fields, author fields,
 * and the options and label serialized as JSON text. readFromCursor reverses this by column
 * position, so it depends on FIND_VOTE_ALL_COLUMS listing the columns in that order, starting with
 * _id. Smaller methods patch the praise, comment or follow columns in place, or delete rows.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.DAOHelper;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The upsert and patch methods are synchronized on the DAO instance; the reads, the deletes and
 * the public one-argument updateExisting are not.
 */
public class FindVoteInfoDAO extends DAOHelper {

    public FindVoteInfoDAO(Context mcontext) {
        super(mcontext);
    }

    /**
     * All items share one transaction. setTransactionSuccessful is reached only after every item
     * is written, so any exception, such as a failed insertOrThrow or a null list, is printed and
     * endTransaction rolls back every write from this call.
     */
    public synchronized void update(List<VoteInfo> findInfos) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < findInfos.size(); i++) {
                VoteInfo finfo = findInfos.get(i);
                if (isFindInfoExist(sqLiteDatabase, finfo.getId())) {
                    updateExisting(sqLiteDatabase, finfo);
                } else {
                    createNew(sqLiteDatabase, finfo);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * isPraise is stored as an int here. Rows are matched on the server id column, and if that id
     * is not cached, zero rows change. Exceptions are printed and swallowed.
     */
    public synchronized void updatePraiseComment(long id, int isPraise,
                                                 int praiseCount, int commentCount) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("isPraised", isPraise);
            values.put("praiseCount", praiseCount);
            values.put("commentCount", commentCount);
            db.update("vote", values, "id =?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean is put into ContentValues directly, and SQLite stores it as 1 or 0.
     * readFromCursor turns any value above 0 back into true.
     */
    public synchronized void updatePraise(long id, boolean isPraise,
                                          int praiseCount) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("isPraised", isPraise);
            values.put("praiseCount", praiseCount);
            db.update("vote", values, "id =?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateCommentCount(long id, int commentCount) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("commentCount", commentCount);
            db.update("vote", values, "id =?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Matches on userId rather than id, so every cached vote by that author gets the same follow
     * flag.
     */
    public synchronized void updateFollowStatus(long userId, boolean isFollow) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("isFollow", isFollow);
            db.update("vote", values, "userId =?",
                    new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a row exists and its first column (_id) is above 0. A query error
     * returns false, which sends update down the createNew path. Only the first matching row is
     * examined.
     */
    private boolean isFindInfoExist(SQLiteDatabase sqLiteDatabase, long id) {
        boolean b = false;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("vote",
                    new String[]{"_id"}, "id =?",
                    new String[]{String.valueOf(id)}, null,
                    null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // 游标移动到第一行
                cursor.moveToFirst();
                // 获取此行第一列的数据
                long _id = cursor.getLong(0);
                if (_id > 0) {
                    b = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return b;
    }

    /**
     * Opens its own writable database and runs outside any transaction, but writes the same
     * columns as the two-argument version.
     */
    public void updateExisting(VoteInfo findinfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", findinfo.getId());
        values.put("content", findinfo.getContent());
        values.put("total_count", findinfo.getVoteTotalCount());
        values.put("commentCount", findinfo.getCommentCount());
        values.put("praiseCount", findinfo.getPraiseCount());
        values.put("isPraised", findinfo.isPraised());
        values.put("createAt", findinfo.getCreateAt());
        values.put("isSingleCheck", findinfo.getIsVoteOptionSingle());
        values.put("deadLine", findinfo.getDeadLine());
        values.put("voteitem", JSON.toJSONString(findinfo.getVotes()));
        values.put("userId", findinfo.getUser().getUserId());
        values.put("name", findinfo.getUser().getName());
        values.put("campusName", findinfo.getUser().getCampusName());
        values.put("sex", findinfo.getUser().getSex());
        values.put("avatarUrl", findinfo.getUser().getAvatarUrl());
        values.put("isFollow", findinfo.getUser().isFollow());
        values.put("userType", findinfo.getUser().getUserType());
        // When the label is null, the labels column is not put, so an update keeps the stored
        // labels.
        if (findinfo.getLabel() != null) {
            values.put("labels", JSON.toJSONString(findinfo.getLabel()));
        }
        values.put("isVerify", findinfo.getUser().getIsVerified());
        values.put("isVip", findinfo.getUser().isVip());
        db.update("vote", values, "id = ?", new String[]{String
                .valueOf(findinfo.getId())});
    }

    /**
     * Used by update with the caller's database so that the write joins update's transaction.
     */
    public void updateExisting(SQLiteDatabase db, VoteInfo findinfo) {
        ContentValues values = new ContentValues();
        values.put("id", findinfo.getId());
        values.put("content", findinfo.getContent());
        values.put("total_count", findinfo.getVoteTotalCount());
        values.put("commentCount", findinfo.getCommentCount());
        values.put("praiseCount", findinfo.getPraiseCount());
        values.put("isPraised", findinfo.isPraised());
        values.put("createAt", findinfo.getCreateAt());
        values.put("isSingleCheck", findinfo.getIsVoteOptionSingle());
        values.put("deadLine", findinfo.getDeadLine());
        values.put("voteitem", JSON.toJSONString(findinfo.getVotes()));
        values.put("userId", findinfo.getUser().getUserId());
        values.put("name", findinfo.getUser().getName());
        values.put("campusName", findinfo.getUser().getCampusName());
        values.put("sex", findinfo.getUser().getSex());
        values.put("avatarUrl", findinfo.getUser().getAvatarUrl());
        values.put("isFollow", findinfo.getUser().isFollow());
        values.put("userType", findinfo.getUser().getUserType());
        if (findinfo.getLabel() != null) {
            values.put("labels", JSON.toJSONString(findinfo.getLabel()));
        }
        values.put("isVerify", findinfo.getUser().getIsVerified());
        values.put("isVip", findinfo.getUser().isVip());
        db.update("vote", values, "id = ?",
                new String[]{String.valueOf(findinfo.getId())});
    }

    /**
     * insertOrThrow lets insert errors propagate into update's catch, which rolls back the whole
     * batch. getUser() must be non-null, because each author field is read from it.
     */
    private void createNew(SQLiteDatabase db, VoteInfo findinfo) {

        ContentValues values = new ContentValues();
        values.put("id", findinfo.getId());
        values.put("content", findinfo.getContent());
        values.put("total_count", findinfo.getVoteTotalCount());
        values.put("commentCount", findinfo.getCommentCount());
        values.put("praiseCount", findinfo.getPraiseCount());
        values.put("isPraised", findinfo.isPraised());
        values.put("createAt", findinfo.getCreateAt());
        values.put("isSingleCheck", findinfo.getIsVoteOptionSingle());
        values.put("deadLine", findinfo.getDeadLine());
        values.put("voteitem", JSON.toJSONString(findinfo.getVotes()));
        values.put("userId", findinfo.getUser().getUserId());
        values.put("name", findinfo.getUser().getName());
        values.put("campusName", findinfo.getUser().getCampusName());
        values.put("sex", findinfo.getUser().getSex());
        values.put("avatarUrl", findinfo.getUser().getAvatarUrl());
        values.put("isFollow", findinfo.getUser().isFollow());
        values.put("userType", findinfo.getUser().getUserType());
        if (findinfo.getLabel() != null) {
            values.put("labels", JSON.toJSONString(findinfo.getLabel()));
        }
        values.put("isVerify", findinfo.getUser().getIsVerified());
        values.put("isVip", findinfo.getUser().isVip());
        db.insertOrThrow("vote", null,
                values);
    }

    /**
     * Returns null when no row matches. Exceptions are not caught here; the finally block only
     * closes the cursor.
     */
    public VoteInfo getFindInfoById(long id) {
        VoteInfo _findInfo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase data = getReadableDatabase();
            cursor = data.query("vote",
                    FIND_VOTE_ALL_COLUMS, "id = ?",
                    new String[]{String.valueOf(id)}, null,
                    null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                _findInfo = readFromCursor(cursor);

            }
        } finally {
            closeCursor(cursor);
        }
        return _findInfo;

    }

    /**
     * Reads by fixed index: 0 is _id and is discarded, 1 to 10 are vote fields, and 11 to 20 are
     * author fields. Flags at 6, 16 and 20 are true when greater than 0; for example, a stored
     * isPraised of 1 gives praised true. The vote's createAt is also copied onto the user.
     */
    private VoteInfo readFromCursor(Cursor cursor) {
        cursor.getLong(0);
        long id = cursor.getLong(1);
        String content = cursor.getString(2);
        int totalCount = cursor.getInt(3);
        int commentCount = cursor.getInt(4);
        int praise = cursor.getInt(5);
        boolean updatepraise = cursor.getInt(6) > 0 ? true : false;
        long createTime = cursor.getLong(7);
        String isSingleCheck = cursor.getString(8);
        long deadline = cursor.getLong(9);
        // Turns the voteitem JSON array written by createNew or updateExisting back into a
        // VoteOption list.
        List<VoteOption> mlist = JSON.parseArray(cursor.getString(10), VoteOption.class);
        long userId = cursor.getLong(11);
        String name = cursor.getString(12);
        String campusName = cursor.getString(13);
        String sex = cursor.getString(14);
        String avatar = cursor.getString(15);
        boolean isfollow = cursor.getInt(16) > 0 ? true : false;

        int identify = cursor.getInt(17);
        String labels = cursor.getString(18);
        String isVerify = cursor.getString(19);
        boolean isVip = cursor.getInt(20) > 0;
        VoteInfo mvote = new VoteInfo();
        // An empty or null labels column leaves the label unset rather than parsing an empty
        // string.
        if(!TextUtils.isEmpty(labels)){
        	 Label _mlabel = JSON.parseObject(labels, Label.class);
             mvote.setLabel(_mlabel);
        }
        mvote.setCommentCount(commentCount);
        mvote.setContent(content);
        mvote.setCreateAt(createTime);
        mvote.setDeadLine(deadline);
        mvote.setId(id);
        mvote.setIsVoteOptionSingle(isSingleCheck);
        mvote.setPraiseCount(praise);
        mvote.setPraised(updatepraise);
        mvote.setVotes(mlist);
        mvote.setVoteTotalCount(totalCount);
        FindUser _user = new FindUser();
        _user.setAvatarUrl(avatar);
        _user.setCampusName(campusName);
        _user.setCreateAt(createTime);
        _user.setFollow(isfollow);
        _user.setIsVerified(isVerify);
        _user.setName(name);
        _user.setSex(sex);
        _user.setUserId(userId);
        _user.setUserType(identify);
        _user.setVip(isVip);
        mvote.setUser(_user);
        return mvote;
    }

    /**
     * The limit "0,10" returns at most the first 10 rows, and no ORDER BY is given. The method
     * returns an empty list, never null, when the table is empty.
     */
    public List<VoteInfo> getAll() {
        List<VoteInfo> allname = new ArrayList<VoteInfo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("vote",
                    FIND_VOTE_ALL_COLUMS, null, null, null, null,
                    null, "0,10");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VoteInfo _findInfo = readFromCursor(cursor);
                    allname.add(_findInfo);
                }

            }

        } finally {
            closeCursor(cursor);
        }
        return allname;
    }

    /**
     * The limit "0,1" means the loop runs at most once. The method returns null when the table is
     * empty.
     */
    public VoteInfo getFirstItem() {
        VoteInfo allname = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("vote",
                    FIND_VOTE_ALL_COLUMS, null, null, null, null,
                    null, "0,1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VoteInfo _findInfo = readFromCursor(cursor);
                    allname = _findInfo;
                }

            }

        } finally {
            closeCursor(cursor);
        }
        return allname;
    }

    /**
     * Deletes by server id; exceptions are printed and swallowed.
     */
    public void deleteFindInfoById(long id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("vote", "id =?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every row. FindVoteFragment calls this before saving a newest page, so the cache
     * holds only that page.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("vote", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
