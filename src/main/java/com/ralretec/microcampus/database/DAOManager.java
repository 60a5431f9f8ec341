/*
 * Hands out DAOs of nine types through a lazily created singleton, building each with the context
 * picked by getProperDAOContext. While caching is on, the first getter call for a type creates the
 * DAO and stores it in that type's field, and each later call returns that same object. closeAll
 * closes every stored DAO and clears its field, so the next getter call builds a fresh one.
 * setGlobalContext and setCacheDAOInstances only affect DAOs created after they are called,
 * because stored DAOs keep the context they were built with.
 */
package com.ralretec.microcampus.database;

import android.content.Context;

import com.ralretec.microcampus.storage.InfoItemDAO;
import com.ralretec.microcampus.storage.LessonDAO;
import com.ralretec.microcampus.storage.ResourceDAO;
import com.ralretec.microcampus.ui.homepage.find.secret.SecretDatabase;
import com.ralretec.microcampus.ui.homepage.find.vote.VoteDao;

public class DAOManager {

	/**
	 * Created by the first getInstance call and not replaced afterwards, so every caller shares
	 * one set of stored DAOs.
	 */
	private static DAOManager instance = null;
	/**
	 * When set, takes precedence over every context passed to the getters.
	 */
	private Context globalContext = null;
	/**
	 * Defaults to true, so getters reuse stored instances unless this is switched off.
	 */
	private boolean cacheDAOInstances = true;

	/**
	 * Each DAO field below holds the stored instance while caching is on; null means none has been
	 * created yet or closeAll has cleared it.
	 */
	private CourseDao courseDAO = null;
	private LessonDAO lessonDAO = null;
	private CourseTableDao courseTblDAO = null;
	private ResourceDAO resourceDAO = null;
	private InfoItemDAO infoItemDAO = null;
	private FindInfoDao findInfoDAO = null;
	private SecretDatabase campusSecretDAO = null;
	private VoteDao findVoteInfoDAO = null;
	private FindActivityDao activityInfoDAO = null;

	public static DAOManager getInstance() {
		if (instance == null) {
			instance = new DAOManager();
		}
		return instance;
	}

	private DAOManager() {

	}

	/**
	 * 设置全局的Context
	 */
	public void setGlobalContext(Context context) {
		this.globalContext = context;
	}

	/**
	 * 设置是否缓存DAO实例
	 */
	public void setCacheDAOInstances(boolean cached) {
		// Changing this leaves already stored DAOs in place, so turning caching back on returns
		// the instances still held.
		this.cacheDAOInstances = cached;
	}

	/**
	 * 返回当前应该使用的Context环境
	 */
	private Context getProperDAOContext(Context activityContext) {
		Context result = null;
		// The global context wins whenever it is set; activityContext is used only while
		// globalContext is null.
		if (globalContext != null) {
			result = globalContext;
		} else {
			result = activityContext;
		}
		return result;
	}

	/** 校园之秘 **/
	public SecretDatabase getCampusSecretDAO(Context activityContext) {
		SecretDatabase result = null;
		// On the cached path the context passed on the first call fixes the DAO's context until
		// closeAll clears the field. Example: with no global context, a call with activity A and
		// then one with activity B both return the DAO built with A.
		if (cacheDAOInstances) {
			if (campusSecretDAO == null) {
				campusSecretDAO = new SecretDatabase(getProperDAOContext(activityContext));
			}
			result = campusSecretDAO;
		} else {
			// Uncached instances are not stored, so closeAll never reaches them and closing them
			// is left to the caller.
			result = new SecretDatabase(getProperDAOContext(activityContext));
		}
		return result;
	}

	/** 发现模块：投票 **/
	public VoteDao getfindVoteInfoDAO(Context activityContext) {
		VoteDao result = null;
		// Same cache-or-create pattern as the getter above, keyed on its own field.
		if (cacheDAOInstances) {
			if (findVoteInfoDAO == null) {
				findVoteInfoDAO = new VoteDao(getProperDAOContext(activityContext));
			}
			result = findVoteInfoDAO;
		} else {
			result = new VoteDao(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * 获取资源表信息
	 */
	public ResourceDAO getResourceDAO(Context activityContext) {
		ResourceDAO result = null;
		if (cacheDAOInstances) {
			if (resourceDAO == null) {
				resourceDAO = new ResourceDAO(getProperDAOContext(activityContext));
			}
			result = resourceDAO;
		} else {
			result = new ResourceDAO(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * 获取课程信息
	 */
	public CourseDao getCourseDAO(Context activityContext) {
		CourseDao result = null;
		if (cacheDAOInstances) {
			if (courseDAO == null) {
				courseDAO = new CourseDao(getProperDAOContext(activityContext));
			}
			result = courseDAO;
		} else {
			result = new CourseDao(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * 获取课时信息
	 */
	public LessonDAO getLessonDAO(Context activityContext) {
		LessonDAO result = null;
		if (cacheDAOInstances) {
			if (lessonDAO == null) {
				lessonDAO = new LessonDAO(getProperDAOContext(activityContext));
			}
			result = lessonDAO;
		} else {
			result = new LessonDAO(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * 获取课程表信息
	 */
	public CourseTableDao getCourseTblDAO(Context activityContext) {
		CourseTableDao result = null;
		if (cacheDAOInstances) {
			if (courseTblDAO == null) {
				courseTblDAO = new CourseTableDao(getProperDAOContext(activityContext));
			}
			result = courseTblDAO;
		} else {
			result = new CourseTableDao(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * Follows the same pattern; the stored InfoItemDAO is closed by closeAll like the others.
	 */
	public InfoItemDAO getInfoItemDAO(Context activityContext) {
		InfoItemDAO result = null;
		if (cacheDAOInstances) {
			if (infoItemDAO == null) {
				infoItemDAO = new InfoItemDAO(getProperDAOContext(activityContext));
			}
			result = infoItemDAO;
		} else {
			result = new InfoItemDAO(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * 获取发现表信息
	 */
	public FindInfoDao getFindInfoDAO(Context activityContext) {
		FindInfoDao result = null;
		// With caching off, each call builds a separate FindInfoDao from whichever context applies
		// at that moment.
		if (cacheDAOInstances) {
			if (findInfoDAO == null) {
				findInfoDAO = new FindInfoDao(getProperDAOContext(activityContext));
			}
			result = findInfoDAO;
		} else {
			result = new FindInfoDao(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * 获取活动表信息
	 */
	public FindActivityDao getActivityInfoDAO(Context activityContext) {
		FindActivityDao result = null;
		if (cacheDAOInstances) {
			if (activityInfoDAO == null) {
				activityInfoDAO = new FindActivityDao(getProperDAOContext(activityContext));
			}
			result = activityInfoDAO;
		} else {
			result = new FindActivityDao(getProperDAOContext(activityContext));
		}
		return result;
	}

	/**
	 * Signing out: the same as closeAll.
	 */
	public void close() {
		// Delegates entirely, so both methods release the same DAOs.
		closeAll();
	}

	/**
	 * 关闭所有已经打开的DAO
	 */
	public void closeAll() {
		// Each stored DAO is closed and then its field is nulled, so the matching getter creates a
		// new one on its next call; DAOs that were never created are skipped by the null checks.
		if (courseDAO != null) {
			courseDAO.close();
			courseDAO = null;
		}
		if (lessonDAO != null) {
			lessonDAO.close();
			lessonDAO = null;
		}
		if (courseTblDAO != null) {
			courseTblDAO.close();
			courseTblDAO = null;
		}
		if (resourceDAO != null) {
			resourceDAO.close();
			resourceDAO = null;
		}
		if (infoItemDAO != null) {
			infoItemDAO.close();
			infoItemDAO = null;
		}

		if (findInfoDAO != null) {
			findInfoDAO.close();
			findInfoDAO = null;
		}
		if (campusSecretDAO != null) {
			campusSecretDAO.close();
			campusSecretDAO = null;
		}
		if (findVoteInfoDAO != null) {
			findVoteInfoDAO.close();
			findVoteInfoDAO = null;
		}
		if (activityInfoDAO != null) {
			activityInfoDAO.close();
			activityInfoDAO = null;
		}

	}
}
