/*
 * Stores the find-circle activity feed in the SQLite table find_activities, one row per activity
 * keyed by the server id column, with the posting user's profile fields copied into every row.
 * update upserts a batch or a single item inside a transaction, checking existence by server id
 * and then rewriting or inserting the full row. The narrow update methods patch a few columns,
 * either for one activity by id or for every row of one user by userId. readFromCursor rebuilds
 * ActivityInfo, FindUser and FindUrl objects from a full-column query, for both the single and the
 * list readers. Writes are synchronized on the DAO instance; reads and deletes are not.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

/***
 * 找圈容器DAO
 */
public class ActivityInfoDAO extends DAOHelper {

   public ActivityInfoDAO(Context context) {
      super(context);
   }

   //保存或者更新AcivityInfo信息
   public synchronized void update(List<ActivityInfo> infos) {
      // One transaction covers the whole list: any exception is caught and printed,
      // setTransactionSuccessful is skipped, and endTransaction rolls back every row written so
      // far, so the batch is all or nothing and the caller gets no exception.
      SQLiteDatabase db = getWritableDatabase();
      db.beginTransaction();
      try {
         for (int i = 0; i < infos.size(); i++) {
            ActivityInfo info = infos.get(i);
            // Existence is tested on the same handle inside the transaction, so rows inserted
            // earlier in this loop are seen; a repeated id later in the list updates the row
            // inserted for its first occurrence.
            if (isActivityInfoExist(db, info.getId())) {
               updateExisting(db, info);
            } else {
               createNew(db, info);
            }
         }
         db.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         db.endTransaction();
      }
   }
   /**
    * Single-item form of the batch upsert, with the same rollback-and-print behaviour on failure.
    */
   public synchronized void update(ActivityInfo infos) {
      SQLiteDatabase db = getWritableDatabase();
      db.beginTransaction();
      try {
            if (isActivityInfoExist(db, infos.getId())) {
               updateExisting(db, infos);
            } else {
               createNew(db, infos);
            }
        db.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         db.endTransaction();
      }
   }
   /**
    * Matches on userId, so every stored activity posted by that user gets the new follow flag,
    * stored as 1 or 0; it runs without a transaction and a failure is only printed.
    */
   public synchronized void updateFollowStatus (long userId, boolean isFollow) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("isFollow", isFollow);
	         db.update("find_activities", cValue, "userId =?",
	               new String[] { String.valueOf(userId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
   }
   /**
    * Targets one activity by server id and overwrites the count with the caller's value rather
    * than incrementing it.
    */
   public synchronized void updatePraise(long infoId, boolean isPraise, int praiseCount) {
      SQLiteDatabase db = getWritableDatabase();
      try {
         ContentValues cValue = new ContentValues();
         cValue.put("isPraised", isPraise);
         cValue.put("praiseCount", praiseCount);
         db.update("find_activities", cValue, "id =?",
               new String[] { String.valueOf(infoId) });
      } catch (Exception e) {
    	  e.printStackTrace();
      }
   }
   /**
    * Copies a user's profile changes into every activity row that user posted, because the profile
    * fields are stored per row of find_activities.
    */
   public synchronized void updateUserData (long userId,String name, String sex, String campusname, String avatarUrl) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("name", name);
	         cValue.put("sex", sex);
	         cValue.put("campusName", campusname);
	         cValue.put("avatarUrl", avatarUrl);
	         db.update("find_activities", cValue, "userId =?",
	               new String[] { String.valueOf(userId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
   }
   public synchronized void updateUserName (long userId, String name) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("name", name);
	         db.update("find_activities", cValue, "userId =?",
	               new String[] { String.valueOf(userId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
  }
   /**
    * Marks the activity as joined by writing 1 to isTakePart whatever it held before, and replaces
    * the stored participant list with the JSON array of takePartUsers, which readFromCursor parses
    * back with JSON.parseArray.
    */
   public synchronized void updateTakePart(long activityId, int takePartCount, List<FindUser> takePartUsers) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("isTakePart", 1);
	         cValue.put("takePartCount", takePartCount);
	         cValue.put("takePartUsers",JSON.toJSONString(takePartUsers));
	         db.update("find_activities", cValue, "id =?",
	               new String[] { String.valueOf(activityId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
  }
   /**
    * As with the other userId-based patches, a userId with no stored rows updates nothing and
    * raises no error.
    */
   public synchronized void updateUserGender (long userId, String sex) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("sex", sex);
	         db.update("find_activities", cValue, "userId =?",
	               new String[] { String.valueOf(userId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
   }
   public synchronized void updateUserAvatar (long userId, String avatarUrl) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("avatarUrl", avatarUrl);
	         db.update("find_activities", cValue, "userId =?",
	               new String[] { String.valueOf(userId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
}
   public synchronized void updateUserCampus (long userId, String campusname) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("campusName", campusname);
	         db.update("find_activities", cValue, "userId =?",
	               new String[] { String.valueOf(userId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }  
   }
   
   /**
    * isVerify is stored as text and read back as a string into FindUser.setIsVerified.
    */
   public synchronized void updateIsVerify (long userId, String isVerify) {
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("isVerify", isVerify);
	         db.update("find_activities", cValue, "userId =?",
	               new String[] { String.valueOf(userId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }  
	}
	/** 封装处理 */	
	public synchronized void updatePraiseComment(long infoId, boolean isPraise, int praiseCount, int commentCount, int isTakePart, int takePartCount, List<FindUser> takePartUser) {
	      // Refreshes the praise, comment and participation state of one activity in a single
	      // update statement; isTakePart takes the caller's int, unlike updateTakePart, which
	      // always writes 1.
	      SQLiteDatabase db = getWritableDatabase();
	      try {
	         ContentValues cValue = new ContentValues();
	         cValue.put("isPraised", isPraise);
	         cValue.put("praiseCount", praiseCount);
	         cValue.put("commentCount", commentCount);
	         cValue.put("isTakePart", isTakePart);
	         cValue.put("takePartCount", takePartCount);
	         cValue.put("takePartUsers",JSON.toJSONString(takePartUser));
	         db.update("find_activities", cValue, "id =?",
	               new String[] { String.valueOf(infoId) });
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
	}

   /**
    * Selects only the local _id of rows whose server id matches and reports true when the first
    * such row has a positive _id; query errors are printed and reported as false, which makes
    * update fall through to an insert.
    */
   private boolean isActivityInfoExist(SQLiteDatabase db, long id) {
      boolean result = false;
      Cursor cursor = null;
      try {
         cursor = db.query("find_activities", new String[] { "_id" }, "id =?",
               new String[] { String.valueOf(id) }, null, null, null);
         if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            long rowId = cursor.getLong(0);
            if (rowId > 0) {
               result = true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         closeCursor(cursor);
      }
      return result;
   }

   /**
    * Reads by position, so the order of ACTIVITY_ALL_COLUMS must match these indexes; reordering
    * that array or adding a column in the middle shifts every value after it.
    */
   private ActivityInfo readFromCursor(Cursor cursor) {
      long sqLiteId = cursor.getLong(0);
      long id = cursor.getLong(1);
      String content = cursor.getString(2);
      int commentCount = cursor.getInt(3);
      int praiseCount = cursor.getInt(4);
      // Flags are stored as integers, so any positive value reads as true and 0 as false.
      boolean isPraised = cursor.getInt(5) > 0 ? true : false;
      int isTakeParted = cursor.getInt(6);
      long createAt = cursor.getLong(7);
      String ImageUrl = cursor.getString(8);
      String miniPicUrl = cursor.getString(9);
      long userId = cursor.getLong(10);
      String userName = cursor.getString(11);
      String campusName = cursor.getString(12);
      String sex = cursor.getString(13);
      String avatarUrl = cursor.getString(14);
      boolean isFollow =  cursor.getInt(15)>0?true:false;
      int userType = cursor.getInt(16);
      // label and takePartUsers hold JSON text written by createNew and updateExisting and are
      // parsed back here.
      Label label = JSON.parseObject(cursor.getString(17), Label.class);
      String isVerify = cursor.getString(18);
      int takePartUserCount = cursor.getInt(19);
      String takePartUser = cursor.getString(20);
      boolean isVip = cursor.getInt(21)>0?true:false;
      
      List<FindUser> takePartUsers = JSON.parseArray(takePartUser, FindUser.class);
      //封装FindUser
      FindUser user = new FindUser();
      user.setUserId(userId);
      user.setAvatarUrl(avatarUrl);
      user.setCampusName(campusName);
      user.setFollow(isFollow);
      user.setIsVerified(isVerify);
      user.setName(userName);
      user.setSex(sex);
      user.setUserType(userType);
      user.setVip(isVip);
      //封装FindUrl;
      FindUrl url = new FindUrl();
      url.setMiniPicUrl(miniPicUrl);
      url.setUrl(ImageUrl);
      //封装ActivityInfo
      ActivityInfo info = new ActivityInfo(sqLiteId,id,content,commentCount,praiseCount,url,createAt,label,user,isTakeParted,isPraised,takePartUsers,takePartUserCount);
      return info;
   }

   /**
    * The row is matched by the server id, the same column isActivityInfoExist checks.
    */
   private ActivityInfo updateExisting(SQLiteDatabase db, ActivityInfo info) {
      ContentValues values = new ContentValues();
      values.put("id", info.getId());
      values.put("content", info.getContent());
      values.put("commentCount", info.getCommentCount());
      values.put("praiseCount", info.getPraiseCount());
      values.put("isPraised", info.isPraised());
      values.put("createAt", info.getCreateAt());
      // When the item has no image, the two URL columns are left out of the values, so this update
      // keeps the previously stored URLs.
      if(info.getImageUrl()!=null){
      values.put("imageUrl", info.getImageUrl().getUrl());
      values.put("miniPicUrl", info.getImageUrl().getMiniPicUrl());
      }
      values.put("userId", info.getUser().getUserId());
      values.put("name", info.getUser().getName());
      values.put("campusName", info.getUser().getCampusName());
      values.put("sex", info.getUser().getSex());
      values.put("avatarUrl", info.getUser().getAvatarUrl());
      values.put("isFollow", info.getUser().isFollow());
      values.put("userType", info.getUser().getUserType());
      values.put("label", JSON.toJSONString(info.getLabel()));
      values.put("isVerify",info.getUser().getIsVerified());
      values.put("takePartCount", info.getTakePartCount());
      values.put("takePartUsers", JSON.toJSONString(info.getTakePartUser()));
      values.put("isTakePart", info.getIsTakeParted());
      values.put("isVip", info.getUser().isVip());
         
      // Every row with this server id is overwritten; the local _id and any column not in values
      // keep their stored values.
      db.update("find_activities", values, "id = ?",
            new String[] { String.valueOf(info.getId()) });
     
      // The returned object carries the caller's sqLiteId, not one read from the database.
      return new ActivityInfo(info.getSqLiteId(),info.getId(),info.getContent(),info.getCommentCount(), info.getPraiseCount(),info.getImageUrl(), info.getCreateAt(),info.getLabel(),info.getUser(),info.getTakePartCount(),info.isPraised(),info.getTakePartUser(),info.getIsTakeParted());
   }

   private ActivityInfo createNew(SQLiteDatabase db, ActivityInfo info) {
      ContentValues values = new ContentValues();
      values.put("id", info.getId());
      values.put("content", info.getContent());
      values.put("commentCount", info.getCommentCount());
      values.put("praiseCount", info.getPraiseCount());
      values.put("isPraised", info.isPraised());
      values.put("createAt", info.getCreateAt());
      // Without an image the two URL columns are not set, so the new row takes the table's
      // defaults for them.
      if(info.getImageUrl()!=null){
      values.put("imageUrl", info.getImageUrl().getUrl());
      values.put("miniPicUrl", info.getImageUrl().getMiniPicUrl());
      }
      values.put("userId", info.getUser().getUserId());
      values.put("name", info.getUser().getName());
      values.put("campusName", info.getUser().getCampusName());
      values.put("sex", info.getUser().getSex());
      values.put("avatarUrl", info.getUser().getAvatarUrl());
      values.put("isFollow", info.getUser().isFollow());
      values.put("userType", info.getUser().getUserType());
      values.put("label", JSON.toJSONString(info.getLabel()));
      values.put("isVerify",info.getUser().getIsVerified());
      values.put("takePartCount", info.getTakePartCount());
      values.put("takePartUsers", JSON.toJSONString(info.getTakePartUser()));
      values.put("isTakePart", info.getIsTakeParted());
      values.put("isVip", info.getUser().isVip());
      // insertOrThrow raises on failure instead of returning -1, so a failed insert reaches the
      // caller's catch and the transaction is rolled back.
      Long _id = db.insertOrThrow("find_activities", null, values);
     
      // The returned object gets the new local row id produced by the insert.
      return new ActivityInfo(_id,info.getId(),info.getContent(),info.getCommentCount(), info.getPraiseCount(),info.getImageUrl(), info.getCreateAt(),info.getLabel(),info.getUser(),info.getTakePartCount(),info.isPraised(),info.getTakePartUser(),info.getIsTakeParted());
   }

   /**
    * 根据活动id得到活动信息
    * @param id 活动id
    * @return 根据活动id得到的活动信息
    */
   public ActivityInfo getActivityInfoById(long id) {
      // Returns null when no row has this server id; unlike the writers, query errors are not
      // caught and reach the caller, while the cursor is still closed in finally.
      Cursor cursor = null;
      ActivityInfo result = null;
      try {
         SQLiteDatabase db = getReadableDatabase();
         cursor = db.query("find_activities", ACTIVITY_ALL_COLUMS, "id = ?",
               new String[] { String.valueOf(id) }, null, null, null);
         if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
               result = readFromCursor(cursor);
            }
         }
      } finally {
         closeCursor(cursor);
      }
      return result;
   }

   /**
    * @desc 得到所有的活动信息（最多10条）
    */
   public List<ActivityInfo> getALlActivityInfo() {
      List<ActivityInfo> result = new ArrayList<ActivityInfo>();
      Cursor cursor = null;
      try {
         SQLiteDatabase db = getReadableDatabase();
         // The limit string "0,10" is SQLite's offset,count form: skip no rows and return at most
         // ten; no order is given, so rows come in whatever order SQLite returns them.
         cursor = db.query("find_activities", ACTIVITY_ALL_COLUMS, null, null, null,
               null, null, "0,10");
         if (cursor != null && cursor.getCount() > 0) {
            // moveToNext starts from the position before the first row, so each row is visited
            // once.
            while (cursor.moveToNext()) {
               result.add(readFromCursor(cursor));
            }
         }
      } finally {
         closeCursor(cursor);
      }
      return result;
   }

   /***
    * 【根据id删除找圈信息】
    * @param id
    */
   public void deleteFindInfoById(long id) {
      // Deletes by server id; a missing id deletes nothing, and errors are only printed.
      try {
         SQLiteDatabase db = getWritableDatabase();
         db.delete("find_activities", "id =?", new String[] { String.valueOf(id) });
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /***
    * @desc 清除全部的数据
    */
   public void deleteAll() {
      // Clears the whole table without a transaction or catch, so any database error propagates to
      // the caller.
      SQLiteDatabase db = getWritableDatabase();
      db.delete("find_activities", null, null);
   }
}
