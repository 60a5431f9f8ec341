/*
 * Stand-in for the Baidu map SDK's DrivingRouteResult: the driving routes found by a search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

	DrivingRouteResult(ERRORNO error) {
		super(error);
	}
}
