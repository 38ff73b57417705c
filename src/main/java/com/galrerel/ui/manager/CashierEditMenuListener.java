package com.galrerel.ui.manager;

import android.content.DialogInterface;

/**
 * Serves both the edit menu and the edit/delete menu: which indexes the items array shown.
 */
class CashierEditMenuListener implements DialogInterface.OnClickListener {

	final Manager_cashierManagerment activity;
	final String[] items;

	CashierEditMenuListener(final Manager_cashierManagerment activity0, final String[] items0){
		activity = activity0;
		items = items0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handleMenuItem(items[which]);
	}
}
