/*
 * Screen for choosing a day, a class period and a classroom type before searching for empty rooms.
 * On creation it sets up the three selector lists and fetches the period and room-type options,
 * and it shows the lists once those options arrive. The selectors unlock in order. Opening the
 * date list arms the period list, and opening the period list arms the room-type list, each step
 * guarded by a flag field. The action-bar button gathers the three selections, checks that each
 * one is set, and opens PhEmptyRoomResultActivity with them as extras.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnIconShow so that one list can reveal the slide icon on the next list through
 * onChanged.
 */
public class PhEmptyRoomActivity extends HeaderBaseActivity implements PhEmptyRoomCustomList.OnIconShow {

	private PhEmptyRoomCustomList mPhDate, mPhTime, mPhType;

	/**
	 * These hold the selected codes and display names. setResult rereads all six from the lists,
	 * so values captured earlier in the click handlers are overwritten before use.
	 */
	private String mDateCode, mDateName, mTimeCode, mTimeName, mRoomTypeCode,mRoomTypeName;
	/**
	 * Holds the options returned by the server. It is null until doRequest succeeds, and getList
	 * reads it directly.
	 */
	private ClassTypeJson mClassTypeJson;

	/**
	 * Selectors passed to getList. The same values plus one are the armed values of mPhTimeFlag
	 * (1) and mPhRoomTypeFlag (2).
	 */
	private static final int GET_TIME_LIST_FLAG = 0;
	private static final int GET_ROOM_LIST_FLAG = 1;

	/**
	 * Second argument to setGridViewShow, one per list: date 0, period 1, room type 2.
	 */
	private static final int DAY_CLICK = 0;
	private static final int TIME_CLICK = 1;
	private static final int ROOM_CLICK = 2;

	private static final String TAG = PhEmptyRoomActivity.class.getSimpleName();

	/**
	 * Intent extra keys under which setResult passes each selection to PhEmptyRoomResultActivity.
	 */
	public static final String PH_EMPTY_DATE_CODE = "ph_empty_date_code";
	public static final String PH_EMPTY_DATE_NAME = "ph_empty_date_name";
	public static final String PH_EMPTY_TIME_CODE = "ph_empty_time_code";
	public static final String PH_EMPTY_TIME_NAME = "ph_empty_time_name";
	public static final String PH_EMPTY_ROOM_TYPE_CODE = "ph_empty_room_type_code";
	public static final String PH_EMPTY_ROOM_TYPE_NAME = "ph_empty_room_type_name";


	// 默认图标
	private int[] imageIdDefault = { R.drawable.jd_empty_room_time_icon_default,
			R.drawable.jd_empty_room_jieci_icon_default, R.drawable.jd_empty_room_room_icon_default };
	// 选中图标
	private int[] imageIdSelecting = { R.drawable.jd_empty_room_time_icon_pressed,
			R.drawable.jd_empty_room_jieci_icon_pressed, R.drawable.jd_empty_room_room_icon_pressed };
	
	
	/**
	 * Gate for the period list: it is 0 until dateOnClick sets it to 1, and only then does
	 * jieciOnClick proceed.
	 */
	private int mPhTimeFlag = 0;
	/**
	 * Gate for the room-type list: it is 0 until jieciOnClick passes its checks and sets it to 2.
	 * This class never resets it.
	 */
	private int mPhRoomTypeFlag = 0;
	/**
	 * Filled by getDateList as a side effect. After that call, mMonth holds the month of the third
	 * listed day, not today's month.
	 */
	private int mYear,mMonth,mDay;
	
	/**
	 * Each flag is toggled when its own list is clicked and reset to false when another list is
	 * clicked. They are public and static, so one value is shared across every instance of this
	 * screen.
	 */
	public static boolean isPhDateFirstIn = false;
	public static boolean isPhTimeFirstIn = false;
	public static boolean isPhTypeFirstIn = false;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// initView must run before doRequest, because the success callback calls showView on the
		// list fields that initView assigns.
		initView();
		doRequest();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ph_empty_room_main;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("空教室查询");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "查询", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult();
			}
		});
	}

	@Override
	protected void progressDialogCancelEvent() {
		// Cancelling the loading dialog leaves the screen, since the period and room-type lists
		// need the fetched options.
		finish();
	}

	private void initView() {
		
		this.mPhDate = (PhEmptyRoomCustomList) this.findViewById(R.id.ph_empty_room_date);
		this.mPhTime = (PhEmptyRoomCustomList) this.findViewById(R.id.ph_empty_room_time);
		this.mPhType = (PhEmptyRoomCustomList) this.findViewById(R.id.ph_empty_room_type);
		mPhDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateOnClick();

			}
		});
		mPhTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jieciOnClick();
			}
		});
		mPhType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				typeOnClick();
			}
		});
		mPhDate.setTitle("时间");
		mPhDate.setImageIcon(imageIdDefault[0]);
		// Only the date list shows its slide icon at first; the other two get theirs through
		// onChanged.
		mPhDate.setSildeIconShow();
		mPhDate.setOnIconShowListener(this);
		
		mPhTime.setTitle("节次");
		mPhTime.setImageIcon(imageIdDefault[1]);
		mPhTime.setOnIconShowListener(this);
		
		mPhType.setTitle("教室类型");
		mPhType.setImageIcon(imageIdDefault[2]);
		mPhType.setOnIconShowListener(this);
		
	}

	/**
	 * Called only from the request success path, after mClassTypeJson has been parsed.
	 */
	private void showView() {
		
		mPhDate.setVisibility(View.VISIBLE);
		mPhTime.setVisibility(View.VISIBLE);
		mPhType.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds entries for today and the next two days, each with the code yyyy-MM-dd and a label
	 * from getDateText. Values under 10 get a leading zero, so month 3 and day 9 become 03 and 09.
	 * The year is reread from the calendar after each step, so a list that crosses the year end
	 * carries the new year.
	 */
	private List<PhEmptyRoomTypeJson> getDateList() {
		List<PhEmptyRoomTypeJson> types = new ArrayList<PhEmptyRoomTypeJson>();
		String month,day;
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH)+1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		if(mMonth<10){
			month = "0" + String.valueOf(mMonth);
		}else {
			month = String.valueOf(mMonth);
		}
		if(mDay<10){
			day = "0" +String.valueOf(mDay);
		}else{
			day = String.valueOf(mDay);
		}
		
		PhEmptyRoomTypeJson today = new PhEmptyRoomTypeJson();
		today.setCode(mYear + "-" +month+ "-" + day);
		today.setName(getDateText(calendar.getTime(), mMonth, mDay));
		types.add(today);

		// Advances the same calendar through DateUtil.addDate with 1 and rereads month and day
		// from it, so a change of month comes from the calendar rather than from arithmetic here.
		calendar.setTime(DateUtil.addDate(calendar.getTime(), 1));
		mMonth = calendar.get(Calendar.MONTH)+1;
		int tommorrow = calendar.get(Calendar.DAY_OF_MONTH);
		
		if(mMonth<10){
			month = "0" + String.valueOf(mMonth);
		}else {
			month = String.valueOf(mMonth);
		}
		if(tommorrow<10){
			day = "0" +String.valueOf(tommorrow);
		}else{
			day = String.valueOf(tommorrow);
		}
		PhEmptyRoomTypeJson tommorrowtime = new PhEmptyRoomTypeJson();
		tommorrowtime.setCode(calendar.get(Calendar.YEAR) + "-" +month+ "-" + day);
		tommorrowtime.setName(getDateText(calendar.getTime(), mMonth, tommorrow));
		types.add(tommorrowtime);

		calendar.setTime(DateUtil.addDate(calendar.getTime(), 1));
		mMonth = calendar.get(Calendar.MONTH)+1;
		int houTian = calendar.get(Calendar.DAY_OF_MONTH);
		if(mMonth<10){
			month = "0" + String.valueOf(mMonth);
		}else {
			month = String.valueOf(mMonth);
		}
		if(houTian<10){
			day = "0" +String.valueOf(houTian);
		}else{
			day = String.valueOf(houTian);
		}
		PhEmptyRoomTypeJson houTianTime = new PhEmptyRoomTypeJson();
		houTianTime.setCode(calendar.get(Calendar.YEAR) + "-" +month+ "-" + day);
		houTianTime.setName(getDateText(calendar.getTime(), mMonth, houTian));
		types.add(houTianTime);

		return types;
	}

	/**
	 * The label is the weekday text from DateUtil.getWeekDay, two spaces, then MM/dd; for month 11
	 * and day 5 the tail is 11/05.
	 */
	private String getDateText(Date time, int month, int day) {
		String week = DateUtil.getWeekDay(time);
		StringBuilder builder = new StringBuilder();
		builder.append(week + "  ");
		if (month < 10) {
			builder.append("0" + month);
		} else {
			builder.append(month);
		}
		builder.append("/");

		if (day < 10) {
			builder.append("0" + day);
		} else {
			builder.append(day);
		}
		return builder.toString();
	}

	private void doRequest() {
		showProgress(getResources().getString(R.string.load_status_doing), false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		// Only the action extra is set here; the session adds the command before sending.
		EmptyClassroomSession session = new EmptyClassroomSession();
		session.phEmptyRoomRequest(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// The result extra must be a String holding Base64-encoded JSON; a value of
				// another type makes the cast throw.
				String clzJsonStr = Base64Coder.decodeString((String) responseData.getExtra().get("result"));

				return clzJsonStr;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				// When isHandlerResult is false the response is dropped: nothing is parsed and
				// showView is not called.
				if (isHandlerResult) {
					String resultStr = (String) result;
					mClassTypeJson = JSON.parseObject(resultStr, ClassTypeJson.class);
					showView();
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				// The progress dialog is dismissed after the failure handling, whether or not
				// handlException runs.
				super.onFailure(e);
				if (isHandlerResult) {
					e.handlException();
				}
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Opening the date list closes the other two, clears their first-in flags and arms the period
	 * list. The date entries are rebuilt from the current clock on every click.
	 */
	public void dateOnClick() {
		if (isPhDateFirstIn) {
			isPhDateFirstIn = false;
		} else {
			isPhDateFirstIn = true;
		}
		mPhDate.setImageIcon(imageIdSelecting[0]);
		mPhDate.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));
		mPhTime.setGridViewInVisible();
		mPhType.setGridViewInVisible();
		mPhTime.setSildeDefaultBackground();
		mPhType.setSildeDefaultBackground();
		
		isPhTimeFirstIn = false;
		isPhTypeFirstIn = false;
		
		mPhDate.setGridViewShow(getDateList(), DAY_CLICK);
		mPhTimeFlag = GET_TIME_LIST_FLAG+1;

	}

	public void jieciOnClick() {
		// Proceeds only once a day has been picked and dateOnClick has armed the flag; otherwise
		// the click is ignored without any message.
		if (TextUtils.isEmpty(mPhDate.getmDayName()) || mPhTimeFlag != GET_TIME_LIST_FLAG + 1) {
			return;
		}

		// The chosen date is captured here, but setResult reads it again from mPhDate.
		mDateName = mPhDate.getmDayName();
		mDateCode = mPhDate.getmDateCode();
		
		if (isPhTimeFirstIn) {
			isPhTimeFirstIn = false;
		} else {
			isPhTimeFirstIn = true;
		}
		mPhTime.setImageIcon(imageIdSelecting[1]);
		mPhTime.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));
		mPhDate.setGridViewInVisible();
		mPhType.setGridViewInVisible();
		mPhDate.setSildeDefaultBackground();
		mPhType.setSildeDefaultBackground();
		
		isPhDateFirstIn = false;
		isPhTypeFirstIn = false;

		// Needs mClassTypeJson from a finished request, because getList reads its time types
		// directly.
		mPhTime.setGridViewShow(getList(mClassTypeJson, GET_TIME_LIST_FLAG), TIME_CLICK);

		// Arms the room-type list for typeOnClick.
		mPhRoomTypeFlag = GET_ROOM_LIST_FLAG + 1;
	}

	public void typeOnClick() {

		// Requires a picked period and the flag armed by jieciOnClick; otherwise the click does
		// nothing.
		if (TextUtils.isEmpty(mPhTime.getmTimeCode()) || mPhRoomTypeFlag != GET_ROOM_LIST_FLAG + 1) {
			return;
		}
		if (isPhTypeFirstIn) {
			isPhTypeFirstIn = false;
		} else {
			isPhTypeFirstIn = true;
		}
		mPhType.setImageIcon(imageIdSelecting[2]);
		mPhType.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));
		mPhDate.setGridViewInVisible();
		mPhTime.setGridViewInVisible();
		mPhDate.setSildeDefaultBackground();
		mPhTime.setSildeDefaultBackground();
		
		isPhDateFirstIn = false;
		isPhTimeFirstIn = false;
		mPhType.setGridViewShow(getList(mClassTypeJson, GET_ROOM_LIST_FLAG), ROOM_CLICK);

		// Records the period after the room list is shown, with mTimeName taken from the period
		// list's current title text.
		mTimeCode = mPhTime.getmTimeCode();
		mTimeName = mPhTime.getTitle();
	}

	/**
	 * Reads every selection fresh from the three lists and logs them. It then checks the codes in
	 * order (date, period, room type) and stops at the first missing one with a toast naming it.
	 * Only the codes are checked; the names are passed on as found.
	 */
	private void setResult() {
		mDateCode = mPhDate.getmDateCode();
		mDateName = mPhDate.getmDayName();
		mTimeCode = mPhTime.getmTimeCode();
		mTimeName = mPhTime.getTitle();
		mRoomTypeCode = mPhType.getmRoomCode();
		mRoomTypeName = mPhType.getTitle();
		LogUtil.phemptyroom(TAG, "mDateCode"+mDateCode);
		LogUtil.phemptyroom(TAG, "mDateName"+mDateName);
		LogUtil.phemptyroom(TAG, "mTimeCode"+mTimeCode);
		LogUtil.phemptyroom(TAG, "mTimeName"+mTimeName);
		LogUtil.phemptyroom(TAG, "mRoomTypeCode"+mRoomTypeCode);
		LogUtil.phemptyroom(TAG, "mRoomTypeName"+mRoomTypeName);
		
		if (TextUtils.isEmpty(mDateCode)) {
			String string = "请选择时间";
			ToastManager.getInstance().showToast(this, string);
			return;
		}
		if (TextUtils.isEmpty(mTimeCode)) {
			String string = "请选择节次";
			ToastManager.getInstance().showToast(this, string);
			return;
		}
		if (TextUtils.isEmpty(mRoomTypeCode)) {
			String string = "请选择教室类型";
			ToastManager.getInstance().showToast(this, string);
			return;
		}
		// The date extra carries only the prefix cut by getWeek, not the full label.
		String dateName = getWeek(mDateName);
		Intent intent = new Intent(PhEmptyRoomActivity.this, PhEmptyRoomResultActivity.class);
		intent.putExtra(PH_EMPTY_DATE_CODE, mDateCode);
		intent.putExtra(PH_EMPTY_DATE_NAME, dateName);
		intent.putExtra(PH_EMPTY_TIME_CODE, mTimeCode);
		intent.putExtra(PH_EMPTY_TIME_NAME, mTimeName);
		intent.putExtra(PH_EMPTY_ROOM_TYPE_CODE, mRoomTypeCode);
		intent.putExtra(PH_EMPTY_ROOM_TYPE_NAME, mRoomTypeName);
		startActivity(intent);
	}

	/**
	 * Returns the first four characters of the trimmed label, taken from the start where
	 * getDateText puts the weekday. A label shorter than four characters throws
	 * StringIndexOutOfBoundsException, and a null label throws NullPointerException.
	 */
	private String getWeek(String mDateName2) {
		String str = mDateName2.trim();
		str = str.substring(0, 4);
		return str;
	}

	/**
	 * Copies server options into generic code and name entries, keeping the server's order.
	 * Periods use classTimeTypeCode and classTimeTypeName; room types use classroomTypeId and
	 * classroomTypeName. Any flag other than the two selectors returns an empty list.
	 */
	private List<PhEmptyRoomTypeJson> getList(ClassTypeJson mClassTypeJson, int flag) {
		List<PhEmptyRoomTypeJson> list = new ArrayList<PhEmptyRoomTypeJson>();
		switch (flag) {
		case GET_TIME_LIST_FLAG:
			// mPhTime
			List<ClassTimeTypeJson> classTimeTypeJsons = mClassTypeJson.getTimeTypes();
			for (ClassTimeTypeJson timeTypeJson : classTimeTypeJsons) {
				PhEmptyRoomTypeJson tempJson = new PhEmptyRoomTypeJson();
				tempJson.setCode(timeTypeJson.getClassTimeTypeCode());
				tempJson.setName(timeTypeJson.getClassTimeTypeName());
				list.add(tempJson);
			}
			break;
		case GET_ROOM_LIST_FLAG:
			// mPhRoomType
			List<ClassroomTypeJson> roomTypeJsons = mClassTypeJson.getRoomTypes();
			for (ClassroomTypeJson roomTypeJson : roomTypeJsons) {
				PhEmptyRoomTypeJson tempJson = new PhEmptyRoomTypeJson();
				tempJson.setCode(roomTypeJson.getClassroomTypeId());
				tempJson.setName(roomTypeJson.getClassroomTypeName());
				list.add(tempJson);
			}
			break;
		}
		return list;
	}

	@Override
	public void onChanged(int index) {
		switch (index) {
		case 0:
			mPhTime.setSildeIconShow();
			break;
		case 1:
			mPhType.setSildeIconShow();
			break;
		}
	}

}
