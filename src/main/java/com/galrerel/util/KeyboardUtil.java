package com.galrerel.util;

/**
 * 数字键盘. keyboardisshow tells whether the pad is shown; hideKeyboard closes it.
 */
public class KeyboardUtil {

	public static boolean keyboardisshow = false;

	public void hideKeyboard() {
		keyboardisshow = false;
	}

}
