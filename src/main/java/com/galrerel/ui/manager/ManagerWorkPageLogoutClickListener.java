/*
 * Opens the logout confirmation dialog through ViewUtil.alert2 with title, message and
 * confirm-label resources, giving it one listener that only dismisses and one that logs out.
 */
package com.galrerel.ui.manager;

import android.view.View;

import com.galrerel.R;
import com.galrerel.util.ViewUtil;

class ManagerWorkPageLogoutClickListener implements View.OnClickListener {
	
	final ManagerWorkPage page;
	
	ManagerWorkPageLogoutClickListener(final ManagerWorkPage page0){
		page = page0;
	}
	
	@Override
	public void onClick(View v) {

		ViewUtil.alert2(R.string.logout_dialog_title, R.string.logout_dialog_message,
				R.string.confirm, new ManagerWorkPageDismissListener(this),
				new ManagerWorkPageLogoutListener(this));

	}
}
