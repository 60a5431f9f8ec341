/*
 * Lets the user pick a month, day, hour and minute on wheel views and returns them to the caller
 * as result extras, but only when the chosen time is later than now. getIntentData first fills the
 * month, day, hour and minute fields from the launching intent or from the clock. setViewId then
 * builds the wheels from those fields, and each wheel's listener writes its new index back into
 * the same fields. The confirm button checks those fields with validDate before it sets RESULT_OK,
 * while a touch on the outer layout closes the activity with no result.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class LeaveTimeSelectorActivity extends Activity {
    private WheelView mDay;
    private Button mBtnSure;
    private WheelView mHour;
    private WheelView mMinute;
    private WheelView mMonth;
    private WheelView mYear;
    /**
     * Read once when the activity is created; it supplies the year range, the fallback month and
     * day, and the year given to the date wheels.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * START_YEAR is one before the current year and END_YEAR is five past START_YEAR; together
     * they bound the year wheel.
     */
    private int START_YEAR = calendar.get(Calendar.YEAR) - 1;
    private int END_YEAR = START_YEAR + 5;

    /**
     * The month is kept 1-based, the day is the day of the month, and hour and minute are raw
     * wheel values; these four are what the confirm button sends back.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_time_selector_activity);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getIntentData();
        mBtnSure = (Button) this.findViewById(R.id.button_sure);

        // Any touch on the root layout closes the picker without calling setResult, so the caller
        // gets a cancelled result and keeps its earlier time.
        this.findViewById(R.id.main_layout).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return true;
            }
        });
        mBtnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A current or past time keeps the activity open and only shows a toast; the
                // returned month is 1-based, unlike the 0-based month the caller sends in.
                if (validDate()) {
                    Intent intent = new Intent();
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    intent.putExtra("hour", hour);
                    intent.putExtra("minute", minute);
                    LeaveTimeSelectorActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastManager.getInstance().showToast(LeaveTimeSelectorActivity.this, "请选择正确的时间");
                }
            }
        });
        // Must run after getIntentData, because the wheels are set up from the fields it fills.
        setViewId();
    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        // "month" arrives as a 0-based Calendar month and is kept 1-based, as the wheel listener
        // keeps it. Without extras, the fields fall back to the current month, day and time.
        month = intent.getIntExtra("month", calendar.get(Calendar.MONTH)) + 1;
        day = intent.getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
        hour = intent.getIntExtra("hour", DateUtil.getCurrentDate().getHours());
        minute = intent.getIntExtra("minute", DateUtil.getCurrentDate().getMinutes());
    }

    /**
     * Maps a wheel index to the field it edits. Month and day indexes are 0-based and get one
     * added (index 0 becomes month 1 or day 1), while hour and minute use the index as is. Changes
     * on the hidden year wheel fall to the default branch and are ignored.
     */
    private class MyWheelViewOnChangingListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
                case R.id.wheelview_course_setting_month:
                    month = newValue + 1;
                    break;
                case R.id.wheelview_course_setting_day:
                    day = newValue + 1;
                    break;
                case R.id.wheelview_course_setting_time_hour:
                    hour = newValue;
                    break;
                // The wheel with the "second" id drives the minute field.
                case R.id.wheelview_course_setting_time_second:
                    minute = newValue;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 判断时间是否小于当前时间
     * @return
     */
    private boolean validDate() {
        boolean validDate = false;
        Calendar currCal = new GregorianCalendar();
        currCal.setTime(DateUtil.getCurrentDate()); // 现在的系统时间
        Calendar selectCal = new GregorianCalendar();
        // The year is always the current year, because the year wheel is hidden. set() leaves the
        // seconds and milliseconds at the instant selectCal was created. For example, month 3, day
        // 15, hour 9 and minute 30 become the 15th of March this year at 09:30.
        selectCal.set(selectCal.get(Calendar.YEAR), month - 1, day, hour, minute);
        // Calendar.compareTo returns 1 only when the selected instant is later than currCal, so an
        // equal or earlier time fails.
        int val = selectCal.compareTo(currCal);
        if (val == 1) {
            validDate = true;
        }
        return validDate;
    }

    private void setViewId() {

        mYear = (WheelView) findViewById(R.id.wheelview_course_setting_year);

        mMonth = (WheelView) findViewById(R.id.wheelview_course_setting_month);

        mDay = (WheelView) findViewById(R.id.wheelview_course_setting_day);

        mHour = (WheelView) findViewById(R.id.wheelview_course_setting_time_hour);

        mMinute = (WheelView) findViewById(R.id.wheelview_course_setting_time_second);

        mMinute.setIsShowCenterRect(false);
        mMonth.setIsShowCenterRect(false);
        mDay.setIsShowCenterRect(false);
        mHour.setIsShowCenterRect(false);
        mYear.setIsShowCenterRect(false);
        // The year wheel is still built and still has a listener, but it is hidden, so the year
        // never changes from the current one.
        mYear.setVisibility(View.GONE);

        mHour.addChangingListener(new MyWheelViewOnChangingListener());
        mMinute.addChangingListener(new MyWheelViewOnChangingListener());

        mYear.addChangingListener(new MyWheelViewOnChangingListener());
        mDay.addChangingListener(new MyWheelViewOnChangingListener());
        mMonth.addChangingListener(new MyWheelViewOnChangingListener());
        setCurWheelView();
        mHour.setVisibleItems(5);
        mMinute.setVisibleItems(5);

    }

    private void setCurWheelView() {

        // The current year is the starting year, and month - 1 turns the 1-based field back into a
        // 0-based index: a month of 3 opens the month wheel at index 2.
        new WheelViewDate(this, mYear, mMonth, mDay, START_YEAR, END_YEAR, calendar.get(Calendar.YEAR), month - 1, day, true);

        // Hour and minute are passed through unchanged, which matches the listener storing raw
        // hour and minute indexes.
        new WheelViewTime(this, mHour, mMinute, hour,
                minute, true);
    }

}
