/*
 * Makes the cashier login's submit button clickable, with its active drawable, whenever the
 * watched field is non-empty.
 */
package com.galrerel.ui.cashier;

import com.galrerel.R;
import com.galrerel.util.ButtonEnablingWatcher;

class LoginPasswordTextWatcher extends ButtonEnablingWatcher {

    LoginPasswordTextWatcher(final Cashier_Login activity0) {
        super(activity0.submitButton, R.drawable.btn_goon_collection, R.drawable.button_inactive);
    }
}
