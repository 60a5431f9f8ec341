/*
 * Drives the empty-classroom query screen: it loads a campus list, each campus carrying its own
 * day, period and room-type options, then shows four pickers that open in order campus, day,
 * period, room type. _onCreate binds the pickers and fires the request, and the parsed
 * mCampusTypeJsons is the shared source for every item builder. Each click handler checks a step
 * flag set by the step before, collapses the other three grids and fills its own grid from the
 * campus currently selected. The title-bar query button runs searchResult, which rereads every
 * picker, validates and starts JdEmptyRoomResultActivity.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.ralretec.microcampus.ui.score.CancelSearchListener;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class JdEmptyRoomActivity extends HeaderBaseActivity implements JdEmptyRoomCustomList.OnIconShow,CancelSearchListener {

	private static final String TAG = JdEmptyRoomActivity.class.getSimpleName();

	/**
	 * Passed as the second argument of setGridViewShow to tell a picker which step it shows; the
	 * period picker passes the literal 2, equal to TIME_CLICK.
	 */
	private static final int CAMPUS_CLICK = 0;
	private static final int DAY_CLICK = 1;
	private static final int TIME_CLICK = 2;
	private static final int ROOM_CLICK = 3;
	/**
	 * These are static, so their values last for the process rather than one screen; each click
	 * handler flips its own toggle and clears the other three, so at most one is true after a
	 * handler runs.
	 */
	public static boolean isJdCampusRoomFirstIn = false; //判断是否是第一次使用改界面
	public static boolean isJdTimeFirstIn = false; //判断是改时间选择是否第一次使用
	public static boolean isJdJieCiFirstIn = false; //判断是否第一次选择节次
	public static boolean isJdRoomTypeFirstIn = false; //判断是否第一次选择教室类型

	//自定义GridView点击控件
	private JdEmptyRoomCustomList mCampusList;
	private JdEmptyRoomCustomList mDayList;
	private JdEmptyRoomCustomList mTimeList;
	private JdEmptyRoomCustomList mRoomList;
	
	//获取教室类型
	private JdEmptyRoomTypeJson mEmptyRoomTypeJson;
	private List<JdEmptyRoomTypeJson> mList;

	private List<JdCampusTypeJson> mCampusTypeJsons;

	
	//激活时和非激活时Icon加载
	private int[] imageIdDefault = {R.drawable.jd_empty_room_campus_icon_default,R.drawable.jd_empty_room_time_icon_default,R.drawable.jd_empty_room_jieci_icon_default,R.drawable.jd_empty_room_room_icon_default};
	private int[] imageIdSelecting = {R.drawable.jd_empty_room_campus_icon_pressed,R.drawable.jd_empty_room_time_icon_pressed,R.drawable.jd_empty_room_jieci_icon_pressed,R.drawable.jd_empty_room_room_icon_pressed};
	
	//相关参数
	private String mCampusCode;
	private String mCampusName = "";

	private String mDayCode;
	private String mDayName = "";

	private String mTimeCode;
	private String mTimeName = "";

	private String mRoomCode;
	private String mRoomName = "";

	/**
	 * Step gates: a campus click sets mDayFlag to 1, a day click sets mTimeFlag to 2, a period
	 * click sets mRoomFlag to 3; nothing here resets them, so a step once opened stays reachable.
	 */
	private int mDayFlag 	= 0;
	private int mTimeFlag 	= 0;
	private int mRoomFlag 	= 0;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViewId();
		// Views are bound before the request so the success callback can make the pickers visible.
		doRequest();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.jd_empty_room_main_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("空教室查询");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		// The title-bar button is the only route to searchResult.
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "查询", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchResult();
			}
		});
	}

	@Override
	protected void progressDialogCancelEvent() {
		// Cancelling the loading dialog closes the screen, since no picker can be filled without
		// the campus data.
		finish();
	}

	/**
	 * 当获取数据后显示4个相关控件
	 */
	private void setViewShow(){
		// Called only from the success path of doRequest after a non-empty result was parsed, so
		// the pickers appear once mCampusTypeJsons is set.
		mCampusList.setVisibility(View.VISIBLE);
		mDayList.setVisibility(View.VISIBLE);
		mTimeList.setVisibility(View.VISIBLE);
		mRoomList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * initViewId() 初始化相关Id
	 */
	private void initViewId(){
		mCampusList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_campus); //校区选择
		mDayList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_time); //时间选择
		mTimeList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_jieci); //节次选择
		mRoomList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_type); //教室类型选择
		
		//设置点击效果
		mCampusList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				campusListOnClick();
			}
		});
		
		mDayList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dayListOnClick();
			}
		});

		mTimeList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jieciListOnClick();
			}
		});
		
		mRoomList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeListOnClick();
			}
		});

		mCampusList.setTitle("校区选择");
		mCampusList.setImageIcon(imageIdDefault[0]);
		mCampusList.setOnIconShowListener(this);
		// Only the campus picker is handed this activity through setListenre in addition to the
		// icon listener.
		mCampusList.setListenre(this);
		
		mDayList.setTitle("时间选择");
		mDayList.setImageIcon(imageIdDefault[1]);
		mDayList.setOnIconShowListener(this);
		
		mTimeList.setTitle("节次选择");
		mTimeList.setImageIcon(imageIdDefault[2]);
		mTimeList.setOnIconShowListener(this);
		
		mRoomList.setTitle("教室类型选择");
		mRoomList.setImageIcon(imageIdDefault[3]);
		mRoomList.setOnIconShowListener(this);
	}

	private void doRequest() {
		showProgress(getResources().getString(R.string.load_status_doing), false, true);
		RequestData requestData = new RequestData();
		// The "action" extra is "1"; the reply's "result" extra is cast to String and
		// Base64-decoded in onHandleResponse, and that text is what onSuccess receives.
		requestData.getExtra().put("action", "1");

		JdEmptyRoomSession session = new JdEmptyRoomSession();
		session.jdEmptyRoomRequest(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				String result = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				// isHandlerResult is inherited; the result is applied only while it is true,
				// though the dialog is dismissed either way.
				if (isHandlerResult) {
					String resultStr = (String) result;
					if (!TextUtils.isEmpty(resultStr)) {
						// Parses a JSON array of campuses with their nested option lists; an empty
						// decoded string instead shows a no-data toast and leaves the pickers as
						// they were.
						mCampusTypeJsons = JSON.parseArray(resultStr, JdCampusTypeJson.class);
						for(JdCampusTypeJson j : mCampusTypeJsons){
							LogUtil.jdemptyRoom(TAG,"name" + j.getCampusName());
							LogUtil.jdemptyRoom(TAG,"code" + j.getCampusCode());
						}
						setViewShow();
					} else{
						ToastManager.getInstance().showToast(JdEmptyRoomActivity.this, "暂无数据");
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
	}

	/**
	 * 校区选择单击事件
	 */
	private void campusListOnClick(){
		// Flips the campus toggle on each click, so a second click on the same picker sets it back
		// to false.
		if(isJdCampusRoomFirstIn){
			isJdCampusRoomFirstIn = false;
		}else{
			isJdCampusRoomFirstIn = true;
		}

		//设置图片，文字颜色
		mCampusList.setImageIcon(imageIdSelecting[0]);
		mCampusList.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));

		//隐藏其它控件GridView并还原背景
		mDayList.setGridViewInVisible();
		mTimeList.setGridViewInVisible();
		mRoomList.setGridViewInVisible();

		mDayList.setSildeDefaultBackground();
		mTimeList.setSildeDefaultBackground();
		mRoomList.setSildeDefaultBackground();

		isJdTimeFirstIn		= false;
		isJdJieCiFirstIn 	= false;
		isJdRoomTypeFirstIn = false;

		// Campus items are rebuilt from the full response on every click, so the reopened grid
		// lists every campus again.
		mCampusList.setGridViewShow(getCampusData(mCampusTypeJsons),CAMPUS_CLICK);

		// Opens the day step; dayListOnClick also needs a campus code already held by mCampusList.
		mDayFlag = 1;

	}

	/**
	 * 时间选择单击事件
	 */
	private void dayListOnClick(){
		// Both a chosen campus code and the gate from a campus click are needed; otherwise the
		// click does nothing.
		if(!TextUtils.isEmpty(mCampusList.getmCampusCode()) && mDayFlag == 1){
			if(isJdTimeFirstIn){
				isJdTimeFirstIn = false;
			}else{
				isJdTimeFirstIn	= true;
			}

			mDayList.setImageIcon(imageIdSelecting[1]);
			mDayList.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));

			mCampusList.setGridViewInVisible();
			mTimeList.setGridViewInVisible();
			mRoomList.setGridViewInVisible();

			mCampusList.setSildeDefaultBackground();
			mTimeList.setSildeDefaultBackground();
			mRoomList.setSildeDefaultBackground();

			isJdCampusRoomFirstIn = false;
			isJdJieCiFirstIn 	= false;
			isJdRoomTypeFirstIn = false;

			// The campus is read here so getDayData, and later getTimeData, look up the campus
			// just chosen.
			mCampusCode 	= mCampusList.getmCampusCode();
			mCampusName 	= mCampusList.getTitle();
			
			LogUtil.jdemptyRoom(TAG,"campusCode" + mCampusCode);
			LogUtil.jdemptyRoom(TAG,"mCampusName" + mCampusName);

			// Example: with campuses A at index 0 and B at index 1, choosing B resolves to index 1
			// and the day items come from B's own day list.
			mDayList.setGridViewShow(getDayData(mCampusCode,mCampusTypeJsons),DAY_CLICK);

			mTimeFlag = 2;
		}
	}

	/**
	 * 节次事件单击事件
	 */
	private void jieciListOnClick(){		
		// Needs the gate from a day click and a day code held by mDayList; otherwise nothing
		// happens.
		if(mTimeFlag == 2 && !TextUtils.isEmpty(mDayList.getmDayCode())){
			if(isJdJieCiFirstIn){
				isJdJieCiFirstIn = false;
			}else{
				isJdJieCiFirstIn = true;
			}

			mTimeList.setImageIcon(imageIdSelecting[2]);
			mTimeList.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));

			mCampusList.setGridViewInVisible();
			mDayList.setGridViewInVisible();
			mRoomList.setGridViewInVisible();

			mCampusList.setSildeDefaultBackground();
			mDayList.setSildeDefaultBackground();
			mRoomList.setSildeDefaultBackground();

			isJdCampusRoomFirstIn = false;
			isJdTimeFirstIn 	= false;
			isJdRoomTypeFirstIn = false;

			mDayCode 	= mDayList.getmDayCode();
			mDayName 	= mDayList.getTitle();

			LogUtil.jdemptyRoom(TAG,"mDayCode" + mDayCode);
			LogUtil.jdemptyRoom(TAG,"mDayName" + mDayName);
			
			// Day code "1" gets a single "全天" item with an empty code instead of the campus period
			// list; both branches open the room-type step.
			if(mDayCode.equals("1")){ //判断明天和全天时显示
				mTimeList.setGridViewShow(getTommorowData(),2);
				mRoomFlag = 3;
			}else{
				mTimeList.setGridViewShow(getTimeData(mCampusCode,mCampusTypeJsons),2);
				mRoomFlag = 3;
			}
		}
	}

	/**
	 * 教室类型点击事件
	 */
	private void typeListOnClick(){
		// The room step opens only when a period name is held by mTimeList and the period gate is
		// set.
		String timeName = mTimeList.getmTimeName();
		if(mRoomFlag == 3 && !TextUtils.isEmpty(timeName)){
			if(isJdRoomTypeFirstIn){
				isJdRoomTypeFirstIn = false;
			}else{
				isJdRoomTypeFirstIn = true;
			}

			mRoomList.setImageIcon(imageIdSelecting[3]);
			mRoomList.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));
			
			mCampusList.setGridViewInVisible();
			mDayList.setGridViewInVisible();
			mTimeList.setGridViewInVisible();

			mCampusList.setSildeDefaultBackground();
			mDayList.setSildeDefaultBackground();
			mTimeList.setSildeDefaultBackground();

			isJdCampusRoomFirstIn 	= false;
			isJdTimeFirstIn 		= false;
			isJdJieCiFirstIn 		= false;

			mTimeCode 	= mTimeList.getmTimeCode();
			mTimeName 	= mTimeList.getTitle();

			// The campus is reread so room types come from the campus the campus picker holds now.
			mCampusCode = mCampusList.getmCampusCode();
			mCampusName = mCampusList.getTitle();

			LogUtil.jdemptyRoom(TAG,"mTimeCode" + mTimeCode);
			LogUtil.jdemptyRoom(TAG,"mTimeName" + mTimeName);

			mRoomList.setGridViewShow(getRoomData(mCampusCode,mCampusTypeJsons),ROOM_CLICK);
		}

	}

	/**
	 * 点击查询显示查询结果界面
	 */
	private void searchResult(){
		// Every value is reread from the pickers instead of using the fields the click handlers
		// cached; each name is that picker's current title.
		mCampusCode = mCampusList.getmCampusCode();
		mCampusName = mCampusList.getTitle();
		mDayCode 	= mDayList.getmDayCode();
		mDayName 	= mDayList.getTitle();
		mTimeCode 	= mTimeList.getmTimeCode();
		mTimeName 	= mTimeList.getTitle();
		mRoomCode 	= mRoomList.getmRoomCode();
		mRoomName 	= mRoomList.getTitle();

		LogUtil.jdemptyRoom(TAG,"mRoomCode" + mRoomCode);
		LogUtil.jdemptyRoom(TAG,"mRoomName" + mRoomName);

		// Checks run campus, day, period, room type and the first failure shows its toast and
		// stops; day code "0" needs a period code, and day code "1" with a day name needs the
		// period title "全天".
		if(TextUtils.isEmpty(mCampusCode)){
			ToastManager.getInstance().showToast(JdEmptyRoomActivity.this, "请选择校区");
		}else if(TextUtils.isEmpty(mDayCode)){
			ToastManager.getInstance().showToast(JdEmptyRoomActivity.this, "请选择时间");
		}else if(mDayCode.equals("0") && TextUtils.isEmpty(mTimeCode) && TextUtils.isEmpty(mTimeCode)){
			ToastManager.getInstance().showToast(JdEmptyRoomActivity.this, "请选择节次");
		}else if(mDayCode.equals("1") && (!TextUtils.isEmpty(mDayName) && !"全天".equals(mTimeName))){
			ToastManager.getInstance().showToast(JdEmptyRoomActivity.this, "请选择节次");
		}else if(TextUtils.isEmpty(mRoomCode)){ 
			ToastManager.getInstance().showToast(JdEmptyRoomActivity.this, "请选择教室类型");
		}else{
			// Reached only when every check passed; each code and name travels as a string extra.
			Intent intent = new Intent(this,JdEmptyRoomResultActivity.class);
			intent.putExtra("campus_code", mCampusCode);
			intent.putExtra("campus_name", mCampusName);
			intent.putExtra("day_code", mDayCode);
			intent.putExtra("day_name", mDayName);
			intent.putExtra("time_code", mTimeCode);
			intent.putExtra("time_name", mTimeName);
			intent.putExtra("room_code", mRoomCode);
			intent.putExtra("room_name", mRoomName);
			startActivity(intent);
		}
	}

	/**
	 * 获取空教室校区选择列表数据
	 * @param list	传入校区的JsonList
	 * @return		返回数据
	 */
	private List<JdEmptyRoomTypeJson> getCampusData(List<JdCampusTypeJson> list) {
		// mList and mEmptyRoomTypeJson are fields shared by all builders; each call assigns a new
		// list to mList, so a list returned earlier is not changed by a later call.
		mList = new ArrayList<JdEmptyRoomTypeJson>();
		for(JdCampusTypeJson json:list){
			mEmptyRoomTypeJson = new JdEmptyRoomTypeJson();
			mEmptyRoomTypeJson.setCode(json.getCampusCode());
			mEmptyRoomTypeJson.setName(json.getCampusName());
			mList.add(mEmptyRoomTypeJson);
		}
		return mList;
	}

	/**
	 *  获取空教室时间选择列表数据
	 * @param code	校区码
	 * @param list	存放校区的JsonsList
	 * @return	返回数据
	 */
	private List<JdEmptyRoomTypeJson> getDayData(String code,List<JdCampusTypeJson> list) {
		mList = new ArrayList<JdEmptyRoomTypeJson>();
		List<JdClassDayTypeJson> mClassDayTypeJsons  = new ArrayList<JdClassDayTypeJson>();
		// The index is looked up in the parameter but the options are read from mCampusTypeJsons;
		// every caller passes that same field, so both are one list.
		int flag = getSearchEmptyRoomIndex(code,list);
		mClassDayTypeJsons = mCampusTypeJsons.get(flag).getClassTypeJson().getDayTypeJsons();
		for(JdClassDayTypeJson json:mClassDayTypeJsons){
			mEmptyRoomTypeJson = new JdEmptyRoomTypeJson();
			mEmptyRoomTypeJson.setCode(json.getClassDayCode());
			mEmptyRoomTypeJson.setName(json.getClassDayName());
			mList.add(mEmptyRoomTypeJson);
		}
		return mList;
	}

	/**
	 * 通过校区码判断当前校区的位置
	 * @param code	校区码
	 * @param list	存放校区的JsonsList
	 * @return	当前校区位置
	 */
	private int getSearchEmptyRoomIndex(String code,List<JdCampusTypeJson> list) {
		// Linear search for the first campus whose code equals code; an unmatched code yields 0,
		// the first campus. Example: a code matching the third entry returns 2.
		int flag = 0;
		for(int i = 0;i<list.size();i++){
			if(code.equals(list.get(i).getCampusCode())){
				flag = i;
				break;
			}
		}
		return flag;
	}

	/**
	 *  获取空教室节次选择列表数据
	 * @param code	校区码
	 * @param list	存放校区的JsonsList
	 * @return		返回数据
	 */
	private List<JdEmptyRoomTypeJson> getTimeData(String code,List<JdCampusTypeJson> list) {
		mList = new ArrayList<JdEmptyRoomTypeJson>();
		List<JdClassTimeTypeJson> mClassTimeTypeJsons  = new ArrayList<JdClassTimeTypeJson>();
		int flag = getSearchEmptyRoomIndex(code,list);
		mClassTimeTypeJsons = mCampusTypeJsons.get(flag).getClassTypeJson().getTimeTypeJsons();
		for(JdClassTimeTypeJson json:mClassTimeTypeJsons){
			mEmptyRoomTypeJson = new JdEmptyRoomTypeJson();
			mEmptyRoomTypeJson.setCode(json.getClassTimeTypeCode());
			mEmptyRoomTypeJson.setName(json.getClassTimeTypeName());
			mList.add(mEmptyRoomTypeJson);
		}
		return mList;
	}

	/**
	 * 获取教室类型列表数据
	 * @param code	校区码
	 * @param list	存放校区的JsonsList
	 * @return		返回数据
	 */
	private List<JdEmptyRoomTypeJson> getRoomData(String code, List<JdCampusTypeJson> list) {
		mList = new ArrayList<JdEmptyRoomTypeJson>();
		List<JdClassRoomTypeJson> mClassRoomTypeJsons = new ArrayList<JdClassRoomTypeJson>();
		int flag = getSearchEmptyRoomIndex(code,list);
		mClassRoomTypeJsons = mCampusTypeJsons.get(flag).getClassTypeJson().getRoomTypeJsons();
		for(JdClassRoomTypeJson json:mClassRoomTypeJsons){
			mEmptyRoomTypeJson = new JdEmptyRoomTypeJson();
			mEmptyRoomTypeJson.setCode(json.getClassRoomCode());
			mEmptyRoomTypeJson.setName(json.getClassRoomName());
			mList.add(mEmptyRoomTypeJson);
		}
		return mList;
	}

	/**
	 * 获取明天的节次选择数据
	 * @return 数据
	 */
	private List<JdEmptyRoomTypeJson> getTommorowData() {
		// A new list on each call with one item named "全天" and an empty code, used when the chosen
		// day code is "1".
		List<JdEmptyRoomTypeJson> list = new ArrayList<JdEmptyRoomTypeJson>();
		JdEmptyRoomTypeJson json = new JdEmptyRoomTypeJson();
		json.setName("全天");
		json.setCode("");
		list.add(json);
		return list;
	}


	@Override
	public void onChanged(int id) { //设置当选明天和今天时是否可以改变全天
		// For id 1, when the day code held by mDayList is "0" or "1", the period picker's title
		// and icon go back to their default look; other ids do nothing.
		switch (id) {
		case 1:
			if(mDayList.getmDayCode().equals("1") || mDayList.getmDayCode().equals("0")){
				mTimeList.setTitle("节次");
				mTimeList.setImageIcon(R.drawable.jd_empty_room_jieci_icon_default);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void cancelSearchListenre() {
		// Restores the day, period and room-type titles and unselected colours; the stored codes,
		// step flags and campus picker are left as they are.
		mDayList.setTitle("时间选择");
		mTimeList.setTitle("节次选择");
		mRoomList.setTitle("教室类型选择");

		mRoomList.setTitleColor(getResources().getColorStateList(R.color.empty_room_unselect_text_color));
		mTimeList.setTitleColor(getResources().getColorStateList(R.color.empty_room_unselect_text_color));
		mDayList.setTitleColor(getResources().getColorStateList(R.color.empty_room_unselect_text_color));
	}
}
