package com.galrerel.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Makes a button clickable, with its enabled look, while its field holds any text; the screen's
 * own submit checks the rest.
 */
public class ButtonEnablingWatcher implements TextWatcher {

	private final Button button;
	private final int enabledLook;
	private final int disabledLook;

	public ButtonEnablingWatcher(Button button, int enabledLook, int disabledLook) {
		this.button = button;
		this.enabledLook = enabledLook;
		this.disabledLook = disabledLook;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		button.setClickable(s.length() > 0);
		button.setBackgroundDrawable(button.getResources().getDrawable(s.length() > 0 ? enabledLook : disabledLook));
	}
}
