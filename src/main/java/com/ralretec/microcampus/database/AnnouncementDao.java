package com.ralretec.microcampus.database;

import android.content.Context;

import com.ralretec.microcampus.storage.AnnouncementDAO;

/**
 * The announcement accounts store under the name the older screens use; AnnouncementDao.getInstance
 * gives the one AnnouncementDAO.
 */
public class AnnouncementDao extends AnnouncementDAO {

	private AnnouncementDao(Context context) {
		super(context);
	}
}
