/*
 * Shows second-hand market items in a pull-to-refresh list with a clickable "load more" footer.
 * Every load goes through doRequest, which sends an action, a trade code taken from the first or
 * last loaded item, and the page number the server returned last. The refresh field records which
 * gesture started the request. setViewShow uses it to replace, append to or prepend to the
 * adapter's SecTradeJson items. Tapping an item opens its content URL in WebViewActivity.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 二手市场
 * 
 */
public class SecTradeActivity extends HeaderBaseActivity{
	
	private final String TAG = SecTradeActivity.class.getSimpleName();
	
	private PullToRefreshListView mListView;
	private SecTradeAdapter mAdapter;
	private View mListFooter;
	private ProgressBar loadMoreProgress;
	
	/**
	 * Load mode: 0 replaces the list and shows the progress dialog, 1 appends through addListOld
	 * with the footer progress bar, and 2 prepends through addListNew with the dialog.
	 */
	private int refresh = 0; //0,1,2
	/**
	 * The first response keeps mPageNumber at "2" and ignores the server's pageNumber; later
	 * responses take the server's value.
	 */
	private boolean isFirstRequest = true;
	private String mPageNumber = "2";
	
	@Override
	protected int getLayoutId() {
		return R.layout.sec_trades;
	}
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mListView = (PullToRefreshListView) findViewById(R.id.listview_sec_trades);
		setListViewListener();
		setListfooter();
		// Initial load uses action "1" with an empty trade code while refresh is still 0, so the
		// list is replaced.
		doRequest("1","");
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("跳蚤市场");
	}
	
	//注册点击每条item事件
	private void setListViewListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SecTradeActivity.this, WebViewActivity.class);
                // The click position is shifted down by one before indexing, so position 1 reads
                // item 0 of the adapter's list.
                intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", mAdapter.getList().get(position-1).getContentUrl());
                intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "跳骚市场");
                intent.putExtra("minititle", "我在校园云里使用[跳蚤市场]功能，推荐你使用，下载地址：http://download.example");
                startActivity(intent);
			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded, a pull does a full reload in mode 0; otherwise it sends
				// action "1" with the first item's trade code and prepends the result.
				if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
					refresh = 0;
					doRequest("1","");
                } else {
					refresh = 2;
					doRequest("1", mAdapter.getList().get(0).getTradeCode());
                }
			}
		});
	}

	private void setListfooter() {
		mListFooter = View.inflate(this, R.layout.load_more, null);
		loadMoreProgress = (ProgressBar) mListFooter.findViewById(R.id.load_more_progressbar);
		mListFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Mode 1 is set before the check, so with no items loaded the footer click sends
				// nothing and only changes the mode.
				refresh = 1;
				if (mAdapter == null || mAdapter.getList() == null ||mAdapter.getList().size() == 0) {
				} else {
					// Action "2" carries the last item's trade code, and the footer progress bar
					// is shown instead of the dialog.
					doRequest("2", mAdapter.getList().get(mAdapter.getList().size() - 1).getTradeCode());
					loadMoreProgress.setVisibility(View.VISIBLE);
				}
			}
		});
		// The footer is added to the inner ListView as selectable so that its click listener
		// fires.
		mListView.getRefreshableView().addFooterView(mListFooter, null, true);
	}

	//网络连接请求
	private void doRequest(String action, String tradeCode) {
		// Resets the inherited flag so that this request's response is applied.
		isHandlerResult = true;
		if (refresh == 0 || refresh == 2) {
			showProgress(getResources().getString(R.string.query_status_doing), false, true);
		}
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("tradeCode", tradeCode);
		// Sends the page number kept from the previous response, or "2" before any later response
		// has arrived.
		requestData.getExtra().put("pageNumber", mPageNumber);
		new SecTradeSession().secTrade(requestData, new RequestHandler() {
			String message = "";
			protected Object onHandleResponse(ResponseData resultData) {
				Object obj = "";
				if(isFirstRequest){
					mPageNumber = "2";
					isFirstRequest = false;
				}else{
					mPageNumber = (String) resultData.getExtra().get("pageNumber");
				}
				message = resultData.getMessage();
				if(!TextUtils.isEmpty((String) resultData.getExtra().get("result"))){
					obj = Base64Coder.decodeString((String) resultData.getExtra().get("result"));
				}
				return obj;
			}
			
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				// Ends the pull-to-refresh indicator after every successful response, whatever the
				// mode.
				mListView.onRefreshComplete();
				if (isHandlerResult) {
					// Hides only the indicator that doRequest showed for this mode.
					if (refresh == 1) {
						loadMoreProgress.setVisibility(View.GONE);
					} else {
						dismissProgressDialog();
					}
					String resultJsonStr = (String) result;
					// Starts as an empty list, so an empty result shows the server message and
					// leaves the adapter untouched.
					List<SecTradeJson> mSecTradeJsons = new ArrayList<SecTradeJson>();
					if (TextUtils.isEmpty(resultJsonStr)) {
						ToastManager.getInstance().showToast(SecTradeActivity.this, message);
					} else {
						mSecTradeJsons = JSON.parseArray(resultJsonStr,SecTradeJson.class);
						for(SecTradeJson topicsJson : mSecTradeJsons){
							LogUtil.sectrade(TAG, topicsJson.getTitle());
							LogUtil.sectrade(TAG, topicsJson.getContentUrl());
						}
						setViewShow(mSecTradeJsons);
					}
				}
			}

			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				mListView.onRefreshComplete();
				// A failure clears both the dialog and the footer progress bar, since it does not
				// check which mode started the request.
				dismissProgressDialog();
				loadMoreProgress.setVisibility(View.GONE);
				if (isHandlerResult) {
					exception.handlException();
				}
			}
		});
	}
	
	//显示加载二手市场信息
	private void setViewShow(List<SecTradeJson> mSecTradeJsons){
		if (mAdapter == null) {
			mAdapter = new SecTradeAdapter(this);
		} 
		//列表刷新,方式
		if(refresh == 0){
			mAdapter.setList(mSecTradeJsons);
			// The adapter is attached only in mode 0; modes 1 and 2 change the list of the adapter
			// that is already attached.
			mListView.setAdapter(mAdapter);
		}else if(refresh == 1){
			mAdapter.addListOld(mSecTradeJsons);
		}else if(refresh == 2){
			mAdapter.addListNew(mSecTradeJsons);
		}
		
		// Called after every mode so that the list redraws with the changed items.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		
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
