/*
 * Updates the activity's dot display on every edit of the watched field and starts the
 * six-character step through the activity's handler.
 */
package com.galrerel.ui.cashier;

import android.text.Editable;
import android.text.TextWatcher;

class SetPasswordTextWatcher implements TextWatcher {
    final Cashier_SetPassword activity;

    SetPasswordTextWatcher(Cashier_SetPassword activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        activity.updateDotState(s.length());
        // At six digits SetPasswordHandler passes the entry to onPasswordEntered.
        if (s.length() == 6) {
            activity.handler.sendEmptyMessage(123456);
        }
    }
}
