/*
 * Handler for the change-password screen: a message with what 123456 passes the trimmed text of
 * the activity's password field to handleInput, and any other code is ignored.
 */
package com.galrerel.ui.cashier;

import android.os.Handler;
import android.os.Message;

class ChangePasswordHandler extends Handler {
    final Cashier_ChangePassword activity;

    ChangePasswordHandler(Cashier_ChangePassword activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 123456:
        	activity.handleInput(activity.passwordInput.getText().toString().trim());
        	break;
        default:
        	break;
        }
    }
}
