/*
 * A row tap copies that row's ids and name from the activity's static list into a fresh AddCashier
 * and opens the edit menu for the name. The long-click listener reuses select, so both menus read
 * the same selection fields.
 */
package com.galrerel.ui.manager;

import android.view.View;
import android.widget.AdapterView;

import com.galrerel.domain.base.session2.AddCashier;

class CashierItemClickListener implements AdapterView.OnItemClickListener {

	final Manager_cashierManagerment activity;

	CashierItemClickListener(final Manager_cashierManagerment activity0){
		activity = activity0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		select(position);
		activity.showEditMenu(activity.selectedName);
	}

	// Takes the row's cashier into selectedCashier and notes its position and name.
	final void select(int position) {
		activity.selectedCashier = new AddCashier();
		// Every row map needs non-null ManagerID, CashierID and CashierName values, as each is
		// read through toString.
		activity.selectedCashier.setManagerId(Manager_cashierManagerment.list.get(position)
				.get("ManagerID").toString());
		activity.selectedCashier.setCashierId(Manager_cashierManagerment.list.get(position)
				.get("CashierID").toString());
		activity.selectedCashier.setCashierName(Manager_cashierManagerment.list.get(position)
				.get("CashierName").toString());
		activity.cashierPosition = position;
		activity.selectedName = activity.selectedCashier.getCashierName();
	}
}
