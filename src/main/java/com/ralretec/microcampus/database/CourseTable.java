/*
 * Holds one timetable's metadata and offers save, delete and find helpers. Each helper borrows a
 * CourseTableDao from the shared DAOManager, makes one call and closes the DAO in a finally block,
 * even when the call throws. A null sqliteId marks an object with no database row yet;
 * CourseTableDao.save uses it to choose between insert and update. The permit is the natural key:
 * the constructors with arguments and save() reject a null permit, and the DAO also refuses blank
 * or duplicate permits on insert.
 */
package com.ralretec.microcampus.database;

import android.content.Context;

import java.util.Date;
import java.util.List;

/**
 * 课程表信息
 */
public class CourseTable {
	
	/**
	 * Local row id; stays null until a saved copy comes back from save(), which does not set it on
	 * this object.
	 */
	private Long sqliteId = null;
	private long id = 0; //课程表的服务器id
	private String campus = ""; //校区信息
	private String department = "";  //学院信息
	private String year = ""; //开课学年
	private String term = ""; //学期
	private String permit = ""; //课程表许可证
	/**
	 * Both dates default to the moment of construction.
	 */
	private Date termBeginTime = new Date();
	private Date termEndTime = new Date();
	private String updateState = "0"; //所对应课表信息更新状态 

	/**
	 * Fetched once when the class is initialised, and shared by every instance and every static
	 * helper.
	 */
	private static DAOManager daoManager = DAOManager.getInstance();
	
	/**
	 * Skips validation: the permit stays "", which passes the null check in save() but is rejected
	 * as blank by the DAO's insert.
	 */
	public CourseTable() {
		
	}

	public CourseTable(long hostId, String campus, String dept, String year, String term, String permit, 
			Date termBegTim, Date termEndTim, String updateState) {
		validatePermit(null, hostId, campus, dept, year, term, permit, termBegTim, termEndTim, updateState);
		this.id = hostId;
		this.campus = campus;
		this.department = dept;
		this.year = year;
		this.term = term;
		this.permit = permit;
		this.termBeginTime = termBegTim;
		this.termEndTime = termEndTim;
		this.updateState = updateState;
	}
	
	public CourseTable(Long sqliteId, long hostId, String campus, String dept, String year, String term, String permit, 
			Date termBegTim, Date termEndTim, String updateState) {
		// Validation runs in the delegated constructor, before sqliteId is assigned.
		this(hostId, campus, dept, year, term, permit,  termBegTim, termEndTim, updateState);
		this.sqliteId = sqliteId;
	}
	
	public Long getSQLiteId() {
		return sqliteId;
	}
	
	/**
	 * Takes a primitive, so the id can be replaced but never set back to null through this setter.
	 */
	public void setSQLiteId(long id) {
		this.sqliteId = id;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 
	 * @return the campus
	 */
	public String getCampus() {
		return campus;
	}

	/**
	 * 
	 * @param campus 校区信息
	 */
	public void setCampus(String campus) {
		this.campus = campus;
	}

	/**
	 * 
	 * @return the department
	 */
	public String getDepartment() {
		return department;
	}

	/**
	 * 
	 * @param department 学院
	 */
	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * 
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * 
	 * @param year 开课学年
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * 
	 * @return the term
	 */
	public String getTerm() {
		return term;
	}

	/**
	 * 
	 * @param term 学期
	 */
	public void setTerm(String term) {
		this.term = term;
	}

	/**
	 * 
	 * @return the permit
	 */
	public String getPermit() {
		return permit;
	}

	/**
	 * 
	 * @param permit 课程表许可证
	 */
	public void setPermit(String permit) {
		this.permit = permit;
	}
	
	/**
	 * 
	 * @return the date of term beginning
	 */
	public Date getTermBeginTime() {
		return termBeginTime;
	}

	/**
	 * 
	 * @param time the term beginning date
	 */
	public void setTermBeginTime(Date time) {
		this.termBeginTime = time;
	}
	
	/**
	 * 
	 * @return the date of term ending
	 */
	public Date getTermEndTime() {
		return termEndTime;
	}

	/**
	 * 
	 * @param time the term ending date
	 */
	public void setTermEndTime(Date time) {
		this.termEndTime = time;
	}
	
	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public void delete(Context context) {
		CourseTableDao dao = null;
		try {
			dao = daoManager.getCourseTblDAO(context);
			dao.delete(this);
		}finally{
			if(dao != null) {
				dao.close();
			}
		}
		
	}
	
	public static void deleteAll(Context context) {
		CourseTableDao dao = null;
		try {
			dao = daoManager.getCourseTblDAO(context);
			dao.deleteAll();
		}finally{
			if(dao != null) {
				dao.close();
			}
		}
		
	}
	
	/**
	 * Returns a new object that carries the row id; this instance keeps its old sqliteId, so later
	 * calls should use the returned copy.
	 */
	public CourseTable save(Context context) {
		validate(this);
		CourseTableDao dao = null;
		try {
			dao = daoManager.getCourseTblDAO(context);
			return dao.save(this);
		}finally {
			if(dao != null) {
				dao.close();
			}
		}
	}
	
	/**
	 * Looks up by local row id, not by the server id held in the id field.
	 */
	public static CourseTable findById(long id, Context context) {
		CourseTableDao dao = null;
		try {
			dao = daoManager.getCourseTblDAO(context);
			return dao.findBySQLiteId(Long.valueOf(id));
		}finally {
			if(dao != null) {
				dao.close();
			}
		}
	}
	
	/**
	 * Matches the stored permit exactly; the DAO trims permits before storing them, so callers
	 * should pass a trimmed value.
	 */
	public static CourseTable findByPermit(String permit, Context context) {
		CourseTableDao dao = null;
		try {
			dao = daoManager.getCourseTblDAO(context);
			return dao.findByPermit(permit);
		}finally {
			if(dao != null) {
				dao.close();
			}
		}
	}
	
	public static List<CourseTable> findAll(Context context) {
		CourseTableDao dao = null;
		try {
			dao = daoManager.getCourseTblDAO(context);
			return dao.findAll();
		}finally {
			if(dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * Only the permit is checked, and every other argument is accepted as given. A null permit
	 * throws IllegalArgumentException.
	 */
	private void validatePermit(Long sqliteId, long id, String campus, String dept, String year, 
			String term, String permit, Date termBegTim, Date termEndTim, String updateState) {
		if (permit == null)
			throw new IllegalArgumentException("CourseTbl permit must not be null");
	}
	
	private void validate(CourseTable courseTbl) {
		validatePermit(courseTbl.getSQLiteId(), courseTbl.getId(), courseTbl.getCampus(), 
			courseTbl.getDepartment(), courseTbl.getYear(), 
			courseTbl.getTerm(), courseTbl.getPermit(), courseTbl.getTermBeginTime(),
			courseTbl.getTermEndTime(), courseTbl.getUpdateState());
	}
}
