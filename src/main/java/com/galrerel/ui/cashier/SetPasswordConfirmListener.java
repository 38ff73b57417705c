/*
 * Click handler for a dialog button on the set-password screen: it dismisses the dialog first,
 * then calls the activity's submitPassword.
 */
package com.galrerel.ui.cashier;

import android.app.AlertDialog;
import android.view.View;

class SetPasswordConfirmListener implements View.OnClickListener {
    final Cashier_SetPassword activity;
    private final AlertDialog dialog;
    
    SetPasswordConfirmListener(Cashier_SetPassword activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.submitPassword();
    }
}
