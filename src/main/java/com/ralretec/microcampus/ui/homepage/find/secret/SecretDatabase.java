/*
 * Caches posts in the local CampusSecret SQLite table. saveSecrets upserts a batch in one
 * transaction by checking each id and then updating or inserting. updatePraise and
 * updateCommentCount patch single columns, getFindInfoById, getAll and getFirstItem read rows back
 * through readSecret, and clearAll empties the table. The three public writers are synchronized on
 * the instance; the readers and clearAll are not.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.database.TableColumns;
import com.ralretec.microcampus.storage.DAOHelper;

import java.util.ArrayList;
import java.util.List;

public class SecretDatabase extends DAOHelper implements TableColumns {
	public SecretDatabase(Context context) {
		super(context);
	}
	
	/**
	 * Any exception, including one from a null list or a failed insert, is printed and the whole
	 * batch is rolled back because setTransactionSuccessful is skipped. The caller is not told.
	 */
	public synchronized void saveSecrets(List<SecretInfo> tfindinfoforUsers){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try{
            for (int i = 0; i < tfindinfoforUsers.size(); i++) {
            	SecretInfo findInfo = tfindinfoforUsers.get(i);
                // Checking each id first means saving the same post twice updates its row instead
                // of inserting a second one.
                if (isFindInfoExist(db, findInfo.getId())) {
                    updateSecret(db, findInfo); // 更新本条记录
                } else {
                    insertSecret(db, findInfo);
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
	 * Runs without a transaction. An id with no row updates nothing and reports no error.
	 */
	public synchronized void updatePraise(long id,int isPraise,int praiseCount){
		SQLiteDatabase db = getWritableDatabase();
		try{
			ContentValues cv = new ContentValues();
			cv.put("CampusSecret_is_praise", isPraise);
			cv.put("CampusSecret_praiseCount",praiseCount);
			db.update("CampusSecret", cv, "CampusSecret_id =?",
	                new String[]{String.valueOf(id)});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as updatePraise but for the comment count only; a missing id changes nothing.
	 */
	public synchronized void updateCommentCount(long id,int commentCount){
		SQLiteDatabase db = getWritableDatabase();
		try{
			ContentValues cv = new ContentValues();
			cv.put("CampusSecret_commentCount", commentCount);
			db.update("CampusSecret", cv, "CampusSecret_id =?",
	                new String[]{String.valueOf(id)});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a row exists and its stored id is above 0, so a post with id 0 or a
	 * negative id is always treated as new and goes to insertSecret. Query errors are printed and
	 * answered with false.
	 */
	private boolean isFindInfoExist(SQLiteDatabase db, long id) {
        Cursor cursor = null;
        try {
        	cursor = db.query("CampusSecret", new String[] { "CampusSecret_id" },
                    "CampusSecret_id =?",
                    new String[] { String.valueOf(id) }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long cursorname = cursor.getLong(0);
                if (cursorname > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }
	
	/**
	 * Writes every column, so a field that is null in findInfo overwrites the stored value with
	 * NULL.
	 */
	private void updateSecret(SQLiteDatabase db, SecretInfo findInfo) {
        ContentValues cv = new ContentValues();
        cv.put("CampusSecret_id", findInfo.getId());
        cv.put("CampusSecret_content", findInfo.getContent());
		cv.put("CampusSecret_campus", findInfo.getCampus());
		cv.put("CampusSecret_commentCount", findInfo.getCommentCount());
		cv.put("CampusSecret_praiseCount", findInfo.getPraiseCount());
		cv.put("CampusSecret_imageUrl", findInfo.getImageUrl());
		cv.put("CampusSecret_is_praise", findInfo.getIs_praise());
		cv.put("CampusSecret_userId", findInfo.getUserId());
		cv.put("CampusSecret_creatAt", findInfo.getCreateAt());
        db.update("CampusSecret", cv, "CampusSecret_id = ?", new String[]{String.valueOf(findInfo.getId())});
    }
	
	private void insertSecret(SQLiteDatabase db, SecretInfo findInfo) {
		ContentValues cv = new ContentValues();
		cv.put("CampusSecret_id", findInfo.getId());
        cv.put("CampusSecret_content", findInfo.getContent());
		cv.put("CampusSecret_campus", findInfo.getCampus());
		cv.put("CampusSecret_commentCount", findInfo.getCommentCount());
		cv.put("CampusSecret_praiseCount", findInfo.getPraiseCount());
		cv.put("CampusSecret_imageUrl", findInfo.getImageUrl());
		cv.put("CampusSecret_is_praise", findInfo.getIs_praise());
		cv.put("CampusSecret_userId", findInfo.getUserId());
		cv.put("CampusSecret_creatAt", findInfo.getCreateAt());
        // insertOrThrow makes a failed insert throw, which ends the loop in saveSecrets and rolls
        // back the whole batch.
        db.insertOrThrow("CampusSecret", null, cv);
    }
	
	/**
	 * Returns null when no row has this id. Exceptions are not caught here; only the cursor is
	 * closed.
	 */
	public SecretInfo getFindInfoById(long id){
		SecretInfo findInfo = null;
		Cursor cursor = null;
		try{
			 SQLiteDatabase db = getReadableDatabase();
			 cursor = db.query("CampusSecret", campusSecretColumns,
					 "CampusSecret_id = ?", new String[]{String.valueOf(id)},
		                null, null, null);
			 if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
	            findInfo = readSecret(cursor);
	        }
		}finally {
            closeCursor(cursor);
        }
		return findInfo;
	}
	
	/**
	 * Reading starts at index 1, so campusSecretColumns must list these fields in this order after
	 * one leading column (index 0) that is not read. Changing that array means changing these
	 * indexes.
	 */
	private SecretInfo readSecret(Cursor cursor){
		long id = cursor.getLong(1);
		String content = cursor.getString(2);
		String campus = cursor.getString(3);
		int commentCount = cursor.getInt(4);
		int praiseCount = cursor.getInt(5);
		String imageUrl = cursor.getString(6);
		int isPraise = cursor.getInt(7);
		long userId = cursor.getLong(8);
		long createAt = cursor.getLong(9);
		
		SecretInfo info = new SecretInfo();
		info.setId(id);
		info.setContent(content);
		info.setCampus(campus);
		info.setCommentCount(commentCount);
		info.setPraiseCount(praiseCount);
		info.setImageUrl(imageUrl);
		info.setIs_praise(isPraise);
		info.setUserId(userId);
		info.setCreateAt(createAt);
		return info;
	}
	
	/**
	 * The limit "0,10" returns at most the first ten rows, in the table's default order because no
	 * ORDER BY is given. An empty table gives an empty list, not null.
	 */
	public List<SecretInfo> getAll(){
    	List<SecretInfo> infos = new ArrayList<SecretInfo>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
        	cursor = db.query("CampusSecret", campusSecretColumns,
                    null, null, null, null, null,
                    "0,10");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	SecretInfo info = readSecret(cursor);
                    infos.add(info);
                }
            }
        } finally {
            closeCursor(cursor);
        }
    	return infos;
    }
	
	/**
	 * The limit "0,1" yields at most one row, and the method returns null on an empty table.
	 */
	public SecretInfo getFirstItem(){
    	SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        SecretInfo info = null;
        try {
        	cursor = db.query("CampusSecret", campusSecretColumns,
                    null, null, null, null, null,
                    "0,1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	info = readSecret(cursor);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        
    	return info;
    }
	
	/**
	 * Deletes every row; errors are printed and swallowed.
	 */
	public void clearAll(){
		try{
			SQLiteDatabase db = getWritableDatabase();
			db.delete("CampusSecret", null, null);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
