/*
 * Creates a titleless dialog whose content, built in code, is a spinner followed by the message
 * with a gap between them.
 */
package com.galrerel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字
 */
public class LoadingDialog extends Dialog {

	/**
	 * Private, so callers go through createDialog, which also shows the dialog.
	 */
	private LoadingDialog(Context context) {
		super(context);
	}

	/**
	 * Builds the dialog and shows it at once.
	 */
	public static LoadingDialog createDialog(Context context, String message) {
		LoadingDialog dialog = new LoadingDialog(context);
		// requestWindowFeature must come before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

}
