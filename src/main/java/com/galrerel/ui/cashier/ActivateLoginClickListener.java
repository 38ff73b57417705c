/*
 * Click handler on the activation screen's popup that opens the cashier login activity and then
 * dismisses the popup.
 */
package com.galrerel.ui.cashier;

import android.content.Intent;
import android.view.View;

class ActivateLoginClickListener implements View.OnClickListener {
    final Cashier_ActivateAccount activity;

     ActivateLoginClickListener(Cashier_ActivateAccount activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Cashier_Login.class);
        activity.startActivity(intent);
        // No null check is made, so this listener may only be attached to views inside a popup
        // that has already been created.
        activity.popupWindow.dismiss();
    }
}
