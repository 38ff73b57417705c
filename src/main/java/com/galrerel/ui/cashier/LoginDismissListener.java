/*
 * Click handler that closes the login screen's popup window, but only if it exists and is
 * currently showing.
 */
package com.galrerel.ui.cashier;

import android.view.View;

class LoginDismissListener implements View.OnClickListener {
    final Cashier_Login activity;
    
     LoginDismissListener(Cashier_Login activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
