/*
 * Shows the current month as a seven-column sign-in calendar and lets the user sign in for today
 * or make up a missed earlier day. The grid is first filled with leading blank cells and unsigned
 * days worked out from the current date, then redrawn from the sign JSON cached in UserPreference,
 * if any. The sign button calls doSign(0). The make-up button asks the server whether a make-up is
 * allowed and sets isCanSign, after which tapping an unsigned past day sends that day's timestamp
 * through doSign. Each non-empty response is parsed into signJson, cached and redrawn, and may
 * refresh user data and close the screen.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.invitefriend.InvitedActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SignCalendarActivity extends HeaderBaseActivity implements
		View.OnClickListener {

	/**
	 * Stays null until the cache or a sign response fills it; setSignView dereferences it, so it
	 * may only run after one of those.
	 */
	SignJson signJson = null;

	private GridView mGridView;
	/**
	 * Static, so every instance of this activity shares one list; both fill methods clear it
	 * first, and the adapter is built on the same list.
	 */
	private static List<CalendarDay> dayList = new ArrayList<CalendarDay>();
	CalendarAdapter mAdapter;

	/**
	 * Number of blank cells before day 1, computed once in initCanlendar and reused by setSignView
	 * so redrawn data keeps the same weekday alignment.
	 */
	private int tempSum = 0;
	private TextView currDate;

	long dayMillis = 0;// 补签日期的时间戳
	/**
	 * Set true only when the make-up check returns "true", and set back to false by any non-empty
	 * sign response, so each make-up needs a fresh check.
	 */
	boolean isCanSign = false;// 是否可以进行补签 主动去检测
	private Button mSignActivityBtn;// 签到活动按钮
	public static final String from = "from" ;//标识 从 哪个页面进去的 “签到页面“
    private TextView titleTv ;//“每日签到” 标题栏
    
	private Button mCompensateBtn;// 补签按钮
	private Button mBtnSign;// 签到按钮
	private TextView seriesSignDayTv;
	private TextView signTotalDayTv;
	private Button mBtnCancel;// 取消按钮
	/**
	 * Filled only from a sign response; until one arrives the activity button shows the "no
	 * activity" toast even when cached data exists.
	 */
	String activityUrl = "";
	
	/**
	 * Read once when the instance is created; the grid's click handler uses it to block make-up
	 * signing of future days.
	 */
	int today = new GregorianCalendar().get(GregorianCalendar.DATE) ;//获取今天是在每月 第几天( date )

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		initCanlendar();
		// 读取缓存的签到数据。
		String signString = UserPreference.getInstance().getSignedData();
		
		if(!TextUtils.isEmpty(signString)){
			signJson = JSON.parseObject(signString, SignJson.class);
			signTotalDayTv.setText("本月累计签到次数：" + signJson.getSignTotalDays());
			seriesSignDayTv.setText("已连续签到：" + signJson.getSeriesSignDays() + "次");
			setSignView();
		}
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.gv_calendar);
		currDate = (TextView) findViewById(R.id.curr_date);
		currDate.setText(StringUtil.getCurDate());

		seriesSignDayTv = (TextView) findViewById(R.id.tv_continue_sign);
		titleTv = (TextView) findViewById(R.id.tv_title);
		signTotalDayTv = (TextView) findViewById(R.id.tv_total_sign);

		mSignActivityBtn = (Button) findViewById(R.id.btn_sign_activity);

		mCompensateBtn = (Button) findViewById(R.id.btn_compensate);

		mBtnSign = (Button) findViewById(R.id.btn_goto_sign);// 签到按钮

		// The activity button is shown only for campus province id 2.
		if (UserPreference.getInstance().getCampusProvinceId() == 2) {
			mSignActivityBtn.setVisibility(View.VISIBLE);
		} else {
			mSignActivityBtn.setVisibility(View.GONE);
		}

		mSignActivityBtn.setOnClickListener(this);// 签到活动按钮
		mCompensateBtn.setOnClickListener(this);// 补签 按钮
		mBtnSign.setOnClickListener(this);// 签到按钮

		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(this);

		
		//标识 从 哪个页面进去的 “签到页面“
		if(getIntent().getStringExtra(from).equals("main")){
			//显示 标题栏
			titleTv.setVisibility(View.VISIBLE);
		}else{
			titleTv.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Writes the counters and rebuilds the day list from signJson.getSignArray(), then hands the
	 * shared list back to the adapter to redraw.
	 */
	void setSignView() {
		signTotalDayTv.setText("本月累计签到次数：" + signJson.getSignTotalDays());
		seriesSignDayTv.setText("已连续签到：" + signJson.getSeriesSignDays() + "次");

		setDayListData(tempSum, signJson.getSignArray());
		mAdapter.setNewDatas(dayList);
	}

	private void initCanlendar() {
		// 当前日期 date
		Calendar cal = Calendar.getInstance(); // 当时的日期和时间
		Date nowDate = new Date();
		cal.setTime(nowDate);
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 11);// 现在的时间 减去十一个月

		cal.setTime(nowDate);
		// Moving to day 1 lets the weekday of the first day decide the blank-cell count and lets
		// the month length be read for the same month.
		cal.set(Calendar.DAY_OF_MONTH, 1);// 月中第一天

		tempSum = countNeedHowMuchEmpety(cal);// 一个月的第一天 前面还有几个空格子。

		int dayNumInMonth = getDayNumInMonth(cal);// 一个月有多少天

		setDefautDayListData(tempSum, dayNumInMonth);

		mAdapter = new CalendarAdapter(SignCalendarActivity.this,
				dayList);
		mGridView.setAdapter(mAdapter);
		// The passed 4 is added once per row as spacing in the height calculation.
		setGridViewHeightBasedOnChildren(mGridView, 4);// 设置Grid高度
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CalendarDay day = mAdapter.getItem(position);
				// A tap signs only when the cell is a real day (day 0 marks blanks), its status is
				// 0, a make-up check has allowed it, and the day is not after today.
				if (day.getStatus() == 0 && day.getDay() != 0 && isCanSign && day.getDay() <= today) {
					dayMillis = getDayMillis(day.getDay());
					doSign(dayMillis);
				}
			}
		});
	}

	/**
	 * 重新计算GridView的高度，解决ScrollView和GridView两个View都有滚动的时候，显示不全的问题。
	 * 
	 * @param listView
	 * @param verticalSpacing 每行之间的间距
	 */
	private static void setGridViewHeightBasedOnChildren(GridView listView,
			int verticalSpacing) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// 每行7天
		int rowCount = (listAdapter.getCount() + 6) / 7;
		for (int i = 0; i < rowCount; i++) {
			// Measures the first rowCount cells and uses each one's height as the height of a row.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds the fading-edge length and the spacing once per row, so with 5 rows and spacing 4
		// the extra is 5×edge + 20 pixels.
		params.height = totalHeight + listView.getVerticalFadingEdgeLength()
				* rowCount + verticalSpacing * rowCount;
		listView.setLayoutParams(params);
	}

	/**
	 * 用空白格子和本月每一天(均未签到)填充日历数据
	 * 
	 * @param emptySize
	 * @param dayOfMonth
	 */
	private void setDefautDayListData(int emptySize, int dayOfMonth) {
		dayList.clear();
		// 默认全部不显示
		for (int i = 0; i < emptySize; i++) {
			CalendarDay signDay = new CalendarDay();
			signDay.setDay(0);
			signDay.setStatus(0);
			dayList.add(signDay);
		}
		// 每个月天数
		for (int i = 1; i <= dayOfMonth; i++) {
			CalendarDay signDay = new CalendarDay();
			signDay.setDay(i);
			signDay.setStatus(0);
			dayList.add(signDay);
		}
	}

	/**
	 * Same layout as the default fill, but day numbers come from array positions: index i becomes
	 * day i+1 with status daysArray[i], so the array length sets how many days are drawn.
	 */
	private void setDayListData(int emptySize, int[] daysArray) {
		dayList.clear();
		// 默认全部不显示
		for (int i = 0; i < emptySize; i++) {
			CalendarDay signDay = new CalendarDay();
			signDay.setDay(0);
			signDay.setStatus(0);
			dayList.add(signDay);
		}
		// 每个月天数
		for (int i = 0; i < daysArray.length; i++) {
			CalendarDay signDay = new CalendarDay();
			signDay.setDay(i + 1);

			signDay.setStatus(daysArray[i]);
			dayList.add(signDay);
		}
	}

	/**
	 * 获取指定日期所在月份的总天数
	 * 
	 * @param cal
	 * @return
	 */
	private int getDayNumInMonth(Calendar cal) {
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取阳历天数
	}

	/**
	 * 这个月的第一天是星期几
	 */
	private int countNeedHowMuchEmpety(Calendar cal) {
		// DAY_OF_WEEK runs from Sunday = 1, so a month starting on Sunday gets 0 blanks and one
		// starting on Wednesday (4) gets 3.
		int dayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;// 星期值-1 星期日为0
		return dayInWeek;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sign_calendar_activity;
		
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("每日签到");
		// Opposite of the title rule in initView: when opened from "main" the action bar is hidden
		// and the in-layout title is shown instead.
		if(getIntent().getStringExtra(from).equals("main")){
			//不显示 标题栏
			mActionBar.setVisibility(View.GONE);
		}else{
			// 显示 标题栏
			mActionBar.setVisibility(View.VISIBLE);
		}
		}

	// 用于延迟关闭当前界面
		Handler MyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Any message closes the activity; doSign posts one with a 1500 ms delay so the
				// result stays visible briefly first.
				finish();
			}
		};

		//进行签到 请求
	void doSign(final long time) {
		// A positive time means a make-up for that timestamp; 0 means today's sign-in, which sends
		// no signTime extra.
		if (time > 0)
			showProgress("正在补签...", false, true);
		else
			showProgress("正在签到...", false, true);

		RequestData requestData = new RequestData();
		if (time > 0)
			requestData.getExtra().put("signTime", String.valueOf(time));
		SignSession session = new SignSession();
		session.doNewSign(requestData, new RequestHandler() {

			String message = "";// 提示语

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String signResult = (String) responseData.getExtra().get(
						"result");
				LogUtil.log("signResult:", signResult);
				// 服务端 提示语
				message = responseData.getMessage();
				return signResult;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				SignCalendarActivity.this.dismissProgressDialog();
				// Results are acted on only while the base activity's isHandlerResult flag allows
				// it.
				if (SignCalendarActivity.this.isHandlerResult) {

					String resultStr = (String) result;
					if (!resultStr.isEmpty()) {
						signJson = JSON.parseObject(resultStr,
								SignJson.class);

						// 保存签到数据
						UserPreference.getInstance().setSignedData(resultStr);

						activityUrl = signJson.getSignActivityUrl();

						// 补签结束，不能再补签 复位。
						isCanSign = false;

						SignStatus sign = signJson.getSign();
						// signStatus:0 签到成功 1 已经签到。2 非法签到。
						int signStatus = sign.getSignStatus();
						int hasPointsPrompt = sign.getHasPointsPrompt();// 是否提示签到获取积分
						int hasActivity = sign.getHasActivity();
						String pointsStr = sign.getPointsMessage();
						// 积分说明 提示语。

						String activityStr = "";
						// 活动说明 提示语。

						if (signStatus == 0) {// 签到成功

							// The calendar is redrawn only for status 0 and 1; an illegal sign (2)
							// leaves it as it was.
							setSignView();

							// 广播，通知更新用户数据。
							Intent intent = new Intent(
									UserInfoFragment.ACTION_USER_DADA_UPDATE);
							// Tells UserInfoFragment, through its broadcast action, to reload user
							// data after a successful sign.
							intent.putExtra(
									UserInfoFragment.REFRESH_USER_DARA, true);
							sendBroadcast(intent);

							//如果从 main 跳转到“签到页面” 则 给一个过渡效果。
							if(getIntent().getStringExtra(from).equals("main")){
								//延时关闭该界面
								MyHandler.sendMessageDelayed(
										MyHandler.obtainMessage(), 1500);
							}

							
							if (hasPointsPrompt == 1) {

								// With both texts present they go to ShowSignMessageActivity; with
								// only one present it is shown as a long toast; with neither
								// nothing is shown.
								if (hasActivity == 1) {// 由一个界面展现 签到 和 活动信息。
									activityStr = sign.getActivityMessage();

									if (!TextUtils.isEmpty(pointsStr)
											&& !TextUtils.isEmpty(activityStr)) {
										Intent promptIntent = new Intent(
												SignCalendarActivity.this,
												ShowSignMessageActivity.class);
										promptIntent.putExtra(
												"sign_point_message", pointsStr);
										promptIntent.putExtra(
												"sign_activity_message",
												activityStr);
										startActivity(promptIntent);
									} else if (!TextUtils.isEmpty(pointsStr)
											&& TextUtils.isEmpty(activityStr)) {
										ToastManager
												.getInstance()
												.showToastLong(
														SignCalendarActivity.this,
														pointsStr);
									} else if (TextUtils.isEmpty(pointsStr)
											&& !TextUtils.isEmpty(activityStr)) {
										ToastManager
												.getInstance()
												.showToastLong(
														SignCalendarActivity.this,
														activityStr);
									}

								} else {// 只有 输出签到；
									if (!TextUtils.isEmpty(pointsStr)) {
										ToastManager
												.getInstance()
												.showToastLong(
														SignCalendarActivity.this,
														pointsStr);
									}
								}
							}
						} else if (signStatus == 1) {// 已经签到

							setSignView();
							//如果从 main 跳转到“签到页面” 则 给一个过渡效果。
							if(getIntent().getStringExtra(from).equals("main")){
								//延时关闭该界面
								MyHandler.sendMessageDelayed(
										MyHandler.obtainMessage(), 1500);
							}
							// 显示 积分说明
							if (hasPointsPrompt == 1) {
								if (!TextUtils.isEmpty(pointsStr)) {
									// Status 1 uses the short toast, unlike the long toasts of the
									// success branch.
									ToastManager.getInstance().showToast(
											SignCalendarActivity.this,
											pointsStr);
								}
							}
						} else if (signStatus == 2) {// 非法签到
							if (!TextUtils.isEmpty(pointsStr)) {
								ToastManager.getInstance().showToast(
										SignCalendarActivity.this, pointsStr);
							}

						}
					}
					// Shown after any response, including one whose result string is empty.
					ToastManager.getInstance().showToast(SignCalendarActivity.this,message);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				SignCalendarActivity.this.dismissProgressDialog();
				if (SignCalendarActivity.this.isHandlerResult) {
					e.printStackTrace();
				}
			}
		});
	}

	
	//补签 验证 请求
	private void getIsCompensateSign() {
	showProgress("正在加载...", false, true);

	RequestData requestData = new RequestData();

	SignSession session = new SignSession();
	session.getIsCompensateSign(requestData, new RequestHandler() {

		String message = "";// 提示语
		String prompt = "";// 服务端提示语；弹窗提示语；

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			String canCompensateSignResult = (String) responseData
					.getExtra().get("result");
			LogUtil.log("result:", canCompensateSignResult);
			// 服务端 提示语
			message = responseData.getMessage();
			// 服务端 弹窗 提示语
			prompt = (String) responseData.getExtra().get("prompt");
			LogUtil.log("prompt:", prompt);
			if (TextUtils.isEmpty(prompt)) {
				// Default text for the refusal dialog when the server sends no prompt.
				prompt = "本月每邀请15名好友即可补签1次，您邀请的好友还不够，请继续努力吧~";
			}
			return canCompensateSignResult;
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			SignCalendarActivity.this.dismissProgressDialog();
			if (SignCalendarActivity.this.isHandlerResult) {

				String resultStr = (String) result;
				if (!resultStr.isEmpty()) {

					// Only the exact strings "false" and "true" change anything; any other
					// non-empty result is ignored without a message.
					if (resultStr.equals("false")) {// 不能补签 弹出提示框；
						isCanSign = false;
						MyPromptDialog mPromptDialog = new MyPromptDialog(
								SignCalendarActivity.this, "提示", prompt, "取消",
								"前往邀请好友");
						mPromptDialog
								.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

									@Override
									public void sureBtnOnClick() {
										// The confirm button leads to the invite-friends screen,
										// since the prompt ties make-ups to invitations.
										startActivity(new Intent(
												SignCalendarActivity.this,
												InvitedActivity.class));
									}

									@Override
									public void cancelBtnOnClick() {

									}
								});
						mPromptDialog.show();

					} else if (resultStr.equals("true")) {// 可以补签
						isCanSign = true;
						ToastManager.getInstance().showToast(
								SignCalendarActivity.this, "点击你要补签的日期进行补签吧~");

					}
				} else {
					// An empty result shows the server message instead of a dialog.
					ToastManager.getInstance().showToast(
							SignCalendarActivity.this, message);
				}
			}

		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			SignCalendarActivity.this.dismissProgressDialog();
			if (SignCalendarActivity.this.isHandlerResult) {
				e.printStackTrace();
			}
		}
	});

}

	// 获得这一天的 Time 时间戳。
	long getDayMillis(int day) {
		// Only the day of the month changes; year, month and the current clock time stay, so day 5
		// gives the 5th of this month at the current hour and minute.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTimeInMillis();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_activity:// 签到活动
			// Without an activity URL from a sign response, a toast replaces opening the web page.
			if (TextUtils.isEmpty(activityUrl)){
				ToastManager.getInstance().showToast(this, "暂无活动信息");
				return;
			}
			Intent intent = new Intent();
			intent.setClass(SignCalendarActivity.this, WebViewActivity.class);
			intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "活动");
			intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", activityUrl);
			intent.putExtra("is_can_share", false);
			startActivity(intent);
			break;
		case R.id.btn_goto_sign:// 签到
			// 0 selects a normal sign-in for today rather than a make-up.
			doSign(0);

			break;
		case R.id.btn_compensate:// 补签
			getIsCompensateSign();
			break;

		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
