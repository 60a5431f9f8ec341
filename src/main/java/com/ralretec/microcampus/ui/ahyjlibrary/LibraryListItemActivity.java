/*
 * Shows a paged list of library entries under a header bar. The intent supplies a numeric id and a
 * title, and the list view gets a tappable load-more footer. requestList sends an action "3" query
 * with that id and a page number through LibraryApi, and the response goes to ListDataCallback.
 * Before sending, requestList stores the page number and sets the inherited running flag.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 图书馆条目列表页面
 */
public class LibraryListItemActivity extends HeaderBaseActivity {

	/**
	 * Filled by the layout lookup in _onCreate; initListView needs it set before it runs.
	 */
	ListView listView;
	ProgressBar loadMoreProgress;
	LibraryListAdapter adapter;
	private View footerView;
	/**
	 * Defaults that stay in place until getIntentValue overwrites them.
	 */
	String title = "";
	String itemId = "";
	/**
	 * Holds the page last passed to requestList; it is still empty for the first load.
	 */
	String pageNumber = "";
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(title);
	}

	@Override
	protected void onBackClick() {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.anhui_library_main;
	}

	// 页面的入口，获取Intent传递过来的值。
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// The extras are read before super._onCreate, so title and itemId are already set if the
		// header or first request uses them there.
		getIntentValue();
		super._onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.list_view);
		initListView();
		// The first load passes pageNumber while it is still the empty default, and it shows the
		// progress dialog.
		requestList("3", itemId, pageNumber, true);
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		if(intent != null) {
			// A missing "id" extra becomes 0, so the request id is the string "0".
			itemId = String.valueOf(intent.getLongExtra("id", 0));
			// getStringExtra returns null when the extra is absent, which replaces the empty
			// default.
			title = intent.getStringExtra("title");
		}
	}
	
	private void initListView() {
		listView.setDividerHeight(10);
		listView.setOnItemClickListener(new LibraryItemClickListener(this));
		// The footer is inflated and attached once here. Its click listener and progress bar are
		// kept for loading later pages.
		footerView =(View) View.inflate(this, R.layout.load_more, null);
		loadMoreProgress= (ProgressBar) footerView
				.findViewById(R.id.load_more_progressbar);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		listView.addFooterView(footerView);
	}
	
	/**
	 * action, id and pageNumber are sent as request extras. showLoading only decides whether the
	 * blocking dialog appears. The same action is passed to the callback.
	 */
	final void requestList(String action, String id, String pageNumber, boolean showLoading) {
		this.pageNumber = pageNumber;
		this.running = true;
		if(showLoading) {
			showProgressDialog("正在查询...",false,true);
		}
		RequestParams params = new RequestParams();
		params.getExtra().put("action", action);
		params.getExtra().put("id", id);
		params.getExtra().put("pageNumber", this.pageNumber);
		LibraryApi childApi = new LibraryApi();
		childApi.sendRequest(params,new ListDataCallback(this, action));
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
