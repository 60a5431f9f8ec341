/*
 * Lets the user create or edit one lesson of a course timetable: its room, start and end time,
 * week pattern with weekday, and span of weeks. On creation the intent's LessonSettingDate decides
 * whether the fields start from an existing LessonItem or from defaults, and the displayed texts
 * are then filled from those fields. Tapping a row records in mType which value is being edited
 * and slides up one of two wheel panels. Wheel change callbacks go through mType to update the
 * matching field and its text. Saving checks the inputs, copies the fields into the LessonItem,
 * stores it and marks the timetable as changed.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.ArrayWheelAdapter;
import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.microcampus.view.WheelViewTime;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 课程信息activity
 */
public class CourseLessonSettingActivity extends HeaderBaseActivity {
	
	// 上课地点
	private EditText mRoomNameText;
	// 开始上课时间
	private TextView mStartTimeText;
	// 结束上课时间
	private TextView mEndTimeText;
	// 星期几 
	private TextView mWeekDayText;
	// 开始和结束周 
	private TextView mStartEndWeekText;
	// 保存按钮
	private Button mSaveButton;
	// 时间选择器
	private LinearLayout mLayoutWheelTime;
	// 周选择器
	private LinearLayout mLayoutWheelWeek;
	// 时间选择器
	private WheelView mWheelViewTimeLeft;
	/**
	 * When a time row is being edited, the right time wheel holds minutes and the left one holds
	 * hours.
	 */
	private WheelView mWheelViewTimeRight;
	// 周选择器
	private WheelView mWheelViewWeekLeft;
	/**
	 * The two week wheels are reused: week pattern and weekday when mType is 2, start week and end
	 * week when it is 3.
	 */
	private WheelView mWheelViewWeekRight;
	// 开始时间选择按钮
	RelativeLayout mLayoutStartTime;
	// 	结束时间选择按钮
	RelativeLayout mLayoutEndTime;
	// 	星期选择按钮
	RelativeLayout mLayoutWeekDay;
	// 	开始周 结束周 选择按钮
	RelativeLayout mLayoutStartEndWeek;
	// 课程对象
	private LessonItem mLesson;
	// 课程日期信息对象
	private LessonSettingDate mLessonSettingDate;
	// 点击事件类型
	private static final int LAYOUT_START_TIME = 0;
	/**
	 * Click source ids handed to MyOnClickListener; they only need to differ from each other, not
	 * from the wheel ids below.
	 */
	private static final int LAYOUT_END_TIME = 1;
	private static final int LAYOUT_WEEK_DAY = 2;
	private static final int LAYOUT_START_END_WEEK = 3;
	private static final int BUTTON_SAVE = 4;
	private static final int EDITTEXT_ROOMNAME = 5;
	// 选择器类型
	private static final int WHEELVIEW_TIME_LEFT = 1;
	/**
	 * Wheel ids handed to MyWheelViewOnChangingListener; left ids go to setWheelViewLeftData and
	 * right ids to setWheelViewRightData.
	 */
	private static final int WHEELVIEW_TIME_RIGHT = 2;
	private static final int WHEELVIEW_WEEK_LEFT = 3;
	private static final int WHEELVIEW_WEEK_RIGHT = 4;
	// 当前选择数据
	private int mTotalWeek;
	/**
	 * Which row is being edited: 0 start time, 1 end time, 2 week pattern and weekday, 3 start and
	 * end week. Each row click sets it and every wheel change reads it, so a wheel event after
	 * another row is tapped updates the newly chosen field.
	 */
	private int mType;
	/**
	 * Label for mWeekType, kept in step by setWeekType and shown in front of the weekday.
	 */
	private String mWeekTypeStr;
	private int mWeekType;
	private int mStartTimeHour;
	private int mStartTimeMinute;
	private int mEndTimeHour;
	private int mEndTimeMinute;
	private String mWeekDayStr;
	/**
	 * Start and end week are 1-based, while the week wheels index from 0.
	 */
	private int mStartWeek;
	private int mEndWeek;
	// 动画
	private Animation pushUpIn;
	private Animation pushUpOut;
	// 滚动视图
	public LinearLayout scrollViewInner;
	public ScrollView scrollViewRefuseApply;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);

		// Views must be looked up before listeners are attached and texts are filled. mTotalWeek
		// must be known before setInitData, because a new lesson ends at the last week.
		setViewId();
		addListener();
		// 获取总共多少周
		mTotalWeek = getTotalWeek();
		setInitData();		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.course_lesson_setting;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("课程信息");
	}

	/**
	 * 设置对应控件的id
	 */
	private void setViewId() {
		mRoomNameText = (EditText) this
				.findViewById(R.id.edittext_course_lesson_setting_room_name);
		mStartTimeText = (TextView) this
				.findViewById(R.id.textview_course_lesson_setting_start_time);
		mEndTimeText = (TextView) this
				.findViewById(R.id.textview_course_lesson_setting_end_time);
		mWeekDayText = (TextView) this
				.findViewById(R.id.textview_course_lesson_setting_week_day);
		mStartEndWeekText = (TextView) this
				.findViewById(R.id.textview_course_lesson_setting_start_end_week);
		mSaveButton = (Button) this
				.findViewById(R.id.button_course_lesson_setting_save);
		mLayoutWheelTime = (LinearLayout) this
				.findViewById(R.id.layout_course_lesson_setting_wheelview_time);
		mLayoutWheelWeek = (LinearLayout) this
				.findViewById(R.id.layout_course_lesson_setting_wheelview_week);
		mWheelViewTimeLeft = (WheelView) this
				.findViewById(R.id.wheelview_course_setting_time_left);
		mWheelViewTimeRight = (WheelView) this
				.findViewById(R.id.wheelview_course_setting_time_right);
		mWheelViewWeekLeft = (WheelView) this
				.findViewById(R.id.wheelview_course_setting_week_left);
		mWheelViewWeekRight = (WheelView) this
				.findViewById(R.id.wheelview_course_setting_week_right);
		mLayoutStartTime = (RelativeLayout) this
				.findViewById(R.id.layout_course_lesson_setting_start_time);
		mLayoutEndTime = (RelativeLayout) this
				.findViewById(R.id.layout_course_lesson_setting_end_time);
		mLayoutWeekDay = (RelativeLayout) this
				.findViewById(R.id.layout_course_lesson_setting_week_day);
		mLayoutStartEndWeek = (RelativeLayout) this
				.findViewById(R.id.layout_course_lesson_setting_start_end_week);
		pushUpIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		pushUpOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		scrollViewRefuseApply = (ScrollView) this.findViewById(R.id.scrollview_course_lesson_setting);
		scrollViewInner = (LinearLayout) this.findViewById(R.id.inner_linerlayout);
	}

	/**
	 * 对控件添加监听
	 */
	private void addListener() {
		mRoomNameText.setOnClickListener(new MyOnClickListener(EDITTEXT_ROOMNAME));
		mLayoutStartTime.setOnClickListener(new MyOnClickListener(LAYOUT_START_TIME));
		mLayoutEndTime.setOnClickListener(new MyOnClickListener(LAYOUT_END_TIME));
		mLayoutWeekDay.setOnClickListener(new MyOnClickListener(LAYOUT_WEEK_DAY));
		mLayoutStartEndWeek.setOnClickListener(new MyOnClickListener(LAYOUT_START_END_WEEK));
		mSaveButton.setOnClickListener(new MyOnClickListener(BUTTON_SAVE));
		mWheelViewTimeLeft.addChangingListener(new MyWheelViewOnChangingListener(WHEELVIEW_TIME_LEFT));
		mWheelViewTimeRight.addChangingListener(new MyWheelViewOnChangingListener(WHEELVIEW_TIME_RIGHT));
		mWheelViewWeekLeft.addChangingListener(new MyWheelViewOnChangingListener(WHEELVIEW_WEEK_LEFT));
		mWheelViewWeekRight.addChangingListener(new MyWheelViewOnChangingListener(WHEELVIEW_WEEK_RIGHT));
	}
	
	/**
	 * 获取总共多少周
	 */
	private int getTotalWeek() {
		// 获取用户id
		String permit = UserPreference.getInstance().getUserId();
		// 根据用户id获取课表对象
		CoursesTable coursesTable = CourseDataHandler.getCoursesTableByPermit(
				this, permit);
		// 计算总周数
		return getTotalWeek(coursesTable.getTermBeginTime(),
				coursesTable.getTermEndTime());
	}
	
	/**
	 * 计算总周数
	 */
	public static int getTotalWeek(Date from, Date to) {
		// Counts the calendar weeks the term touches. Both dates are moved to the Sunday of their
		// own week, keeping their time of day, and the whole weeks between them plus one is
		// returned. For example, an end date in the week three weeks after the start week gives 21
		// days, so 3 weeks plus 1 = 4. Two dates in the same week give 1.
		Calendar calMax = new GregorianCalendar();
		Calendar calMin = new GregorianCalendar();
		calMax.setTime(to);
		calMin.setTime(from);
		// 设置为所在周的星期日
		calMax.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// 设置为所在周的星期日
		calMin.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// 计算总周数
		int totalWeek = (int) ((calMax.getTimeInMillis() - calMin
				.getTimeInMillis())
				/ 1000
				/ 60
				/ 60 
				/ 24
				/ 7 + 1);
		return totalWeek;
	}

	/**
	 * 获取初始化课程相关信息
	 */
	private void setInitData() {
		// 查看是否是新增课程
		mLessonSettingDate = (LessonSettingDate) getIntent().getSerializableExtra("LESSONSETTINGDATE");
		// The extra is read without a null check. Its flag selects between editing the carried
		// lesson and filling defaults.
		if (!mLessonSettingDate.getIsNewLesson()) {
			setInitOldLseeonData();
		} else {
			setInitNewLessonData();
		}
		// The week type label must be set before setWeekDayShow, which joins it with the weekday.
		setWeekType(mWeekType);
		setStartTimeShow();
		setEndTimeShow();
		setWeekDayShow();
		setStartEndWeekShow();
	}
	
	/**
	 * 新建课程 获取初始化课程相关信息
	 */
	private void setInitNewLessonData() {
		// A new lesson starts with the current time as both start and end. Saving then fails the
		// start-before-end check until one time wheel is moved. The weeks run from 1 to
		// mTotalWeek, and the week type is every week.
		mLesson = new LessonItem();
		mWeekType = 0;
		mStartTimeHour = DateUtil.getCurrentDate().getHours();
		mStartTimeMinute = DateUtil.getCurrentDate().getMinutes();
		mEndTimeHour = DateUtil.getCurrentDate().getHours();
		mEndTimeMinute = DateUtil.getCurrentDate().getMinutes();
		mWeekDayStr = DateUtil.getWeekDay(DateUtil.getCurrentDate());
		mStartWeek = 1;
		mEndWeek = mTotalWeek;
	}
	
	/**
	 * 修改课程 获取初始化课程相关信息
	 */
	private void setInitOldLseeonData() {
		// The LessonItem carried in the extra is changed in place; saving writes the new values
		// into that same object.
		mLesson = mLessonSettingDate.getLessonItem();
		mRoomNameText.setText(mLesson.getAddress());
		// Puts the cursor after the existing address text.
		mRoomNameText.setSelection(mLesson.getAddress().length());
		// Only the hour and minute are kept; on save, the date part of both times is rebuilt from
		// today.
		mStartTimeHour = mLesson.getStartTime().getHours();
		mStartTimeMinute = mLesson.getStartTime().getMinutes();
		mEndTimeHour = mLesson.getEndTime().getHours();
		mEndTimeMinute = mLesson.getEndTime().getMinutes();
		mWeekType = mLesson.getWeekType();
		mWeekDayStr = mLesson.getWeekday();
		mStartWeek = mLesson.getStartWeek();
		mEndWeek = mLesson.getEndWeek();
	}
	
	/**
	 * 设置开始时间
	 */
	private void setStartTimeShow() {
		mStartTimeText.setText(DateUtil.formatNum(mStartTimeHour)
				+ ":" + DateUtil.formatNum(mStartTimeMinute));
	}
	
	/**
	 * 设置结束时间
	 */
	private void setEndTimeShow() {
		mEndTimeText.setText(DateUtil.formatNum(mEndTimeHour)
				+ ":" + DateUtil.formatNum(mEndTimeMinute));
	}
	
	/**
	 * 设置上课周次和星期
	 */
	private void setWeekDayShow() {
		//0:每周 1:单周 2:双周 3:单次
		mWeekDayText.setText(mWeekTypeStr + mWeekDayStr);
	}
	
	/**
	 * 设置开始周 结束周
	 */
	private void setStartEndWeekShow() {
		// For example, start 1 and end 18 show as 第1周~第18周.
		mStartEndWeekText.setText("第" + mStartWeek + "周~第" + mEndWeek + "周");
	}
	
	/**
	 * 设置上课周次
	 */
	private void setWeekType(int weekType) {
		// Values outside 0 to 3 fall back to the every-week label, as 0 does.
		switch (weekType) {
		case 0:
			mWeekTypeStr = "每周";
			break;
		case 1:
			mWeekTypeStr = "单周";
			break;
		case 2:
			mWeekTypeStr = "双周";
			break;
		case 3:
			mWeekTypeStr = "单次";
			break;
		default:
			mWeekTypeStr = "每周";
			break;
		}
	}
	
	/**
	 * 获取上课为星期几
	 */
	private int getDayType(String dayStr) {
		// Maps a weekday name to its row in the weekday wheel, Monday 0 through Sunday 6. Any
		// other string gives 0, the Monday row.
		int weekDayOfType = 0;
		if (dayStr.equals("星期一")) {
			weekDayOfType = 0;
		} else if (dayStr.equals("星期二")) {
			weekDayOfType = 1;
		} else if (dayStr.equals("星期三")) {
			weekDayOfType = 2;
		} else if (dayStr.equals("星期四")) {
			weekDayOfType = 3;
		} else if (dayStr.equals("星期五")) {
			weekDayOfType = 4;
		} else if (dayStr.equals("星期六")) {
			weekDayOfType = 5;
		} else if (dayStr.equals("星期日")) {
			weekDayOfType = 6;
		} 
		return weekDayOfType;
	}
	
	/**
	 * 传入int返回对应星期
	 */
	private String getDayStr (int dayType) {
		// Reverses getDayType for a wheel index; indices outside 0 to 6 give Monday.
		String dayStr;
		switch (dayType) {
		case 0:
			dayStr = "星期一";
			break;
		case 1:
			dayStr = "星期二";
			break;
		case 2:
			dayStr = "星期三";
			break;
		case 3:
			dayStr = "星期四";
			break;
		case 4:
			dayStr = "星期五";
			break;
		case 5:
			dayStr = "星期六";
			break;
		case 6:
			dayStr = "星期日";
			break;
		default:
			dayStr = "星期一";
			break;
		}
		return dayStr;
	}
	
	/**
	 * "保存"按钮点击事件
	 */
	private void setButtonSaveOnClick() {
		// 如果上课地点为空则提示不能为空
		if (!mRoomNameText.getText().toString().trim().equals("")) {
			// 如果对应开始周大于结束周则提示开始周大于结束周
			if (mEndWeek < mStartWeek) {
				// The week span is checked before anything is written into mLesson.
				ToastManager.getInstance().showToast(CourseLessonSettingActivity.this, "开始周大于结束周");
			} else {
				// 更新状态 1:新建 2:修改
				if (mLessonSettingDate.getIsNewLesson()) {
					mLesson.setUpdateState("1");
				} else {
					mLesson.setUpdateState("2");
				}
				// 对上课地点赋值
				mLesson.setAddress(mRoomNameText.getText().toString());
				// 获取courseId
				mLesson.setCourseId(mLessonSettingDate.getCourseId());
				// 对开始上课时间赋值
				mLesson.setStartTime(StringUtil.getTimeStringToDate(StringUtil
						.dateToString(new Date()) + " " + DateUtil.formatNum(mStartTimeHour)
						+ ":" + DateUtil.formatNum(mStartTimeMinute) + ":00"));
				// 对结束上课时间赋值
				mLesson.setEndTime(StringUtil.getTimeStringToDate(StringUtil
						.dateToString(new Date()) + " " + DateUtil.formatNum(mEndTimeHour)
						+ ":" + DateUtil.formatNum(mEndTimeMinute) + ":00"));
				// 对上课星期赋值
				mLesson.setWeekday(mWeekDayStr);
				// 对上课开始周赋值
				mLesson.setStartWeek(mStartWeek);
				// 对上课结束周赋值
				mLesson.setEndWeek(mEndWeek);
				// 对上课周次赋值
				mLesson.setWeekType(mWeekType);
				
				// Both times were built on today's date, so only the time of day is compared:
				// 08:00 against 09:40 passes, and 10:00 against 10:00 is rejected. The fields
				// above are already written into mLesson even when this check rejects, and a later
				// save rewrites all of them.
				if (mLesson.getStartTime().compareTo(mLesson.getEndTime()) >= 0) {
					ToastManager.getInstance().showToast(CourseLessonSettingActivity.this, "开始时间大于或等于结束时间");
				} else {
					// 保存这个对象
					CourseDataHandler.save(CourseLessonSettingActivity.this, mLesson);
					// 告知课表页已有更改
					CourseHandler.setStatusIsUpDate(CourseLessonSettingActivity.this);
					// 结束当前activity
					finish();
				}
			}
		} else {
			// A room name of only whitespace counts as empty, because the text is trimmed for the
			// check; the address that gets saved is not trimmed.
			ToastManager.getInstance().showToast(CourseLessonSettingActivity.this, "上课地点不能为空");
		}
	}
	
	/**
	 * 开始时间被点击
	 */
	private void setLayoutStartTimeOnClick() {
		// 设置开始时间
		new WheelViewTime(CourseLessonSettingActivity.this,
				mWheelViewTimeLeft, mWheelViewTimeRight,
				mStartTimeHour, mStartTimeMinute, true);
		// 设置layout可见并加载动画
		if (mLayoutWheelWeek.getVisibility() == View.VISIBLE) {
			// The week panel slides out only if it was showing. The time panel always slides in,
			// even when it was already visible.
			mLayoutWheelWeek.startAnimation(pushUpOut);
		}
		mLayoutWheelTime.startAnimation(pushUpIn);
		mLayoutWheelWeek.setVisibility(View.GONE);
		mLayoutWheelTime.setVisibility(View.VISIBLE);
		// Scrolling is requested after the panel is made visible, so the delayed runnable can
		// measure it.
		scrollToBottom(scrollViewRefuseApply, scrollViewInner);
	}
	
	/**
	 * 结束时间被点击
	 */
	private void setLayoutEndTimeOnClick() {
		// The same two time wheels serve both start and end time. Here they receive the end hour
		// and minute, and mType 1 sends their changes to the end fields. The WheelViewTime object
		// itself is not kept.
		new WheelViewTime(CourseLessonSettingActivity.this,
				mWheelViewTimeLeft, mWheelViewTimeRight,
				mEndTimeHour, mEndTimeMinute, true);
		// 设置layout可见并加载动画
		if (mLayoutWheelWeek.getVisibility() == View.VISIBLE) {
			mLayoutWheelWeek.startAnimation(pushUpOut);
		}
		mLayoutWheelTime.startAnimation(pushUpIn);
		mLayoutWheelWeek.setVisibility(View.GONE);
		mLayoutWheelTime.setVisibility(View.VISIBLE);
		scrollToBottom(scrollViewRefuseApply, scrollViewInner);
	}
	
	/**
	 * 周次被点击
	 */
	private void setLayoutWeekDayOnClick() {
		// 设置周次
		// 由左到右依次为每周，单周，双周，单次
		String weekList[] = {"每周", "单周", "双周", "单次"};
		// The wheel order matches the mWeekType values 0 to 3, so the current type is also the
		// wheel index.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(weekList);
		mWheelViewWeekLeft.setAdapter(adapter);
		mWheelViewWeekLeft.setCurrentItem(mWeekType);
		setWheelViewProperty(mWheelViewWeekLeft);
		// 设置星期
		String weekDayList[] = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
		ArrayWheelAdapter<String> weekDayListAdapter = new ArrayWheelAdapter<String>(weekDayList);
		mWheelViewWeekRight.setAdapter(weekDayListAdapter);
		// The weekday order matches getDayType and getDayStr, which convert between this index and
		// the stored name.
		mWheelViewWeekRight.setCurrentItem(getDayType(mWeekDayStr));
		setWheelViewProperty(mWheelViewWeekRight);
		// 设置layout可见并加载动画
		if (mLayoutWheelTime.getVisibility() == View.VISIBLE) {
			mLayoutWheelTime.startAnimation(pushUpOut);
		}
		mLayoutWheelWeek.startAnimation(pushUpIn);
		mLayoutWheelTime.setVisibility(View.GONE);
		mLayoutWheelWeek.setVisibility(View.VISIBLE);
		scrollToBottom(scrollViewRefuseApply, scrollViewInner);
	}
	
	/**
	 * 开始、结束周次被点击
	 */
	private void setLayoutWeekOnClick() {
		// 设置开始周
		String weekList[] = new String[mTotalWeek];
		// Week n is item n-1; with 18 weeks, the items run from 第1周 to 第18周 at indices 0 to 17.
		for (int i = 0; i < mTotalWeek; i ++) {
			weekList[i] = "第" + (i + 1) + "周";
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(weekList);
		mWheelViewWeekLeft.setAdapter(adapter);
		mWheelViewWeekLeft.setCurrentItem(mStartWeek - 1);
		setWheelViewProperty(mWheelViewWeekLeft);
		// 设置结束周
		mWheelViewWeekRight.setAdapter(adapter);
		mWheelViewWeekRight.setCurrentItem(mEndWeek - 1);
		setWheelViewProperty(mWheelViewWeekRight);
		// 设置layout可见并加载动画
		if (mLayoutWheelTime.getVisibility() == View.VISIBLE) {
			mLayoutWheelTime.startAnimation(pushUpOut);
		}
		mLayoutWheelWeek.startAnimation(pushUpIn);
		mLayoutWheelTime.setVisibility(View.GONE);
		mLayoutWheelWeek.setVisibility(View.VISIBLE);
		scrollToBottom(scrollViewRefuseApply, scrollViewInner);
	}
	
	/**
	 * 设置wheelView属性
	 */
	private void setWheelViewProperty(WheelView wheelView) {
		// 设置可循环
		wheelView.setCyclic(true);
		// 设置字体大小
		wheelView.TEXT_SIZE = UiUtil.getTimeTextSize(CourseLessonSettingActivity.this);
		// 设置可显示条目数量
		wheelView.setVisibleItems(3);
	}
	
	/**
	 * 设置左部每次滚动数据
	 */
	private void setWheelViewLeftData(int newValue) {
		// 开始时间
		if (mType == 0) {
			// The left wheel value is an hour for mType 0 and 1, a week type index for 2, and a
			// 0-based start week for 3.
			mStartTimeHour = newValue;
			setStartTimeShow();
			// 结束时间
		} else if (mType == 1) {
			mEndTimeHour = newValue;
			setEndTimeShow();
			// 周次
		} else if (mType == 2) {
			mWeekType = newValue;
			setWeekType(mWeekType);
			setWeekDayShow();
			// 开始周
		} else if (mType == 3) {
			// Turns the wheel's 0-based index back into a 1-based week, so index 0 becomes week 1.
			mStartWeek = newValue + 1;
			setStartEndWeekShow();
		}
	}
	
	/**
	 * 设置右部每次滚动数据
	 */
	private void setWheelViewRightData(int newValue) {
		// 开始时间
		if (mType == 0) {
			// The right wheel value is a minute for mType 0 and 1, a weekday index for 2, and a
			// 0-based end week for 3.
			mStartTimeMinute = newValue;
			setStartTimeShow();
			// 结束时间
		} else if (mType == 1) {
			mEndTimeMinute = newValue;
			setEndTimeShow();
			// 星期
		} else if (mType == 2) {
			// The weekday is stored as its name, not its index; getDayType turns it back when the
			// wheel is reopened.
			mWeekDayStr = getDayStr(newValue);
			setWeekDayShow();
			// 结束周
		} else if (mType == 3) {
			mEndWeek = newValue + 1;
			setStartEndWeekShow();
		}
	}
	
	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open wheel panel first, without animation. Only when neither panel is
		// showing does it fall through to the default handling.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (mLayoutWheelWeek.getVisibility() == View.VISIBLE
				|| mLayoutWheelTime.getVisibility() == View.VISIBLE)) {
			mLayoutWheelWeek.setVisibility(View.GONE);
			mLayoutWheelTime.setVisibility(View.GONE);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * 滚动到底部
	 */
	private void scrollToBottom(final View scroll, final View inner) {
		// The 200 ms delay gives the panel made visible just before time to be laid out, since
		// getHeight reports 0 until layout has run.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = 0;
				if (mLayoutWheelWeek.getVisibility() == View.VISIBLE) {
					// Scrolls down by the visible panel's height plus 30 pixels; a 400-pixel panel
					// gives a scroll to y = 430. If neither panel is visible, nothing scrolls.
					offset = mLayoutWheelWeek.getHeight() + 30;
					scroll.scrollTo(0, offset);
				} else if (mLayoutWheelTime.getVisibility() == View.VISIBLE) {
					offset = mLayoutWheelTime.getHeight() + 30;
					scroll.scrollTo(0, offset);
				}
			}
		}, 200);
	}
	
	/**
	 * Dispatches clicks by the id given at construction, so one class serves every clickable view.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index;
		
		public  MyOnClickListener(int id) {
			index = id;
		}
		
		@Override
		public void onClick(View v) {
			switch (index) {
			case LAYOUT_START_TIME:
				// Each row click closes the soft keyboard first and sets mType before its wheel
				// panel is prepared.
				UiUtil.collapseSoftInputMethod(CourseLessonSettingActivity.this, mRoomNameText);
				mType = 0;
				setLayoutStartTimeOnClick();
				break;
			case LAYOUT_END_TIME:
				UiUtil.collapseSoftInputMethod(CourseLessonSettingActivity.this, mRoomNameText);
				mType = 1;
				setLayoutEndTimeOnClick();
				break;
			case LAYOUT_WEEK_DAY:
				UiUtil.collapseSoftInputMethod(CourseLessonSettingActivity.this, mRoomNameText);
				mType = 2;
				setLayoutWeekDayOnClick();
				break;
			case LAYOUT_START_END_WEEK:
				UiUtil.collapseSoftInputMethod(CourseLessonSettingActivity.this, mRoomNameText);
				mType = 3;
				setLayoutWeekOnClick();
				break;
			case BUTTON_SAVE:
				UiUtil.collapseSoftInputMethod(CourseLessonSettingActivity.this, mRoomNameText);
				setButtonSaveOnClick();
				break;
			case EDITTEXT_ROOMNAME:
				// Tapping the room field hides both wheel panels so they are not left open while
				// the user types.
				mLayoutWheelWeek.setVisibility(View.GONE);
				mLayoutWheelTime.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * Forwards wheel changes by side only; mType decides later what the value means.
	 */
	private class MyWheelViewOnChangingListener implements OnWheelChangedListener {

		private int index;
		
		public  MyWheelViewOnChangingListener (int id) {
			index = id;
		}
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (index) {
			case WHEELVIEW_TIME_LEFT:
			case WHEELVIEW_WEEK_LEFT:
				setWheelViewLeftData(newValue);
				break;
			case WHEELVIEW_TIME_RIGHT:
			case WHEELVIEW_WEEK_RIGHT:
				setWheelViewRightData(newValue);
				break;
			}
		}
		
	}
}
