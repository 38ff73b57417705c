/*
 * Click handler for a view in an AlertDialog on the login screen: it closes the dialog, then
 * starts ScanCode for a result with the "type" extra set to 3.
 */
package com.galrerel.ui.cashier;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galrerel.ui.ScanCode;

class LoginScanClickListener implements View.OnClickListener {
    final Cashier_Login activity;
    private final AlertDialog dialog;
    
    LoginScanClickListener(Cashier_Login activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, ScanCode.class);
        intent.putExtra("type", 3);
        // Request code 2 is the value the login activity's onActivityResult receives along with
        // the scan result, so both sides must use the same number.
        activity.startActivityForResult(intent, 2);
    }
}
