/*
 * Keeps three tab buttons and up to six header text views in step with a three-page ViewPager. The
 * buttons are given at construction, and the text views are attached later through setTextView. On
 * each page selection exactly one button is marked selected. If text views were attached, the
 * matching ones are shown and the rest are set to GONE. Scroll and scroll-state callbacks are left
 * empty.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class EmptyClassOnPageChangeListener implements ViewPager.OnPageChangeListener {

	
	private TextView mDayTextView,mMonthTextView,mYearTextView,mWeekTextView
	,mTimeTextView,mRoomTextView;
	/**
	 * Stays false until setTextView runs; while false the text view fields are null, and
	 * onPageSelected changes only the buttons.
	 */
	private boolean hasTextChange = false;
	private Button mDateButton, mTimeButton, mRoomButton;

	public EmptyClassOnPageChangeListener(Button date, Button time, Button room) {
		this.mDateButton = date;
		this.mTimeButton = time;
		this.mRoomButton = room;
	}
	public void setTextView(TextView day,TextView month,TextView year,TextView week,TextView time,
			TextView room){
		
		hasTextChange = true;
		mDayTextView = day;
		mMonthTextView = month;
		mYearTextView = year;
		mWeekTextView = week;
		mTimeTextView = time;
		mRoomTextView = room;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pages 0, 1 and 2 map to the date, time and room buttons; any other position falls
		// through the switch and changes nothing.
		switch (position) {
		case 0:
			mDateButton.setSelected(true);
			mTimeButton.setSelected(false);
			mRoomButton.setSelected(false);
			
			if(hasTextChange){
			
				// Page 0 shows the four date parts (day, month, year, week) together and hides the
				// time and room labels.
				mDayTextView.setVisibility(View.VISIBLE);
				mMonthTextView.setVisibility(View.VISIBLE);
				mYearTextView.setVisibility(View.VISIBLE);
				mWeekTextView.setVisibility(View.VISIBLE);
				mTimeTextView.setVisibility(View.GONE);
				mRoomTextView.setVisibility(View.GONE);

			}
			break;
		case 1:
			mDateButton.setSelected(false);
			mTimeButton.setSelected(true);
			mRoomButton.setSelected(false);
			if(hasTextChange){
				mDayTextView.setVisibility(View.GONE);
				mMonthTextView.setVisibility(View.GONE);
				mYearTextView.setVisibility(View.GONE);
				mWeekTextView.setVisibility(View.GONE);
				// Pages 1 and 2 each show a single label and hide the four date parts.
				mTimeTextView.setVisibility(View.VISIBLE);
				mRoomTextView.setVisibility(View.GONE);
			}
			
			break;
		case 2:
			mDateButton.setSelected(false);
			mTimeButton.setSelected(false);
			mRoomButton.setSelected(true);
			if(hasTextChange){
				mDayTextView.setVisibility(View.GONE);
				mMonthTextView.setVisibility(View.GONE);
				mYearTextView.setVisibility(View.GONE);
				mWeekTextView.setVisibility(View.GONE);
				mTimeTextView.setVisibility(View.GONE);
				mRoomTextView.setVisibility(View.VISIBLE);

			}
			
			break;
		}
	}

	

}
