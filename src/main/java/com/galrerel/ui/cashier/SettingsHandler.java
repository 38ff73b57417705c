/*
 * Handler for the settings screen. Message 0x7b, which SettingsUpdateListener posts when an update
 * check returns, calls myCancleDialog on the activity, and other codes do nothing.
 */
package com.galrerel.ui.cashier;

import android.os.Handler;
import android.os.Message;

class SettingsHandler extends Handler {
    final Cashier_Settings activity;

    SettingsHandler(Cashier_Settings activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x7b: activity.myCancleDialog();
            break;
        }
    }
}
