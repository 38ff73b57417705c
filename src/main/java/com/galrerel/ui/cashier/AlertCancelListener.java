/*
 * Cancel-button handler for the logout confirmation dialog built by SettingsLogoutClickListener;
 * it only closes the dialog and leaves the session as it is.
 */
package com.galrerel.ui.cashier;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {
    final SettingsLogoutClickListener listener;

    AlertCancelListener(SettingsLogoutClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
