/*
 * Shows the empty classrooms that match the date, period and room type chosen on the previous
 * screen, and loads further results on demand. The chosen codes and names arrive as intent extras.
 * doRequest sends them with a paging cursor, Base64-decodes the reply and parses it as a JSON
 * array of rooms. The first page creates the adapter. Each tap on the list footer asks for the
 * page after the last stored orderId. getEmptyRoomData groups the flat room list three per row for
 * the adapter. isFirstIn decides whether a response is handled as the first load or as a further
 * page.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class PhEmptyRoomResultActivity extends HeaderBaseActivity {
	private static final String TAG = PhEmptyRoomResultActivity.class.getSimpleName();
	private TextView mCampusText;
	private TextView mDayText;
	private TextView mTimeText;
	private TextView mTypeText;
	private ListView mListView;
	private PhEmptyRoomResultAdapter mEmptyRoomResultAdapter;
	/**
	 * Holds only the page most recently parsed from the server; it is replaced on each response.
	 */
	private List<EmptyClassroomJson> mClassroomJsons = new ArrayList<EmptyClassroomJson>();
	/**
	 * True until a non-empty first response is shown. It routes responses to the initial-load or
	 * the paging branch and picks between the dialog and the footer progress bar.
	 */
	private boolean isFirstIn = true;
	private String mDateName;
	private String mDateCode;
	private String mTimeName;
	private String mTimeCode;
	private String mRoomTypeName;
	private String mRoomTypeCode;
	private ProgressBar mProgressBar;
	private View mListFooterView;
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Extras are read before the base setup and initView, which writes the names into the
		// header texts; a missing extra leaves its field null.
		getIntentValue();
		super._onCreate(savedInstanceState);
		initView();
		addListFooter();
		// An empty orderId asks for the first page.
		doRequest("");
	}
	@Override
	protected int getLayoutId() {
		return R.layout.ph_empty_room_result;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("空教室查询");
	}
	
	private void getIntentValue(){
		Intent intent = getIntent();
		if(intent != null){
			mDateCode = intent.getStringExtra("ph_empty_date_code");
			mDateName = intent.getStringExtra("ph_empty_date_name");
			mTimeCode = intent.getStringExtra("ph_empty_time_code");
			mTimeName = intent.getStringExtra("ph_empty_time_name");
			mRoomTypeCode = intent.getStringExtra("ph_empty_room_type_code");
			mRoomTypeName = intent.getStringExtra("ph_empty_room_type_name");
		}
	}
	private void initView(){
		mListView = (ListView) findViewById(R.id.ph_empty_room_result_list_view);
		mCampusText = (TextView) findViewById(R.id.ph_empty_room_campus);
		mDayText = (TextView) findViewById(R.id.ph_empty_room_day);
		mTimeText = (TextView) findViewById(R.id.ph_empty_room_jieci);
		mTypeText = (TextView) findViewById(R.id.ph_empty_room_type);
		mCampusText.setText("   "  + "本校");
		mDayText.setText("   "  + mDateName);
		mTimeText.setText("   "  + mTimeName);
		mTypeText.setText("   "  + mRoomTypeName);
	}
	//添加底部视图
	private void addListFooter(){
		mListFooterView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		mProgressBar = (ProgressBar) mListFooterView.findViewById(R.id.load_more_progressbar);
		mListFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an adapter the first load produced no rows, so there is no orderId to
				// page from.
				if(mEmptyRoomResultAdapter == null || mEmptyRoomResultAdapter.getData().size() == 0){
					ToastManager.getInstance().showToast(PhEmptyRoomResultActivity.this, "没有更多数据了");
				}else{
					mProgressBar.setVisibility(View.VISIBLE);
					List<EmptyClassroomJson> list = mEmptyRoomResultAdapter.getmOldList();
					// The orderId of the last stored raw item is the cursor for the next page;
					// with 20 stored items, the item at position 19 supplies it.
					int position = list.size() - 1;
					String orderId = mEmptyRoomResultAdapter.getmOldList().get(position).getOrderId();
					LogUtil.phemptyroom(TAG, "orderId" + orderId);
					doRequest(orderId);
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		// Added before any adapter is set, and marked selectable so its click listener fires.
		mListView.addFooterView(mListFooterView,null,true);
	}
	
	/**
	 * 请求空教室信息
	 */
	private void doRequest(String orderId) {
		// Set before each request; the first-load branch of onSuccess parses the result only while
		// it is still true.
		isHandlerResult = true;
		if(isFirstIn){
			showProgress(getResources().getString(R.string.download_status_doing),false,true);
		}
		RequestData requestData = new RequestData();
		// Sent as action "2" with the date, room type and period codes from the intent plus the
		// paging cursor.
		requestData.getExtra().put("action","2");
		requestData.getExtra().put("date",mDateCode);
		requestData.getExtra().put("classType",mRoomTypeCode);
		requestData.getExtra().put("classTime",mTimeCode);
		requestData.getExtra().put("orderId", orderId);
		
		EmptyClassroomSession session = new EmptyClassroomSession();
		session.phEmptyRoomRequest(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// The result extra arrives Base64-encoded; the decoded text is the JSON array that
				// onSuccess parses.
				final String result = Base64Coder.decodeString((String)responseData.getExtra().get("result"));
				return result;
			}
			@Override
			protected void onSuccess(Object result) {
				if(isFirstIn){
					dismissProgressDialog();
					if (isHandlerResult) {
						String rsultStr = (String) result;
						mClassroomJsons = JSON.parseArray(rsultStr, EmptyClassroomJson.class);
						// An empty first page hides the footer and returns before isFirstIn is
						// cleared.
						if(mClassroomJsons.size() == 0){
							mListFooterView.setVisibility(View.GONE);
							ToastManager.getInstance().showToast(PhEmptyRoomResultActivity.this, "没有可用的空教室");
							return;
						}
						// The adapter gets the rooms grouped three per row and also keeps the raw
						// list, whose last orderId drives paging.
						mEmptyRoomResultAdapter = new PhEmptyRoomResultAdapter(PhEmptyRoomResultActivity.this
								, getEmptyRoomData(mClassroomJsons));
						mEmptyRoomResultAdapter.setmOldList(mClassroomJsons);
						mListView.setAdapter(mEmptyRoomResultAdapter);
						isFirstIn = false;
						// Fewer than 20 rooms is treated as the last page, so the footer is
						// removed; 17 rooms give 6 rows and no load-more.
						if(mClassroomJsons.size() < 20){
							mListView.removeFooterView(mListFooterView);
						}
					}
					isFirstIn = false;
				}else{
					mProgressBar.setVisibility(View.GONE);
					String rsultStr = (String) result;
					// A further page is parsed the same way; the adapter's stored raw list is
					// updated from it and regrouped into rows for setData.
					mClassroomJsons = JSON.parseArray(rsultStr, EmptyClassroomJson.class);
					if(mClassroomJsons.size() == 0){
						ToastManager.getInstance().showToast(PhEmptyRoomResultActivity.this, "没有更多数据了");
					}else{
						if(mClassroomJsons.size() < 20){
							mListView.removeFooterView(mListFooterView);
						}
						mEmptyRoomResultAdapter.setmOldList(mClassroomJsons);
						List<EmptyClassroomJson> list = mEmptyRoomResultAdapter.getmOldList();
						List<PhEmptyRoomJson> phEmptyRoomJsons = getEmptyRoomData(list);
						mEmptyRoomResultAdapter.setData(phEmptyRoomJsons);
					}
				}
			}
			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				exception.handlException();
				// On a failed paging request the footer's progress bar is hidden.
				if(isFirstIn){
					dismissProgressDialog();
				}else{
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	//将空教室信息转化为list集合
	public List<PhEmptyRoomJson> getEmptyRoomData(List<EmptyClassroomJson> journalItemJson){
		// b is the row count, a divided by 3 rounded up: a = 7 gives b = 3, a = 6 gives b = 2, and
		// a = 0 gives no rows and an empty result.
		int a = journalItemJson.size();
		int b = 0;
		if(a % 3 == 0){
			b = a / 3;
		}else {
			b = a / 3 + 1;
		}
		List<PhEmptyRoomJson> phEmptyRoomJsons = new ArrayList<PhEmptyRoomJson>();
		for(int x = 0; x < b; x ++){
			PhEmptyRoomJson classroomJson = new PhEmptyRoomJson();
			int c = 3 * x;
			// When a is a multiple of 3, every row x takes items c, c + 1 and c + 2, where c = 3x.
			if(a % 3 == 0){
				String roomItem1 = journalItemJson.get(c).getClassroom();
				String roomPlace1 = journalItemJson.get(c).getPlace();
				String orderId1 = journalItemJson.get(c).getOrderId();
				
				String roomItem2 = journalItemJson.get(c + 1).getClassroom();
				String roomPlace2 = journalItemJson.get(c + 1).getPlace();
				String orderId2 = journalItemJson.get(c + 1).getOrderId();				

				String roomItem3 = journalItemJson.get(c + 2).getClassroom();
				String roomPlace3 = journalItemJson.get(c + 2).getPlace();
				String orderId3 = journalItemJson.get(c + 2).getOrderId();
				
				
				classroomJson.setRoomId1(orderId1);
				classroomJson.setRoomId2(orderId2);
				classroomJson.setRoomId3(orderId3);
				
				classroomJson.setRoomItem1(roomItem1);
				classroomJson.setRoomItem2(roomItem2);
				classroomJson.setRoomItem3(roomItem3);
				
				classroomJson.setRoomPlace1(roomPlace1);
				classroomJson.setRoomPlace2(roomPlace2);
				classroomJson.setRoomPlace3(roomPlace3);
				phEmptyRoomJsons.add(classroomJson);
			}else{
				String roomItem1;
				String roomPlace1;
				String orderId1;
				
				String roomItem2;
				String roomPlace2;
				String orderId2;
				
				String roomItem3;
				String roomPlace3;
				String orderId3;
				// Every row except the last is full; for a = 7, rows 0 and 1 take items 0 to 5.
				if(x<(b-1)){
					roomItem1 = journalItemJson.get(c).getClassroom();
					roomPlace1 = journalItemJson.get(c).getPlace();
					orderId1 = journalItemJson.get(c).getOrderId();
					
					roomItem2 = journalItemJson.get(c + 1).getClassroom();
					roomPlace2 = journalItemJson.get(c + 1).getPlace();
					orderId2 = journalItemJson.get(c + 1).getOrderId();				

					roomItem3 = journalItemJson.get(c + 2).getClassroom();
					roomPlace3 = journalItemJson.get(c + 2).getPlace();
					orderId3 = journalItemJson.get(c + 2).getOrderId();
					
					classroomJson.setRoomId1(orderId1);
					classroomJson.setRoomId2(orderId2);
					classroomJson.setRoomId3(orderId3);
					
					classroomJson.setRoomItem1(roomItem1);
					classroomJson.setRoomItem2(roomItem2);
					classroomJson.setRoomItem3(roomItem3);
					
					classroomJson.setRoomPlace1(roomPlace1);
					classroomJson.setRoomPlace2(roomPlace2);
					classroomJson.setRoomPlace3(roomPlace3);
					phEmptyRoomJsons.add(classroomJson);
				}
				
				// The last row takes the one or two leftover items and fills unused slots with
				// empty strings; a = 7 puts item 6 in slot 1, and a = 8 puts items 6 and 7 in
				// slots 1 and 2.
				if(x == (b-1)){
					if(a % 3 == 1){
						roomItem1 = journalItemJson.get(c).getClassroom();
						roomPlace1 = journalItemJson.get(c).getPlace();
						orderId1 = journalItemJson.get(c).getOrderId();
						
						classroomJson.setRoomId1(orderId1);
						classroomJson.setRoomItem1(roomItem1);
						classroomJson.setRoomPlace1(roomPlace1);
						
						classroomJson.setRoomId2("");
						classroomJson.setRoomItem2("");
						classroomJson.setRoomPlace2("");
						
						classroomJson.setRoomId3("");
						classroomJson.setRoomItem3("");
						classroomJson.setRoomPlace3("");
						phEmptyRoomJsons.add(classroomJson);
					}
					if(a % 3 == 2){
						roomItem1 = journalItemJson.get(c).getClassroom();
						roomPlace1 = journalItemJson.get(c).getPlace();
						orderId1 = journalItemJson.get(c).getOrderId();
						
						roomItem2 = journalItemJson.get(c + 1).getClassroom();
						roomPlace2 = journalItemJson.get(c + 1).getPlace();
						orderId2 = journalItemJson.get(c + 1).getOrderId();
						
						classroomJson.setRoomId1(orderId1);
						classroomJson.setRoomItem1(roomItem1);
						classroomJson.setRoomPlace1(roomPlace1);
						
						classroomJson.setRoomId2(orderId2);
						classroomJson.setRoomItem2(roomItem2);
						classroomJson.setRoomPlace2(roomPlace2);
						
						classroomJson.setRoomId3("");
						classroomJson.setRoomItem3("");
						classroomJson.setRoomPlace3("");
						phEmptyRoomJsons.add(classroomJson);
					}
				}
			}
		}
		return phEmptyRoomJsons;
	}
}
