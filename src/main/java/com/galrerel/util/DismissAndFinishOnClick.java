/*
 * Closes the clicked dialog, then finishes the activity held in BaseActivity.currentActivity.
 */
package com.galrerel.util;

import android.content.DialogInterface;

import com.galrerel.base.BaseActivity;

class DismissAndFinishOnClick implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface view, int which) {
		view.dismiss();
		BaseActivity.currentActivity.finish();
	}

}
