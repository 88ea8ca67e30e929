package com.garlerel.employer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers: the span of a list of "yyyy-MM-dd" days, Date to text, and day text to millis.
 */
public class DateUtil {

	/**
	 * Returns {earliest, latest} of the given "yyyy-MM-dd" days. The fixed-width format sorts as
	 * text in date order, so the days are compared as strings.
	 */
	public static String[] dateArea(List<String> dates) {
		String earliest = null;
		String latest = null;
		for (String date : dates) {
			if (earliest == null || date.compareTo(earliest) < 0) {
				earliest = date;
			}
			if (latest == null || date.compareTo(latest) > 0) {
				latest = date;
			}
		}
		return new String[] { earliest, latest };
	}

	/** Formats date as "yyyy-MM-dd HH:mm:ss". */
	public static String date2String(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/** Millis of midnight (local time) of a "yyyy-MM-dd" day; 0 if the text is not such a day. */
	public static long str2Long(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
