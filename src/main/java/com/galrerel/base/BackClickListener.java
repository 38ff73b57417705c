/*
 * Finishes the given activity on click; BaseActivity attaches it to the title bar's back button.
 */
package com.galrerel.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
