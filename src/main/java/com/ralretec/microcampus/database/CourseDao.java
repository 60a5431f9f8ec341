/*
 * Stores CourseInfo rows in the SQLite "courses" table. save() sends objects without a row id to
 * insert and all others to update, and both return a fresh CourseInfo instead of changing the
 * argument. The finders query by row id, server id or table id. They rebuild objects by fixed
 * column position and close each cursor in a finally block.
 */
package com.ralretec.microcampus.database;

import com.ralretec.microcampus.storage.DAOHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.ui.coursetable.CourseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 课程表课程的操作类
 */
public class CourseDao extends DAOHelper implements TableColumns {
	
	public CourseDao(Context context) {
		super(context);
	}

	/**
	 * The argument is left untouched, so callers must keep the returned object. Saving the
	 * original again after an insert would add a second row.
	 */
	public CourseInfo save(CourseInfo courseInfo) {
		SQLiteDatabase db = getWritableDatabase();
		CourseInfo result = null;
		if (courseInfo.getSQLiteId() != null){
			result = update(db, courseInfo);
		} else {
			result = insert(db, courseInfo);
		}
		return result;
	}
	
	/**
	 * Columns are read by position: 0 row id, 1 server id, 2 table id, 3 name, 4 teacher, 5 intro,
	 * 6 state, so coursesColumns must list them in that order. Returns null when no row has this
	 * _id.
	 */
	public CourseInfo findBySQLiteId(Long id) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("courses", coursesColumns, "_id = ?", 
					new String[] { id.toString() }, 
					null, null, null);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				long serverId = cursor.getLong(1);

				long courseTableHostId = cursor.getLong(2);
				String name = cursor.getString(3);
				String teacher = cursor.getString(4);
				String remark = cursor.getString(5);
				String updateState =  cursor.getString(6);
				return new CourseInfo(id, serverId, courseTableHostId,
				 name, teacher, remark, updateState);
			} else
				return null;
		} finally {
			closeCursor(cursor);
		}
	}
	
	/**
	 * If several rows share the server id, only the first row the cursor yields is returned; null
	 * when none match.
	 */
	public  CourseInfo findByServerId(long serverId) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(
							"courses", coursesColumns, "course_server_id = ?",
							new String[] { String.valueOf(serverId) }, null,
							null, null);
			if (cursor!=null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				long id = cursor.getLong(0);
				long hostId = cursor.getLong(1);
				long courseTableHostId = cursor.getLong(2);
				String name = cursor.getString(3);
				String teacher = cursor.getString(4);
				String remark = cursor.getString(5);
				String updateState =  cursor.getString(6);
				return new CourseInfo(id, hostId, courseTableHostId, name, teacher, remark,updateState);

			} else {
				return null;
			}
		} finally {
			closeCursor(cursor);
		}
	}

	public List<CourseInfo> findByTableId(long courseTableId) {
		List<CourseInfo> list = new ArrayList<CourseInfo>();
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("courses", coursesColumns, "course_table_id = ?", new String[] { String.valueOf(courseTableId) }, null, null, null);
			while (cursor.moveToNext()) {
				CourseInfo info = readRow(cursor);
				list.add(info);
			}
		} finally {
			closeCursor(cursor);
		}
		// The query has no ORDER BY, so this only reverses the order SQLite returned the rows in;
		// an unknown table id gives an empty list.
		Collections.reverse(list);
		return list;
	}
	
	public void deleteAll() {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete("courses", null, null);
	}
	
	public void delete(CourseInfo courseInfo) {
		// An unsaved course (null row id) has no row, so nothing is deleted.
		if (courseInfo.getSQLiteId() != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.delete("courses", "_id = ?", new String[] { courseInfo.getSQLiteId().toString() });
		}
	}
	
	private CourseInfo insert(SQLiteDatabase db, CourseInfo courseInfo) {
		ContentValues values = new ContentValues();
		values.put("course_server_id", courseInfo.getId());
		values.put("course_table_id", courseInfo.getCourseTableId());
		values.put("course_name", courseInfo.getName());
		values.put("course_teacher", courseInfo.getTeacher());
		values.put("course_intro", courseInfo.getRemark());
		values.put("course_state", courseInfo.getUpdateState());
		// insertOrThrow raises SQLException on failure instead of returning -1, so no result is
		// built for a failed insert.
		long sqliteId = db.insertOrThrow("courses", null, values);
		return new CourseInfo(sqliteId, courseInfo.getId(), courseInfo.getCourseTableId(), 
				courseInfo.getName(), courseInfo.getTeacher(), courseInfo.getRemark(),courseInfo.getUpdateState());
	}
	
	private CourseInfo update(SQLiteDatabase db, CourseInfo courseInfo) {
		ContentValues values = new ContentValues();
		// course_table_id is not written on update, so a row stays attached to the table it was
		// inserted under, even if the object now names another one.
		values.put("course_server_id", courseInfo.getId());
		values.put("course_name", courseInfo.getName());
		values.put("course_teacher", courseInfo.getTeacher());
		values.put("course_intro", courseInfo.getRemark());
		values.put("course_state", courseInfo.getUpdateState());
		db.update("courses", values, "_id = ?", new String[] { courseInfo.getSQLiteId().toString() });
		return new CourseInfo(courseInfo.getSQLiteId(), courseInfo.getId(), courseInfo.getCourseTableId(),
				courseInfo.getName(), courseInfo.getTeacher(), courseInfo.getRemark(),courseInfo.getUpdateState());
	}
	
	private CourseInfo readRow(Cursor cursor) {
		long sqliteId = cursor.getLong(0);
		long serverId = cursor.getLong(1);

		long courseTableHostId = cursor.getLong(2);
		String name = cursor.getString(3);
		String teacher = cursor.getString(4);
		String remark = cursor.getString(5);
		String updateState =  cursor.getString(6);
		return new CourseInfo(sqliteId, serverId, courseTableHostId,
				 name, teacher, remark, updateState);
	}

}
