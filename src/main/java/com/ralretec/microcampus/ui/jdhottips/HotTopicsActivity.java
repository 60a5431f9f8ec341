/*
 * Shows the campus hot topics as a list. On creation, and on each tap of the refresh action,
 * doRequest sends a request through HotTopicsSession. The response's "result" text goes through
 * Base64Coder.decodeString, then fastjson parses it into HotTopicsJson items, which setViewShow
 * hands to the adapter. Tapping a row opens that item's content URL in WebViewActivity. The item
 * list is shared between the response callback, setViewShow and onDestroy.
 */
package com.ralretec.microcampus.ui.jdhottips;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园热门话题
 * 
 */
public class HotTopicsActivity extends HeaderBaseActivity{

	private final String TAG = HotTopicsActivity.class.getSimpleName();
	
	private ListView mListView;
	private HotTopicsAdapter mAdapter;
	/**
	 * Each non-empty response replaces this list with a newly parsed one, and onDestroy clears it
	 * and sets it to null.
	 */
	private List<HotTopicsJson> mHotTopicsJsons;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mListView = (ListView) findViewById(R.id.listview_hot_topics);
		setListViewId();
		
		doRequest();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hot_topics;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("热门话题");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addAction(new ActionBar.Action() {
					@Override
					public void performAction(View view) {
						// Refreshing reruns the same request, and its result replaces the whole
						// list.
						doRequest();
					}

					@Override
					public int getDrawable() {
						return R.drawable.actionbar_refresh;
					}
				});
	}
	
	@Override
	protected void progressDialogCancelEvent() {
		// Cancelling the progress dialog closes the screen instead of leaving an empty list.
		this.finish();
	}
	
	//注册点击每条item事件
	private void setListViewId(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HotTopicsActivity.this, WebViewActivity.class);
				// No header view is added here, so the click position is used directly as the
				// index into the adapter's list.
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", mAdapter.getList().get(position).getContentUrl());
                intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "热门话题");
                intent.putExtra("minititle", "我在校园云里使用[热门话题]功能，推荐你使用，下载地址：http://download.example");
                startActivity(intent);
			}
		});
	}
	
	//网络连接请求
	private void doRequest() {
		showProgress(getResources().getString(R.string.query_status_doing), false, true);
		RequestData requestData = new RequestData();
		new HotTopicsSession().getHotTopics(requestData, new RequestHandler() {
			// The server message is kept so that onSuccess can show it as a toast when the result
			// is empty.
			String message = "";
			protected Object onHandleResponse(ResponseData resultData) {
				// Stays an empty string when "result" is missing or empty, which sends onSuccess
				// down the toast branch.
				Object obj = "";
				message = resultData.getMessage();
				if(!TextUtils.isEmpty((String) resultData.getExtra().get("result"))){
					obj = Base64Coder.decodeString((String) resultData.getExtra().get("result"));
				}
				return obj;
			}
			
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				// isHandlerResult is inherited from the base activity, and the response is applied
				// only while it is true.
				if (isHandlerResult) {
					if(mHotTopicsJsons == null){
						mHotTopicsJsons = new ArrayList<HotTopicsJson>();
					}else{
						// An existing list is emptied first, and a non-empty result then replaces
						// it with the list returned by parseArray.
						mHotTopicsJsons.clear();
					}
					
					String resultJsonStr = (String) result;
					if (TextUtils.isEmpty(resultJsonStr)) {
						ToastManager.getInstance().showToast(HotTopicsActivity.this, message);
					} else {
						mHotTopicsJsons = JSON.parseArray(resultJsonStr,HotTopicsJson.class);
						for(HotTopicsJson topicsJson : mHotTopicsJsons){
							LogUtil.hottoppic(TAG, topicsJson.getTitle());
							LogUtil.hottoppic(TAG, topicsJson.getContentUrl());
						}
						setViewShow();
					}
				}
			}

			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				dismissProgressDialog();
				if (isHandlerResult) {
					exception.handlException();
				}
			}
		});
	}
	
	//显示加载热门话题
	private void setViewShow(){
		if (mAdapter == null) {
			mAdapter = new HotTopicsAdapter(this);
		} 
		// The adapter is created once and reused, but it is set on the ListView again after every
		// load.
		mAdapter.setList(mHotTopicsJsons);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		if(mHotTopicsJsons != null){
			mHotTopicsJsons.clear();
			mHotTopicsJsons = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
