/*
 * Lets the user pick a vote end time on five wheels and returns it to the caller. Starting values
 * come from the intent extras, or from the current time when extras are missing, and are handed to
 * WheelViewDate and WheelViewTime. Each wheel change then updates the matching field through
 * MyWheelViewOnChangingListener. Confirming returns RESULT_OK with year, 1-based month, day, hour
 * and minute only when that time is later than now, while touching the outer layout closes without
 * a result.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.microcampus.view.WheelViewDate;
import com.ralretec.microcampus.view.WheelViewTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 描述：设置投票截止时间
 */
public class VoteEndTimeSelectorActivity extends Activity {
	Calendar calendar = Calendar.getInstance();
	/**
	 * Year range handed to WheelViewDate, from one year before the current year to four after it;
	 * year wheel index 0 is START_YEAR.
	 */
	private int START_YEAR = calendar.get(Calendar.YEAR)-1, END_YEAR = START_YEAR+5;
	private WheelView mYear;
	private WheelView mMonth;
	private WheelView mDay;
	private WheelView mHour;
	private WheelView mMinute;
	int month;
	int day;
	int year;
	int hour;
	int minute;
	private Button mBtnSure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_picker);
		// Stretches the window to full width, with its height following the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getIntentData();
		mBtnSure = (Button) findViewById(R.id.button_sure);
		//点击空白处结束自己
		findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Finishing without setResult gives the caller RESULT_CANCELED, so its deadline
				// stays unchanged.
				finish();
				return true;
			}
		});
		mBtnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(validDate()){
					Intent intent = new Intent();
					// month is sent 1-based; the caller converts it with month-1 when building its
					// Calendar.
					intent.putExtra("month", month);
					intent.putExtra("year", year);
					intent.putExtra("day", day);
					intent.putExtra("hour", hour);
					intent.putExtra("minute", minute);
					VoteEndTimeSelectorActivity.this.setResult(Activity.RESULT_OK, intent);
					VoteEndTimeSelectorActivity.this.finish();
				}else{
					ToastManager.getInstance().showToast(VoteEndTimeSelectorActivity.this, "请选择正确的时间");
				}
			}
		});
		setViewId();
	}
	private void getIntentData(){
		Intent intent = getIntent();
		// Without extras the wheels start at the current time. The "month" extra is 0-based, like
		// Calendar.MONTH; month here is 1-based, as the month wheel's listener sets it.
		month = intent.getIntExtra("month",calendar.get(Calendar.MONTH))+1;
		year = intent.getIntExtra("year",calendar.get(Calendar.YEAR));
		day = intent.getIntExtra("day",calendar.get(Calendar.DAY_OF_MONTH));
		hour = intent.getIntExtra("hour",DateUtil.getCurrentDate().getHours());
		minute = intent.getIntExtra("minute",DateUtil.getCurrentDate().getMinutes());
	}

	
	/**
	 * @return 选择时间是否晚于当前时间
	 */
	boolean validDate(){
		boolean isValid = false;
		Calendar currCal = new GregorianCalendar();
		currCal.setTime(DateUtil.getCurrentDate());
		Calendar selectCal = new GregorianCalendar();
		// The selected time keeps the current seconds and milliseconds, because set() fills only
		// year through minute; compareTo gives 1 only when the selection is strictly later than
		// now.
		selectCal.set(year, month-1, day, hour, minute);
		if(selectCal.compareTo(currCal)==1){
			isValid = true;
		}
		return isValid;
	}
	private void setViewId() {
		mYear = (WheelView) findViewById(R.id.yearwheel);
		mMonth = (WheelView) findViewById(R.id.monthwheel);
		mDay = (WheelView) findViewById(R.id.daywheel);
		mHour = (WheelView) findViewById(R.id.hourwheel);
		mMinute = (WheelView) findViewById(R.id.minutewheel);

		mMinute.setIsShowCenterRect(false);
		mMonth.setIsShowCenterRect(false);
		mDay.setIsShowCenterRect(false);
		mHour.setIsShowCenterRect(false);
		mYear.setIsShowCenterRect(false);

		mHour.addChangingListener(new MyWheelViewOnChangingListener());
		mMinute.addChangingListener(new MyWheelViewOnChangingListener());
		mYear.addChangingListener(new MyWheelViewOnChangingListener());
		mDay.addChangingListener(new MyWheelViewOnChangingListener());
		mMonth.addChangingListener(new MyWheelViewOnChangingListener());

		//设置WheelView的初始数据
		setCurWheelView();
		mHour.setVisibleItems(5);
		mMinute.setVisibleItems(5);
	}
	/**
	 * Month is passed 0-based to WheelViewDate, matching the month wheel's index, which onChanged
	 * turns back into 1-based.
	 */
	private void setCurWheelView() {
		//date
		new WheelViewDate(this,mYear,mMonth,mDay,START_YEAR,END_YEAR,year,month-1,day,false);
		//time
		new WheelViewTime(this,mHour,mMinute,hour,minute,false);
	}
	private class MyWheelViewOnChangingListener implements OnWheelChangedListener{
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Turns a wheel index back into a value: year adds START_YEAR, month and day add 1,
			// and hour and minute use the index as is. Example: month index 0 gives month 1, and
			// year index 1 gives the current year.
			switch (wheel.getId()) {
			case R.id.yearwheel:
				year = START_YEAR+newValue;
				break;
			case R.id.monthwheel:
				month = newValue+1;
				break;
			case R.id.daywheel:
				day = newValue+1;
				break;
			case R.id.hourwheel:
				hour = newValue;
				break;
			case R.id.minutewheel:
				minute = newValue;
				break;
			}
		}
	}
}
