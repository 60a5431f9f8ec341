/*
 * Shows a paged list of training items from the server and opens a tapped item's content URL in a
 * WebViewActivity. startSession sends a request with an action and page token through a new
 * JobSession. MyRequestHandler first runs onProcessResponse, which stores the message, next page
 * token and decoded result in fields. onSuccess then passes those fields and the current request's
 * action to onRequestOk, where action "1" loads a fresh list and action "2", sent from the footer,
 * adds a later page.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomProgressDialog;

import java.util.List;

/**
 * 职场培训
 * 
 */
public class JobActivity extends HeaderBaseActivity {
	private ListView mListView;
	JobListAdapter mJobAdapter;
	private String message;
	private String mResult;
	private String mNextPageNumber;
	ProgressBar mListFooterProgressBar;
	private CustomProgressDialog mCustomProgressDialog;
	private JobSession jobSession;
	RequestData requestData;

	/**
	 * Page token sent with the next request: empty on the first load, and replaced only by a
	 * response whose result is non-empty.
	 */
	String mPageNumber = "";

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViewsId();
		startSession("1", mPageNumber, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.job_main;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("在职培训");
	}

	/**
	 * 初始化View
	 */
	private void initViewsId() {
		mListView = (ListView) findViewById(R.id.job_list_view);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used directly as the index into the adapter's data.
				String url = mJobAdapter.getData().get(position).getContentUrl();
				Intent intent = new Intent(JobActivity.this, WebViewActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "在职培训");
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", url);
				intent.putExtra("minititle", "我在校园云里使用[在职培训]功能，推荐你使用，下载地址：http://download.example");
				startActivity(intent);
			}
		});
		View mFooterView = View.inflate(this, R.layout.load_more, null);
		mListFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Load more is allowed only after a first page has produced items; the footer
				// spinner shown here is hidden by closeProgressBar on success or failure.
				if (mJobAdapter != null) {
					List<JobItem> mData = mJobAdapter.getData();
					if (mData != null && mData.size() > 0) {
						mListFooterProgressBar.setVisibility(View.VISIBLE);
						startSession("2", mPageNumber, false);
					}
				}
			}
		});
		mListView.addFooterView(mFooterView);
	}

	/**
	 * Replaces the shared requestData on every call, so onSuccess reads the action of the latest
	 * request. Footer loads pass false, so their dialog is created but never shown.
	 */
	void startSession(String action, String pageNumber, boolean showProgress) {
		requestData = new RequestData();
		jobSession = new JobSession();
		requestData.getExtra().put("pageNumber", pageNumber);
		requestData.getExtra().put("action", action);
		requestData.setCommand(ProtocolElement.CMD_ONJOB);
		openCustomBarProgress(showProgress);
		jobSession.doRequest(requestData, new MyRequestHandler());
	}

	public void closeProgressBar() {
		if (mListFooterProgressBar != null) {
			mListFooterProgressBar.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * An empty result leaves the list and page token unchanged and shows the server message, or
	 * "没有数据" when that is empty too. Action "1" builds a new adapter and drops earlier rows;
	 * action "2" hands the parsed items to the existing adapter's setOldData.
	 */
	public void onRequestOk(String action, String result, String msg, String pageNumber) {
		closeProgressBar();
		if (!TextUtils.isEmpty(result)) {
			mPageNumber = pageNumber;
			List<JobItem> trainJsons = JSON.parseArray(result, JobItem.class);
			if (action.equals("1")) {
				mJobAdapter = new JobListAdapter(this, trainJsons);
				mListView.setAdapter(mJobAdapter);
				mJobAdapter.notifyDataSetChanged();
			} else if (action.equals("2")) {
				mJobAdapter.setOldData(trainJsons);
				mJobAdapter.notifyDataSetChanged();
			}
		} else {
			if (!TextUtils.isEmpty(msg)) {
				ToastManager.getInstance().showToast(this, msg);
			} else {
				ToastManager.getInstance().showToast(this, "没有数据");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onProcessResponse(ResponseData responseData) {
		switch (responseData.getCommand()) {
		// Only command 54 updates these fields; any other command leaves the previous response's
		// values for onSuccess. The result extra is Base64-decoded here before onRequestOk parses
		// it as a JSON array of JobItem.
		case 54:
			message = responseData.getMessage();
			mNextPageNumber = (String) responseData.getExtra().get("pageNumber");
			mResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
			break;

		default:
			break;
		}
	}

	public void openCustomBarProgress(boolean flag) {
		// Each call replaces the dialog reference, so closeCustomProgressDialog dismisses only the
		// latest one.
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setMessage(getString(R.string.download_status_doing));
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		if (flag) {
			mCustomProgressDialog.show();
		}
	}

	public void closeCustomProgressDialog() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
		}
	}

	public class MyRequestHandler extends RequestHandler {

		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			onProcessResponse(responseData);
			return null;
		}

		@Override
		protected void onSuccess(Object data) {
			super.onSuccess(data);
			closeCustomProgressDialog();
			onRequestOk(requestData.getExtra().get("action"), mResult, message, mNextPageNumber);
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			super.onFailure(exception);
			closeCustomProgressDialog();
			closeProgressBar();
		}

	}
}
