package com.galrerel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具类
 */
public class DateTimeUtil {

	/**
	 * Pads to two digits: 3 gives "03", 12 gives "12".
	 */
	public static String Tow_Zero(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * The date n days after the first of the current month, as MM/dd/yyyy; n = day of month - 1
	 * gives today.
	 */
	public static String getDateInCurrentMonth(int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat("MM/dd/yyyy").format(calendar.getTime());
	}

}
