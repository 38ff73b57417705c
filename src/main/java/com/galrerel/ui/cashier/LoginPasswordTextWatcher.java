package com.galrerel.ui.cashier;

import android.text.Editable;
import android.text.TextWatcher;

import com.galrerel.R;

class LoginPasswordTextWatcher implements TextWatcher {
    final Cashier_Login activity;

    LoginPasswordTextWatcher(Cashier_Login activity) {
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
        // The login button is clickable while any password is typed; login() checks the rest.
        if (s.length() > 0) {
            activity.submitButton.setClickable(true);
            activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_goon_collection));
        } else {
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_inactive));
        }
    }
}
