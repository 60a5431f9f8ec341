/*
 * Shows the result of an empty-room query. The four codes and names arrive as intent extras; the
 * names label the header and the codes form the request sent through JdEmptyRoomSession. The
 * handler Base64-decodes the "result" extra, parses it as a JSON array of JdEmptyRoomKindJson,
 * flattens every kind's rooms into one list and shows them in a grid. An empty string or an empty
 * array gives a "no empty rooms" toast instead.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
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
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示空教室查询结果的页面
 * 
 */
public class JdEmptyRoomResultActivity extends HeaderBaseActivity {

	private GridView mGridView;

	public static final String EMPTY_ROOM_DATA="empty_room_data";
	
	/**
	 * Extra keys for the query codes; the screen that starts this one must use these constants.
	 */
	public static final String CAMPUS_CODE = "campus_code";
	public static final String DAY_CODE = "day_code";
	public static final String TIME_CODE = "time_code";
	public static final String ROOM_CODE = "room_code";

	private TextView mCampusText;
	private TextView mDayText;
	private TextView mTimeText;
	private TextView mTypeText;

	public static final String DAY_NAME = "day_name";
	public static final String TIME_NAME = "time_name";
	public static final String ROOM_NAME = "room_name";
	public static final String CAMPUS_NAME = "campus_name";

	private String mCampusName;
	private String mDayName;
	private String mTimeName;
	private String mRoomName;

	private JdEmptyRoomResultAdapter mRoomResultAdapter;

	private String mCampusCode;
	private String mDayCode;
	private String mTimeCode;
	private String mRoomCode;

	private List<JdEmptyRoomKindJson> mKindJsons = new ArrayList<JdEmptyRoomKindJson>();
	private List<JdEmptyRoomJson> mRoomJsons = new ArrayList<JdEmptyRoomJson>();

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Reads the extras before base setup and before initView and doRequest, which both rely on
		// these fields.
		getIntentValue();
		super._onCreate(savedInstanceState);
		initView();
		doRequest();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.jd_empty_room_result;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("空教室查询");
	}

	private void getIntentValue() {
		Intent mIntent = getIntent();
		// 读取查询条件
		if (mIntent.getExtras() != null) {
			mRoomName = mIntent.getStringExtra(ROOM_NAME);
			mDayName = mIntent.getStringExtra(DAY_NAME);
			mTimeName = mIntent.getStringExtra(TIME_NAME);
			mCampusName=mIntent.getStringExtra(CAMPUS_NAME);
			
			mCampusCode = mIntent.getStringExtra(CAMPUS_CODE);
			mDayCode = mIntent.getStringExtra(DAY_CODE);
			mTimeCode = mIntent.getStringExtra(TIME_CODE);
			mRoomCode = mIntent.getStringExtra(ROOM_CODE);
		}
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.jd_empty_gridview);

		mCampusText = (TextView) findViewById(R.id.jd_empty_room_campus);
		mDayText = (TextView) findViewById(R.id.jd_empty_room_day);
		mTimeText = (TextView) findViewById(R.id.jd_empty_room_jieci);
		mTypeText = (TextView) findViewById(R.id.jd_empty_room_type);

		// Each label gets a three-space prefix so the value sits apart from the header text in the
		// layout.
		mCampusText.setText("   " + mCampusName);
		mDayText.setText("   " + mDayName);
		mTimeText.setText("   " + mTimeName);
		mTypeText.setText("   " + mRoomName);

	}

	/**
	 * 请求并解析空教室数据
	 */
	private void doRequest() {
		showProgress(getResources().getString(R.string.query_status_doing),
				false, true);

		RequestData requestData = new RequestData();
		// The server distinguishes this query by action "2"; the other four keys carry the codes
		// from the intent.
		requestData.getExtra().put("action", "2");
		requestData.getExtra().put("date", mDayCode);
		requestData.getExtra().put("classType", mRoomCode);
		requestData.getExtra().put("classTime", mTimeCode);
		requestData.getExtra().put("campus", mCampusCode);
		new JdEmptyRoomSession().jdEmptyRoomRequest(requestData,
				new RequestHandler() {
					@Override
					protected Object onHandleResponse(
							ResponseData responseData) {
						// The raw "result" extra is Base64-decoded here, and the decoded string is
						// what onSuccess casts back to a String.
						String data = (String) responseData.getExtra().get(
								"result");
						data = Base64Coder.decodeString(data);
						return data;
					}

					@Override
					protected void onSuccess(Object result) {
						super.onSuccess(result);
						String resultStr = (String) result;
						dismissProgressDialog();
						// When isHandlerResult is false, the response is ignored: no parsing, grid
						// update or toast.
						if (isHandlerResult) {
							if (!TextUtils.isEmpty(resultStr)) {
								// Rooms from every kind are appended in order; for example, kinds
								// with 3 and 2 rooms give 5 grid cells. mRoomJsons is never
								// cleared, so a second success would add to it.
								mKindJsons =JSON.parseArray(resultStr,JdEmptyRoomKindJson.class);
								if(mKindJsons.size()!=0){
									for(JdEmptyRoomKindJson jdEmptyRoomKindJsons:mKindJsons){
										for(JdEmptyRoomJson roomJson:jdEmptyRoomKindJsons.getEmptyRoomJsons()){								
											mRoomJsons.add(roomJson);
										}
									}
									setResultShow();
								}else{
									// An empty array gives the same toast as an empty string.
									ToastManager.getInstance().showToast(JdEmptyRoomResultActivity.this, "没有可用的空教室");
								}														
							} else {
								ToastManager.getInstance().showToast(JdEmptyRoomResultActivity.this, "没有可用的空教室");
							}
						}
					}

					@Override
					protected void onFailure(MicroCampusException exception) {
						// The progress dialog is closed first, and then the exception reports
						// itself through handlException.
						super.onFailure(exception);
						dismissProgressDialog();
						exception.handlException();
					}
				});
	}

	/**
	 * 构造相关显示的数据适配器
	 */
	private void setResultShow() {
		// A new adapter over the flattened list is built each time results arrive.
		mRoomResultAdapter = new JdEmptyRoomResultAdapter(this, mRoomJsons);
		mGridView.setAdapter(mRoomResultAdapter);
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
