/*
 * Entry screen for the library section. After the header is built, loadLibraryData shows a
 * progress dialog and sends an action "1" request through LibraryApi, with MainDataCallback
 * handling the response. Row taps go to MainItemClickListener.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryAdapter;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class LibraryMainActivity extends HeaderBaseActivity {

	static final String TAG = LibraryMainActivity.class.getSimpleName();
	LibraryAdapter adapter;
	ListView listView;
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图书馆");
	}

	@Override
	protected void onBackClick() {
		finish();
		// finish is called first, and then the base back handling still runs.
		super.onBackClick();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.anhui_library_main;
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.list_view);
		// The listener is attached before the data request starts, so rows can be tapped as soon
		// as they appear.
		setItemClickListener();
		loadLibraryData();
	}
	
	private void setItemClickListener() {
		listView.setOnItemClickListener(new MainItemClickListener(this));
	}

	public void loadLibraryData() {
		showProgressDialog("正在查询...",false,true);
		RequestParams params = new RequestParams();
		// Only the action extra is sent for the top-level list; no id or page is given.
		params.getExtra().put("action", "1");
    	LibraryApi api = new LibraryApi();
    	api.sendRequest(params,new MainDataCallback(this));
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
