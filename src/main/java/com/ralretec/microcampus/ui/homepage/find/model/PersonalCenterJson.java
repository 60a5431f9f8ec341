package com.ralretec.microcampus.ui.homepage.find.model;

import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundles user data with that user's FindInfo list; userData is null until set, findInfos starts
 * empty.
 */
public class PersonalCenterJson {

	/**
	 * 用户信息.
	 */
	private UserData userData;

	private List<FindInfo> findInfos = new ArrayList<FindInfo>();

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public List<FindInfo> getFindInfos() {
		return findInfos;
	}

	public void setFindInfos(List<FindInfo> findInfos) {
		this.findInfos = findInfos;
	}

}
