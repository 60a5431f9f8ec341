/*
 * Shows the items of one library section in a paged list and opens an item's content URL in a
 * WebView when it is tapped. The section id and title come from the launching Intent. The first
 * page is requested with action "3", and tapping the list footer requests the next page with
 * action "2". Each reply carries a Base64-encoded JSON array and a page token, and the token is
 * sent back on the next load-more request.
 */
package com.ralretec.microcampus.ui.anhui.ahyjlibrary;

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
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.List;

public class LibraryListItemActivity extends HeaderBaseActivity {
	/**
	 * Intent extra keys that LibraryMainActivity uses to pass the section id, as a long, and its
	 * display title.
	 */
	public static final String ID = "id";
	public static final String TITLE = "title";
	private String title = "";
	private String libraryId = "";
	private ListView mListView;
	private LibraryDetailAdapter mNewsDetailAdapter;
	private View mListFooter;
	private ProgressBar loadMoreProgress;	
	/**
	 * Page token echoed to the server. It starts empty for the first page and is replaced only by
	 * a non-empty reply.
	 */
	private String mPageNumebr = "";
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Fills title and libraryId before the base class setup runs.
		getIntentValue();
		super._onCreate(savedInstanceState);
		mListView = (ListView) this.findViewById(R.id.list_view);
		
		initView();
		// The first load uses action "3" with an empty page token and shows a progress dialog that
		// can be cancelled, which finishes the activity.
		doRequest("3",libraryId,mPageNumebr, true);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.anhui_library_main;

	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(title);

	}

	@Override
	protected void progressDialogCancelEvent() {
		this.finish();
	}
	
	private void getIntentValue(){
		Intent intent = getIntent();
		if(intent != null){
			// A missing id extra defaults to 0, so the request is sent with id "0".
			Long id = intent.getLongExtra(ID, 0l);
			libraryId = String.valueOf(id);
			title = intent.getStringExtra(TITLE);
		}
	}
	
	private void initView(){
		mListView.setDividerHeight(10);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position is used directly as an index into the adapter's data to pick the
				// item's content URL.
				String url = mNewsDetailAdapter.getData().get(position).getContentUrl();
				Intent intent = new Intent(LibraryListItemActivity.this, WebViewActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", title);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", url);
				startActivity(intent);
			}
			
		});
		
		mListFooter = View.inflate(this, R.layout.load_more, null);
		loadMoreProgress = (ProgressBar)mListFooter.findViewById(R.id.load_more_progressbar);
		
		mListFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Load-more is allowed only after a first page has filled the adapter, because the
				// append path calls into mNewsDetailAdapter.
				if (mNewsDetailAdapter != null && mNewsDetailAdapter.getData()!= null 
						&& mNewsDetailAdapter.getData().size() > 0) {
					loadMoreProgress.setVisibility(View.VISIBLE);
					// Load-more uses the footer spinner instead of the progress dialog and sends
					// the token from the last reply.
					doRequest("2",libraryId,mPageNumebr, false);
				}
			}
		});
		mListView.addFooterView(mListFooter);
		
	}
	
	private void doRequest(final String action,String id ,String pageNumber,boolean isShow){
		 mPageNumebr = pageNumber;
		// The flag is set on each request, and both callbacks check it before touching the UI.
		this.isHandlerResult = true;
		if(isShow){
			this.showProgress("正在查询...", false, true);
		}
		
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("id", id);
		requestData.getExtra().put("pageNumber", mPageNumebr);
		LibraryInfoSession ahlibrarySession = new LibraryInfoSession ();
		ahlibrarySession.anhuiLibraryRequest(requestData, new RequestHandler(){
			String mResult;
			String message;
			String pageNumber;
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				message = responseData.getMessage();
				// The "result" extra is Base64-decoded into a JSON array string, which onSuccess
				// parses on the callback.
				mResult = Base64Coder.decodeString((String)responseData.getExtra().get("result"));
				pageNumber = (String) responseData.getExtra().get("pageNumber");
				return null;
			}
			
			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if(isHandlerResult){

					if(loadMoreProgress.getVisibility() == View.VISIBLE){
						loadMoreProgress.setVisibility(View.GONE);
					}
					
					if(!TextUtils.isEmpty(mResult)){
						
						// The page token advances only when data arrives, so an empty reply lets
						// the next tap ask for the same page again.
						mPageNumebr = pageNumber;
						List<LibraryItemJson> itemJsons = JSON.parseArray(mResult,LibraryItemJson.class);
							// Action "3" replaces the adapter with a new one, while action "2"
							// appends to the existing adapter and refreshes it.
							if(action.equals("3")){
							
							mNewsDetailAdapter = new LibraryDetailAdapter(LibraryListItemActivity.this,itemJsons);
							mListView.setAdapter(mNewsDetailAdapter);
							
						}else if(action.equals("2")){
								mNewsDetailAdapter.addData(itemJsons);
							mNewsDetailAdapter.notifyDataSetChanged();
						}
						
					}else{
						// An empty result shows the server message, or the fallback text when the
						// server sends none.
						if(TextUtils.isEmpty(message))
							message = "无数据";
						ToastManager.getInstance().showToast(LibraryListItemActivity.this, message);
					}
				}
				
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				if(isHandlerResult)
					e.handlException();
				// The footer spinner is hidden on failure as well, so the user can tap load-more
				// again.
				if(loadMoreProgress.getVisibility() == View.VISIBLE){
					loadMoreProgress.setVisibility(View.GONE);
				}
			}
		});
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
