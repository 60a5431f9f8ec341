/*
 * Lists the announcements of one account, taken from the launching Intent, in a pull-to-refresh
 * list, and opens a tapped item in a WebViewActivity. Every fetch goes through doSession with
 * action "4", a page number and the account id. MyRequestHandler parses the JSON in
 * onHandleResponse, then onSuccess replaces the rows on refresh or appends them on load more,
 * chosen by refreshType.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AnnouncementDAO;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知分类列表页面
 * 
 */
public class AnnouncMentDetailListActivity extends BaseRefreshListViewActivity {
	private String title;
	private long accountId;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private AnnouncMentDetailListAdapter mAdapter;
	private boolean refreshType;
	private RequestData mRequestData;
	/**
	 * Last requested page: load more increments it before sending, a failed load more steps it
	 * back, and a successful refresh with data resets it to 1.
	 */
	private int pageNo = 1;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		init();
		AnnouncementDAO.getInstance(this).updateUnreadById(accountId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.announcement_details_list_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		getIntents();
		actionBar.setTitle(title);

	}

	public void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			// accountId falls back to 0 when the extra is missing; doSession sends whatever value
			// it holds.
			accountId = intent.getLongExtra("accountId", 0);
			title = intent.getStringExtra("title");
		}
	}

	private void init() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.pic_default);
		hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		showProgress("正在加载数据", false, true);
		refreshType = true;
		doSession("4", pageNo);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void doGetListViewNewData() {
		// A refresh always requests page 1; pageNo itself is reset only when the response brings
		// data.
		refreshType = true;
		doSession("4", 1);
	}

	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position 1 maps to data index 0, and the guard keeps position - 1 below getCount. The
		// user id is appended after an ampersand, so the content URL must already carry a query
		// string.
		if (position <= mAdapter.getCount()) {
			AnnouncementDTO announcementDTO = mAdapter.getData().get(position - 1);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", announcementDTO.getTitle());
			intent.putExtra("minititle",
					"我在校园云里查看了[" + announcementDTO.getTitle() + "]通知公告，推荐你查看，下载地址：http://download.example");
			intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", announcementDTO.getContentUrl() + "&userId=" + UserPreference.getInstance().getCurrentUserId());
			startActivity(intent);
		}
	}

	private void getMoreInfos() {
		// Does nothing until a first page has rows. Example: with pageNo 2 this requests page 3,
		// and if that fails onFailure sets pageNo back to 2.
		if (mAdapter != null && mAdapter.getData() != null && mAdapter.getCount() > 0) {
			refreshType = false;
			pageNo++;
			doSession("4", pageNo);
		}
	}

	private void doSession(String action, int pageNo) {
		mRequestData = new RequestData();
		mRequestData.getExtra().put("pageNo", String.valueOf(pageNo));
		mRequestData.getExtra().put("accountId", String.valueOf(accountId));
		mRequestData.getExtra().put("action", action);
		new AnnouncementSession().doRequest(mRequestData, new MyRequestHandler());
	}

	private class MyRequestHandler extends RequestHandler {

		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			// The returned map always holds the message. "result" is added only for a non-empty
			// parsed list, and a parse error is printed and swallowed, so onSuccess then shows the
			// message as a toast.
			String result = (String) responseData.getExtra().get("result");
			String message = responseData.getMessage();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("message", message);
			try {
				if (!TextUtils.isEmpty(result)) {
					List<AnnouncementDTO> infoItems = JSON.parseArray(result, AnnouncementDTO.class);
					if (infoItems != null && infoItems.size() > 0) {
						map.put("result", infoItems);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}

		@Override
		protected void onSuccess(Object data) {
			refreshComplete();
			Map<String, Object> map = (Map<String, Object>) data;
			String message = (String) map.get("message");
			List<AnnouncementDTO> infoItems = (List<AnnouncementDTO>) map.get("result");
			if (infoItems != null && infoItems.size() > 0) {
				// The first successful load creates the adapter and adds the footer view once;
				// later refreshes replace the list through addNewData, and load more appends
				// through addOldData.
				if (refreshType) {
					pageNo = 1;
					if (mAdapter == null) {
						mAdapter = new AnnouncMentDetailListAdapter(AnnouncMentDetailListActivity.this, mImageLoader, mOptions, infoItems);
						mListView.setAdapter(mAdapter);
						addRefreshFooterView();
					} else {
						mAdapter.addNewData(infoItems);
					}
				} else {
					mAdapter.addOldData(infoItems);
				}
			} else {
				ToastManager.getInstance().showToast(AnnouncMentDetailListActivity.this, message);
			}
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			super.onFailure(exception);
			if (!refreshType) {
				pageNo--;
			}
			refreshComplete();
			// isHandlerResult is inherited; the exception is handed to handlException only when it
			// is set.
			if (isHandlerResult) {
				exception.handlException();
			}
		}

	}
}
