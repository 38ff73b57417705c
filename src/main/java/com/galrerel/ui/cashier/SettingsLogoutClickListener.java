/*
 * Logout button handler on the settings screen: it shows a two-button alert through
 * ViewUtil.alert2 with the logout title, message and confirm label, and wires up
 * AlertCancelListener and LogoutConfirmListener.
 */
package com.galrerel.ui.cashier;

import android.view.View;

import com.galrerel.R;
import com.galrerel.util.ViewUtil;

class SettingsLogoutClickListener implements View.OnClickListener {
    /**
     * This field is package-private so that LogoutConfirmListener can start MainActivity from this
     * activity and finish it.
     */
    final Cashier_Settings activity;
    
    SettingsLogoutClickListener(Cashier_Settings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewUtil.alert2(R.string.logout_title, R.string.logout_message, R.string.logout_alert_confirm, 
                new AlertCancelListener(this), new LogoutConfirmListener(this));
    }
}
