package com.galrerel.ui.manager;

import android.text.Editable;
import android.text.TextWatcher;

import com.galrerel.R;

class ConfirmPasswordTextWatcher implements TextWatcher {

	final Manager_ChangePassword activity;

	ConfirmPasswordTextWatcher(final Manager_ChangePassword activity0){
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
		// The confirm button is clickable while a confirmation is typed; the submit checks the rest.
		if (s.length() > 0) {
			activity.confirmButton.setClickable(true);
			activity.confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bg_btn_green));
		} else {
			activity.confirmButton.setClickable(false);
			activity.confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bg_button_wordcolor));
		}
	}
}
