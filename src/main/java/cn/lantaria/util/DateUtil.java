package cn.lantaria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Differences between two times written "yyyy-MM-dd HH:mm:ss" (end minus start). */
public class DateUtil {

	private static long diff(String start, String end) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.parse(end).getTime() - df.parse(start).getTime();
	}

	/** The difference as "d天h时m分" text. */
	public static String formatdiff(String start, String end) throws ParseException {
		return HelpUtil.minConvertDayHourMin((double) (diff(start, end) / 60000L));
	}

	/** The difference in whole minutes; 0 if a time cannot be read. */
	public static long diffminute(String start, String end) {
		try {
			return diff(start, end) / 60000L;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The difference in milliseconds; 0 if a time cannot be read. */
	public static long datejiandate(String start, String end) {
		try {
			return diff(start, end);
		} catch (ParseException e) {
			return 0;
		}
	}
}
