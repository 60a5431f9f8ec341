/*
 * Stand-in for the Baidu map SDK's PoiSearch. There is no map server here: every search answers
 * "not found" (RESULT_NOT_FOUND), on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(final PoiCitySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.pageNum, 0));
				}
			}
		});
		return true;
	}

	/** Releases the search: no answer comes any more. */
	public void destroy() {
		listener = null;
	}
}
