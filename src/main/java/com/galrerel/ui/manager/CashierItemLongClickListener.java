package com.galrerel.ui.manager;

import android.view.View;
import android.widget.AdapterView;

import com.galrerel.domain.base.session2.AddCashier;

class CashierItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Manager_cashierManagerment activity;

	CashierItemLongClickListener(final Manager_cashierManagerment activity0){
		activity = activity0;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.selectedCashier = new AddCashier();
		activity.selectedCashier.setManagerId(Manager_cashierManagerment.list.get(position)
				.get("ManagerID").toString());
		activity.selectedCashier.setCashierId(Manager_cashierManagerment.list.get(position)
				.get("CashierID").toString());
		activity.selectedCashier.setCashierName(Manager_cashierManagerment.list.get(position)
				.get("CashierName").toString());
		activity.cashierPosition = position;
		activity.selectedName = activity.selectedCashier.getCashierName();

		activity.showEditDeleteMenu(activity.selectedName);
		// Consumed, so no item click follows the long press.
		return true;
	}
}
