/*
 * Dialog button listener that only dismisses the dialog whose button was pressed.
 */
package com.galrerel.util;

import android.content.DialogInterface;

/**
 * 
 * DismissOnClick是当点击确定按钮时，直接关闭对话框的事件实现监听
 *
 *
 */
public class DismissOnClick implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
