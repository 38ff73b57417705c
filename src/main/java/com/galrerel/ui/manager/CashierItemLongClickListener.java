/*
 * A long press selects the row through its own CashierItemClickListener, which writes into the
 * same activity, and then opens the edit/delete menu instead of the edit menu.
 */
package com.galrerel.ui.manager;

import android.view.View;
import android.widget.AdapterView;

class CashierItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CashierItemClickListener selection;
	final Manager_cashierManagerment activity;

	CashierItemLongClickListener(final Manager_cashierManagerment activity0){
		activity = activity0;
		selection = new CashierItemClickListener(activity0);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		selection.select(position);
		activity.showEditDeleteMenu(activity.selectedName);
		// Consumed, so no item click follows the long press.
		return true;
	}
}
