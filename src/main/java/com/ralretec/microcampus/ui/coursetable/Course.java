/*
 * Local course record that holds a nullable local SQLite row ID, the server-side course and
 * course-table IDs, name, teacher, remark and an update-state string. Every persistence method
 * gets a CourseDAO from the shared DAOFactory, runs one DAO operation and closes the DAO in a
 * finally block. As a result, each call opens and releases its own DAO, and no connection is kept
 * between calls. Instance methods act on this record, while the static finders and deleteAll act
 * on the whole table.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;

import com.ralretec.microcampus.storage.CourseDAO;
import com.ralretec.microcampus.storage.DAOFactory;

import java.util.List;

/**
 * 课程信息，本地实体对象
 */
public class Course  {
	/**
	 * Fetched once when the class loads and shared by every static and instance persistence method
	 * below.
	 */
	private static DAOFactory daoFactory = DAOFactory.getInstance();
	/** 本地SQLite ID */
	private Long _id = null;
	/** 服务器端 课程ID */
	private long id;
	/** 服务器端 课程表ID */
	private long courseTableId;
	/** 课程名称 */
	private String name;
	/** 老师名字 */
	private String teacher;
	/** 课程备注 */
	private String remark;
	/** 更新状态 */
	private String updateState;

	/**
	 * Defaults are zero IDs, empty strings and update state "0"; _id stays null, meaning no local
	 * row ID has been assigned.
	 */
	public Course() {
		id = 0;
		courseTableId = 0;
		name = "";
		teacher = "";
		remark = "";
		updateState = "0";
	}

	/**
	 * Leaves _id null, and the value passed as courseIdTmp is stored in courseTableId.
	 */
	public Course(long idTmp, long courseIdTmp, String nameTmp,
			String teacherTmp, String remarkTmp, String updateStateTmp) {
		super();
		id = idTmp;
		courseTableId = courseIdTmp;
		name = nameTmp;
		teacher = teacherTmp;
		remark = remarkTmp;
		updateState = updateStateTmp;
	}

	/**
	 * Delegates to the seven-argument constructor, so the copy keeps the source's local ID,
	 * including a null one; the string fields refer to the same objects.
	 */
	public Course(Course course) {
		this(course.getSQLiteId(), course.getId(), course.getCourseTableId(),
				course.getName(), course.getTeacher(), course.getRemark(),
				course.getUpdateState());
	}

	/**
	 * 带本地SQLite ID的构造函数
	 * 
	 * @param _idTmp
	 *            本地SQLite ID
	 */
	public Course(Long _idTmp, long idTmp, long courseIdTmp, String nameTmp,
			String teacherTmp, String remarkTmp, String updateStateTmp) {
		this(idTmp, courseIdTmp, nameTmp, teacherTmp, remarkTmp, updateStateTmp);
		// Set after the delegated constructor, which leaves _id null.
		_id = _idTmp;
	}

	/**
	 * 获取本地SQLite ID
	 */
	public Long getSQLiteId() {
		return _id;
	}

	/**
	 * 设置本地SQLite ID
	 * 
	 * @param _id
	 */
	public void setSQLiteId(long _id) {
		// Takes a primitive long, so this setter can assign an ID but cannot put _id back to null.
		this._id = _id;
	}

	/**
	 * 获取服务器端 课程ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置服务器端 课程ID
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获取课程名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置课程名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取老师名字
	 */
	public String getTeacher() {
		return teacher;
	}

	/**
	 * 设置老师名字
	 * 
	 * @param teacher
	 */
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	/**
	 * 获取课程备注
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 设置课程备注
	 * 
	 * @param remark
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 获取服务器端 课程表ID
	 */
	public long getCourseTableId() {
		return courseTableId;
	}

	/**
	 * 设置服务器端 课程表ID
	 * 
	 * @param courseTableId
	 */
	public void setCourseTableId(long courseTableId) {
		this.courseTableId = courseTableId;
	}

	/**
	 * 获取更新状态
	 */
	public String getUpdateState() {
		return updateState;
	}

	/**
	 * 设置更新状态
	 * 
	 * @param updateState
	 */
	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	/**
	 * 删除本条记录
	 * 
	 * @param context
	 */
	public void delete(Context context) {
		// Starts as null so the finally block skips close when getCourseDAO throws before
		// assigning it.
		CourseDAO dao = null;
		try {
			dao = daoFactory.getCourseDAO(context);
			dao.delete(this);
		} finally {
			// Runs whether or not the DAO call throws, so the DAO is released on both paths.
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 删除所有记录
	 * 
	 * @param context
	 */
	public static void deleteAll(Context context) {
		CourseDAO dao = null;
		try {
			dao = daoFactory.getCourseDAO(context);
			dao.deleteAll();
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 保存本条记录
	 * 
	 * @param context
	 */
	public Course save(Context context) {
		CourseDAO dao = null;
		try {
			dao = daoFactory.getCourseDAO(context);
			// Returns what the DAO's save returns, not this, so callers should keep the returned
			// Course.
			return dao.save(this);
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 根据SQLite ID查找课程
	 * 
	 * @param _id
	 * @param context
	 */
	public static Course findBySQLiteId(long _id, Context context) {
		CourseDAO dao = null;
		try {
			dao = daoFactory.getCourseDAO(context);
			return dao.findBySQLiteId(_id);
		} finally {
			if (dao != null)
				dao.close();
		}
	}
	
	/**
	 * 根据服务器端ID查找课程
	 * 
	 * @param _id
	 * @param context
	 */
	public static Course findServerId(long _id, Context context) {
		CourseDAO dao = null;
		try {
			dao = daoFactory.getCourseDAO(context);
			return dao.findByServerId(_id);
		} finally {
			if (dao != null)
				dao.close();
		}
	}	

	/**
	 * 查找在当前课程表内的课程
	 * 
	 * @param context
	 * @param id
	 *            课程表ID
	 */
	public synchronized static List<Course> findCoursesByCourseTableId(
			Context context, long id) {
		// The method is static synchronized, so calls lock on Course.class and run one at a time;
		// the other finders take no lock.
		CourseDAO dao = null;
		try {
			dao = daoFactory.getCourseDAO(context);
			return dao.findCoursesByCourseTableId(id);
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	/**
	 * 查找所有的课程
	 * 
	 * @param context
	 */
	public static List<Course> findAllCourse(Context context) {
		CourseDAO dao = null;
		try {
			dao = daoFactory.getCourseDAO(context);
			return dao.findAllCourse();
		} finally {
			if (dao != null)
				dao.close();
		}
	}
}
