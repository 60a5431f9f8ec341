/*
 * Caches find posts in the local SQLite table "finds" and reads them back as FindInfoTbl objects.
 * Whole finds are written through update, which calls isFindInfoExist and then either rewrites the
 * row with updateExisting or inserts it with createNew, inside one transaction. The narrower
 * update methods change a few columns in place. They match either on the find's id or on the
 * author's userId, so that every cached find of one author changes at once. On write, URL lists
 * are flattened into comma-joined text and labels, vote options and participant users into
 * fastjson JSON, and readFromCursor reverses both by column position. Every write method catches
 * and prints its exceptions, while the two public readers let exceptions reach the caller.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the "finds" table. Each row has two keys: "_id" is the local SQLite row id and "id" is
 * the find's own id. Lookups, praise, deletes and whole-row updates match on "id".
 * Per-user updates match on "userId".
 */
public class FindInfoDAO extends DAOHelper {

    /**
     * Only hands the context to DAOHelper; this class keeps no state of its own, so every method
     * opens its database handle on each call.
     */
    public FindInfoDAO(Context context) {
        super(context);
    }

    /**
     * 批量更新
     *
     * @param findInfoTbls
     */
    public synchronized void update(List<FindInfoTbl> findInfoTbls) {
        // All finds in the list are stored in one transaction. Each is inserted or rewritten
        // depending on whether its id is already cached, and either the whole list lands or none
        // of it does.
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < findInfoTbls.size(); i++) {
                FindInfoTbl findInfoTbl = findInfoTbls.get(i);
                // The existence check runs on the same db handle, so it sees rows inserted earlier
                // in this loop. A list that holds the same id twice inserts it once and then
                // rewrites it with the second entry.
                if (isFindInfoExist(db, findInfoTbl.getId())) {
                    updateExisting(db, findInfoTbl);
                } else {
                    createNew(db, findInfoTbl);
                }
            }
            // Reached only if no entry threw. If, say, the third of five finds throws in
            // createNew, this line is skipped and endTransaction rolls back the first two as well,
            // so the call leaves the table unchanged.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both paths; it commits only when setTransactionSuccessful was called and
            // otherwise rolls back.
            db.endTransaction();
        }
    }

    /**
     * 更新数据库
     *
     * @param findInfoTbl
     */
    public synchronized void update(FindInfoTbl findInfoTbl) {
        // Single-find form of the batch update, with the same insert-or-rewrite choice. It runs in
        // its own transaction, so a failing insert leaves the table unchanged.
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (isFindInfoExist(db, findInfoTbl.getId())) {
                updateExisting(db, findInfoTbl);
            } else {
                createNew(db, findInfoTbl);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新关注状态
     *
     * @param userId
     * @param isFollow
     */
    public synchronized void updateFollowStatus(long userId, boolean isFollow) {
        // Matches on userId rather than id, so every cached find by that author gets the new
        // follow flag at once. The boolean is stored as 1 or 0, which readFromCursor turns back
        // into a flag with getInt > 0.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isFollow", isFollow);
            // No transaction is opened because this is one update statement; zero matching rows is
            // not an error.
            db.update("finds", contentValues, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新点赞数、是否点赞
     *
     * @param resourceId
     * @param isPraised
     * @param praiseCount
     */
    public synchronized void updatePraise(long resourceId, boolean isPraised, int praiseCount) {
        // Matches on the find's id, so only that one find changes. The count is stored as given
        // and is not incremented here.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isPraised", isPraised);
            contentValues.put("praiseCount", praiseCount);
            db.update("finds", contentValues, "id =?", new String[]{String.valueOf(resourceId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息修改，更新用户信息
     *
     * @param userId
     * @param name
     * @param sex
     * @param campusName
     * @param avatarUrl
     */
    public synchronized void updateUserData(long userId, String name, String sex, String campusName, String avatarUrl) {
        // Rewrites the four author columns on every find with this userId in one statement. The
        // single-field methods below do the same for one column each.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("sex", sex);
            contentValues.put("campusName", campusName);
            contentValues.put("avatarUrl", avatarUrl);
            db.update("finds", contentValues, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户修改用户名，更新用户名
     *
     * @param userId
     * @param name
     */
    public synchronized void updateUserName(long userId, String name) {
        // Same userId-wide pattern as updateUserData, limited to the name column, so the other
        // author columns keep their cached values.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            db.update("finds", contentValues, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户性别
     *
     * @param userId
     * @param sex
     */
    public synchronized void updateUserGender(long userId, String sex) {
        // Changes only the sex column on every find by this author.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sex", sex);
            db.update("finds", contentValues, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户头像
     *
     * @param userId
     * @param avatarUrl
     */
    public synchronized void updateUserAvatar(long userId, String avatarUrl) {
        // Changes only the avatarUrl column on every find by this author.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("avatarUrl", avatarUrl);
            db.update("finds", contentValues, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新校区名
     *
     * @param userId
     * @param campusName
     */
    public synchronized void updateUserCampus(long userId, String campusName) {
        // Changes only the campusName column on every find by this author.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("campusName", campusName);
            db.update("finds", contentValues, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新认证状态
     *
     * @param userId
     * @param isVerify
     */
    public synchronized void updateIsVerify(long userId, String isVerify) {
        // isVerify is written as a string, passed through unchanged, and readFromCursor reads it
        // back with getString.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isVerify", isVerify);
            db.update("finds", contentValues, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新点赞数、是否点赞和评论数
     *
     * @param resourceId
     * @param isPraised
     * @param praiseCount
     * @param commentCount
     */
    public synchronized void updatePraiseComment(long resourceId, boolean isPraised, int praiseCount, int commentCount) {
        // Matched on id like updatePraise, with commentCount added so that all three values change
        // in the same statement.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isPraised", isPraised);
            contentValues.put("praiseCount", praiseCount);
            contentValues.put("commentCount", commentCount);
            db.update("finds", contentValues, "id =?", new String[]{String.valueOf(resourceId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * check whether a find info with the given id exists.
     *
     * @param db
     * @param id
     */
    private boolean isFindInfoExist(SQLiteDatabase db, long id) {
        // Returns true only when a row with this id exists and its _id is positive.
        Cursor cursor = null;
        try {
            cursor = db.query("finds", new String[]{"_id"},
                    "id =?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long sqliteId = cursor.getLong(0);
                if (sqliteId > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failing query is printed and treated as not found, so the caller goes on to
            // insert.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 获取指定类型消息
     */
    public List<FindInfoTbl> getFindInfoByType(String infoType) {
        // Returns an empty list, not null, when nothing matches.
        List<FindInfoTbl> findInfoTbls = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = getReadableDatabase();
            // The limit "0,10" means offset 0 and count 10, so at most ten finds come back. With
            // no ordering clause, which rows they are follows SQLite's scan order.
            cursor = db.query("finds", FIND_ALL_COLUMS, "infoType =?",
                    new String[]{infoType}, null, null, null, "0,10");
            if (cursor != null && cursor.getCount() > 0) {
                // moveToNext starts from the position before the first row, so each row is visited
                // once.
                while (cursor.moveToNext()) {
                    findInfoTbls.add(readFromCursor(cursor));
                }
            }
        } finally {
            // Closes the cursor even when reading throws; the exception itself is not caught here
            // and reaches the caller.
            closeCursor(cursor);
        }
        return findInfoTbls;
    }


    /**
     * 删除指定类型消息
     */
    public void deleteFindInfoByType(String infoType) {
        // Removes every cached find of that type; errors are printed and otherwise ignored.
        try {
            final SQLiteDatabase db = getWritableDatabase();
            db.delete("finds", "infoType =?",
                    new String[]{infoType});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过id删除发现信息
     *
     * @param id
     */
    public void deleteFindInfoById(long id) {
        // Deletes by the find's id, not by _id; an id that is not cached deletes nothing.
        try {
            final SQLiteDatabase db = getWritableDatabase();
            db.delete("finds", "id =?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取FindInfoTbl from cursor.
     *
     * @param cursor
     */
    private FindInfoTbl readFromCursor(Cursor cursor) {
        // Column indexes 0 to 30 assume the query's projection lists _id, id, infoType and the
        // rest in exactly this order, so FIND_ALL_COLUMS and this method must change together.
        long sqliteId = cursor.getLong(0);
        long id = cursor.getLong(1);
        String infoType = cursor.getString(2);
        String content = cursor.getString(3);
        int commentCount = cursor.getInt(4);
        int praiseCount = cursor.getInt(5);
        // ContentValues stored the booleans as 1 or 0, so any positive integer reads back as true.
        boolean isPraised = cursor.getInt(6) > 0 ? true : false;
        boolean isAnonymous = cursor.getInt(7) > 0 ? true : false;
        long createAt = cursor.getLong(8);
        String imageUrls = cursor.getString(9);
        List<String> images = new ArrayList<>();
        // This reverses the comma join in the write paths, e.g. "a,b" gives ["a", "b"]. A stored
        // "" is skipped, so an empty list reads back as empty. The write paths
        // always store a string, never null, for these three columns.
        String[] imageUrlsArr = imageUrls.split(",");
        if (!imageUrls.isEmpty() && imageUrlsArr != null && imageUrlsArr.length > 0) {
            for (int i = 0; i < imageUrlsArr.length; i++) {
                images.add(imageUrlsArr[i]);
            }
        }
        String miniPicUrls = cursor.getString(10);
        List<String> miniImages = new ArrayList<>();
        String[] miniImagesArr = miniPicUrls.split(",");
        if (!miniPicUrls.isEmpty() && miniImagesArr != null && miniImagesArr.length > 0) {
            for (int i = 0; i < miniImagesArr.length; i++) {
                miniImages.add(miniImagesArr[i]);
            }
        }
        String videoUrls = cursor.getString(11);
        List<String> videos = new ArrayList<>();
        String[] videoUrlsArr = videoUrls.split(",");
        if (!videoUrls.isEmpty() && videoUrlsArr != null && videoUrlsArr.length > 0) {
            for (int i = 0; i < videoUrlsArr.length; i++) {
                videos.add(videoUrlsArr[i]);
            }
        }
        long userId = cursor.getLong(12);
        String name = cursor.getString(13);
        String campusName = cursor.getString(14);
        String sex = cursor.getString(15);
        String avatarUrl = cursor.getString(16);
        boolean isFollowed = cursor.getInt(17) > 0 ? true : false;
        int userType = cursor.getInt(18);
        String labelsStr = cursor.getString(19);
        // labels, votes and takePartUser hold JSON text written by JSON.toJSONString in the write
        // paths, and are parsed back into typed lists here.
        List<Label> labels = JSON.parseArray(labelsStr, Label.class);
        String isVerify = cursor.getString(20);
        int takePartCout = cursor.getInt(21);
        int voteTotalCount = cursor.getInt(22);
        String voteStr = cursor.getString(23);
        long deadLine = cursor.getLong(24);
        String isVoteOptionSingle = cursor.getString(25);
        String messageType = cursor.getString(26);
        String takePartUserStr = cursor.getString(27);
        int isVoted = cursor.getInt(28);
        int isTakePart = cursor.getInt(29);
        boolean isVip = cursor.getInt(30) > 0 ? true : false;
        // Long.valueOf boxes the row id for the constructor overload that takes the local _id, the
        // same overload createNew uses.
        return new FindInfoTbl(Long.valueOf(sqliteId), id, infoType, content, commentCount, praiseCount, isPraised,
                isAnonymous, createAt, images, miniImages, videos, userId, name, campusName, sex, avatarUrl,
                isFollowed, userType, labels, isVerify, takePartCout, voteTotalCount,
                JSON.parseArray(voteStr, VoteOption.class),
                deadLine, isVoteOptionSingle, messageType,
                JSON.parseArray(takePartUserStr, FindUser.class),
                isVoted, isTakePart, isVip);
    }

    /**
     * Update an existing find info row.
     *
     * @param db
     * @param tbl
     */
    private FindInfoTbl updateExisting(SQLiteDatabase db, FindInfoTbl tbl) {
        // Rewrites every column of an existing row, matched on the find's id as isFindInfoExist
        // found it; a find built from a network answer has no local _id.
        ContentValues values = new ContentValues();
        // id is rewritten with its own value, so the row keeps the key that the WHERE clause below
        // matches on.
        values.put("id", tbl.getId());
        values.put("infoType", tbl.getInfoType());
        values.put("content", tbl.getContent());
        values.put("commentCount", tbl.getCommentCount());
        values.put("praiseCount", tbl.getPraiseCount());
        values.put("isPraised", tbl.isPraised());
        values.put("isAnonymous", tbl.isAnonymous());
        values.put("createAt", tbl.getCreateAt());
        //imageUrls
        String imageUrlsStr = "";
        List<String> imageUrls = tbl.getImageUrls();
        // Null and empty lists both store "", which readFromCursor reads back as an empty list.
        if (imageUrls != null && imageUrls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < imageUrls.size(); i++) {
                sb.append(imageUrls.get(i)).append(",");
            }
            // Each element is followed by a comma and the last comma is cut off. For example,
            // ["a","b"] builds "a,b," and stores "a,b", and ["a"] stores "a".
            imageUrlsStr = sb.toString().substring(0, sb.toString().length() - 1);
        }
        values.put("imageUrls", imageUrlsStr);
        //minPicUrls
        String miniPicUrls = "";
        List<String> minPicUrls = tbl.getMiniImageUrls();
        if (minPicUrls != null && minPicUrls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < minPicUrls.size(); i++) {
                sb.append(minPicUrls.get(i)).append(",");
            }
            miniPicUrls = sb.toString().substring(0, sb.toString().length() - 1);
        }
        values.put("miniPicUrls", miniPicUrls);
        //videoUrls
        String videoUrls = "";
        List<String> videoUrlsList = tbl.getVideoUrls();
        if (videoUrlsList != null && videoUrlsList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < videoUrlsList.size(); i++) {
                sb.append(videoUrlsList.get(i)).append(",");
            }
            videoUrls = sb.toString().substring(0, sb.toString().length() - 1);
        }
        values.put("videoUrls", videoUrls);
        values.put("userId", tbl.getUserId());
        values.put("name", tbl.getName());
        values.put("campusName", tbl.getCampusName());
        values.put("sex", tbl.getSex());
        values.put("avatarUrl", tbl.getAvatarUrl());
        values.put("isFollow", tbl.isFollow());
        values.put("userType", tbl.getUserType());
        // Lists of objects go in as JSON text rather than joined strings, because their elements
        // have several fields.
        values.put("labels", JSON.toJSONString(tbl.getLabels()));
        values.put("isVerify", tbl.getIsVerified());
        values.put("takePartCout", tbl.getTakePartCount());
        values.put("voteTotalCount", tbl.getVoteTotalCount());
        values.put("votes", JSON.toJSONString(tbl.getVotes()));
        values.put("voteDeadLine", tbl.getDeadLine());
        values.put("isSingleOption", tbl.getIsVoteOptionSingle());
        values.put("messageType", tbl.getMessageType());
        values.put("takePartUser", JSON.toJSONString(tbl.getTakePartUser()));
        values.put("isVoted", tbl.getIsVoted());
        values.put("isTakePart", tbl.getIsTakeParted());
        values.put("isVip", tbl.isVip());
        // Matches on id as isFindInfoExist did, so the row it found is the one rewritten.
        db.update("finds", values, "id = ?",
                new String[]{String.valueOf(tbl.getId())});
        // The returned copy is built without a local _id, using the constructor overload that
        // leaves it out.
        return new FindInfoTbl(tbl.getId(), tbl.getInfoType(), tbl.getContent(),
                tbl.getCommentCount(), tbl.getPraiseCount(), tbl.isPraised(), tbl.isAnonymous(), tbl.getCreateAt(),
                imageUrls, minPicUrls, videoUrlsList, tbl.getUserId(), tbl.getName(), tbl.getCampusName(),
                tbl.getSex(), tbl.getAvatarUrl(), tbl.isFollow(), tbl.getUserType(), tbl.getLabels(), tbl.getIsVerified(),
                tbl.getTakePartCount(), tbl.getVoteTotalCount(), tbl.getVotes(), tbl.getDeadLine(), tbl.getIsVoteOptionSingle(),
                tbl.getMessageType(), tbl.getTakePartUser(), tbl.getIsVoted(), tbl.getIsTakeParted(), tbl.isVip());
    }

    /**
     * Insert a new find info row.
     *
     * @param db
     * @param tbl
     */
    private FindInfoTbl createNew(SQLiteDatabase db,
                                  FindInfoTbl tbl) {
        // Builds the same column set as updateExisting, so an inserted row and a rewritten row are
        // stored alike and read back the same way.
        ContentValues values = new ContentValues();
        values.put("id", tbl.getId());
        values.put("infoType", tbl.getInfoType());
        values.put("content", tbl.getContent());
        values.put("commentCount", tbl.getCommentCount());
        values.put("praiseCount", tbl.getPraiseCount());
        values.put("isPraised", tbl.isPraised());
        values.put("isAnonymous", tbl.isAnonymous());
        values.put("createAt", tbl.getCreateAt());
        //imageUrls
        String imageUrlsStr = "";
        List<String> imageUrls = tbl.getImageUrls();
        if (imageUrls != null && imageUrls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < imageUrls.size(); i++) {
                sb.append(imageUrls.get(i)).append(",");
            }
            // Same join as in updateExisting: ["a","b"] becomes "a,b", and a null or empty list
            // stays "".
            imageUrlsStr = sb.toString().substring(0, sb.toString().length() - 1);
        }
        values.put("imageUrls", imageUrlsStr);
        //minPicUrls
        String miniPicUrls = "";
        List<String> minPicUrls = tbl.getMiniImageUrls();
        if (minPicUrls != null && minPicUrls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < minPicUrls.size(); i++) {
                sb.append(minPicUrls.get(i)).append(",");
            }
            miniPicUrls = sb.toString().substring(0, sb.toString().length() - 1);
        }
        values.put("miniPicUrls", miniPicUrls);
        //videoUrls
        String videoUrls = "";
        List<String> videoUrlsList = tbl.getVideoUrls();
        if (videoUrlsList != null && videoUrlsList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < videoUrlsList.size(); i++) {
                sb.append(videoUrlsList.get(i)).append(",");
            }
            videoUrls = sb.toString().substring(0, sb.toString().length() - 1);
        }
        values.put("videoUrls", videoUrls);
        values.put("userId", tbl.getUserId());
        values.put("name", tbl.getName());
        values.put("campusName", tbl.getCampusName());
        values.put("sex", tbl.getSex());
        values.put("avatarUrl", tbl.getAvatarUrl());
        values.put("isFollow", tbl.isFollow());
        values.put("userType", tbl.getUserType());
        values.put("labels", JSON.toJSONString(tbl.getLabels()));
        values.put("isVerify", tbl.getIsVerified());
        values.put("takePartCout", tbl.getTakePartCount());
        values.put("voteTotalCount", tbl.getVoteTotalCount());
        values.put("votes", JSON.toJSONString(tbl.getVotes()));
        values.put("voteDeadLine", tbl.getDeadLine());
        values.put("isSingleOption", tbl.getIsVoteOptionSingle());
        values.put("messageType", tbl.getMessageType());
        values.put("takePartUser", JSON.toJSONString(tbl.getTakePartUser()));
        values.put("isVoted", tbl.getIsVoted());
        values.put("isTakePart", tbl.getIsTakeParted());
        values.put("isVip", tbl.isVip());
        // insertOrThrow throws on failure instead of returning -1, so the exception reaches
        // update's catch and the transaction rolls back. On success it returns the new _id.
        Long _id = db.insertOrThrow("finds", null, values);
        // Unlike updateExisting, the returned copy carries the new _id.
        return new FindInfoTbl(_id, tbl.getId(), tbl.getInfoType(), tbl.getContent(), tbl.getCommentCount(), tbl.getPraiseCount(), tbl.isPraised(),
                tbl.isAnonymous(), tbl.getCreateAt(), imageUrls, minPicUrls, videoUrlsList, tbl.getUserId(),
                tbl.getName(), tbl.getCampusName(), tbl.getSex(), tbl.getAvatarUrl(), tbl.isFollow(), tbl.getUserType(), tbl.getLabels(), tbl.getIsVerified(),
                tbl.getTakePartCount(), tbl.getVoteTotalCount(), tbl.getVotes(), tbl.getDeadLine(), tbl.getIsVoteOptionSingle(),
                tbl.getMessageType(), tbl.getTakePartUser(), tbl.getIsVoted(), tbl.getIsTakeParted(), tbl.isVip());
    }

    /**
     * 通过id获取信息
     *
     * @param id
     */
    public FindInfoTbl getFindInfoById(long id) {
        // Returns the first row for this id, or null when none is cached.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("finds", FIND_ALL_COLUMS, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null);
            // moveToFirst must succeed before readFromCursor, because the cursor starts before the
            // first row.
            if ((null != cursor) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                FindInfoTbl findInfoTbl = readFromCursor(cursor);
                return findInfoTbl;
            } else
                return null;
        } finally {
            // Runs after the return value is computed, so the object is built before the cursor
            // closes; exceptions are not caught here.
            closeCursor(cursor);
        }
    }

    /**
     * 参加人数
     *
     * @param activityId
     * @param takePartCount
     * @param takePartUser
     */
    public synchronized void updateTakePart(long activityId, int takePartCount, List<FindUser> takePartUser) {
        // Marks the find as joined and stores the new count and participant list in one statement,
        // matched on the find's id.
        final SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            // isTakePart is set to 1 on every call; this method has no path that clears it.
            contentValues.put("isTakePart", 1);
            contentValues.put("takePartCout", takePartCount);
            // The participant list is stored as JSON, the form that readFromCursor parses with
            // FindUser.class.
            contentValues.put("takePartUser", JSON.toJSONString(takePartUser));
            db.update("finds", contentValues, "id =?", new String[]{String.valueOf(activityId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
