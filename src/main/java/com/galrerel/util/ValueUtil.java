/*
 * Null checks for any object, plus string checks that also count a zero-length string as empty.
 */
package com.galrerel.util;

/**
 * 判空工具类
 */
public class ValueUtil {

	/**
	 * Only null counts here; an empty string is not empty for this check.
	 */
	public static boolean isEmpty(Object value) {
		return value == null;
	}

	public static boolean isNotEmpty(Object value) {
		return value != null;
	}

	/**
	 * null and "" are empty; whitespace is not.
	 */
	public static boolean isStrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isStrNotEmpty(String value) {
		return !isStrEmpty(value);
	}

}
