/*
 * Makes the change-password confirm button clickable, with the green background, only while the
 * watched field is non-empty.
 */
package com.galrerel.ui.manager;

import com.galrerel.R;
import com.galrerel.util.ButtonEnablingWatcher;

class ConfirmPasswordTextWatcher extends ButtonEnablingWatcher {

	ConfirmPasswordTextWatcher(final Manager_ChangePassword activity0) {
		super(activity0.confirmButton, R.drawable.bg_btn_green, R.drawable.bg_button_wordcolor);
	}
}
