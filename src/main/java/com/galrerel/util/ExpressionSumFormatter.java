/*
 * Parses a digits-only string, a decimal, or decimals joined by '+', sums the parts, and formats
 * the total with two decimals, rounding half up. For example, "1.5+2.25" becomes "3.75" and "7"
 * becomes "7.00".
 */
package com.galrerel.util;

import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 
 * 
 * 用于使用数字字符串按照“四舍五入”的方法格式化成2位小数点之后的字符串。
 * 
 * 特别说明：如果传入的字符串中带有+号，则说明要先根据+号进行求和然后再格式化，如果不带+号，就直接格式化处理即可
 * 
 */
public class ExpressionSumFormatter {

	public String calculate(String string) {

		Double ret_int = 0D;
		DecimalFormat format = new DecimalFormat("######0.00");
		format.setRoundingMode(RoundingMode.HALF_UP);

		Log.e("mylog", "要计算的字符串string：" + string);

		// A digits-only string skips the split and is parsed directly.
		if (!NumericStrings.isDigits(string)) {
			// 如果是非正整数情况下，就是可能含有点“.”或者加号“+”的情况
			String[] temps = string.split("\\+");
			if (temps.length > 1) {
				// 说明包含有+号，是多个数字字符串的相加。
				for (int i = 0; i < temps.length; i++) {
					Double temp_i = Double.parseDouble(temps[i]);
					ret_int += temp_i;
				}
			} else {
				// 说明不包含+号，只是一个正常的数字字符串
				ret_int = Double.parseDouble(string);
			}

		} else {
			// 直接把string字符串转为double型的数字
			ret_int = Double.parseDouble(string);
		}
		String ret_Str = format.format(ret_int);
		Log.e("mylog", "最后结果返回的格式化后的字符串ret_Str：" + ret_Str);
		return ret_Str;
	}
}
