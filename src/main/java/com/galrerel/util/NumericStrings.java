package com.galrerel.util;

/**
 * 
 * 
 * 字符串计算的工具类。用于完成一个字符串的数字小键盘
 * 
 */
public class NumericStrings {

	/**
	 * Scans from the end; an empty string counts as all digits.
	 */
	public static boolean isDigits(String str) {

		int i = str.length();
		do {

			if (--i < 0) {
				return true;
			}

		} while (Character.isDigit(str.charAt(i)));

		return false;

	}

	public static boolean containsPlus(String str) {

		int i = str.indexOf("+");
		if (i > -1) {
			return true;
		}
		return false;

	}

	public static boolean endsWithPlus(String str) {

		int i = str.lastIndexOf("+");
		// A missing '+' gives -1, which equals length-1 only for "", so an empty string counts as
		// ending with '+'.
		if (i == str.length() - 1) {
			return true;
		}
		return false;

	}

	public static boolean containsDot(String str) {

		int i = str.indexOf(".");
		if (i > -1) {
			return true;
		}
		return false;

	}

	public static boolean endsWithDot(String str) {

		int i = str.lastIndexOf(".");
		// Same rule as endsWithPlus: "" counts as ending with a dot.
		if (i == str.length() - 1) {
			return true;
		}
		return false;

	}

	/**
	 * A single character always gets a dot. A longer value gets one only if it ends in a digit:
	 * "12" becomes "12.", while "1.5" is unchanged. An empty string throws.
	 */
	public String appendTrailingDot(String str) {
		boolean loop = true;
		int i = str.length() - 1;
		Character c = str.charAt(i);

		// Add a '.' to a single-character value.
		if (i == 0) {
			str += ".";
		}

		// Only a longer value ending with a digit is searched.
		if (Character.isDigit(c) && (i != 0)) {

			// Search backwards to see if this value already has a dot
			do {

				// Do not add another dot if this value already contains a dot.
				if (Character.isDigit(c)) {
					// do nothing
				} else {
					loop = false;
					if (c != '.') {
						str += ".";
					}
				}

				i--;
				if (loop && i == 0) {
					loop = false;
					if (str.charAt(i) != '.') {
						str += ".";
					}
				}
				c = str.charAt(i);

			} while (loop);
		}
		return str;
	}

	public String appendSuffix(String str, String suffix) {

		String result = null;
		char lastDigit = str.charAt(str.length() - 1);

		switch (lastDigit) {

		// A trailing '+' is replaced: "3+" with suffix "-" gives "3-".
		case '+':
			// Remove existing '+' sign.
			result = str.substring(0, str.length() - 1) + suffix;
			break;

		default:
			// Some other character is trailing so add new suffix.
			result = str + suffix;

		}

		return result;
	}

	public String appendUnlessZero(String str, String suffix, boolean appendZero) {
		// A value of "0" or a set flag is replaced by the suffix alone
		if ("0".equals(str) || appendZero) {
			return suffix;
		} else {
			return str + suffix;
		}
	}

}
