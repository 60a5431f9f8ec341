/*
 * Keeps a click count per resource in the SQLite table "stat", with the resource serialized to
 * JSON by fastjson in the data column. save looks up the current count through findByResourceId,
 * then either rewrites the row with that count plus one or inserts a new row with count 1.
 * findAllResource reads back the most clicked resources.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源点击统计dao
 */
public class ResourceClickDAO  extends DAOHelper {

	public ResourceClickDAO(Context context) {
		super(context);
	}

	/**
	 * Example: a stored count of 5 leads to an update that writes 6. A lookup result of -1 (no row
	 * or a read error) or 0 leads to an insert instead.
	 */
	public void save(UiaClientResource uiaClientResource) {
		SQLiteDatabase db = getWritableDatabase();
		long count=findByResourceId(uiaClientResource.getResourceId());	
		if(count>0){
			updateResourceByVerifyType(db,uiaClientResource,count+1);
		} else {
			createNewResource(db,uiaClientResource);
		}
	}
	
	/**
	 * Looks up tableName in sqlite_master and returns the name when an entry exists, or an empty
	 * string otherwise.
	 */
	public String isTableEixt(String tableName){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("sqlite_master", new String[]{"name"},"name = ?", new String[] { tableName }, null, null,null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					String name = cursor.getString(0);
					return name;
				}
			}
			return "";
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Returns the new row id. It returns -1 when the resource id is empty or the insert throws,
	 * and the exception is printed and swallowed.
	 */
	public long createNewResource(SQLiteDatabase db,UiaClientResource uiaClientResource) {
		long id = -1;
		if(TextUtils.isEmpty(uiaClientResource.getResourceId())){
			return id;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("id", uiaClientResource.getResourceId());
			values.put("data", JSON.toJSONString(uiaClientResource));
			values.put("conut", 1);
			id = db.insertOrThrow("stat", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	/**
	 * Reads the count as text from position 3 and parses it. It returns -1 when no row matches, id
	 * is null or parsing fails, because every exception is caught.
	 */
	public long findByResourceId(String id) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("stat",
					RESOURCE_CLICK_COLUMS, "id = ?",
					new String[] { id.toString() }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return Long.parseLong(cursor.getString(3));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeCursor(cursor);
		}
		return -1;
	}

	/**
	 * Replaces the count and the JSON of every row whose id matches, so the stored data always
	 * reflects the latest clicked object.
	 */
	public void updateResourceByVerifyType(SQLiteDatabase db, UiaClientResource uiaClientResource, long count) {
		ContentValues values = new ContentValues();
		values.put("id", uiaClientResource.getResourceId());
		values.put("conut", count);
		values.put("data", JSON.toJSONString(uiaClientResource));
		db.update("stat", values, "id = ?",
				new String[] { uiaClientResource.getResourceId() });
	}


	/**
	 * Returns at most three resources with a count above 30, highest first. Each is rebuilt from
	 * its JSON with clicknum taken from the count column; an exception partway through keeps the
	 * rows read so far.
	 */
	public List<UiaClientResource> findAllResource() {
		List<UiaClientResource> uiaClientResourcesList = new ArrayList<UiaClientResource>();

		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("stat",
					RESOURCE_CLICK_COLUMS, "conut> ?",
					new String[] { "30" }, null, null, "conut desc","3");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					long _id = cursor.getLong(0);
					String id = cursor.getString(1);
					String data = cursor.getString(2);
					long conut = cursor.getLong(3);
					UiaClientResource uiaClientResource = JSON.parseObject(data,UiaClientResource.class);
					uiaClientResource.setClicknum(conut);
					uiaClientResourcesList.add(uiaClientResource);
				}
				return uiaClientResourcesList;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			closeCursor(cursor);
		}
		return uiaClientResourcesList;
	}
	
	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("stat", null, null);
	}
	
	@Override
	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
