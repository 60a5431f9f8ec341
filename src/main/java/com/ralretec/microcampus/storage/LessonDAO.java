/*
 * Stores Lesson objects in the SQLite table "lessons" and reads them back. save sends a lesson
 * without a local row id to an insert and one with an id to an update; each path returns a new
 * Lesson carrying the row id and leaves the argument untouched. All readers share one row layout:
 * columns are read by position 0 to 12 of LESSONS_ALL_COLUMS. Start and end times are stored as
 * time-only strings and rebuilt as Dates on today's date.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.ui.coursetable.Lesson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LessonDAO extends DAOHelper {

	public LessonDAO(Context context) {
		super(context);
	}

	/**
	 * A null getSQLiteId means the lesson has never been stored, so it is inserted; otherwise its
	 * row is updated. The method is synchronized on this DAO, so two saves through the same
	 * instance do not interleave, but the unsynchronized methods get no such guard.
	 */
	public synchronized Lesson save(Lesson lesson) {
		SQLiteDatabase database = getWritableDatabase();

		return (lesson.getSQLiteId() != null) ? updateExistingLesson(database,
				lesson) : createNewLesson(database, lesson);
	}

	/**
	 * Returns the lesson whose local row id is id, or null when no row matches. The field reads
	 * repeat createlessonFromCursorData position for position.
	 */
	public Lesson findBySQLiteId(Long id) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();

			cursor = db.query("lessons", LESSONS_ALL_COLUMS, "_id = ?",
					new String[] { id.toString() }, null, null, null);

			// If the count is zero or moveToFirst fails, control falls through to the null return.
			// The finally block closes the cursor on every path, including the early return.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					Long _id = cursor.getLong(0);
					long lesson_server_id = cursor.getLong(1);
					long course_id = cursor.getLong(2);
					String lesson_room = cursor.getString(3);
					String lesson_weekday = cursor.getString(4);

					// The stored value holds only a time of day. It is prefixed with today's date
					// from StringUtil.dateToString and a space so that getTimeStringToDate can
					// parse a full date and time. The same row therefore yields different Date
					// values when read on different days.
					Date lesson_start_time = StringUtil
							.getTimeStringToDate(StringUtil
									.dateToString(new Date())
									+ " "
									+ cursor.getString(5));
					Date lesson_end_time = StringUtil.getTimeStringToDate(StringUtil
							.dateToString(new Date()) + " " + cursor.getString(6));

					int lesson_start_week = cursor.getInt(7);

					int lesson_end_week = cursor.getInt(8);

					int lesson_week_type = cursor.getInt(9);

					String lesson_classes = cursor.getString(10);
					int lesson_student_count = cursor.getInt(11);
					String lesson_state = cursor.getString(12);
					
					Lesson lesson = new Lesson(_id, lesson_server_id,
							course_id, lesson_room, lesson_weekday,
							lesson_start_time, lesson_end_time,
							lesson_start_week, lesson_end_week,
							lesson_week_type, lesson_classes,
							lesson_student_count,lesson_state);
					return lesson;
				}
			}

			return null;
		} finally {
			closeCursor(cursor);
		}

	}

	

	/**
	 * Returns every lesson of one course, or an empty list when there are none. The query has no
	 * ORDER BY, so the order is whatever SQLite yields, then reversed.
	 */
	public synchronized List<Lesson> findLessonsByCourseId(long course_id) {
		Cursor cursor = null;
		List<Lesson> lessons = new ArrayList<Lesson>();
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("lessons", LESSONS_ALL_COLUMS, "course_id = ?",
					new String[] { String.valueOf(course_id) }, null, null,
					null);

			while (cursor.moveToNext()) {
				lessons.add(createlessonFromCursorData(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		// If the query yields rows A, B, C, the caller gets C, B, A.
		Collections.reverse(lessons);

		return lessons;

	}
	
	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("lessons", null, null);
	}

	/**
	 * A lesson that was never saved has no row id, so nothing is deleted; otherwise the rows whose
	 * _id equals its local id are removed.
	 */
	public void delete(Lesson lesson) {
		if (lesson.getSQLiteId() != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.delete("lessons", "_id = ?",
					new String[] { lesson.getSQLiteId().toString() });
		}
	}

	/**
	 * Writes the twelve data columns and lets SQLite assign _id. insertOrThrow raises SQLException
	 * instead of returning -1, so a failed insert propagates out of save.
	 */
	private Lesson createNewLesson(SQLiteDatabase db, Lesson lesson) {
		ContentValues values = new ContentValues();
		values.put("lesson_server_id", lesson.getId());
		values.put("course_id", lesson.getCourseId());

		values.put("lesson_room", lesson.getAddress());
		values.put("lesson_weekday", lesson.getWeekday());

		// Only the time part is written, so the date part of the Date is dropped here and rebuilt
		// from the current day on reading.
		values.put("lesson_start_time",StringUtil.dateToTimeString(lesson.getStartTime()));
		values.put("lesson_end_time", StringUtil.dateToTimeString(lesson.getEndTime()));

		values.put("lesson_start_week", lesson.getStartWeek());
		values.put("lesson_end_week", lesson.getEndWeek());

		values.put("lesson_week_type", lesson.getWeekType());
		values.put("lesson_classes", lesson.getClasses());
		values.put("lesson_student_count", lesson.getStudentCount());
		values.put("lesson_state", lesson.getUpdateState());


		long id = db.insertOrThrow("lessons", null, values);

		// Only this returned copy carries the new row id. Callers must keep it, not the argument,
		// for later updates or deletes to reach the row.
		Lesson completeLesson = new Lesson(Long.valueOf(id), lesson.getId(), lesson.getCourseId(),
				lesson.getAddress(), lesson.getWeekday(), lesson.getStartTime(),
				lesson.getEndTime(),lesson.getStartWeek(),lesson.getEndWeek(),
				lesson.getWeekType(),lesson.getClasses(),lesson.getStudentCount(),lesson.getUpdateState());

		return completeLesson;
	}

	/**
	 * Writes every column except _id and course_id, so the row keeps its stored course. The number
	 * of affected rows is not checked: if no row has this id, nothing changes and the copy is
	 * still returned.
	 */
	private synchronized Lesson updateExistingLesson(SQLiteDatabase db, Lesson lesson) {
		ContentValues values = new ContentValues();
		values.put("lesson_server_id", lesson.getId());

		values.put("lesson_room", lesson.getAddress());
		values.put("lesson_weekday", lesson.getWeekday());

		values.put("lesson_start_time",
				StringUtil.dateToTimeString(lesson.getStartTime()));
		values.put("lesson_end_time",
				StringUtil.dateToTimeString(lesson.getEndTime()));

		values.put("lesson_start_week", lesson.getStartWeek());
		values.put("lesson_end_week", lesson.getEndWeek());

		values.put("lesson_week_type", lesson.getWeekType());
		values.put("lesson_classes", lesson.getClasses());
		values.put("lesson_student_count", lesson.getStudentCount());
		values.put("lesson_state", lesson.getUpdateState());

		db.update("lessons", values, "_id = ?", new String[] { lesson
				.getSQLiteId().toString() });

		Lesson completeLesson = new Lesson(lesson.getSQLiteId(),
				lesson.getId(), lesson.getCourseId(),
				lesson.getAddress(), lesson.getWeekday(), lesson.getStartTime(),
				lesson.getEndTime(),lesson.getStartWeek(),lesson.getEndWeek(),
				lesson.getWeekType(),lesson.getClasses(),lesson.getStudentCount(),lesson.getUpdateState());

		return completeLesson;
	}

	/**
	 * Returns all lessons in reverse of the query's order, or an empty list.
	 */
	public List<Lesson> findAllLesson() {
		List<Lesson> lessons = new ArrayList<Lesson>();

		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("lessons", LESSONS_ALL_COLUMS, null, null, null,
					null, null);

			while (cursor.moveToNext()) {
				lessons.add(createlessonFromCursorData(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		Collections.reverse(lessons);
		return lessons;
	}

	/**
	 * Builds a Lesson from the cursor's current row without moving the cursor; the caller
	 * positions it. These positions must stay in step with LESSONS_ALL_COLUMS and with the two
	 * single-row finders.
	 */
	private Lesson createlessonFromCursorData(Cursor cursor) {
		long _id = cursor.getLong(0);
		long lesson_server_id = cursor.getLong(1);
		long course_id = cursor.getLong(2);
		String lesson_room = cursor.getString(3);
		String lesson_weekday = cursor.getString(4);

		Date lesson_start_time = StringUtil
				.getTimeStringToDate(StringUtil
						.dateToString(new Date()) + " " + cursor.getString(5));
		Date lesson_end_time = StringUtil
				.getTimeStringToDate(StringUtil
						.dateToString(new Date()) + " " + cursor.getString(6));

		int lesson_start_week = cursor.getInt(7);
		int lesson_end_week = cursor.getInt(8);
		int lesson_week_type = cursor.getInt(9);

		String lesson_classes = cursor.getString(10);
		int lesson_student_count = cursor.getInt(11);

		String lesson_state = cursor.getString(12);

		Lesson lesson = new Lesson(Long.valueOf(_id), lesson_server_id,course_id, lesson_room,
				lesson_weekday, lesson_start_time, lesson_end_time,
				lesson_start_week, lesson_end_week,
				lesson_week_type, lesson_classes, lesson_student_count,lesson_state);
		return lesson;
	}
	
	/**
	 * Returns the first row whose lesson_server_id equals serverId, or null. If several local rows
	 * share that server id, only the first one the query yields is returned.
	 */
	public Lesson findByServerId(long serverId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("lessons",
					LESSONS_ALL_COLUMS, "lesson_server_id = ?",
					new String[] { String.valueOf(serverId) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					Long _id = cursor.getLong(0);
					long lesson_server_id = cursor.getLong(1);
					long course_id = cursor.getLong(2);
					String lesson_room = cursor.getString(3);
					String lesson_weekday = cursor.getString(4);

					Date lesson_start_time = StringUtil
							.getTimeStringToDate(StringUtil
									.dateToString(new Date())
									+ " "
									+ cursor.getString(5));
					Date lesson_end_time = StringUtil
							.getTimeStringToDate(StringUtil
									.dateToString(new Date())
									+ " "
									+ cursor.getString(6));

					int lesson_start_week = cursor.getInt(7);

					int lesson_end_week = cursor.getInt(8);

					int lesson_week_type = cursor.getInt(9);

					String lesson_classes = cursor.getString(10);
					int lesson_student_count = cursor.getInt(11);
					String lesson_state = cursor.getString(12);

					Lesson lesson = new Lesson(_id,
							lesson_server_id, course_id, lesson_room,
							lesson_weekday, lesson_start_time, lesson_end_time,
							lesson_start_week, lesson_end_week,
							lesson_week_type, lesson_classes,
							lesson_student_count,lesson_state);
					return lesson;
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * An unchecked exception declared as an inner, non-static class, so constructing one needs an
	 * enclosing LessonDAO instance.
	 */
	public class InvalidLessonException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public InvalidLessonException(String msg) {
			super(msg);
		}
	}

	/**
	 * Same shape as InvalidLessonException: unchecked and bound to a LessonDAO instance.
	 */
	public class DuplicateLessonException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public DuplicateLessonException(String msg) {
			super(msg);
		}
	}
}
