/*
 * Runs the activity's deleteCashier for whatever cashier it has selected, whichever dialog button
 * index was pressed.
 */
package com.galrerel.ui.manager;

import android.content.DialogInterface;

class CashierDeleteConfirmListener implements DialogInterface.OnClickListener {

	final Manager_cashierManagerment activity;

	CashierDeleteConfirmListener(final Manager_cashierManagerment activity0){
		activity = activity0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteCashier();
	}
}
