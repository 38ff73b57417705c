/*
 * Handler for the set-password screen: a message with what 123456 passes the trimmed text of the
 * activity's password field to onPasswordEntered, and any other code is ignored.
 */
package com.galrerel.ui.cashier;

import android.os.Handler;
import android.os.Message;

class SetPasswordHandler extends Handler {
    final Cashier_SetPassword activity;

     SetPasswordHandler(Cashier_SetPassword activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 123456:
        	activity.onPasswordEntered(activity.passwordInput.getText().toString().trim());
        	break;
        default:
        	break;
        }
    }
}
