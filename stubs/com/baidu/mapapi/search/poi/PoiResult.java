/*
 * Stand-in for the Baidu map SDK's PoiResult: one page of points of interest found by a search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
	private final int currentPageNum;
	private final int totalPageNum;

	PoiResult(ERRORNO error, int currentPageNum, int totalPageNum) {
		super(error);
		this.currentPageNum = currentPageNum;
		this.totalPageNum = totalPageNum;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
