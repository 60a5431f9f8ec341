/*
 * Reads and writes CourseTable rows in the SQLite "course_tables" table. save() inserts objects
 * without a row id and updates the rest. insert first rejects a blank permit or one already
 * stored, then stores the permit trimmed. Dates go through DateUtils.formatDate on write and
 * DateUtils.parseDate on read, so the two must agree on the text format. The finders and readRow
 * rebuild rows by fixed column position.
 */
package com.ralretec.microcampus.database;

import com.ralretec.microcampus.storage.DAOHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.image.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 课程表信息的操作类
 */
public class CourseTableDao extends DAOHelper implements TableColumns {
	
	public CourseTableDao(Context context) {
		super(context);
	}

	/**
	 * Returns a new CourseTable; the argument's sqliteId is not filled in.
	 */
	public CourseTable save(CourseTable courseTbl) {
		SQLiteDatabase db = getWritableDatabase();
		CourseTable result = null;
		if (courseTbl.getSQLiteId() != null){
			result = update(db, courseTbl);
		} else {
			result = insert(db, courseTbl);
		}
		return result;
	}
	
	public CourseTable findBySQLiteId(Long id) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("course_tables", courseTablesColumns, "_id = ?", 
					new String[] { id.toString() }, 
					null, null, null);
			// Column layout by position: 0 row id, 1 server id, 2 campus, 3 department, 4 year, 5
			// term, 6 permit, 7 begin date, 8 end date, 9 state, so courseTablesColumns must keep
			// that order. Null when the row id is unknown.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				long hostId = cursor.getLong(1);
				String campus = cursor.getString(2);
				String department = cursor.getString(3);
				String year = cursor.getString(4);
				String term = cursor.getString(5);
				String permit = cursor.getString(6);
				Date termBeginTime = DateUtils.parseDate(cursor.getString(7));
				Date termEndTime = DateUtils.parseDate(cursor.getString(8));
				String updateState =  cursor.getString(9);
				return new CourseTable(id, hostId, campus, department, year, term, permit, termBeginTime,termEndTime,updateState);
			} else
				return null;
		} finally {
			closeCursor(cursor);
		}
	}
	
	/**
	 * Synchronized, so lookups by permit on one DAO run one at a time. Compares against the
	 * trimmed stored value: " A1 " finds nothing where "A1" finds the row. The first matching row
	 * is returned, or null if none matches.
	 */
	public synchronized CourseTable findByPermit(String permit) {
		Cursor cursor = null;
		try {
		    cursor = getReadableDatabase().query("course_tables", courseTablesColumns, "course_table_permit = ?", 
					new String[] { permit }, 
					null, null, null);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				long id = cursor.getLong(0);
				long hostId = cursor.getLong(1);
				String campus = cursor.getString(2);
				String department = cursor.getString(3);
				String year = cursor.getString(4);
				String term = cursor.getString(5);
				String perm = cursor.getString(6);
				Date beginTime = DateUtils.parseDate(cursor.getString(7));
				Date endTime = DateUtils.parseDate(cursor.getString(8));
				String updateState =  cursor.getString(9);
				return new CourseTable(id, hostId, campus, department, year, term, perm,  
					beginTime, endTime, updateState);				
			}else
				return null;
		} finally {
			closeCursor(cursor);
		}
	}
	
	/**
	 * Removes every row of course_tables; rows in the courses table are not touched here.
	 */
	public void deleteAll() {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete("course_tables", null, null);
	}

    public void delete(CourseTable courseTable) {
        // Objects that were never saved have no row id and are ignored.
        if (courseTable.getSQLiteId() != null) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("course_tables", "_id = ?", new String[] { courseTable.getSQLiteId().toString() });
        }
    }
	
	private boolean exists(CourseTable courseTbl) {
		// Only an unsaved object can count as a duplicate: it exists when its trimmed permit is
		// already stored. A saved object (row id set) always gives false.
		return (courseTbl.getSQLiteId() == null && findByPermit(courseTbl.getPermit().trim()) != null);
	}
	
	private CourseTable insert(SQLiteDatabase db, CourseTable courseTbl) {
		// A null or whitespace-only permit is refused with EmptyPermitException before any
		// database write.
		if (courseTbl.getPermit() == null
				|| courseTbl.getPermit().trim().length() == 0)
			throw new EmptyPermitException(
					"Attempting to create a CourseTbl with an empty permit");
		// Throws DatabaseException naming the permit when the trimmed permit is already stored.
		if (exists(courseTbl)) {
			String errorMessage = "Attempting to create duplicate CourseTable with the permit "
					+ courseTbl.getPermit();
			throw new DatabaseException(errorMessage);
		}
		ContentValues values = new ContentValues();
		values.put("course_table_server_id", courseTbl.getId());
		values.put("course_table_campus", courseTbl.getCampus());
		values.put("course_table_department", courseTbl.getDepartment());
		values.put("course_table_year", courseTbl.getYear());
		values.put("course_table_term", courseTbl.getTerm());
		// Stored trimmed, but the returned object keeps the caller's untrimmed permit: saving " A1
		// " stores "A1" yet returns " A1 ".
		values.put("course_table_permit", courseTbl.getPermit().trim());
		values.put("course_table_begin", DateUtils.formatDate(courseTbl.getTermBeginTime()));
		values.put("course_table_end", DateUtils.formatDate(courseTbl.getTermEndTime()));
		values.put("course_table_state", courseTbl.getUpdateState());
		// insertOrThrow raises SQLException on failure instead of returning -1.
		long sqliteId = db.insertOrThrow("course_tables", null, values);
		return new CourseTable(sqliteId, courseTbl.getId(), courseTbl.getCampus(), 
				courseTbl.getDepartment(), courseTbl.getYear(), courseTbl.getTerm(), 
				courseTbl.getPermit(), courseTbl.getTermBeginTime(),courseTbl.getTermEndTime(),
				courseTbl.getUpdateState());
	}
	
	/**
	 * Rewrites every column, the permit included, for the row with this id. The empty and
	 * duplicate permit checks that insert applies do not run here.
	 */
	private CourseTable update(SQLiteDatabase db, CourseTable courseTbl) {
		ContentValues values = new ContentValues();
		values.put("course_table_server_id", courseTbl.getId());
		values.put("course_table_campus", courseTbl.getCampus());
		values.put("course_table_department", courseTbl.getDepartment());
		values.put("course_table_year", courseTbl.getYear());
		values.put("course_table_term", courseTbl.getTerm());
		values.put("course_table_permit", courseTbl.getPermit().trim());
		values.put("course_table_begin", DateUtils.formatDate(courseTbl.getTermBeginTime()));
		values.put("course_table_end", DateUtils.formatDate(courseTbl.getTermEndTime()));
		values.put("course_table_state", courseTbl.getUpdateState());
		db.update("course_tables", values, "_id = ?", new String[] { courseTbl.getSQLiteId().toString() });
		return new CourseTable(courseTbl.getSQLiteId(), courseTbl.getId(), courseTbl
				.getCampus(), courseTbl.getDepartment(), courseTbl.getYear(),
				courseTbl.getTerm(), courseTbl.getPermit(), courseTbl.getTermBeginTime(),
				courseTbl.getTermEndTime(), courseTbl.getUpdateState());
	}
	
	public List<CourseTable> findAll() {
		List<CourseTable> list = new ArrayList<CourseTable>();
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase()
					.query("course_tables", courseTablesColumns, null, null,
							null, null, null);
			while (cursor.moveToNext()) {
				list.add(readRow(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		// Reverses the unordered query result; an empty table yields an empty list.
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * Uses the same column positions as findBySQLiteId, but takes the row id from column 0.
	 */
	private CourseTable readRow(Cursor cursor) {
		long sqliteId = cursor.getLong(0);
		long hostId = cursor.getLong(1);
		String campus = cursor.getString(2);
		String department = cursor.getString(3);
		String year = cursor.getString(4);
		String term = cursor.getString(5);
		String perm = cursor.getString(6);
		Date beginTime = DateUtils.parseDate(cursor.getString(7));
		Date endTime =  DateUtils.parseDate(cursor.getString(8));
		String updateState =  cursor.getString(9);
		return new CourseTable(sqliteId, hostId, campus, department, year, term, perm,  
			beginTime, endTime, updateState);
	}

}
