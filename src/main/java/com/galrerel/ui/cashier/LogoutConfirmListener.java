/*
 * Confirm-button handler of the logout dialog: it closes the dialog, clears the session user,
 * opens MainActivity, and finishes the settings activity reached through the owning
 * SettingsLogoutClickListener.
 */
package com.galrerel.ui.cashier;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrerel.domain.base.session.UserSession;
import com.galrerel.ui.MainActivity;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingsLogoutClickListener listener;

    LogoutConfirmListener(SettingsLogoutClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Once the session is cleared, Cashier_WorkPage's startup check finds no user and sends
        // the user back to MainActivity.
        UserSession.setCurrentUser(null);
        Intent toLogin = new Intent(listener.activity,MainActivity.class);
        listener.activity.startActivity(toLogin);
        listener.activity.finish();
    }
}
