/*
 * Stores Course rows in the courses SQLite table and rebuilds Course objects from them, using
 * database handles and a column list inherited from DAOHelper. save chooses insert or update by
 * whether the course already has a local _id. Both paths return a new Course and leave the
 * argument unchanged. The finders share one positional column layout (local id, server id, table
 * id, name, teacher, remark, state) and close their cursor in finally blocks. The list finders
 * return rows in reverse of query order.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.ui.coursetable.Course;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseDAO extends DAOHelper {

	public CourseDAO(Context context) {
		super(context);
	}

	/**
	 * Callers must keep the returned Course. After an insert only that object carries the new row
	 * id, so saving the original again would insert a second row.
	 */
	public Course save(Course course) {
		SQLiteDatabase db = getWritableDatabase();
		return (course.getSQLiteId() != null) ? updateExistingCourse(db, course) : createNewCourse(db, course);
	}

	public Course findBySQLiteId(Long _id) {
		Cursor cursor = null;
		Course course = null;
		try {
			SQLiteDatabase db = getReadableDatabase();

			cursor = db.query("courses", COURSES_ALL_COLUMS, "_id = ?",
					new String[] { _id.toString() }, null, null, null);

			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				// The row id is not read from column 0. The argument _id is passed through
				// instead, since the query matched on it.
				long id = cursor.getLong(1);
				long courseTableId = cursor.getLong(2);
				String name = cursor.getString(3);
				String teacher = cursor.getString(4);
				String remark = cursor.getString(5);
				String updateState = cursor.getString(6);
				course = new Course(_id, id, courseTableId, name, teacher, remark, updateState);
			}

		} finally {
			closeCursor(cursor);
		}
		return course;
	}

	public Course findByServerId(long id) {
		Cursor cursor = null;
		Course course = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("courses", COURSES_ALL_COLUMS, "course_server_id = ?",
					new String[] { String.valueOf(id) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				long _id = cursor.getLong(0);
				long serverId = cursor.getLong(1);
				long courseTableId = cursor.getLong(2);
				String name = cursor.getString(3);
				String teacher = cursor.getString(4);
				String remark = cursor.getString(5);
				String updateState = cursor.getString(6);
				course = new Course(_id, serverId, courseTableId, name, teacher, remark, updateState);
			}
		} finally {
			closeCursor(cursor);
		}
		return course;
	}

	/**
	 * 通过课程所属课表id查询所有课程信息
	 */
	public List<Course> findCoursesByCourseTableId(long courseTableId) {
		List<Course> courses = new ArrayList<Course>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("courses", COURSES_ALL_COLUMS, "course_table_id = ?",
					new String[] { String.valueOf(courseTableId) }, null, null, null);
			while (cursor.moveToNext()) {
				courses.add(createcourseFromCursorData(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		// There is no ORDER BY, so the query order is whatever SQLite returns, and reversing it
		// turns rows A, B, C into C, B, A. An empty result stays an empty list, never null.
		Collections.reverse(courses);
		return courses;
	}

	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes every row of courses, across all course tables.
		db.delete("courses", null, null);
	}

	public void delete(Course course) {
		// A course that was never saved has no local id and is ignored without error. Deletion
		// matches only on _id, never on the server id.
		if (course.getSQLiteId() != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.delete("courses", "_id = ?", new String[] { course.getSQLiteId().toString() });
		}
	}
	

	private Course createNewCourse(SQLiteDatabase db, Course course) {
		ContentValues values = new ContentValues();
		values.put("course_server_id",course.getId());
		values.put("course_table_id", course.getCourseTableId());
		values.put("course_name", course.getName());
		values.put("course_teacher", course.getTeacher());
		values.put("course_intro", course.getRemark());
		values.put("course_state", course.getUpdateState());
		// insertOrThrow raises SQLException on failure instead of returning -1, so a failed insert
		// never yields a Course with id -1.
		long _id = db.insertOrThrow("courses", null, values);

		return new Course(_id, course.getId(), course.getCourseTableId(), course.getName(), course.getTeacher(),
				course.getRemark(), course.getUpdateState());
	}

	/**
	 * course_table_id is not among the updated values, so the stored table id stays as it was. The
	 * returned Course still reports the argument's table id.
	 */
	private Course updateExistingCourse(SQLiteDatabase db, Course course) {
		ContentValues values = new ContentValues();
		values.put("course_server_id",course.getId());
		values.put("course_name", course.getName());
		values.put("course_teacher", course.getTeacher());
		values.put("course_intro", course.getRemark());
		values.put("course_state", course.getUpdateState());
		db.update("courses", values, "_id = ?", new String[] { course.getSQLiteId().toString() });
		return new Course(course.getSQLiteId(), course.getId(), course.getCourseTableId(), course.getName(), course.getTeacher(),
				course.getRemark(), course.getUpdateState());
	}

	/**
	 * 查出所有的课程信息
	 */
	public List<Course> findAllCourse() {
		List<Course> courses = new ArrayList<Course>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("courses", COURSES_ALL_COLUMS, null, null, null, null, null);
			while (cursor.moveToNext()) {
				courses.add(createcourseFromCursorData(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		Collections.reverse(courses);
		return courses;
	}

	/**
	 * Positions 0 to 6 must match the order of COURSES_ALL_COLUMS. Reordering that array would
	 * shift every field read here and in the two single-row finders.
	 */
	private Course createcourseFromCursorData(Cursor cursor) {
		long _id = cursor.getLong(0);
		long id = cursor.getLong(1);
		long courseTableId = cursor.getLong(2);
		String name = cursor.getString(3);
		String teacher = cursor.getString(4);
		String remark = cursor.getString(5);
		String updateState = cursor.getString(6);
		return new Course(_id, id, courseTableId, name, teacher, remark, updateState);
	}

	/**
	 * This is a non-static inner class, so constructing it needs an enclosing CourseDAO instance,
	 * as in dao.new DuplicateCourseException(msg). The same holds for InvalidCourseException.
	 */
	public class DuplicateCourseException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public DuplicateCourseException(String message) {
			super(message);
		}
	}

	public class InvalidCourseException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public InvalidCourseException(String message) {
			super(message);
		}
	}
}
