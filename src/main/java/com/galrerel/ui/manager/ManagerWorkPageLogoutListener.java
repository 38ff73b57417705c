/*
 * Logs out on confirmation: closes the dialog, clears the current user in UserSession, opens
 * ManagerLogin and finishes the work page so the back button does not return to it.
 */
package com.galrerel.ui.manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrerel.domain.base.session.UserSession;

class ManagerWorkPageLogoutListener implements DialogInterface.OnClickListener {
	
	final ManagerWorkPageLogoutClickListener listener;
	
	ManagerWorkPageLogoutListener(final ManagerWorkPageLogoutClickListener listener0){
		listener = listener0;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		UserSession.setCurrentUser(null);

		Intent intent = new Intent(listener.page, ManagerLogin.class);
		listener.page.startActivity(intent);
		listener.page.finish();
	}
}
