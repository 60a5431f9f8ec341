/*
 * Library home screen. It requests the list of library sections with action "1", decodes the
 * Base64 "result" into LibraryModuleJson entries, and shows them in a list. Tapping an entry opens
 * LibraryListItemActivity with that section's id and name.
 */
package com.ralretec.microcampus.ui.anhui.ahyjlibrary;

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
import com.ralretec.microcampus.view.ActionBar;

import java.util.List;

/** 图书馆首页 */
public class LibraryMainActivity extends HeaderBaseActivity {
	private static final String TAG = LibraryMainActivity.class.getSimpleName();

	private ListView mListView;

	private LibraryAdapter mLibraryAdapter;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mListView = (ListView) this.findViewById(R.id.list_view);
		initView();
		doRequest();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.anhui_library_main;

	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图书馆");

	}
	@Override
	protected void progressDialogCancelEvent() {
		// Cancelling the progress dialog closes the screen before the base handling runs.
		this.finish();
		super.progressDialogCancelEvent();
	}

	private void initView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The id is passed as a Long, matching the getLongExtra read in
				// LibraryListItemActivity.
				Long id = mLibraryAdapter.getData().get(arg2).getId();
				String title = mLibraryAdapter.getData().get(arg2).getName();
				Intent intent = new Intent(LibraryMainActivity.this,LibraryListItemActivity.class);
				intent.putExtra(LibraryListItemActivity.ID, id);
				intent.putExtra(LibraryListItemActivity.TITLE, title);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 处理请求结果
	 * @param result
	 * @param message
	 */
	public void onRequestOk(String result, String message) {
		if (!TextUtils.isEmpty(result)) {
			List<LibraryModuleJson> list = JSON.parseArray(result, LibraryModuleJson.class);
			for(LibraryModuleJson model : list){
				 LogUtil.anhuiLibrary(TAG, "id"+model.getId());
				 LogUtil.anhuiLibrary(TAG, "name"+model.getName());
			}
			mLibraryAdapter= new LibraryAdapter(this,list);
			mListView.setAdapter(mLibraryAdapter);

		} else {
			if (!TextUtils.isEmpty(message)) {
				ToastManager.getInstance().showToast(LibraryMainActivity.this, message);
			}
		}

	}

	/**
	 * Builds a fresh request with only action "1", meaning the section list, and shows a progress
	 * dialog until a callback dismisses it.
	 */
	public void doRequest() {
		this.showProgress("正在查询...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		LibraryInfoSession libraryRequestSession = new LibraryInfoSession();
		libraryRequestSession.anhuiLibraryRequest(requestData,
				new RequestHandler() {
					String mResult;
					String message;
					@Override
					protected Object onHandleResponse(ResponseData responseData)
							throws MicroCampusException {
						message = responseData.getMessage();
						// The server's "result" extra is decoded from Base64 here. onSuccess
						// parses the decoded text later.
						mResult = Base64Coder.decodeString((String) responseData
								.getExtra().get("result"));
						return null;
					}

					@Override
					protected void onSuccess(Object result) {
						dismissProgressDialog();
						// isHandlerResult is inherited and is not set in this class.
						if (isHandlerResult) {
							List<LibraryModuleJson> list = JSON
									.parseArray(mResult, LibraryModuleJson.class);
							
							
							// A null or empty list leaves the current adapter as it is and only
							// shows the server message, if there is one.
							if(list==null||list.size()==0)
							{
								if (!TextUtils.isEmpty(message)) 
									ToastManager.getInstance().showToast(LibraryMainActivity.this, message);
								return ;
							}
							
							// Each section's id and name is logged before the list is bound.
							for(LibraryModuleJson model : list){
								 LogUtil.anhuiLibrary(TAG, "id"+model.getId());
								 LogUtil.anhuiLibrary(TAG, "name"+model.getName());
							}
							mLibraryAdapter = new LibraryAdapter(LibraryMainActivity.this, list);
							mListView.setAdapter(mLibraryAdapter);
						}
					}

					@Override
					protected void onFailure(MicroCampusException e) {
						super.onFailure(e);
						if (isHandlerResult) {
							e.handlException();
						}
						// The dialog is dismissed after any error handling, on every failure path.
						dismissProgressDialog();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
