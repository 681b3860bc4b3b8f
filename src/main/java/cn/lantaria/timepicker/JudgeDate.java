package cn.lantaria.timepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/** Whether date can be read with the pattern. */
	public static boolean isDate(String date, String pattern) {
		try {
			new SimpleDateFormat(pattern).parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
