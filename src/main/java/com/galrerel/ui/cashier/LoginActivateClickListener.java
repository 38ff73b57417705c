/*
 * Click handler on the login screen's popup that starts the account activation activity and then
 * dismisses the popup.
 */
package com.galrerel.ui.cashier;

import android.content.Intent;
import android.view.View;

class LoginActivateClickListener implements View.OnClickListener {
    final Cashier_Login activity;

     LoginActivateClickListener(Cashier_Login activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Cashier_ActivateAccount.class);
        activity.startActivity(intent);
        // popupWindow is used without a null check, so the popup must already exist when this is
        // clicked.
        activity.popupWindow.dismiss();
    }
}
