package com.ralretec.microcampus.ui.homepage.find.model;

import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundles user data with that user's FindItem list; userData is null until set, findInfos starts
 * empty.
 */
public class PersonalCenterJson {

	/**
	 * 用户信息.
	 */
	private UserData userData;

	private List<FindItem> findInfos = new ArrayList<FindItem>();

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public List<FindItem> getFindInfos() {
		return findInfos;
	}

	public void setFindInfos(List<FindItem> findInfos) {
		this.findInfos = findInfos;
	}

}
