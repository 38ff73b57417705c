package com.galrerel.ui.manager;

import android.text.Editable;
import android.text.TextWatcher;

import com.galrerel.R;

class CashierNameTextWatcher implements TextWatcher {

	final Manager_AddCashier activity;

	CashierNameTextWatcher(final Manager_AddCashier activity0){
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
		// The add button is clickable while a name is typed; submitAddCashier() checks the rest.
		if (s.length() > 0) {
			activity.addButton.setClickable(true);
			activity.addButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bg_btn_green));
		} else {
			activity.addButton.setClickable(false);
			activity.addButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bg_button_wordcolor));
		}
	}
}
