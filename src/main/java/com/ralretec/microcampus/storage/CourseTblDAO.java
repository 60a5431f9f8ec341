/*
 * Maps CourseTbl records to and from rows of the SQLite table course_tables, using the database
 * access inherited from DAOHelper. save chooses insert or update by whether the record already has
 * a local _id. Inserts reject a blank permit and refuse a second row with the same trimmed permit.
 * The finders read each row by position 0 to 9 (local id, server id, campus, department, year,
 * term, permit, begin, end, state), so COURSE_TABLES_ALL_COLUMS must list its columns in that
 * order. Term dates are stored as text through StringUtil and parsed back on read, and each cursor
 * is closed in a finally block.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.common.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 课表DAO
 */
public class CourseTblDAO extends DAOHelper {
	
    public CourseTblDAO(Context context) {
        super(context);
    }
    
    /**
     * 保存课表信息
     * 
     * @param courseTbl
     * 			  课表信息
     */
    public CourseTbl save(CourseTbl courseTbl) {
        SQLiteDatabase db = getWritableDatabase();
        // A non-null local id means the row was inserted earlier and is updated in place;
        // otherwise a new row is inserted.
        if (courseTbl.getSQLiteId() != null) {
            return updateExistingCourseTbl(db, courseTbl);
        } else {
            return createNewCourseTbl(db, courseTbl);
        }
    }

    /**
     * 根据ID查询课表(For SQLite id)
     * 
     * @param id
     * 			  课表的ID
     */
    public CourseTbl findBySQLiteId(Long id) {
        Cursor c = null;
        CourseTbl courseTbl = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String limit = "_id = ?";
            // id must be non-null, because toString is called on it directly.
            String[] args = new String[] {id.toString()};
            
            c = db.query("course_tables", COURSE_TABLES_ALL_COLUMS, limit, args, null, null, null);
            // Reads only the first matching row; courseTbl stays null when the query finds
            // nothing.
            if (c.getCount() > 0 && c.moveToFirst()) {
            	
                // Column 0 is skipped because the local id is already known from the argument.
                long courseTblId = c.getLong(1);
                String campus = c.getString(2);
                String department = c.getString(3);
                String year = c.getString(4);
                String term = c.getString(5);
                String permit = c.getString(6);
                Date termBeginTime = StringUtil.stringToDate(c.getString(7));
                Date termEndTime = StringUtil.stringToDate(c.getString(8));
                String updateState= c.getString(9);

                courseTbl = new CourseTbl(id, courseTblId, campus, department, year, term, permit, 
                		termBeginTime, termEndTime, updateState);
            }
        } finally {
            closeCursor(c);
        }
        
        return courseTbl;
    }
    
    /**
     * 根据许可查询课表
     * 
     * @param permit
     * 				 课表访问许可
     */
    public synchronized CourseTbl findByPermit(String permit) {
        // The method is synchronized on this DAO, and the factory normally shares one instance, so
        // concurrent permit lookups run one at a time. The other methods here are not
        // synchronized.
        Cursor c = null;
        CourseTbl courseTbl = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String limit = "course_table_permit = ?";
            String[] args = new String[] {permit};
            
            c = db.query("course_tables", COURSE_TABLES_ALL_COLUMS, limit, args, null, null, null);
            // If several rows shared a permit, only the first would be returned. Inserts through
            // createNewCourseTbl refuse such duplicates.
            if (c.getCount() > 0 && c.moveToFirst()) {
                
            	long id = c.getLong(0);
                long courseTblId = c.getLong(1);
                String campus = c.getString(2);
                String department = c.getString(3);
                String year = c.getString(4);
                String term = c.getString(5);
                // Named permitStr so it does not shadow the permit parameter.
                String permitStr = c.getString(6);
                Date termBeginTime = StringUtil.stringToDate(c.getString(7));
                Date termEndTime = StringUtil.stringToDate(c.getString(8));
                String updateState= c.getString(9);

                courseTbl = new CourseTbl(id, courseTblId, campus, department, year, term, permitStr, 
                		termBeginTime, termEndTime, updateState);
            }
        } finally {
            closeCursor(c);
        }
        
        return courseTbl;
    }
    
	/**
     * 查找所有课表名称
     * 
     * @return 所有课表名称列表
     */
    public List<String> findAllCourseTblNames() {
        List<String> CourseTblNames = new ArrayList<String>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Returns the course_id column of every row, sorted ascending by that column. An empty
            // table gives an empty list.
            c = db.query("course_tables", new String[] { "course_id" }, null, null, null, null,
            		"course_id");
            while (c.moveToNext()) {
                CourseTblNames.add(c.getString(0));
            }
        } finally {
            closeCursor(c);
        }
        
        return CourseTblNames;
    }

    /**
     * 删除所有课表
     */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where-clause deletes every row in the table.
        db.delete("course_tables", null, null);
    }

    /**
     * 删除课表
     * 
     * @param CourseTbl
     * 				 课表记录
     */
    public void delete(CourseTbl CourseTbl) {
        // A record that was never inserted has no row, so this call does nothing rather than
        // throw.
        if (CourseTbl.getSQLiteId() != null) {
            SQLiteDatabase db = getWritableDatabase();

            db.delete("course_tables", "_id = ?", new String[] { CourseTbl.getSQLiteId().toString() });
        }
    }
    
    private boolean attemptingToCreateDuplicateUser(CourseTbl courseTll) {
        // Only new records are checked. The permit is trimmed the same way it is stored, so " A1 "
        // collides with an existing "A1". findByPermit opens its own readable database for this
        // lookup.
        return courseTll.getSQLiteId() == null && findByPermit(courseTll.getPermit().trim()) != null;
    }

    private CourseTbl createNewCourseTbl(SQLiteDatabase db, CourseTbl courseTll) {    	
    	// Rejects a null, empty or all-whitespace permit before the duplicate lookup. For example,
    	// "   " trims to length 0.
    	if((courseTll.getPermit() == null) || (courseTll.getPermit().trim().length() == 0)) {
    		throw new InvalidUserNameException("Attempting to create a CourseTbl with an empty permit");
    	}
    	
        // Check for duplicates.
        if (attemptingToCreateDuplicateUser(courseTll)) {
            throw new DuplicateUserException("Attempting to create duplicate CourseTable with the permit " + courseTll.getPermit());
        }

        // Create the course record.
        ContentValues values = new ContentValues();
        values.put("course_table_server_id", courseTll.getId());
        values.put("course_table_campus", courseTll.getCampus());
        values.put("course_table_department", courseTll.getDepartment());
        values.put("course_table_year", courseTll.getYear());
        values.put("course_table_term", courseTll.getTerm());
        // The permit is stored trimmed, which is the form the duplicate check and findByPermit
        // compare against.
        values.put("course_table_permit", courseTll.getPermit().trim());
        values.put("course_table_begin", StringUtil.dateToString(courseTll.getTermBeginTime()));
        values.put("course_table_end", StringUtil.dateToString(courseTll.getTermEndTime()));
        values.put("course_table_state", courseTll.getUpdateState());
        
        // insertOrThrow throws SQLException instead of returning -1 when the insert fails, so
        // insertId is always a real row id here.
        long insertId = db.insertOrThrow("course_tables", null, values);
        
        // The returned copy carries the new row id but keeps the permit exactly as passed in,
        // untrimmed, while the row holds the trimmed form.
        return new CourseTbl(insertId, 
        		courseTll.getId(), courseTll.getCampus(), courseTll.getDepartment(),
                courseTll.getYear(), courseTll.getTerm(), courseTll.getPermit(), 
                courseTll.getTermBeginTime(), courseTll.getTermEndTime(), courseTll.getUpdateState());
    }

    /**
     * Overwrites every column of the row with the record's current values. No duplicate-permit
     * check runs on this path, so an update can give a row the same permit as another row.
     */
    private CourseTbl updateExistingCourseTbl(SQLiteDatabase db, CourseTbl CourseTbl) { 	
    	        		
        ContentValues values = new ContentValues();
        values.put("course_table_server_id", CourseTbl.getId());
        values.put("course_table_campus", CourseTbl.getCampus());
        values.put("course_table_department", CourseTbl.getDepartment());
        values.put("course_table_year", CourseTbl.getYear());
        values.put("course_table_term", CourseTbl.getTerm());
        values.put("course_table_permit", CourseTbl.getPermit().trim());
        values.put("course_table_begin", StringUtil.dateToString(CourseTbl.getTermBeginTime()));
        values.put("course_table_end", StringUtil.dateToString(CourseTbl.getTermEndTime()));
        values.put("course_table_state", CourseTbl.getUpdateState());
		
        String filter = "_id = ?";
        String[] filterArgs = new String[] {CourseTbl.getSQLiteId().toString()};
        // The count of affected rows is not checked. If no row has this _id, nothing is written,
        // but a copy is still returned.
        db.update("course_tables", values, filter, filterArgs);
        
        return new CourseTbl(CourseTbl.getSQLiteId(), 
        		CourseTbl.getId(), CourseTbl.getCampus(), CourseTbl.getDepartment(),
        		CourseTbl.getYear(), CourseTbl.getTerm(), CourseTbl.getPermit(), 
        		CourseTbl.getTermBeginTime(), CourseTbl.getTermEndTime(), CourseTbl.getUpdateState());
    }
    
    /**
     * Finds all course table.
     * 
     * @return A list of all course table.
     */
    public List<CourseTbl> findAllCourseTbl() {
        List<CourseTbl> courseTbls = new ArrayList<CourseTbl>();
        Cursor c = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // No ORDER BY is given, so rows come back in whatever order SQLite's default query
            // returns them.
            c = db.query("course_tables", COURSE_TABLES_ALL_COLUMS, null, null, null, null, null);
            
            while (c.moveToNext()) {
                courseTbls.add(createcourseTblFromCursorData(c));
            }
        } finally {
            closeCursor(c);
        }
        // Reverses the order in which the cursor returned the rows. An empty table gives an empty
        // list.
        Collections.reverse(courseTbls);
        return courseTbls;
    }
    
    /**
     * Reads the row the cursor is currently on. The caller must have positioned the cursor, and
     * this method does not move it.
     */
    private CourseTbl createcourseTblFromCursorData(Cursor c) {
        long SQLiteId = c.getLong(0);
        long courseTblId = c.getLong(1);
        String campus = c.getString(2);
        String department = c.getString(3);
        String year = c.getString(4);
        String term = c.getString(5);
        String permit = c.getString(6);
        Date termBeginTime = StringUtil.stringToDate(c.getString(7));
        Date termEndTime = StringUtil.stringToDate(c.getString(8));
        String updateState= c.getString(9);

        return new CourseTbl(SQLiteId, courseTblId, campus, department, year, term, permit, 
        		termBeginTime, termEndTime, updateState);
    }

    /**
     * An unchecked exception. As a non-static inner class, it can only be constructed through an
     * enclosing CourseTblDAO instance.
     */
    public class InvalidCourseTblException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public InvalidCourseTblException(String message) { super(message); }
    }

    /**
     * Unchecked and non-static like the class above, so creating it also needs an enclosing
     * CourseTblDAO.
     */
    public class DuplicateCourseTblException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public DuplicateCourseTblException(String message) { super(message); }
    }
}
