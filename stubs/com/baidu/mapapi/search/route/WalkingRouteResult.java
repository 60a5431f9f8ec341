/*
 * Stand-in for the Baidu map SDK's WalkingRouteResult: the walking routes found by a search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

	WalkingRouteResult(ERRORNO error) {
		super(error);
	}
}
