/*
 * Loads a paged list of campus activities from the server into a pull-to-refresh list and opens a
 * tapped activity in a web view. refreshType records whether the pending request is a refresh
 * ("1") or a next page ("2"). doSession picks the request key from it, and
 * MyRequestHandler.onSuccess reads it again to decide whether results go to the top or the bottom
 * of the adapter. The first successful refresh creates the adapter and footer, and later ones
 * reuse them. Praise changes made in the web view come back through onActivityResult and are
 * written into the matching list item.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校园活动列表
 */
public class ActivityNewActivity extends BaseRefreshListViewActivity {
	
	/**
	 * Extra keys for the page title and URL passed to ActivityWebViewActivity.
	 */
	public static final String TITLE = "com.ralretec.microcampus.webkit.WebViewActivity_Title";
	public static final String WEBURL = "com.ralretec.microcampus.webkit.WebViewActivity_Url";
	public static final String CHANNEL_ID = "channel_id";
	public static final String CHANNEL_NAME = "channel_name";
	public static final String HAS_NEW = "hasNew";
	private ActivityNewAdapter mAdapter;
	private RequestData mRequestData;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Shared between request and response: set before each doSession and read again when that
	 * response arrives.
	 */
	private String refreshType;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_activity;
	}

	@Override	
	protected  void setTitleName(ActionBar actionBar){
		actionBar.setTitle("校园活动");
	}

	private void init() {

		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initRoundImageOptionsCacheAndSD(mOptions, R.drawable.activity_default_icon);

		// 默认隐藏底部刷新视图
		hideBottomRefreshView();
		// Only pull-down refresh is enabled on the list itself; older pages load through
		// doGetListViewMoreData.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		showProgress("正在加载数据", false, true);
		refreshType = "1";
		doSession("4", "");
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取下一页中的活动列表
	 */
	private void getMoreInfos() {
		// Needs at least one loaded item, because the next page is keyed by the article id of the
		// last row.
		if (mAdapter != null && mAdapter.getData() != null
				&& mAdapter.getCount() > 0) {
			refreshType = "2";
			doSession("5",
					String.valueOf(mAdapter.getData()
							.get(mAdapter.getCount() - 1).getArticleId()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The web view returns RESULT_CANCELED with "position" and "praisenum" extras as decimal
		// strings; position is the adapter index sent by onListViewItemClick.
		if (resultCode == RESULT_CANCELED && mAdapter != null
				&& mAdapter.getCount() > 0) {
			int position = Integer.valueOf(data.getStringExtra("position"));
			int praisenum = Integer.valueOf(data.getStringExtra("praisenum"));
			InfoItem infoItem1 = mAdapter.getData().get(position);
			// A higher returned count marks the item praised, and anything else marks it
			// unpraised. For example, a stored count of 5 and a returned 6 sets praised, and the
			// count becomes 6.
			if (praisenum > infoItem1.getPraiseCount()) {
				mAdapter.getData().get(position).setPraide(true);
			} else {
				mAdapter.getData().get(position).setPraide(false);
			}
			mAdapter.getData().get(position).setPraiseCount(praisenum);
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doSession(String action, String itemId) {
		mRequestData = new RequestData();
		// A refresh sends the newest loaded article id as "maxId" (empty when nothing is loaded);
		// a next page sends the oldest as "itemId". Every request carries action "1".
		if(refreshType.equals("1")) {
			mRequestData.getExtra().put("maxId", itemId);
		} else {
			mRequestData.getExtra().put("itemId", itemId);
		}
		mRequestData.getExtra().put("action", "1");
		ActivitySession session = new ActivitySession();
		session.doRequest(mRequestData, new MyRequestHandler());
	}

	private class MyRequestHandler extends RequestHandler {

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			String result = (String) responseData.getExtra()
					.get("result");
			// The result arrives Base64-encoded and decodes to a JSON array of InfoItem. A parse
			// error is logged and leaves "result" out of the map.
			result = Base64Coder.decodeString(result);
			String message = responseData.getMessage();
			List<InfoItem> infoItems = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("message", message);
			try {
				if (!TextUtils.isEmpty(result)) {
					infoItems = JSON.parseArray(result, InfoItem.class);
					if (infoItems != null && infoItems.size() > 0) {
						map.put("result", infoItems);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(Object result) {
			refreshComplete();
			Map<String, Object> map = (Map<String, Object>) result;
			String message = (String) map.get("message");
			List<InfoItem> infoItems = (List<InfoItem>) map
					.get("result");
			
			// An empty or missing list shows the server message as a toast and leaves the list
			// unchanged.
			if (infoItems != null && infoItems.size() > 0) {
				if (refreshType.equals("1")) { // 下拉刷新
					if (mAdapter == null) { // 第一次请求
						mAdapter = new ActivityNewAdapter(ActivityNewActivity.this, infoItems,
								mImageLoader, mOptions);
						mListView.setAdapter(mAdapter);

						addRefreshFooterView();
					} else { 
						// Newer items go in front of the current ones.
						mAdapter.addNewData(infoItems);
					}
				} else { // 上拉加载更多
					mAdapter.addOldData(infoItems);
				}
			} else {
				ToastManager.getInstance().showToast(ActivityNewActivity.this, message);
			}
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			refreshComplete();
			// Re-enables the footer so the user can retry loading more.
			mFooterView.setClickable(true);
			if (isHandlerResult) {
				e.handlException();
			}
		}

	}

	@Override
	protected void doGetListViewNewData() {
		refreshType = "1";
		if (mAdapter != null) {
			// The first row holds the newest article, so its id bounds the refresh.
			doSession("4", String.valueOf(mAdapter.getData().get(0)
					.getArticleId()));
		} else {
			doSession("4", "");
		}
	}
	
	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();
	}
	
	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v,
			int position, long id) {

		// The code treats list position 1 as adapter item 0. The same position - 1 value is what
		// comes back as "position" in onActivityResult.
		if (position <= mAdapter.getCount()) {
			List<InfoItem> list = mAdapter.getData();
			InfoItem infoItem = list.get(position - 1);
			Intent intent = new Intent(ActivityNewActivity.this,
					ActivityWebViewActivity.class);
			intent.putExtra(WEBURL, infoItem.getArticleContent());
			intent.putExtra("position", (position - 1) + "");
			intent.putExtra(TITLE, infoItem.getArticleTitle());
			intent.putExtra("articleId", infoItem.getArticleId()+"");
			intent.putExtra("status", infoItem.getActivityStatus());
			intent.putExtra("praisenum", infoItem.getPraiseCount() + "");
			intent.putExtra("sharenum", infoItem.getShareCount() + "");
			intent.putExtra("ispraise", infoItem.isPraide());
			intent.putExtra("activityType", infoItem.getActivityType());
			startActivityForResult(intent, 0);
		}
	}
}
