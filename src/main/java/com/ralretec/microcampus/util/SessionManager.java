/*
 * Guards actions that need a login. checkLogin throws a ResponseError carrying code 401 when the
 * stored preference says login has not succeeded, and returns normally otherwise.
 */
package com.ralretec.microcampus.util;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.ResponseError;
import com.ralretec.microcampus.storage.UserPreference;

/**
 * 需要登录的操作前检查登录状态
 */
public class SessionManager {

	public static void checkLogin() throws ResponseError {
		if (!UserPreference.getInstance().getLoginSuccess()) {
			throw new ResponseError(MicroCampusException.microcampus(401, "请先登录"));
		}
	}
}
