/*
 * Fills three wheels from the given view: years from 1900 up to a chosen last year, twelve months,
 * and the days of the selected month. Year and month changes share one listener that rebuilds the
 * day wheel, so its count follows the month and leap years. screenheight has to be set before
 * initDateTimePicker, since it sizes the text, and getTime reads the three current items back as a
 * date string.
 */
package com.quabenix.wheel.wheelview;

import android.view.View;

import com.quabenix.R;
import com.quabenix.wheel.OnWheelChangedListener;
import com.quabenix.wheel.WheelView;
import com.quabenix.wheel.adpters.ArrayWheelAdapter;

/**
 * 年、月、日三个滚轮的日期选择（布局timepicker），日数随年月变化（含闰年二月）
 */
public class WheelMain {
	private static final int START_YEAR = 1900;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/**
	 * Screen height in pixels, read by initDateTimePicker to size the text.
	 */
	public int screenheight;
	private int endYear;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param year 初始年份，也是可选的最后一年
	 * @param month 初始月份，0为一月（同Calendar.MONTH）
	 * @param day 初始日
	 */
	public void initDateTimePicker(int year, int month, int day) {
		endYear = year;
		// 字号随屏幕高度，折算成sp
		float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
		// Four per cent of the screen height in pixels, divided by scaledDensity to get sp: a
		// height of 1920 with scaledDensity 3 gives 19 * 4 / 3 = 25.
		int textSize = (int) ((screenheight / 100) * 4 / scaledDensity);

		wv_year = (WheelView) view.findViewById(R.id.year);
		String[] years = new String[endYear - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = (START_YEAR + i) + "年";
		}
		ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(view.getContext(), years);
		yearAdapter.setTextSize(textSize);
		wv_year.setViewAdapter(yearAdapter);
		// Index 0 is 1900, so the year passed in is the last item.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		String[] months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = (i + 1) + "月";
		}
		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(view.getContext(), months);
		monthAdapter.setTextSize(textSize);
		wv_month.setViewAdapter(monthAdapter);
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		// Days are filled after the month wheel has its item, since setDays reads both wheels.
		setDays(textSize);
		wv_day.setCurrentItem(day - 1);

		final int size = textSize;
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDays(size);
			}
		};
		// The listeners are added last, so the setCurrentItem calls above do not rebuild the days;
		// setDays has already run once directly.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	/**
	 * 按当前年月设置日滚轮，原来的日超过当月天数时改为当月最后一天
	 */
	private void setDays(int textSize) {
		int days = getDaysOfMonth(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1);
		String[] dayItems = new String[days];
		for (int i = 0; i < days; i++) {
			dayItems[i] = (i + 1) + "日";
		}
		ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(view.getContext(), dayItems);
		dayAdapter.setTextSize(textSize);
		// Read before setViewAdapter, which keeps currentItem. Example: the 31st is selected and
		// February 2001 gives 28 days, so index 30 becomes 27.
		int current = wv_day.getCurrentItem();
		wv_day.setViewAdapter(dayAdapter);
		if (current > days - 1) {
			wv_day.setCurrentItem(days - 1);
		}
	}

	/** month从1开始 */
	static int getDaysOfMonth(int year, int month) {
		switch (month) {
		case 2:
			// Gregorian rule: 2000 is a leap year, 1900 is not.
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/** 选中的日期，如"1990-05-01" */
	public String getTime() {
		int year = START_YEAR + wv_year.getCurrentItem();
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		// Months and days below 10 get a leading zero.
		return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}
}
