package cn.lantaria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FindDates {

	/** One Date (at 00:00) for each calendar day from begin to end, both included, ascending. */
	public static List<Date> FindDay(String begin, String end) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<Date> dates = new ArrayList<Date>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(begin));
		Date last = sdf.parse(end);
		while (!cal.getTime().after(last)) {
			dates.add(cal.getTime());
			cal.add(Calendar.DATE, 1);
		}
		return dates;
	}
}
