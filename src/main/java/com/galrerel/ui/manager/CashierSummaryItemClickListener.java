/*
 * Opens CashierSummaryDetails for the tapped cashier, passing the cashier's name and the summary's
 * query, which is first filled with the manager ID, that cashier's ID and the chosen date range.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CashierSummaryItemClickListener implements AdapterView.OnItemClickListener {

	final CashierSummary summary;
	
	CashierSummaryItemClickListener(final CashierSummary summary0){
		summary = summary0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		int temp = position - 1;

		String CashierID = summary.records.get(temp).get("CashierID").toString();

		String CashierName = summary.records.get(temp).get("CashierName")
				.toString();

		// The summary's single query object is changed in place and reused on every tap.
		summary.query.setManagerID(CashierSummary.ManagerID);
		summary.query.setCashierID(CashierID);
		
		// Removing the dashes from the year-first dates leaves the year, month and day digits
		// joined together.
		summary.query.setStartDate(summary.startDate.replace("-", ""));
		summary.query.setEndDate(summary.endDate.replace("-", ""));

		Intent intent = new Intent();
		intent.putExtra("CashierName", CashierName);
		intent.putExtra("query", summary.query);
		intent.setClass(summary.context, CashierSummaryDetails.class);
		summary.context.startActivity(intent);
	}

}
