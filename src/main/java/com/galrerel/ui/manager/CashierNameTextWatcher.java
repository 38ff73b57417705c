/*
 * Makes the add-cashier button clickable, with the green background, only while the watched field
 * is non-empty.
 */
package com.galrerel.ui.manager;

import com.galrerel.R;
import com.galrerel.util.ButtonEnablingWatcher;

class CashierNameTextWatcher extends ButtonEnablingWatcher {

	CashierNameTextWatcher(final Manager_AddCashier activity0) {
		super(activity0.addButton, R.drawable.bg_btn_green, R.drawable.bg_button_wordcolor);
	}
}
