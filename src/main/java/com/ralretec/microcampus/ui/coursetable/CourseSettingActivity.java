/*
 * Lets the user edit a term's name and its start and end dates, then saves them. The course table
 * arrives as a serialized intent extra, which is read on a ProcessManager task; a handler message
 * then reloads the table by its id and fills the name field and the two date labels. Tapping
 * either date row sets mType and opens one shared year/month/day wheel panel, and the wheel
 * listeners write into the start or end fields that mType selects and refresh that label. Saving
 * needs a non-empty name and an end date later than the start date before it stores the table and
 * finishes.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.microcampus.view.WheelViewDate;

import java.util.Calendar;
import java.util.Date;

/**
 * 课表设置
 */
public class CourseSettingActivity extends HeaderBaseActivity {
	private EditText mTermName;// 学期名称
	private RelativeLayout mStartTimeLayout;// 开学时间布局
	private RelativeLayout mEndTimeLayout;// 结束时间布局
	private TextView mStartTimeText;// 开学时间
	private TextView mEndTimeText;// 结束时间
	private Button mSaveButton;// 保存按钮
	private LinearLayout mWheelViewLayout;// 滚轮布局
	private WheelView mYear;// 年
	private WheelView mMonth;// 月
	private WheelView mDay;// 日
	private CoursesTable mData;// 课表数据
	private Animation pushUpIn;// 进入动画
	private Animation pushUpOut;// 退出动画

	private String mStartTime;// 开学时间显示文本
	private String mEndTime;// 结束时间显示文本

	Calendar calendar = Calendar.getInstance();// 系统当前时间
	/**
	 * If the current year is Y, the wheels span Y-1 to Y+4, and a stored year is shown only when
	 * it lies in that inclusive range.
	 */
	private int START_YEAR = calendar.get(Calendar.YEAR) - 1;// 起始年
	private int END_YEAR = START_YEAR + 5;// 结束年
	/**
	 * Set only when data loads and never by the wheels; the start picker uses it to decide whether
	 * the stored start date fits the wheel range.
	 */
	private int mStartYear;// 开学的年，如果滚轮年份改变，则按存储数值计算

	/**
	 * These hold the date being edited with a 1-based month and day, while the wheels use 0-based
	 * indices, so each conversion adds or subtracts one.
	 */
	private int mStartChangeYear;// 开学的年
	private int mStartChangeMonth;// 开学的月
	private int mStartChangeDay;// 开学的日

	private int mEndChangeYear;// 结束的年
	private int mEndChangeMonth;// 结束的月
	private int mEndChangeDay;// 结束的日
	/**
	 * The three wheel listeners share this flag; whichever date row was tapped last decides which
	 * fields they write.
	 */
	private int mType = 1;// 点击开学结束时间的判断 起始时间为1,结束时间为2

	/**
	 * Created during field initialisation on the UI thread, so its messages are handled there and
	 * setInitData can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Replaces the intent copy with the stored table that has the same id; setInitData
				// runs only when that lookup finds one.
				mData = CourseDataHandler.getCoursesTableByCourseTableId(CourseSettingActivity.this, mData.getCourseTableId());
				if (mData != null) {
					setInitData();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 设置layout
	@Override
	protected int getLayoutId() {
		return R.layout.course_setting_activity;
	}

	/**
	 * 设置标题
	 * @param actionBar 
	 */
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("学期设置");
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Views must be found before listeners are attached, and loading comes last so the data
		// arrives after every listener is in place.
		setViewId();
		setStartLayoutOnClickListener();
		setEndLayoutOnClickListener();
		setWheelViewChangingListener();
		setSaveButtonOnClickListener();
		setTermOnClickListener();
		getIntentValue();
	}

	/**
	 * 查找控件id
	 */
	private void setViewId() {
		mTermName = (EditText) findViewById(R.id.edittext_course_setting_term_name);
		mStartTimeLayout = (RelativeLayout) findViewById(R.id.layout_course_setting_term_mid);
		mEndTimeLayout = (RelativeLayout) findViewById(R.id.layout_course_setting_term_bottom);
		mStartTimeText = (TextView) findViewById(R.id.textview_course_setting_term_start_time);
		mEndTimeText = (TextView) findViewById(R.id.textview_course_setting_term_end_time);
		mWheelViewLayout = (LinearLayout) findViewById(R.id.layout_course_setting_wheelview);
		mYear = (WheelView) findViewById(R.id.wheelview_course_setting_year);
		mMonth = (WheelView) findViewById(R.id.wheelview_course_setting_month);
		mDay = (WheelView) findViewById(R.id.wheelview_course_setting_day);
		mSaveButton = (Button) findViewById(R.id.button_course_setting_save);
		pushUpIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		pushUpOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
	}

	/**
	 * 获取上一界面传递过来的课表信息数据
	 */
	private void getIntentValue() {
		// The intent is read on the ProcessManager task, and the view update is sent back through
		// mHandler rather than done here.
		ProcessManager.getInstance().start(new Runnable() {
			public void run() {
				mData = (CoursesTable) getIntent().getSerializableExtra("COURSEDATA");
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * 初始化界面信息显示
	 */
	private void setInitData() {
		// A term of "0" counts as no name, so the field stays empty and save will ask for one.
		if (mData != null && !mData.getTerm().equals("0")) {
			mTermName.setText(mData.getTerm());
			// Puts the cursor after the loaded name.
			mTermName.setSelection(mData.getTerm().length());
		}
		setShowTime();
		setStartTimeTextShow();
		setEndTimeTextShow();
	}

	/**
	 * 把开学时间和结束时间分年月日
	 */
	private void setShowTime() {
		Date beginTime = mData.getTermBeginTime();
		// mStartYear is written only here, so it keeps the loaded year even after the wheels
		// change mStartChangeYear.
		mStartYear = mStartChangeYear = StringUtil.getYear(beginTime);
		mStartChangeMonth = StringUtil.getMonth(beginTime);
		mStartChangeDay = StringUtil.getDay(beginTime);
		Date endTime = mData.getTermEndTime();
		mEndChangeYear = StringUtil.getYear(endTime);
		mEndChangeMonth = StringUtil.getMonth(endTime);
		mEndChangeDay = StringUtil.getDay(endTime);
	}

	/**
	 * 设置开学时间控件显示
	 */
	private void setStartTimeTextShow() {
		// The label pads month and day with DateUtil.formatNum, while saveTermData builds its
		// string from the raw numbers.
		mStartTime = new StringBuilder(String.valueOf(mStartChangeYear)).append("-")
		        .append(DateUtil.formatNum(mStartChangeMonth)).append("-")
		        .append(DateUtil.formatNum(mStartChangeDay)).toString();
		mStartTimeText.setText(mStartTime);
	}

	/**
	 * 设置结束时间控件显示
	 */
	private void setEndTimeTextShow() {
		mEndTime = new StringBuilder(String.valueOf(mEndChangeYear)).append("-")
		        .append(DateUtil.formatNum(mEndChangeMonth)).append("-")
		        .append(DateUtil.formatNum(mEndChangeDay)).toString();
		mEndTimeText.setText(mEndTime);
	}

	/**
	 * 设置保存按钮监听
	 */
	private void setSaveButtonOnClickListener() {
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiUtil.collapseSoftInputMethod(CourseSettingActivity.this, mTermName);
				// The empty-name check runs before any date check, so a blank name never reaches
				// saveTermData.
				if (!mTermName.getText().toString().equals("")) {
					// finish runs only after a successful save; on a date error the screen stays
					// open with the toast.
					if (saveTermData()) {
						finish();
					}
				} else {
					ToastManager.getInstance().showToast(CourseSettingActivity.this, "学期名称不能为空");
				}
			}
		});
	}

	/**
	 * 设置开学时间点击监听
	 */
	private void setStartLayoutOnClickListener() {
		mStartTimeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiUtil.collapseSoftInputMethod(CourseSettingActivity.this, mTermName);
				// From here the wheel listeners write the start fields.
				mType = 1;
				// This tests the loaded start year, not the edited one; a loaded year of Y-3, for
				// example, opens the wheels on today's date.
				if (mStartYear >= START_YEAR && mStartYear <= END_YEAR) {// 开学时间年份在展示年份范围内
					// The month is passed minus one because the month wheel index is 0-based.
					new WheelViewDate(CourseSettingActivity.this, mYear, mMonth, mDay, START_YEAR, END_YEAR, mStartChangeYear,
					        mStartChangeMonth - 1, mStartChangeDay, true);
				} else {
					setCurWheelView();// 如果不在范围内，则设置为当前年
				}
				mWheelViewLayout.startAnimation(pushUpIn);
				mWheelViewLayout.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * 设置结束点击监听
	 */
	private void setEndLayoutOnClickListener() {
		mEndTimeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiUtil.collapseSoftInputMethod(CourseSettingActivity.this, mTermName);
				// From here the wheel listeners write the end fields.
				mType = 2;
				// The end year decides whether the stored end date is shown or today is shown.
				if (mEndChangeYear >= START_YEAR && mEndChangeYear <= END_YEAR) {// 结束时间年份在展示年份范围内
					new WheelViewDate(CourseSettingActivity.this, mYear, mMonth, mDay, START_YEAR, END_YEAR, mEndChangeYear,
					        mEndChangeMonth - 1, mEndChangeDay, true);
				} else {
					setCurWheelView();
				}
				mWheelViewLayout.startAnimation(pushUpIn);
				mWheelViewLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 设置学期名称点击监听
	 */
	private void setTermOnClickListener() {
		mTermName.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Tapping the name field hides the date panel so the keyboard and wheels are not
				// both shown.
				mWheelViewLayout.startAnimation(pushUpOut);
				mWheelViewLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 添加配置年月日滚轮监听
	 */
	private void setWheelViewChangingListener() {
		// 年
		addWheelYearChangingListener();
		// 月
		addWheelMonthChangingListener();
		// 日
		addWheelDayChangingListener();
	}

	/**
	 * 给年滚轮增加滚轮监听
	 */
	private void addWheelYearChangingListener() {
		mYear.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mType == 1) {
					// The index counts from START_YEAR, so index 2 gives START_YEAR + 2.
					mStartChangeYear = START_YEAR + newValue;
					setStartTimeTextShow();
				} else if (mType == 2) {
					mEndChangeYear = START_YEAR + newValue;
					setEndTimeTextShow();
				}

			}
		});
	}

	/**
	 * 给月滚轮增加滚轮监听
	 */
	private void addWheelMonthChangingListener() {
		mMonth.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mType == 1) {
					// Index 0 is month 1, matching the minus one applied when the wheels are
					// opened.
					mStartChangeMonth = newValue + 1;
					setStartTimeTextShow();
				} else if (mType == 2) {
					mEndChangeMonth = newValue + 1;
					setEndTimeTextShow();
				}
			}
		});
	}

	/**
	 * 给日滚轮增加滚轮监听
	 */
	private void addWheelDayChangingListener() {
		mDay.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mType == 1) {
					// Index 0 is day 1.
					mStartChangeDay = newValue + 1;
					setStartTimeTextShow();
				} else if (mType == 2) {
					mEndChangeDay = newValue + 1;
					setEndTimeTextShow();
				}
			}
		});
	}

	/**
	 * 设置当前年为滚轮起始时间
	 */
	private void setCurWheelView() {
		// Calendar.MONTH is already 0-based, so it is passed unchanged; calendar was read when the
		// activity was created, so "today" is that moment.
		new WheelViewDate(CourseSettingActivity.this, mYear, mMonth, mDay, START_YEAR, END_YEAR, calendar.get(Calendar.YEAR),
		        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
	}

	/**
	 * 保存学期设置数据，并将课表状态标记为已修改
	 */
	private boolean saveTermData() {
		mData.setTerm(mTermName.getText().toString());
		// Builds an unpadded year-month-day string for StringUtil.stringToDate; mData is changed
		// before the order check, so a rejected save leaves the new values in memory but does not
		// store them.
		mData.setTermBeginTime(StringUtil.stringToDate(new StringBuilder(String.valueOf(mStartChangeYear)).append("-")
		        .append(mStartChangeMonth).append("-").append(mStartChangeDay).toString()));
		mData.setTermEndTime(StringUtil.stringToDate(new StringBuilder(String.valueOf(mEndChangeYear)).append("-")
		        .append(mEndChangeMonth).append("-").append(mEndChangeDay).toString()));
		// 开学时间不早于结束时间判断
		if (mData.getTermEndTime().compareTo(mData.getTermBeginTime()) <= 0) {
			// Equal start and end dates also land here, because the check rejects a result of
			// zero.
			ToastManager.getInstance().showToast(CourseSettingActivity.this, "开学时间大于结束时间");
			return false;
		} else {
			// The state is set before CourseSettingSave so the stored copy carries it, and
			// CourseHandler is flagged afterwards.
			mData.setUpdateState("2");
			CourseDataHandler.CourseSettingSave(CourseSettingActivity.this, mData);
			CourseHandler.setStatusIsUpDate(CourseSettingActivity.this);
			return true;
		}

	}

	/**
	 * 重写返回键实现
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the date panel is open, Back only hides it (without the exit animation); otherwise
		// Back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWheelViewLayout.getVisibility() == View.VISIBLE) {
			mWheelViewLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
