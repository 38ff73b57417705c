/*
 * Click handler that closes the activation screen's popup window, but only after checking that the
 * popup exists and is currently showing.
 */
package com.galrerel.ui.cashier;

import android.view.View;

class ActivateDismissListener implements View.OnClickListener {
    final Cashier_ActivateAccount activity;
    
     ActivateDismissListener(Cashier_ActivateAccount activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Both checks let a click arrive before the popup is built, or after it has closed,
        // without calling dismiss on a null or hidden window.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
