package com.galrerel.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具类. Messages are toasts, so they stay on screen after the caller finishes.
 */
public class MessageUtil {

	public static void showMessage(Context context, String message) {
		showToast(context, message);
	}

	public static void showMessage(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public static void showMessageRes(Context context, int resId) {
		showMessage(context, resId);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
