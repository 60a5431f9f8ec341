/*
 * Hands out the app's DAO objects from one process-wide instance, with one getter per DAO type.
 * While caching is on, which is the default, each getter builds its DAO on the first request and
 * returns that same object afterwards. With caching off, every call builds a new DAO that the
 * factory does not keep. A context set through setGlobalContext replaces the context callers pass
 * in for any DAO built after it is set. close shuts down and drops every cached DAO, so the next
 * getter call builds a fresh one.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;

import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretDAO;
import com.ralretec.microcampus.ui.homepage.find.vote.FindVoteInfoDAO;

/**
 * Provides DAO objects.
 */
public class DAOFactory {

	/**
	 * Created lazily by getInstance and kept for the rest of the process.
	 */
	private static DAOFactory instance = null;

	/**
	 * When non-null, it is used for every newly built DAO in place of the caller's context.
	 */
	private Context globalContext = null;

	// Whether DAO instances are cached and reused between calls.
	private boolean cacheDAOInstances = true;

	//各个DAO的实例化
	private CourseDAO cachedCourseDAO = null;

	/**
	 * Each cache field holds at most one DAO, built with the context of the first request for it,
	 * and close sets it back to null.
	 */
	private LessonDAO cachedLessonDAO = null;

	private CourseTblDAO cachedCourseTblDAO = null;

	private ResourceDAO cachedResourceDAO = null;
	
    private InfoItemDAO cachedInfoItemDAO = null;
	
	private FindInfoDAO cachedFindInfoDAO = null;
	
	private CampusSecretDAO cachedCampusSecretInfoDAO = null;
	
	private FindVoteInfoDAO findVoteInfoDAO = null;
	
	private ActivityInfoDAO cashActivityInfoDao = null;
	
	private ResourceClickDAO resourceClickDAO = null;
	
	private DAOFactory() {
	}

	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static DAOFactory getInstance() {
		if (instance == null) {
			instance = new DAOFactory();
		}
		return instance;
	}

	/**
	 * Sets a global context for the DAOs.
	 *
	 * @param context The application context to use for DAO instances.
	 */
	public void setGlobalContext(Context context) {
		// Has no effect on DAOs already cached; they keep the context they were built with until
		// close clears them.
		this.globalContext = context;
	}

	/**
	 * Overwrites the default cache DAO instance behavior.
	 *
	 * @param cacheDAOInstances Whether or not DAO instances should be cached.
	 */
	public void setCacheDAOInstances(boolean cacheDAOInstances) {
		// Only affects later getter calls. Switching to false leaves existing cached DAOs in place
		// for close to release. Switching back to true reuses them if they are still cached.
		this.cacheDAOInstances = cacheDAOInstances;
	}

	/**
	 * Returns the supplied context if a global context has not been set. Otherwise
	 * the global context is returned.
	 *
	 * @param context The activity context.
	 * @return The appropriate activity context.
	 */
	private Context getProperDAOContext(Context context) {
		// The global context wins, so once it is set the caller's argument is ignored entirely.
		if(globalContext != null) {
			return globalContext;
		}
		return context;
	}

	public CampusSecretDAO getCampusSecretDAO(Context context) {
		CampusSecretDAO dao = null;
		// Every getter follows this pattern. With caching on, the context argument matters only on
		// the first call, because later calls return the stored instance.
		if(cacheDAOInstances) {
			if(cachedCampusSecretInfoDAO == null) {
				cachedCampusSecretInfoDAO = new CampusSecretDAO(getProperDAOContext(context));
			}
			dao = cachedCampusSecretInfoDAO;
		}
		else {
			dao = new CampusSecretDAO(getProperDAOContext(context));
		}
		return dao;
	}
	
	public FindVoteInfoDAO getfindVoteInfoDAO(Context context){
		FindVoteInfoDAO dao = null;
		if(cacheDAOInstances) {
			if(findVoteInfoDAO == null) {
				findVoteInfoDAO = new FindVoteInfoDAO(getProperDAOContext(context));
			}
			dao = findVoteInfoDAO;
		}
		else {
			dao = new FindVoteInfoDAO(getProperDAOContext(context));
		}
		return dao;
		
	}
	
	
	public ResourceDAO getResourceDAO(Context context) {
		ResourceDAO dao = null;
		if(cacheDAOInstances) {
			if(cachedResourceDAO == null) {
				cachedResourceDAO = new ResourceDAO(getProperDAOContext(context));
			}
			dao = cachedResourceDAO;
		}
		else {
			dao = new ResourceDAO(getProperDAOContext(context));
		}
		return dao;
	}

	public CourseDAO getCourseDAO(Context context) {
		CourseDAO dao = null;
		if(cacheDAOInstances) {
			if(cachedCourseDAO == null) {
				cachedCourseDAO = new CourseDAO(getProperDAOContext(context));
			}
			dao = cachedCourseDAO;
		}
		else {
			dao = new CourseDAO(getProperDAOContext(context));
		}
		return dao;
	}
	
	public LessonDAO getLessonDAO(Context context) {
		LessonDAO dao = null;
		if(cacheDAOInstances) {
			if(cachedLessonDAO == null) {
				cachedLessonDAO = new LessonDAO(getProperDAOContext(context));
			}
			dao = cachedLessonDAO;
		}
		else {
			dao = new LessonDAO(getProperDAOContext(context));
		}
		return dao;
	}
	
	public CourseTblDAO getCourseTblDAO(Context context) {
		CourseTblDAO dao = null;
		if(cacheDAOInstances) {
			if(cachedCourseTblDAO == null) {
				// CourseTbl calls close on this DAO after every operation, but this field still
				// holds it, so the next request returns that same object.
				cachedCourseTblDAO = new CourseTblDAO(getProperDAOContext(context));
			}
			dao = cachedCourseTblDAO;
		}
		else {
			// An uncached DAO belongs to the caller; close below does not release it.
			dao = new CourseTblDAO(getProperDAOContext(context));
		}
		return dao;
	}

    public InfoItemDAO getInfoItemDAO(Context context) {
        InfoItemDAO dao = null;
        if(cacheDAOInstances) {
            if(cachedInfoItemDAO == null) {
                cachedInfoItemDAO = new InfoItemDAO(getProperDAOContext(context));
            }
            dao = cachedInfoItemDAO;
        }
        else {
            dao = new InfoItemDAO(getProperDAOContext(context));
        }
        return dao;
    }
    
    public FindInfoDAO getFindInfoDAO(Context context) {
        FindInfoDAO dao = null;
        if(cacheDAOInstances) {
            if(cachedFindInfoDAO == null) {
                cachedFindInfoDAO = new FindInfoDAO(getProperDAOContext(context));
            }
            dao = cachedFindInfoDAO;
        }
        else {
            dao = new FindInfoDAO(getProperDAOContext(context));
        }
        return dao;
    }
    
    public ActivityInfoDAO getActivityInfoDAO(Context context) {
        ActivityInfoDAO dao = null;
        if(cacheDAOInstances) {
            if(cashActivityInfoDao == null) {
            	cashActivityInfoDao = new ActivityInfoDAO(getProperDAOContext(context));
            }
            dao = cashActivityInfoDao;
        }
        else {
            dao = new ActivityInfoDAO(getProperDAOContext(context));
        }
        return dao;
    }
    
    public ResourceClickDAO getResourceClickDAO(Context context) {
        ResourceClickDAO dao = null;
        if(cacheDAOInstances) {
            if(resourceClickDAO == null) {
            	resourceClickDAO = new ResourceClickDAO(getProperDAOContext(context));
            }
            dao = resourceClickDAO;
        }
        else {
            dao = new ResourceClickDAO(getProperDAOContext(context));
        }
        return dao;
    }
    /**
	 * Closes each of the cached DAO objects.
	 */
	public void close() {
		// Each DAO is closed and its field cleared, so a later getter builds a new one. A second
		// call to close skips every field, since they are all null.
		if(cachedCourseDAO != null) {
			cachedCourseDAO.close();
			cachedCourseDAO = null;
		}

		if(cachedLessonDAO != null) {
			cachedLessonDAO.close();
			cachedLessonDAO = null;
		}


		if(cachedCourseTblDAO != null) {
			cachedCourseTblDAO.close();
			cachedCourseTblDAO = null;
		}

		if(cachedResourceDAO != null) {
			cachedResourceDAO.close();
			cachedResourceDAO = null;
		}
		
        if(cachedInfoItemDAO != null) {
            cachedInfoItemDAO.close();
            cachedInfoItemDAO = null;
        }
        
        if(cachedFindInfoDAO != null) {
            cachedFindInfoDAO.close();
            cachedFindInfoDAO = null;
        }
		if(cachedCampusSecretInfoDAO != null) {
			cachedCampusSecretInfoDAO.close();
			cachedCampusSecretInfoDAO = null;
		}
		
		if(findVoteInfoDAO != null) {
			findVoteInfoDAO.close();
			findVoteInfoDAO = null;
		}
		
		
		if(cashActivityInfoDao != null) {
			cashActivityInfoDao.close();
			cashActivityInfoDao = null;
		}
		
		// This is the last of the ten cache fields. A new DAO type needs its own field, its own
		// getter and its own block here so that close can release it.
		if(resourceClickDAO != null) {
			resourceClickDAO.close();
			resourceClickDAO = null;
		}
	}
}
