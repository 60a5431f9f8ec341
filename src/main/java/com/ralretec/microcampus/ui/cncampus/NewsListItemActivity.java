/*
 * Shows the news items under one parent id received in the intent, loading the first page with
 * action "2". Tapping the load-more footer fetches further pages with action "3" and the id of the
 * last item shown. Tapping an item opens its URL in NewsWebActivity. Both kinds of request go
 * through the shared mRequestData, whose "action" extra decides which success path runs.
 * mLoadingMore stops a second load-more request while one is still running.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomProgressDialog;

import java.util.List;

public class NewsListItemActivity extends HeaderBaseActivity {
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Intent extra keys for the parent id and the screen title.
	 */
	public static final String ID = "id";
	public static final String TITLE = "title";
	private static final String TAG = NewsListItemActivity.class.getSimpleName();
	private ListView mListView;
	private View mLoadmoreView;
	ProgressBar mpProgressBar;
	String parentId = "";
	String title = "";
	private String mResult = "";
	private List<NewsCategory> mNewsCategories;
	NewsDetailAdapter mNewsDetailAdapter;
	RequestData mRequestData;
	private String message = "";
	/**
	 * Set just before a load-more request is sent and cleared on its success or failure.
	 */
	private boolean mLoadingMore = false;

	@Override
	protected int getLayoutId() {
		return R.layout.infos_news_detail_main;
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// parentId must be read and the views set up before the first request, because the request
		// and its callbacks use both.
		getIntentValue();
		initViewId();
		openProgressBar(true);
		startSession();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		Intent intent = this.getIntent();
		if(intent != null){
			title = intent.getStringExtra(TITLE);
		}
		actionBar.setTitle(title);
	}

	/**
	 * 获取传递过来的参数
	 */
	private void getIntentValue() {
		Intent lastIntent = this.getIntent();
		if (lastIntent != null) {
			parentId = lastIntent.getStringExtra(ID);
		}
	}

	private void initViewId() {
		mListView = (ListView) findViewById(R.id.list_view);
		mLoadmoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		mpProgressBar = (ProgressBar) mLoadmoreView.findViewById(R.id.load_more_progressbar);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes the adapter's data; the footer row follows the last item.
				NewsCategory nc = mNewsDetailAdapter.getData().get(position);
				String webUrl = nc.getUrl();
				Intent intent = new Intent(NewsListItemActivity.this, NewsWebActivity.class);
				intent.putExtra("web_url", webUrl);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		mLoadmoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoadingMore) {
					return;
				}
				mpProgressBar.setVisibility(View.VISIBLE);
				// With no loaded items, no request is sent.
				if(mNewsDetailAdapter!=null&&mNewsDetailAdapter.getData().size()!=0){
				// The last shown item's id is sent as maxId; for example, with three items, the
				// third item's id.
				String id =mNewsDetailAdapter.getData().get(mNewsDetailAdapter.getData().size() -1).getId();
				NewsInfoSession session = new NewsInfoSession();
				mRequestData = new RequestData();
				mRequestData.getExtra().put("id", parentId);
				mRequestData.getExtra().put("action", "3");
				mRequestData.getExtra().put("maxId", id);
				mRequestData.setCommand(ProtocolElement.CMD_CNCAMPUS_NEWS);
				mLoadingMore = true;
				session.doRequest(mRequestData, new myRequestHandler());
				}
			}
		});
		// The footer is added here, before any adapter is set in onRequestOK.
		mListView.addFooterView(mLoadmoreView);
	}

	/**
	 * Builds the first-page request, with action "2", and replaces any earlier mRequestData.
	 */
	public void startSession() {
		mRequestData = new RequestData();
		NewsInfoSession session = new NewsInfoSession();
		mRequestData.getExtra().put("id", parentId);
		mRequestData.getExtra().put("action", "2");
		mRequestData.setCommand(ProtocolElement.CMD_CNCAMPUS_NEWS);
		session.doRequest(mRequestData, new myRequestHandler());
	}

	public void onRequestOK(String result, String message) {
		// A non-empty server message is shown as a toast, and no list is built from the result.
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {

			mNewsCategories = JSON.parseArray(result, NewsCategory.class);
			// An empty first page hides the footer, so no load-more can start.
			if(mNewsCategories.size()==0){
				mLoadmoreView.setVisibility(View.INVISIBLE);
			}else{
			mNewsDetailAdapter = new NewsDetailAdapter(this, mNewsCategories);
			mListView.setAdapter(mNewsDetailAdapter);
			}
		}
	}

	/**
	 * Appends the page to the existing adapter, which onRequestOK must already have created.
	 */
	public void onLoadMoreRequestOk(String result, String message) {
		closeProgressBar();
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			mNewsCategories = JSON.parseArray(result, NewsCategory.class);
			mNewsDetailAdapter.addData(mNewsCategories);
			mListView.setAdapter(mNewsDetailAdapter);
			mNewsDetailAdapter.notifyDataSetChanged();
		}
	}

	public class myRequestHandler extends RequestHandler {

		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			switch (responseData.getCommand()) {
			// Only command 52 is decoded; for other commands the mResult and message left from an
			// earlier response are used.
			case 52:
				mResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				message = responseData.getMessage();
				break;

			default:
				break;
			}
			return null;
		}

		@Override
		protected void onSuccess(Object resultHandle) {
			super.onSuccess(resultHandle);
			closeCustomProgressBar();
			onRequestOk();
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			super.onFailure(exception);
				// A failed load-more hides the footer spinner and clears the flag, so the footer
				// can be tapped again.
				if(mRequestData.getExtra().get("action").equals("3")){
			closeProgressBar();
			mLoadingMore = false;
				}
			closeCustomProgressBar();
		}

	}

	public void closeProgressBar() {
		mpProgressBar.setVisibility(View.INVISIBLE);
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

	/**
	 * Reads "action" from the most recently built request, since the first-page and load-more
	 * paths share mRequestData.
	 */
	protected void onRequestOk() {
		if (mRequestData.getExtra().get("action").equals("2")) {
			onRequestOK(mResult, message);
		} else if (mRequestData.getExtra().get("action").equals("3")) {
			onLoadMoreRequestOk(mResult, message);
			closeProgressBar();
			mLoadingMore = false;
		}
	}

	/**
	 * Creates a new dialog on each call; it is shown only when showProgressBar is true, but
	 * closeCustomProgressBar can still dismiss it.
	 */
	public void openProgressBar(boolean showProgressBar) {
		mCustomProgressDialog = CustomProgressDialog.createDialog(NewsListItemActivity.this);
		mCustomProgressDialog.setMessage(getString(R.string.download_status_doing));
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		if (showProgressBar)
			mCustomProgressDialog.show();
	}

	public void closeCustomProgressBar() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
		}
	}

}
