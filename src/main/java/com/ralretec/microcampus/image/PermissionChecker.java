/*
 * Passes the install check on to SystemUtil.checkAppSettings and returns its answer unchanged.
 */
package com.ralretec.microcampus.image;

import android.content.Context;

import com.ralretec.microcampus.common.SystemUtil;

/**
 * 下载安装更新前的检查：是否允许安装未知来源的应用
 */
public class PermissionChecker {

	public static boolean hasPermission(Context context) {
		return SystemUtil.checkAppSettings(context);
	}
}
