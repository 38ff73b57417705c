/*
 * Keeps the manager login button clickable and green only while the watched field holds text.
 */
package com.galrerel.ui.manager;

import com.galrerel.R;
import com.galrerel.util.ButtonEnablingWatcher;

class LoginPasswordWatcher extends ButtonEnablingWatcher {

	LoginPasswordWatcher(final ManagerLogin activity0) {
		super(activity0.loginButton, R.drawable.bg_btn_green, R.drawable.bg_btn_green_uncheck);
	}
}
