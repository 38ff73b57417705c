/*
 * Dialog button handler that only dismisses the dialog; ManagerWorkPageLogoutClickListener pairs
 * it with ManagerWorkPageLogoutListener in the logout dialog.
 */
package com.galrerel.ui.manager;

import android.content.DialogInterface;

class ManagerWorkPageDismissListener implements
		DialogInterface.OnClickListener {
	
	final ManagerWorkPageLogoutClickListener listener;
	
	ManagerWorkPageDismissListener(final ManagerWorkPageLogoutClickListener listener0){
		listener = listener0;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
