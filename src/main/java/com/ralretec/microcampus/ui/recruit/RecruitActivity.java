/*
 * Shows campus recruitment entries one week at a time in an expandable list, with the week given
 * as an offset from the current one. The previous, next and "本周" buttons change mWeekNum and call
 * preNextClick. That method shows a cached week or calls doRequest, which fetches the week through
 * RecruitSession, decodes and parses the result and stores it per week in mMap and
 * mDateInvertalMap. setViewShow then pushes the current week's list into RecruitAdapter, expands
 * every group and shows the date range. Tapping a child opens its content URL in WebViewActivity.
 */
package com.ralretec.microcampus.ui.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity - 校园招聘信息
 * 
 */
public class RecruitActivity extends HeaderBaseActivity{

	private ExpandableListView mExpandListView;
	private TextView mDateTextView;
	private RecruitAdapter mAdapter;
	private List<RecruitKindJson> mRecruitKindJson;
	/**
	 * Parsed groups keyed by week offset, so returning to a week that has already been fetched
	 * needs no network call.
	 */
	private HashMap<Integer, List<RecruitKindJson>> mMap = new HashMap<Integer, List<RecruitKindJson>>();
	/**
	 * Date-range label per week offset. It is filled together with mMap and shown by setViewShow.
	 */
	private HashMap<Integer, String> mDateInvertalMap = new HashMap<Integer, String>();
	/**
	 * Week offset from the current week: 0 is this week, -1 the previous week, +1 the next week.
	 */
	private int mWeekNum = 0;
	/**
	 * True only during the first load; while it is set, cancelling the progress dialog closes the
	 * screen.
	 */
	private boolean isFirstIn = false;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		this.setViewId();
		isFirstIn = true;
		doRequest();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.recruit_activity;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("招聘信息");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "本周", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the current week, which is usually already cached, so preNextClick
				// shows it without a request.
				mWeekNum = 0;
				preNextClick();
			}
		});
	}
	
	@Override
	protected void progressDialogCancelEvent() {
		if (isFirstIn) {
			finish();
		}
	}
	
	/**
	 * 设置控件ID
	 */
	private void setViewId(){
		mExpandListView = (ExpandableListView) findViewById(R.id.expandListView_recruit);
		mDateTextView = (TextView) findViewById(R.id.textview_recruit_date);
		
		Button preBtn  = (Button) findViewById(R.id.button_recruit_pre_week);
		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWeekNum -= 1;
				preNextClick();
			}
		});
		
		Button nextBtn = (Button) findViewById(R.id.button_recruit_next_week);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWeekNum += 1;
				preNextClick();
			}
		});
		
		mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the tap, so groups cannot be collapsed and stay as
				// setGroupExpand left them.
				return true;
			}
		});
		
		mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				setChildOnClick(groupPosition, childPosition);
				return false;
			}
		});
	}
	
	/**
	 * 点击招聘信息栏
	 * @param groupPosition 父条目点击位置
	 * @param childPosition 子条目点击位置
	 */
	private void setChildOnClick(int groupPosition, int childPosition){
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		// Reads from the adapter's current list, so the entry opened belongs to the week on
		// display.
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", mAdapter.getList().get(groupPosition).getRecruitJsonList().get(childPosition).getContentUrl());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "招聘信息");
		intent.putExtra("minititle", "我在校园云里使用[招聘信息]功能，推荐你使用，下载地址：http://download.example");
		startActivity(intent);
	}
	
	/**
	 * 获取网络数据
	 */
	private void doRequest() {
		showProgress(getResources().getString(R.string.download_status_doing), false, true);
		RequestData requestData = new RequestData();
		// Captured at request time, so a response arriving after the user has changed week is
		// cached under the week it was asked for.
		final int requestWeekNum = mWeekNum;
		requestData.getExtra().put("weekNum", String.valueOf(requestWeekNum));
		new RecruitSession().recruit(requestData, new RequestHandler() {
			private String message = "";
			private String dateInterval = "";
			
			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				// The result arrives Base64-encoded and is decoded here. dateInterval keeps its
				// empty default when the response has no usable value.
				String result = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				String _dateInterval = (String) responseData.getExtra().get("dateInterval");
				if (!TextUtils.isEmpty(_dateInterval)) {
					dateInterval = _dateInterval;
				}
				message = responseData.getMessage();
				return result;
			}
			
			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				// Results are applied only while the base activity's isHandlerResult flag is set.
				if (RecruitActivity.this.isHandlerResult) {
					String resultStr = (String) result;
					// An empty result gives an empty list instead of null, so setViewShow and
					// setGroupExpand always have something to iterate.
					mRecruitKindJson = new ArrayList<RecruitKindJson>();
					if (!TextUtils.isEmpty(resultStr)) {
						mRecruitKindJson = JSON.parseArray(resultStr, RecruitKindJson.class);
					}
					
					if (!TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(RecruitActivity.this, message);
					}
					
					if (TextUtils.isEmpty(dateInterval)) {
						dateInterval = "";
					}
					
					mMap.put(requestWeekNum, mRecruitKindJson);
					mDateInvertalMap.put(requestWeekNum, dateInterval);
					
					// The list is redrawn only if the user is still on this week. For example,
					// week 1 is requested, then next is tapped to week 2 before the reply: week 1
					// is cached but not shown.
					if (requestWeekNum == mWeekNum) {
						setViewShow();
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				if (RecruitActivity.this.isHandlerResult) {
					e.handlException();
				}
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 设置UI显示
	 */
	private void setViewShow(){
		if (mAdapter == null) {
			mAdapter = new RecruitAdapter(this);
		}

		mAdapter.setList(mMap.get(mWeekNum));
		// The adapter is reattached on every display, and every group is expanded after that.
		mExpandListView.setAdapter(mAdapter);
		
		setGroupExpand(mMap.get(mWeekNum));
		mAdapter.notifyDataSetChanged();
		
		mDateTextView.setText(mDateInvertalMap.get(mWeekNum));
	}
	
	/**
	 * 需展开的位置
	 * @param groups
	 */
	private void setGroupExpand(List<RecruitKindJson> groups){
		for (int i = 0; i < groups.size(); i++) {
			mExpandListView.expandGroup(i);
		}
	}
	
	/**
	 * 前一周或后一周切换处理
	 */
	private void preNextClick(){
		// A week is fetched when it has no cache entry or its cached list is empty, so empty weeks
		// are asked for again. Clearing isFirstIn means cancelling such a later load keeps the
		// screen open.
		if (mMap.get(mWeekNum) == null || mMap.get(mWeekNum).size() == 0){
			isFirstIn = false;
			doRequest();
		}else {
			setViewShow();
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mMap != null){
			mMap.clear();
			mMap = null;
		}
		
		if (mRecruitKindJson != null) {
			mRecruitKindJson.clear();
			mRecruitKindJson = null;
		}
		
		if (mDateInvertalMap != null) {
			mDateInvertalMap.clear();
			mDateInvertalMap = null;
		}
		
		mWeekNum = 0;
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
