package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull from the list's end loads the next page: on the message centre the next messages, on the
 * message detail the next comments or praises (after the last one shown).
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final FindInfoCenterActivity centre;
	private final FindInfoCenterDetailActivity detail;

	RefreshListener(FindInfoCenterActivity centre) {
		this.centre = centre;
		this.detail = null;
	}

	RefreshListener(FindInfoCenterDetailActivity detail) {
		this.centre = null;
		this.detail = detail;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (centre != null) {
			centre.getMoreInfos();
			return;
		}
		String infoId = String.valueOf(detail.findInfo.getId());
		if (detail.selectedTab == 0) {
			String lastId = detail.commentList.isEmpty() ? "" : String.valueOf(detail.commentList.get(detail.commentList.size() - 1).getId());
			detail.requestInfoCenterData("4", lastId, infoId, true, "", "", false);
		} else {
			String lastId = detail.praiseList.isEmpty() ? "" : String.valueOf(detail.praiseList.get(detail.praiseList.size() - 1).getId());
			detail.requestInfoCenterData("7", lastId, infoId, true, "", "", false);
		}
	}
}
