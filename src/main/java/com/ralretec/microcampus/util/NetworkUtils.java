/*
 * Forwards the network-availability check to the common network helper, with no context argument.
 */
package com.ralretec.microcampus.util;

import com.ralretec.microcampus.common.NetworkUtil;

/**
 * 网络是否可用
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkAvailable();
	}
}
