/*
 * Holds one course-timetable record (server id, campus, department, year, term, permit, term dates
 * and update state) and wraps CourseTblDAO calls so callers can save, look up and delete records
 * with only a Context. Each persistence method gets the DAO from the shared DAOFactory, makes one
 * DAO call and closes the DAO in a finally block, even when that call throws. The only rule
 * enforced here is a non-null permit, checked at construction and again before save. A record with
 * a null SQLite id has not been stored yet. save returns a fresh copy that carries the id the DAO
 * assigned, so callers should keep the returned object rather than the one they passed in.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;

import java.util.Date;
import java.util.List;

/**
 * 存储CourseTbl课表记录。同时提供了保存与查询功能。
 */
public class CourseTbl {
	
    @SuppressWarnings("unused")
    private static final String TAG = CourseTbl.class.getSimpleName();

    /**
     * Captured once when the class loads; every static and instance method here gets its DAO
     * through this shared factory.
     */
    private static DAOFactory daoFactory = DAOFactory.getInstance();
    
    /**
     * The surrogate key used locally in the SQLite database.
     */
    private Long _id = null;
    
    /**
     * The surrogate key used on the server database.
     */
    private long id = 0;
    
    /**
     * 校区
     */
    private String campus = "";
    
    /**
     * 院系
     */
    private String department = "";
    
    /**
     * 年份
     */
    private String year = "";
    
    /**
     * 学期
     */
    private String term = "";
    
    /**
     * 课表许可
     */
    private String permit = "";
    
    /**
     * 学期开始时间
     */
    private Date termBeginTime = new Date();
    
    /**
     * 学期结束时间
     */
    private Date termEndTime = new Date();
    
    /**
     * 课程更新状态
     */
    private String updateState = "0";


    /**
     * Leaves every field at its default: null SQLite id, server id 0, empty strings, both term
     * dates set to the moment of construction and update state "0". No permit check runs here, but
     * save checks the permit later.
     */
    public CourseTbl() {
    }
    
    /**
     * 课表信息
     * 
     * @param id
     * 				服务器id
     * @param campus
     * 				校区
     * @param department
     * 				院系
     * @param year
     * 				年份
     * @param term
     * 				学期
     * @param permit
     * 				课表许可
     * @param termBeginTime
     * 				学期开始时间
     * @param termEndTime
     * 				学期结束时间
     * @param updateState
     * 				更新状态
     */
    public CourseTbl(long id, String campus, String department, String year,
    		String term, String permit, Date termBeginTime, Date termEndTime,String updateState) {
    	
    	// Runs before any field is assigned, so a null permit throws IllegalArgumentException and
    	// no object is created. Only the permit is examined; other arguments may be null.
    	this.valid(null, id, campus, department, year, term, permit, termBeginTime, termEndTime, updateState);
    	
        this.id = id;
        this.campus = campus;
        this.department = department;
        this.year = year;
        this.term = term;
        this.permit = permit;
        this.termBeginTime = termBeginTime;
        this.termEndTime = termEndTime;
        this.updateState = updateState;
    }
    
    /**
     * 课表信息
     * 
     * @param source
     * 				源对象
     */
    public CourseTbl(CourseTbl source) {
    	// Delegates to the ten-argument constructor, so the copy keeps the source's SQLite id
    	// along with its data. It holds the same Date references as the source.
    	this(
    		source.getSQLiteId(), 
    		source.getId(),
    		source.getCampus(),
    		source.getDepartment(),
    		source.getYear(),
    		source.getTerm(),
    		source.getPermit(),
    		source.getTermBeginTime(),
    		source.getTermEndTime(),
    		source.getUpdateState()
    	);
    }

    public CourseTbl(Long _id, long id, String campus, String department, String year,
    		String term, String permit, Date termBeginTime, Date termEndTime, String updateState) {
        // The permit check runs first in the delegated constructor. The SQLite id is set
        // afterwards because that constructor does not take it.
        this(id, campus, department, year, term, permit, termBeginTime, termEndTime, updateState);
        this._id = _id;
    }

    public Long getSQLiteId() {
        return _id;
    }

    /**
     * Takes a primitive, so once an id is set this setter cannot turn the record back into an
     * unsaved (null id) one.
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

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public Date getTermBeginTime() {
		return termBeginTime;
	}

	public void setTermBeginTime(Date termBeginTime) {
		this.termBeginTime = termBeginTime;
	}

	public Date getTermEndTime() {
		return termEndTime;
	}

	public void setTermEndTime(Date termEndTime) {
		this.termEndTime = termEndTime;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	/**
     * 删除课表信息
     * 
     * @param context
     * 				上下文
     */
	public void delete(Context context) {
        // Removes the row that matches this record's SQLite id. If that id is null, the DAO skips
        // the delete, so calling this on an unsaved record does nothing and raises no error.
        CourseTblDAO dao = null;
        try {
            dao = daoFactory.getCourseTblDAO(context);
            dao.delete(this);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
	}

	/**
     * 删除所有课表信息
     * 
     * @param context
     * 				上下文
     */
	public static void deleteAll(Context context) {
        CourseTblDAO dao = null;
        try {
        	dao = daoFactory.getCourseTblDAO(context);
            // Clears every row of course_tables, whatever their permit or id.
            dao.deleteAll();
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
	}
	   
	/**
	 * 保存课表信息
	 * 
	 * @param context
	 * 				上下文
	 */
    public CourseTbl save(Context context) {
        // Throws IllegalArgumentException for a null permit before any database is opened. A blank
        // permit passes this check, but the DAO rejects it when inserting.
        valid(this);
        CourseTblDAO dao = null;
        try {
        	dao = daoFactory.getCourseTblDAO(context);
            // Returns a new object. After an insert it carries the generated SQLite id; after an
            // update it keeps the existing id. The _id of this instance is left unchanged.
            return dao.save(this);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
    }
    
    /**
     * 查找课表信息(for sqlite)
     * 
     * @param SQLiteId
     * 				本地id
     * @param context
     * 				上下文
     */
    public static CourseTbl findBySQLiteId(long SQLiteId, Context context) {
    	CourseTblDAO dao = null;
    	try {
    		dao = daoFactory.getCourseTblDAO(context);
    		// Returns null when no row has that local id.
    		return dao.findBySQLiteId(SQLiteId);
    	} finally {
    		if (dao != null) {
    			dao.close();
    		}
    	}
    }

    /**
     * 查找课表信息
     * 
     * @param permit
     * 				课表许可
     * @param context
     * 				上下文
     */
    public static CourseTbl findByPermit(String permit, Context context) {
    	CourseTblDAO dao = null;
    	try {
    		dao = daoFactory.getCourseTblDAO(context);
    		// Compares against the stored permit exactly. Inserts store the permit trimmed, so an
    		// argument with surrounding spaces matches nothing. Returns null when there is no
    		// match.
    		return dao.findByPermit(permit);
    	} finally {
    		if (dao != null) {
    			dao.close();
    		}
    	}
    }

    /**
     * 查找所有课表
     * 
     * @param context
     * 				上下文
     */
    public static List<CourseTbl> findAllCourseTbl(Context context) {
    	CourseTblDAO dao = null;
    	try {
    		dao = daoFactory.getCourseTblDAO(context);
    		// The DAO returns the list in reverse cursor order. It is empty, not null, when the
    		// table has no rows.
    		return dao.findAllCourseTbl();
    	} finally {
    		if (dao != null) {
    			dao.close();
    		}
    	}
    }
    
    /**
     * Validates the state of a course Tbl.
     * 
     * @throws IllegalArgumentException
     * 				If the CourseTbl is invalid (e.g. it has a null permit).
     */
    private void valid(Long _id, long id, String campus, String department, String year, String term,
    		String permit, Date termBeginTime,
    		Date termEndTime, String updateState) throws IllegalArgumentException {
    	
        // Permit is the only rule enforced; the other parameters are accepted but not checked.
        if (permit == null) {
            throw new IllegalArgumentException("CourseTbl permit must not be null");
        }
    }

    private void valid(CourseTbl courseTbl) {
        // Reads the current field values, so a permit set to null through setPermit after
        // construction is still caught before saving.
        valid(courseTbl.getSQLiteId(), courseTbl.getId(), courseTbl.getCampus(), courseTbl.getDepartment(),
        		courseTbl.getYear(), courseTbl.getTerm(), courseTbl.getPermit(), courseTbl.getTermBeginTime(), 
        		courseTbl.getTermEndTime(), courseTbl.getUpdateState());
    }
}
