/*
 * A locally stored schedule entry that carries both a SQLite id and a server id. Each persistence
 * method gets a LessonDAO from the shared factory, makes one call and closes the DAO in a finally
 * block, so no DAO stays open between calls, even when the call throws. save hands back whatever
 * object the DAO returns, and callers take the local id from that object.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;

import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.LessonDAO;

import java.util.Date;
import java.util.List;

/**
 * 上课安排，本地实体对象
 */
public class Lesson {
	/**
	 * One factory shared by every instance and by the static helpers below.
	 */
	private static DAOFactory daoFactory = DAOFactory.getInstance();
	/** 本地SQLite ID */
	private Long _id = null;
	/** 服务器端 上课安排ID */
	private long id;
	/** 本地 课程ID */
	private long courseId;
	/** 上课地点 */
	private String address;
	/** 星期几 */
	private String weekday;
	/** 开始时间 */
	private Date startTime;
	/** 结束时间 */
	private Date endTime;
	/** 开始周 */
	private int startWeek;
	/** 结束周 */
	private int endWeek;
	/** 周类型：0 每周 */
	private int weekType;
	/** 上课班级 */
	private String classes;
	/** 上课人数 */
	private int studentCount;
	/** 更新状态 */
	private String updateState;

	/**
	 * Text fields start as empty strings and updateState as "0". The SQLite id stays null, the
	 * dates stay null, and the numbers stay 0, so weekType defaults to every week.
	 */
	public Lesson() {
		address = "";
		weekday = "";
		classes = "";
		updateState = "0";
	}

	public Lesson(Long _idTmp, long idTmp, long courseIdTmp, String addressTmp, String weekdayTmp,
			Date startTimeTmp, Date endTimeTmp, int startWeekTmp, int endWeekTmp, int weekTypeTmp,
			String classesTmp, int studentCountTmp, String updateStateTmp) {
		_id = _idTmp;
		id = idTmp;
		courseId = courseIdTmp;
		address = addressTmp;
		weekday = weekdayTmp;
		startTime = startTimeTmp;
		endTime = endTimeTmp;
		startWeek = startWeekTmp;
		endWeek = endWeekTmp;
		weekType = weekTypeTmp;
		classes = classesTmp;
		studentCount = studentCountTmp;
		updateState = updateStateTmp;
	}

	public Long getSQLiteId() {
		return _id;
	}

	/**
	 * Takes a primitive long, so once an id is set it cannot be put back to null through this
	 * setter.
	 */
	public void setSQLiteId(long _id) {
		this._id = _id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}

	public int getEndWeek() {
		return endWeek;
	}

	public void setEndWeek(int endWeek) {
		this.endWeek = endWeek;
	}

	public int getWeekType() {
		return weekType;
	}

	public void setWeekType(int weekType) {
		this.weekType = weekType;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	/**
	 * 删除本条记录
	 */
	public void delete(Context context) {
		// Declared outside the try so finally can reach it. If getLessonDAO throws, the variable
		// stays null and the null check skips close.
		LessonDAO dao = null;
		try {
			dao = daoFactory.getLessonDAO(context);
			dao.delete(this);
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 删除所有记录
	 */
	public static void deleteAll(Context context) {
		LessonDAO dao = null;
		try {
			dao = daoFactory.getLessonDAO(context);
			dao.deleteAll();
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 保存本条记录，返回带本地SQLite ID的新对象
	 */
	public Lesson save(Context context) {
		LessonDAO dao = null;
		try {
			dao = daoFactory.getLessonDAO(context);
			// The return value is computed before finally runs, so the DAO is closed only after
			// the saved object exists.
			return dao.save(this);
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 根据SQLite ID查找上课安排
	 */
	public static Lesson findBySQLiteId(long _id, Context context) {
		LessonDAO dao = null;
		try {
			dao = daoFactory.getLessonDAO(context);
			// Searches by the local id, while findServerId below searches by the server id.
			return dao.findBySQLiteId(_id);
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 根据服务器端ID查找上课安排
	 */
	public static Lesson findServerId(long id, Context context) {
		LessonDAO dao = null;
		try {
			dao = daoFactory.getLessonDAO(context);
			return dao.findByServerId(id);
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 查找一门课程的所有上课安排
	 */
	public static List<Lesson> findLessonsByCourseId(Context context, long courseId) {
		LessonDAO dao = null;
		try {
			dao = daoFactory.getLessonDAO(context);
			// Like the other helpers, it opens a new DAO for this one query and closes it right
			// after.
			return dao.findLessonsByCourseId(courseId);
		} finally {
			if (dao != null)
				dao.close();
		}
	}
}
