package com.galrerel.ui.manager;

import android.text.Editable;
import android.text.TextWatcher;

import com.galrerel.R;

class LoginPasswordWatcher implements TextWatcher {

	final ManagerLogin activity;

	LoginPasswordWatcher(final ManagerLogin activity0){
		activity = activity0;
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
			activity.loginButton.setClickable(true);
			activity.loginButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bg_btn_green));
		} else {
			activity.loginButton.setClickable(false);
			activity.loginButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bg_btn_green_uncheck));
		}
	}
}
