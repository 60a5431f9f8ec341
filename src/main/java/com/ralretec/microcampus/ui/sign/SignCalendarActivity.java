/*
 * Shows this month's daily sign-ins as a seven-column calendar grid and sends a sign-in request as
 * soon as the screen opens. setupCalendar first fills the shared day list with blank leading cells
 * and one empty cell per day, and creates the adapter over that list. setSignView later rebuilds
 * the list from signInfo's status array and pushes it to the adapter. requestSign(0) sends a
 * normal sign-in, while a positive timestamp is sent as signTime for a make-up sign-in. The
 * compensate button asks whether a make-up is allowed, and the activity button opens activityUrl.
 */
package com.ralretec.microcampus.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SignCalendarActivity extends HeaderBaseActivity implements
		View.OnClickListener {

	private GridView calendarGrid;

	private TextView currentDateText;
	private TextView continueSignText;
	private TextView totalSignText;
	private Button signButton;
	private Button compensateButton;

	/**
	 * setSignView dereferences this, so it must be non-null whenever setSignView runs.
	 */
	SignInfo signInfo = null;

	/**
	 * The number of blank cells before day 1: 0 when the month starts on Sunday, 6 when it starts
	 * on Saturday.
	 */
	private int firstDayOffset = 0;

	
	long lastSignTime = 0;
	
	boolean isActivityOpen = false;

	/** 活动地址 */
	String activityUrl = "";

	/**
	 * Today's day of the month, fixed when the instance is created.
	 */
	int todayDate = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViews();
		setupCalendar();
		// Zero selects a normal sign-in for today rather than a make-up.
		requestSign(0);
	}

	private void initViews() {

		calendarGrid = (GridView) findViewById(R.id.gv_calendar);
		currentDateText = (TextView) findViewById(R.id.curr_date);
		currentDateText.setText(DateUtil.getCurDate());
		continueSignText = (TextView) findViewById(R.id.tv_continue_sign);
		totalSignText = (TextView) findViewById(R.id.tv_total_sign);

		signButton = (Button) findViewById(R.id.btn_sign_activity);
		compensateButton = (Button) findViewById(R.id.btn_compensate);

		signButton.setOnClickListener(this);
		compensateButton.setOnClickListener(this);

	}

	final void setSignView() {
		totalSignText.setText("本月累计签到次数：" + signInfo.getSignTotalDays());
		continueSignText.setText("已连续签到：" + signInfo.getSeriesSignDays() + "次");
		// Reuses the offset computed in setupCalendar. The length of the status array decides how
		// many day cells appear: one per element, with the day number equal to the index plus 1.
		setDayListData(firstDayOffset, signInfo.getSignArray());
		adapter.setNewDatas(dayList);
	}

	SignCalendarAdapter adapter;

	private void setupCalendar() {
		Calendar cal = Calendar.getInstance();
		Date curDate = new Date();

		cal.setTime(curDate);
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 11);
		cal.setTime(curDate);
		// After setTime resets cal to now, setting DATE to 1 moves it to the first of the current
		// month. For example, a month starting on a Wednesday gives a firstDayOffset of 3.
		cal.set(Calendar.DATE, 1);

		firstDayOffset = getWeekdayIndex(cal);
		int daysInMonth = getDayNumInMonth(cal);

		setDefautDayListData(firstDayOffset, daysInMonth);

		adapter = new SignCalendarAdapter(this, dayList);
		calendarGrid.setAdapter(adapter);

		// Passes 4 as the extra spacing added to the height for each row.
		setGridViewHeightBasedOnChildren(calendarGrid, 4);

		calendarGrid.setOnItemClickListener(new DayClickListener(this));
	}

	/**
	 * Sizes the grid so all rows show without scrolling. The row count is the cell count divided
	 * by 7, rounded up; for example, 3 blanks plus 31 days is 34 cells, which gives 5 rows. It
	 * adds the measured heights of the first row-count items, then adds the fading-edge length and
	 * column once per row.
	 */
	private static void setGridViewHeightBasedOnChildren(GridView gridView,
			int column) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;

		int numberOfList = listAdapter.getCount();

		int listCount = numberOfList % 7 == 0 ? (numberOfList / 7)
				: (numberOfList / 7) + 1;

		for (int i = 0; i < listCount; i++) {

			View listItem = listAdapter.getView(i, null, gridView);

			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight
				+ gridView.getVerticalFadingEdgeLength()
				* (listCount)
				+ column
				* (listCount);

		gridView.setLayoutParams(params);
	}

	/**
	 * Static, so every instance of the activity shares this one list. Each rebuild clears it
	 * before refilling, and the adapter holds this same list.
	 */
	private static List<SignDay> dayList = new ArrayList<SignDay>();

	private void setDefautDayListData(int firstDayOffset, int days) {
		dayList.clear();

		// Leading blank cells use day 0 and status 0.
		for (int i = 0; i < firstDayOffset; i++) {
			SignDay day = new SignDay();
			day.setDay(0);
			day.setStatus(0);
			dayList.add(day);
		}

		for (int i = 1; i <= days; i++) {
			SignDay day = new SignDay();
			day.setDay(i);
			day.setStatus(0);
			dayList.add(day);
		}
	}

	private void setDayListData(int firstDayOffset, int[] data) {
		dayList.clear();

		for (int i = 0; i < firstDayOffset; i++) {
			SignDay day = new SignDay();
			day.setDay(0);
			day.setStatus(0);
			dayList.add(day);
		}

		for (int i = 0; i < data.length; i++) {
			SignDay day = new SignDay();
			day.setDay(i + 1);
			day.setStatus(data[i]);
			dayList.add(day);
		}
	}

	/**
	 * 获取某月总天数
	 */
	private int getDayNumInMonth(Calendar cal) {
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private int getWeekdayIndex(Calendar cal) {
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this returns 0 to 6, with Sunday as
		// 0.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}



	@Override
	protected int getLayoutId() {
		return R.layout.sign_calendar_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBarWidget) {
		actionBarWidget.setTitle("每日签到");
	}


	/**
	 * 请求签到
	 */
	private void requestSign(long signTime) {
		// A positive signTime means a make-up sign-in and is sent as a parameter. Zero or a
		// negative value means a normal sign-in, and no signTime parameter is sent.
		if (signTime > 0) {
			showProgress("正在补签...", false, true);
		} else {
			showProgress("正在签到...", false, true);
		}
		RequestParams requestParams = new RequestParams();
		if (signTime > 0) {
			requestParams.getExtra().put("signTime", String.valueOf(signTime));
		}
		SignRequest request = new SignRequest();
		request.sendRequest(requestParams, new SignCallback(this));
	}

	/**
	 * 获取是否可以补签消息
	 */
	private void getIsCompensateSign() {
		showProgress("正在加载...", false, true);
		RequestParams requestParams = new RequestParams();
		SignRequest request = new SignRequest();
		request.getIsCompensateSign(requestParams,
				new CompensateSignCallback(this));
	}

	// dayId:date
	final long getDayMillis(int dayId) {
		// Keeps the current year, month and clock time and changes only the day; for example,
		// dayId 5 gives the 5th of this month at the present time of day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, dayId);
		return calendar.getTimeInMillis();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_sign_activity:

			// A null or empty URL shows a toast instead of opening the web view. The opened page
			// is told not to offer sharing (is_can_share is false).
			if (activityUrl != null && !"".equals(activityUrl)) {
				Intent intent = new Intent();
				intent.setClass(this, WebViewBaseActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "活动");
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", activityUrl);
				intent.putExtra("is_can_share", false);
				startActivity(intent);
			} else {
				ToastManager.getInstance().showToast(this, "暂无活动信息");
			}
			break;
		case R.id.btn_compensate:
			getIsCompensateSign();
			break;
		default:
			break;
		}
	}

}
