/*
 * Builds each wheel through wheel(). The year and month wheels are linked to updateDayMax, so the
 * day wheel's top value follows the chosen month. All wheels are placed in one horizontal
 * LinearLayout, which replaces every child of the given ViewGroup. initDateTimePicker must run
 * before getTime, because getTime reads the wheels it creates.
 */
package cn.lantaria.timepicker;

import java.util.Calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Date-time picker made of number wheels (year, month, day and, with hasTime, hour and minute),
 * put into the given view when it is a ViewGroup. getTime() gives "yyyy-MM-dd HH:mm"
 * ("yyyy-MM-dd" without time).
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	private View view;
	private NumberPicker wv_year, wv_month, wv_day, wv_hours, wv_mins;
	private boolean hasTime;
	public int screenheight;

	public WheelMain(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/** month counts from 0, as in Calendar. */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = wheel(START_YEAR, END_YEAR, year);
		// The month wheel shows 1 to 12. getTime prints this wheel value as it is, so Calendar
		// month 0 comes out as 01.
		wv_month = wheel(1, 12, month + 1);
		wv_day = wheel(1, 31, day);
		NumberPicker.OnValueChangeListener dayMax = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayMax();
			}
		};
		wv_year.setOnValueChangedListener(dayMax);
		wv_month.setOnValueChangedListener(dayMax);
		// Runs once here so the day wheel, built as 1 to 31, is cut to the starting month's length
		// before it is shown; for example, February in a non-leap year gives 28.
		updateDayMax();
		// The hour and minute wheels exist only when hasTime is set, and getTime reads them only
		// in that case.
		if (hasTime) {
			wv_hours = wheel(0, 23, h);
			wv_mins = wheel(0, 59, m);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.removeAllViews();
			LinearLayout row = new LinearLayout(view.getContext());
			row.addView(wv_year);
			row.addView(wv_month);
			row.addView(wv_day);
			if (hasTime) {
				row.addView(wv_hours);
				row.addView(wv_mins);
			}
			group.addView(row);
		}
	}

	private NumberPicker wheel(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(view.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		return picker;
	}

	/**
	 * clear() drops the time fields, so the Calendar stands on day 1 of the chosen month and
	 * getActualMaximum gives 28 to 31. When the max drops below the current day, NumberPicker
	 * lowers the value; for example, day 31 becomes 30 when the month changes to April.
	 */
	private void updateDayMax() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		// %02d pads month and day to two digits, so month 3 and day 7 print as 03-07 after the
		// year.
		String date = String.format("%d-%02d-%02d", wv_year.getValue(), wv_month.getValue(), wv_day.getValue());
		if (!hasTime)
			return date;
		return date + String.format(" %02d:%02d", wv_hours.getValue(), wv_mins.getValue());
	}
}
