/*
 * Dismisses ViewUtil.myDialog, which Myalert_finished sets, then finishes the current activity.
 */
package com.galrerel.util;

import android.view.View;

import com.galrerel.base.BaseActivity;

class FinishActivityOnClick implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		ViewUtil.myDialog.dismiss();
		BaseActivity.currentActivity.finish();
	}

}
