/*
 * Binds three WheelViews to a date. Years run from startYear, months from 1 to 12, and the day
 * list is rebuilt by updateDays. The year and month wheels share one listener, so a change of
 * either rebuilds the days for that month. The days are built before the initial day is chosen, so
 * its index already exists.
 */
package com.ralretec.microcampus.view;

import java.util.Calendar;

import android.content.Context;

/**
 * 日期选择：年（startYear-endYear）、月（1-12）、日三个滚轮；年或月变化时按当月天数更新日滚轮
 */
public class WheelViewDate {

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final int startYear;

	/**
	 * @param month 从 0 开始的月份
	 */
	public WheelViewDate(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			int startYear, int endYear, int year, int month, int day, boolean cyclic) {
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.startYear = startYear;

		yearWheel.setAdapter(new StringWheelAdapter(WheelViewTime.numbers(startYear, endYear)));
		// Wheel items are offsets: the year is year - startYear, so startYear is item 0; month is
		// already 0-based, and the day is shifted by one.
		yearWheel.setCurrentItem(year - startYear);
		monthWheel.setAdapter(new StringWheelAdapter(WheelViewTime.numbers(1, 12)));
		monthWheel.setCyclic(cyclic);
		monthWheel.setCurrentItem(month);
		dayWheel.setCyclic(cyclic);
		updateDays();
		dayWheel.setCurrentItem(day - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, startYear + yearWheel.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = dayWheel.getCurrentItem();
		dayWheel.setAdapter(new StringWheelAdapter(WheelViewTime.numbers(1, maxDay)));
		// An out-of-range day is pulled back to the month's last day, e.g. item 30 (day 31) in a
		// 30-day month becomes item 29; a shorter day still fits and keeps its index.
		if (current > maxDay - 1) {
			dayWheel.setCurrentItem(maxDay - 1);
		}
	}
}
