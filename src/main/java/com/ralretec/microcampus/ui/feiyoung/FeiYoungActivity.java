/*
 * On create, the screen wires the list and its click handler, then sends one request with action 1
 * and newId 0, adding the virtual campus code and city name only when they are set. The handler
 * keeps the server message, decodes the Base64 result and parses it into FeiYoungDataJson during
 * the response step. On success, the items replace the adapter's list and the first item's id
 * becomes the read mark. A null or empty result ends in a toast instead, and no mark is saved.
 */
package com.ralretec.microcampus.ui.feiyoung;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.FragmentLive;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞Young 活动列表。打开时取最新的活动（与生活页取未读数的请求相同），记下最新一条的 id
 * 作为已读位置并通知生活页清除未读数；点一条活动在网页中打开它的内容。
 */
public class FeiYoungActivity extends HeaderBaseActivity {
	private ListView mListView;
	private FeiYoungAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		// Reuses an existing list layout; this screen only looks up its list_view ListView.
		return R.layout.anhui_library_main;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("飞Young活动");
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mListView = (ListView) findViewById(R.id.list_view);
		mAdapter = new FeiYoungAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked item's title and content URL go to WebViewActivity under the two
				// extra keys below.
				FeiYoungItemJson item = mAdapter.getItem(position);
				Intent intent = new Intent(FeiYoungActivity.this, WebViewActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", item.getTitle());
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", item.getContentUrl());
				startActivity(intent);
			}
		});
		// Called after the adapter is attached, so the list exists when results arrive.
		doRequest();
	}

	private void doRequest() {
		showProgress(getString(R.string.query_status_doing), false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("newId", "0");
		// Each optional field is sent only when non-empty, so an unset campus code or city is left
		// out of the request.
		if (!TextUtils.isEmpty(UserPreference.getInstance().getVirtualCampusCode())) {
			requestData.getExtra().put("virtualCampusCode", UserPreference.getInstance().getVirtualCampusCode());
		}
		if (!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityName())) {
			requestData.getExtra().put("cityName", UserPreference.getInstance().getChooseCityName());
		}
		new FeiYoungSession().requestFeiyoungData(requestData, new RequestHandler() {
			// Set in onHandleResponse and read in onSuccess, so the server message is still
			// available for the toast.
			private String message;

			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				message = responseData.getMessage();
				String result = (String) responseData.getExtra().get("result");
				if (TextUtils.isEmpty(result)) {
					return null;
				}
				// Decoding and parsing happen in the response step, and the parsed object is what
				// onSuccess receives.
				return JSON.parseObject(Base64Coder.decodeString(result), FeiYoungDataJson.class);
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				// The dialog is closed first, so it goes away even when isHandlerResult, from
				// RequestHandler, tells the screen to ignore the result.
				if (!isHandlerResult) {
					return;
				}
				FeiYoungDataJson data = (FeiYoungDataJson) result;
				// A null result, a null item list and an empty list all end in the same toast. The
				// message text is used when present, otherwise the fixed fallback.
				if (data == null || data.getItem() == null || data.getItem().isEmpty()) {
					ToastManager.getInstance().showToast(FeiYoungActivity.this,
							TextUtils.isEmpty(message) ? "没有数据" : message);
					return;
				}
				mAdapter.setData(data.getItem());
				// The first item is taken as the newest, so the read mark is correct only if the
				// server sends the newest item first.
				markRead(data.getItem().get(0).getId());
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				dismissProgressDialog();
				exception.handlException();
			}
		});
	}

	/**
	 * 最新一条为已读位置，生活页据此计算未读数
	 */
	private void markRead(String newestId) {
		// The mark is saved before the broadcast, so the life page finds the new value when it
		// recounts.
		AppPreference.getInstance().setFeiYoungMaxId(newestId);
		sendBroadcast(new Intent(FragmentLive.ACTION_FEIYOUNG_UNREAD));
	}

	private class FeiYoungAdapter extends BaseAdapter {
		/**
		 * Starts empty, so the list draws no rows before the response arrives. setData then swaps
		 * in the response's own list.
		 */
		private List<FeiYoungItemJson> mData = new ArrayList<FeiYoungItemJson>();

		void setData(List<FeiYoungItemJson> data) {
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public FeiYoungItemJson getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, as in the other list adapters.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FeiYoungActivity.this).inflate(
						android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position).getTitle());
			return convertView;
		}
	}
}
