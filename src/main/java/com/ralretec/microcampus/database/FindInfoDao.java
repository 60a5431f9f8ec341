/*
 * Caches feed records in the SQLite table "finds" and rebuilds them as FindInfo objects. Writes go
 * through save or saveAll, which look up an existing row by record id and then call updateRecord
 * or insertRecord inside a transaction. Both writers store URL lists as comma-joined strings, and
 * labels, votes and participants as fastjson arrays. Reads go through getFindInfoByType and
 * getFindInfoById, which select findsColumns and pass each row to readInfo, so that method's
 * column positions must follow the order of findsColumns. The smaller update methods patch a few
 * columns, either by record id or, for per-user fields, by userId across every matching row.
 */
package com.ralretec.microcampus.database;

import com.ralretec.microcampus.storage.DAOHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

import java.util.ArrayList;
import java.util.List;

/***
 * 发现信息DAO类
 */
public class FindInfoDao extends DAOHelper implements TableColumns {

    /**
     * The readable and writable database handles and closeCursor used below come from the
     * inherited DAOHelper, which receives this context.
     */
    public FindInfoDao(Context context) {
        super(context);
    }

    /**
     * 保存发现信息列表
     *
     * @param findInfos 要保存的发现信息列表
     */
    public synchronized void saveAll(List<FindInfo> findInfos) {
        // The method is synchronized on this DAO instance, so it cannot interleave with the other
        // synchronized writers of the same instance; the read and delete methods are not
        // synchronized.
        SQLiteDatabase database = this.getWritableDatabase();

        // One transaction covers the whole list. If any insert or update throws, the catch skips
        // setTransactionSuccessful, and endTransaction rolls back every record of the batch, not
        // only the failing one.
        database.beginTransaction();
        try {
            // The existence checks run inside the same transaction, so they see rows inserted
            // earlier in this loop. With a duplicate id in the list, the first occurrence inserts
            // and the later one updates that row, so the last occurrence's values win.
            for (int i = 0; i < findInfos.size(); i++) {
                FindInfo findInfo = findInfos.get(i);
                // Upsert keyed on the record id. The update path locates the row by the same
                // record id.
                if (isFindInfoExist(database, findInfo.getId())) {
                    updateRecord(database, findInfo);
                } else {
                    insertRecord(database, findInfo);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is only printed, so the caller gets no signal that the batch was
            // rolled back.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }


    /**
     * 保存信息
     *
     * @param findInfo 要保存的信息
     */
    public synchronized void save(FindInfo findInfo) {
        SQLiteDatabase database = this.getWritableDatabase();

        // Does the same upsert as saveAll for a single record; a failed insertOrThrow or update
        // rolls back and is printed, not rethrown.
        database.beginTransaction();
        try {
            if (isFindInfoExist(database, findInfo.getId())) {
                updateRecord(database, findInfo);
            } else {
                insertRecord(database, findInfo);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 更新关注状态
     *
     * @param isFollow 是否已关注
     * @param userId   用户Id
     */
    public synchronized void updateFollow(long userId, boolean isFollow) {
        // Runs a single update statement with no transaction.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // The Boolean is stored as 1 or 0 in SQLite, and readInfo turns it back into a boolean
            // with getInt > 0.
            values.put("isFollow", isFollow);
            // Matches on userId, so the follow flag changes on every cached record posted by that
            // user, not on one record; if no row matches, nothing changes and no error is raised.
            database.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新点赞状态和点赞数
     *
     * @param id          记录的Id
     * @param isPraised   是否已点赞
     * @param praiseCount 点赞数
     */
    public synchronized void updatePraise(long id, boolean isPraised, int praiseCount) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("isPraised", isPraised);
            values.put("praiseCount", praiseCount);
            // Keyed by the record id, so only that one record changes. The counts are written as
            // given, not incremented, and an unknown id updates zero rows silently.
            database.update("finds", values, "id =?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据用户Id更新圈中该用户数据的相关信息
     *
     * @param userId     用户Id
     * @param name       用户昵称
     * @param sex        用户性别
     * @param campusName 用户校园
     * @param avatarUrl  用户头像地址
     */
    public synchronized void updateUserInfo(long userId, String name, String sex, String campusName,String avatarUrl){
        // Applies a profile change to every cached record of the user in one statement; the four
        // single-column methods below do the same for one field each.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("sex", sex);
            values.put("campusName", campusName);
            values.put("avatarUrl", avatarUrl);
            database.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户Id更新圈中该用户数据的姓名
     *
     * @param userId 用户ID
     * @param name   用户昵称
     */
    public synchronized void updateName(long userId, String name) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // Touches every row with this userId and leaves the other profile columns as they
            // were.
            database.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户Id更新圈中该用户数据的性别
     *
     * @param userId 用户ID
     * @param sex    用户性别
     */
    public synchronized void updateSex(long userId, String sex) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("sex", sex);
            // The sex string is stored exactly as passed, with no check on its value.
            database.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户Id更新圈中该用户数据的用户头像
     *
     * @param userId    用户ID
     * @param avatarUrl 用户头像地址
     */
    public synchronized void updateAvatarUrl(long userId, String avatarUrl) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("avatarUrl", avatarUrl);
            // Only the stored URL text changes; nothing here loads or checks the image.
            database.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户Id更新圈中该用户数据的校园
     *
     * @param userId     用户Id
     * @param campusName 用户校园
     */
    public synchronized void updateCampusName(long userId,String campusName){
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("campusName", campusName);
            // Like the other per-user updates, a userId with no cached records updates zero rows
            // without error.
            database.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户Id更新圈中该用户数据的认证状态
     *
     * @param userId   用户Id
     * @param isVerify 是否已认证
     */
    public synchronized void updateVerify(long userId, String isVerify) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // isVerify is a string here, stored unchanged, and readInfo reads it back as a string
            // from the same column.
            values.put("isVerify", isVerify);
            database.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据Id更新圈中该条数据的点赞状态、点赞数和评论数
     * @param id 记录的Id
     * @param isPraised 是否已点赞
     * @param praiseCount 点赞数
     * @param commentCount 评论数
     */
    public synchronized void updatePraiseAndComment(long id, boolean isPraised, int praiseCount, int commentCount) {
        // Unlike updatePraise, this also overwrites commentCount; all three values replace the
        // stored ones for the single record with this id.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("isPraised", isPraised);
            values.put("praiseCount", praiseCount);
            values.put("commentCount", commentCount);
            database.update("finds", values, "id =?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断记录是否已存在
     * @param database 数据库对象
     * @param id 记录Id
     */
    private boolean isFindInfoExist(SQLiteDatabase database, long id) {
        Cursor cursor = null;
        try {
            // Only the SQLite row id column is fetched, because the method needs to know that a
            // row exists, not what it holds.
            String[] selection = {"_id"};
            String whereClause = "id =?";
            String[] whereArgs = {String.valueOf(id)};
            cursor = database.query("finds", selection, whereClause, whereArgs, null, null, null);
            // No matching row means the record is new, so save and saveAll take the insert path.
            if (cursor == null || cursor.getCount() <= 0) {
                return false;
            }
            // A fresh cursor sits before the first row, so moveToFirst is needed before getLong(0)
            // can read the _id of the first match.
            cursor.moveToFirst();
            long version = cursor.getLong(0);
            // A positive row id counts as existing. Any exception falls through to the final
            // return false, which sends the caller down the insert path.
            if (version > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so the cursor is always released.
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 根据类型获取到圈中该类型下的列表数据
     * @param infoType 发现类型
     */
    public List<FindInfo> getFindInfoByType(String infoType) {
        List<FindInfo> findInfoLists = new ArrayList<FindInfo>();
        Cursor cursor = null;
        // There is no catch here, so query errors reach the caller, unlike the write methods,
        // which print and swallow them.
        try {
            SQLiteDatabase database = getReadableDatabase();
            String[] selection = findsColumns;
            String whereClause = "infoType =?";
            String[] whereArgs = {infoType};
            // This is passed as the last argument of query, which is the LIMIT clause: "0,10"
            // skips 0 rows and returns at most 10, so callers never get more than ten records of a
            // type. No ORDER BY is given.
            String orderby = "0,10";
            cursor = database.query("finds", selection, whereClause, whereArgs, null, null, null, orderby);
            // The result is never null: with no rows the caller gets an empty list.
            if (cursor == null || cursor.getCount() <= 0) {
                return findInfoLists;
            }
            while (cursor.moveToNext()) {
                FindInfo findInfo = readInfo(cursor);
                findInfoLists.add(findInfo);
            }
        } finally {
            closeCursor(cursor);
        }
        return findInfoLists;
    }

    /**
     * 根据类型删除圈中该类型所有数据记录
     * @param infoType 发现类型
     */
    public void deleteByType(String infoType) {
        // Deletes every cached record of the given type in one statement; errors are printed and
        // not rethrown.
        try {
            SQLiteDatabase database = getWritableDatabase();
            String whereClause = "infoType =?";
            String[] whereArgs = {infoType};
            database.delete("finds", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Id删除本条数据记录
     * @param id 记录Id
     */
    public void deleteById(long id) {
        // Removes only the row whose record id matches; an unknown id deletes nothing.
        try {
            SQLiteDatabase database = getWritableDatabase();
            String whereClause = "id =?";
            String[] whereArgs = {String.valueOf(id)};
            database.delete("finds", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从游标读取发现信息
     * @param cursor 游标
     */
    private FindInfo readInfo(Cursor cursor) {
        // Values are read by position: index 0 is the SQLite row id, 1 the record id, and so on up
        // to 30. Adding or reordering a column in findsColumns shifts every index below.
        long sqliteId = cursor.getLong(0);
        long id = cursor.getLong(1);
        String infoType = cursor.getString(2);
        String content = cursor.getString(3);
        int commentCount = cursor.getInt(4);
        int praiseCount = cursor.getInt(5);
        boolean isPraised = cursor.getInt(6) > 0;
        boolean isAnonymous = cursor.getInt(7) > 0;
        long createAt = cursor.getLong(8);
        String imageUrlsStr = cursor.getString(9);
        List<String> imageUrls = new ArrayList<String>();
        // The isEmpty check matters because "".split(",") returns one empty string, which would
        // turn a stored empty list into [""]. For example, "a,b" gives ["a","b"] and "" gives [].
        // A URL that itself contains a comma comes back as two entries.
        String[] imageUrlvar = imageUrlsStr.isEmpty() ? new String[0] : imageUrlsStr.split(",");
        if (imageUrlvar != null && imageUrlvar.length > 0) {
            for (int i = 0; i < imageUrlvar.length; i++) {
                imageUrls.add(imageUrlvar[i]);
            }
        }

        String miniPicUrls = cursor.getString(10);
        List<String> minImageUrls = new ArrayList<String>();
        // Thumbnail URLs use the same comma-joined format as the full-size images, written by the
        // same join loop in the writers.
        String[] miniImageUrlvar = miniPicUrls.isEmpty() ? new String[0] : miniPicUrls.split(",");
        if (miniImageUrlvar != null && miniImageUrlvar.length > 0) {
            for (int i = 0; i < miniImageUrlvar.length; i++) {
                minImageUrls.add(miniImageUrlvar[i]);
            }
        }

        String videoUrl = cursor.getString(11);
        List<String> videoUrls = new ArrayList<String>();
        // Video URLs are split the same way, so an empty stored string yields an empty list.
        String[] videoUrlvar = videoUrl.isEmpty() ? new String[0] : videoUrl.split(",");
        if (videoUrlvar != null && videoUrlvar.length > 0) {
            for (int j = 0; j < videoUrlvar.length; j++) {
                videoUrls.add(videoUrlvar[j]);
            }
        }

        long userId = cursor.getLong(12);
        String name = cursor.getString(13);
        String campusName = cursor.getString(14);
        String sex = cursor.getString(15);
        String avatarUrl = cursor.getString(16);
        boolean isFollow = cursor.getInt(17) > 0;
        int userType = cursor.getInt(18);

        //label
        String labelStr = cursor.getString(19);
        // Parses the JSON text that the writers produced with
        // JSON.toJSONString(findInfo.getLabels()).
        List<Label> labels = JSON.parseArray(labelStr, Label.class);

        String isVerify = cursor.getString(20);

        int takePartCount = cursor.getInt(21);

        int voteTotalCount = cursor.getInt(22);

        String votesStr = cursor.getString(23);
        // Vote options round-trip through JSON in the same way as labels.
        List<VoteOption> votes = JSON.parseArray(votesStr, VoteOption.class);

        long deadline = cursor.getLong(24);

        String isSingleOption = cursor.getString(25);
        String messageType = cursor.getString(26);

        String takePartUserStr = cursor.getString(27);
        // The participant list is JSON as well, and updateTakePart replaces it wholesale.
        List<FindUser> takePartUser = JSON.parseArray(takePartUserStr, FindUser.class);

        int voted = cursor.getInt(28);
        // Column 29 is passed positionally to the constructor right after voted.
        int anInt = cursor.getInt(29);

        boolean isVip = cursor.getInt(30) > 0;

        // The argument order must match the 31-parameter FindInfo constructor, which starts with
        // the SQLite row id and then the record id.
        return new FindInfo(sqliteId, id, infoType, content, commentCount, praiseCount, isPraised, isAnonymous, createAt, imageUrls, minImageUrls, videoUrls, userId, name, campusName,sex,avatarUrl,isFollow,userType,labels,isVerify, takePartCount,voteTotalCount,votes,deadline,isSingleOption,messageType,takePartUser,voted,anInt,isVip);
    }

    /**
     * 更新一条记录
     * @param database 数据库对象
     * @param findInfo 发现信息
     */
    private FindInfo updateRecord(SQLiteDatabase database, FindInfo findInfo) {
        // Every column is rewritten, including the id it matches on. Any field changed earlier by
        // updatePraise, updateFollow or the per-user updates is replaced with the incoming
        // object's value.
        ContentValues values = new ContentValues();
        values.put("id", findInfo.getId());
        values.put("infoType", findInfo.getInfoType());
        values.put("content", findInfo.getContent());
        values.put("commentCount", findInfo.getCommentCount());
        values.put("praiseCount", findInfo.getPraiseCount());
        values.put("isPraised", findInfo.isPraised());
        values.put("isAnonymous", findInfo.isAnonymous());
        values.put("createAt", findInfo.getCreateAt());

        String imageUrls = "";
        List<String> imageUrlsList = findInfo.getImageUrls();
        if (imageUrlsList != null && imageUrlsList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < imageUrlsList.size(); i++) {
                buffer.append(imageUrlsList.get(i)).append(",");
            }
            // Drops the trailing comma left by the loop: ["a","b"] builds "a,b," and becomes
            // "a,b". Null or empty lists store "", which readInfo reads back as an empty list.
            imageUrls = buffer.toString().substring(0, buffer.toString().length() - 1);
        }
        values.put("imageUrls", imageUrls);

        String minImageUrls = "";
        List<String> minImageUrlsList = findInfo.getMiniImageUrls();
        if (minImageUrlsList != null && minImageUrlsList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < minImageUrlsList.size(); i++) {
                buffer.append(minImageUrlsList.get(i)).append(",");
            }
            minImageUrls = buffer.toString().substring(0, buffer.toString().length() - 1);
        }
        // The column is named miniPicUrls, while the getter is getMiniImageUrls; readInfo reads it
        // at position 10.
        values.put("miniPicUrls", minImageUrls);

        String videoUrls = "";
        List<String> videoUrlsList = findInfo.getVideoUrls();
        if (videoUrlsList != null && videoUrlsList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < videoUrlsList.size(); i++) {
                buffer.append(videoUrlsList.get(i)).append(",");
            }
            videoUrls = buffer.toString().substring(0, buffer.toString().length() - 1);
        }
        values.put("videoUrls", videoUrls);

        values.put("userId", findInfo.getUserId());
        values.put("name",findInfo.getName());
        values.put("campusName",findInfo.getCampusName());
        values.put("sex",findInfo.getSex());
        values.put("avatarUrl",findInfo.getAvatarUrl());
        values.put("isFollow", findInfo.isFollow());
        values.put("userType", findInfo.getUserType());
        // Stored as JSON text so that readInfo can rebuild the list with JSON.parseArray.
        values.put("labels", JSON.toJSONString(findInfo.getLabels()));
        values.put("isVerify", findInfo.getIsVerified());
        // The column name "takePartCout" must match the table and the name used in updateTakePart.
        values.put("takePartCout",findInfo.getTakePartCount());
        values.put("voteTotalCount",findInfo.getVoteTotalCount());
        values.put("votes", JSON.toJSONString(findInfo.getVotes()));
        values.put("voteDeadLine",findInfo.getDeadLine());
        values.put("isSingleOption",findInfo.getIsVoteOptionSingle());
        values.put("messageType",findInfo.getMessageType());
        values.put("takePartUser",JSON.toJSONString(findInfo.getTakePartUser()));
        values.put("isVoted",findInfo.getIsVoted());
        values.put("isTakePart",findInfo.getIsTakeParted());
        // The booleans in this block become 1 or 0, matching the getInt > 0 checks in readInfo.
        values.put("isVip",findInfo.isVip());

        // Matches on the record id, the same key that the existence check used.
        database.update("finds", values, "id = ?", new String[]{String.valueOf(findInfo.getId())});

        // The returned object is built from the input, and saveAll/save ignore it.
        return new FindInfo(findInfo.getId(), findInfo.getInfoType(), findInfo.getContent(), findInfo.getCommentCount(), findInfo.getPraiseCount(), findInfo.isPraised(), findInfo.isAnonymous(), findInfo.getCreateAt(), imageUrlsList, minImageUrlsList, videoUrlsList, findInfo.getUserId(), findInfo.getName(), findInfo.getCampusName(),findInfo.getSex(),findInfo.getAvatarUrl(),findInfo.isFollow(),findInfo.getUserType(),findInfo.getLabels(), findInfo.getIsVerified(), findInfo.getTakePartCount(),findInfo.getVoteTotalCount(),findInfo.getVotes(),findInfo.getDeadLine(),findInfo.getIsVoteOptionSingle(),findInfo.getMessageType(),findInfo.getTakePartUser(),findInfo.getIsVoted(),findInfo.getIsTakeParted(),findInfo.isVip());
    }

    /***
     * 插入一条新记录
     * @param database 数据库对象
     * @param findInfo 发现信息
     */
    private FindInfo insertRecord(SQLiteDatabase database, FindInfo findInfo) {
        // Builds the same column set as updateRecord; the two lists must be changed together so
        // that inserted and updated rows have the same shape.
        ContentValues values = new ContentValues();
        values.put("id", findInfo.getId());
        values.put("infoType", findInfo.getInfoType());
        values.put("content", findInfo.getContent());
        values.put("commentCount", findInfo.getCommentCount());
        values.put("praiseCount", findInfo.getPraiseCount());
        values.put("isPraised", findInfo.isPraised());
        values.put("isAnonymous", findInfo.isAnonymous());
        values.put("createAt", findInfo.getCreateAt());

        String imageUrls = "";
        List<String> imageUrlsList = findInfo.getImageUrls();
        if (imageUrlsList != null && imageUrlsList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < imageUrlsList.size(); i++) {
                buffer.append(imageUrlsList.get(i)).append(",");
            }
            // Uses the same trailing-comma trim as updateRecord: a single URL "a" builds "a," and
            // is stored as "a".
            imageUrls = buffer.toString().substring(0, buffer.toString().length() - 1);
        }
        values.put("imageUrls", imageUrls);

        String minImageUrls = "";
        List<String> minImageUrlsList = findInfo.getMiniImageUrls();
        if (minImageUrlsList != null && minImageUrlsList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < minImageUrlsList.size(); i++) {
                buffer.append(minImageUrlsList.get(i)).append(",");
            }
            minImageUrls = buffer.toString().substring(0, buffer.toString().length() - 1);
        }
        values.put("miniPicUrls", minImageUrls);

        String videoUrls = "";
        List<String> videoUrlsList = findInfo.getVideoUrls();
        if (videoUrlsList != null && videoUrlsList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < videoUrlsList.size(); i++) {
                buffer.append(videoUrlsList.get(i)).append(",");
            }
            videoUrls = buffer.toString().substring(0, buffer.toString().length() - 1);
        }
        values.put("videoUrls", videoUrls);

        values.put("userId", findInfo.getUserId());
        values.put("name",findInfo.getName());
        values.put("campusName",findInfo.getCampusName());
        values.put("sex",findInfo.getSex());
        values.put("avatarUrl",findInfo.getAvatarUrl());
        values.put("isFollow", findInfo.isFollow());
        values.put("userType", findInfo.getUserType());
        values.put("labels", JSON.toJSONString(findInfo.getLabels()));
        values.put("isVerify", findInfo.getIsVerified());
        values.put("takePartCout",findInfo.getTakePartCount());
        values.put("voteTotalCount",findInfo.getVoteTotalCount());
        values.put("votes", JSON.toJSONString(findInfo.getVotes()));
        values.put("voteDeadLine",findInfo.getDeadLine());
        values.put("isSingleOption", findInfo.getIsVoteOptionSingle());
        values.put("messageType",findInfo.getMessageType());
        values.put("takePartUser",JSON.toJSONString(findInfo.getTakePartUser()));
        values.put("isVoted",findInfo.getIsVoted());
        values.put("isTakePart",findInfo.getIsTakeParted());
        values.put("isVip",findInfo.isVip());

        // insertOrThrow raises an exception on failure instead of returning -1, which makes save
        // and saveAll skip setTransactionSuccessful and roll back. The returned FindInfo carries
        // the new row id, but both callers discard it.
        Long sqliteId = database.insertOrThrow("finds", null, values);
        return new FindInfo(sqliteId, findInfo.getId(), findInfo.getInfoType(), findInfo.getContent(), findInfo.getCommentCount(), findInfo.getPraiseCount(), findInfo.isPraised(), findInfo.isAnonymous(), findInfo.getCreateAt(), imageUrlsList, minImageUrlsList, videoUrlsList, findInfo.getUserId(), findInfo.getName(), findInfo.getCampusName(), findInfo.getSex(),findInfo.getAvatarUrl() ,findInfo.isFollow(),findInfo.getUserType(),findInfo.getLabels(), findInfo.getIsVerified(), findInfo.getTakePartCount(),findInfo.getVoteTotalCount(),findInfo.getVotes(),findInfo.getDeadLine(),findInfo.getIsVoteOptionSingle(),findInfo.getMessageType(),findInfo.getTakePartUser(),findInfo.getIsVoted(),findInfo.getIsTakeParted(),findInfo.isVip());
    }


    /**
     * 查询id对应的发现信息
     * @param id 发现信息id
     */
    public FindInfo getFindInfoById(long id) {
        // Returns null when no row has this id; if several rows match, only the first is read.
        Cursor cursor = null;
        FindInfo findInfo = null;
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            String[] selection = findsColumns;
            String whereClause = "id = ?";
            String[] whereArgs = {String.valueOf(id)};
            cursor = database.query("finds", selection, whereClause, whereArgs, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return findInfo;
            }
            // A count above zero already implies that moveToFirst succeeds; the check keeps the
            // null return explicit if it does not.
            if(!cursor.moveToFirst()){
                return findInfo;
            }
            findInfo = readInfo(cursor);
        } finally {
            // Query errors are not caught here and reach the caller, but the cursor is closed
            // first.
            closeCursor(cursor);
        }
        return findInfo;
    }

    /**
     * 更新参与
     * @param id 发现信息的Id
     */
    public synchronized void updateTakePart(long id,int voutCount,List<FindUser> findUsers){
        // Marks the record as taken part by setting isTakePart to 1 and stores voutCount in
        // takePartCout. The participant JSON is replaced entirely by findUsers rather than
        // appended to.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("isTakePart", 1);
            values.put("takePartCout", voutCount);
            values.put("takePartUser", JSON.toJSONString(findUsers));

            // Keyed by record id; other columns, including voteTotalCount and votes, are left
            // unchanged.
            database.update("finds", values, "id =?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as save: stores the record, replacing the cached copy when there is one.
     */
    public void update(FindInfo findInfo) {
        save(findInfo);
    }

    /**
     * Same as updateFollow.
     */
    public void updateFollowStatus(long userId, boolean isFollow) {
        updateFollow(userId, isFollow);
    }

    /**
     * Same as deleteById.
     */
    public void delete(long id) {
        deleteById(id);
    }
}
