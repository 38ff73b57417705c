/*
 * Opens the CashierSummary screen on click, using the TransactionRecords activity both as the
 * intent's context and as the activity that starts it.
 */
package com.galrerel.ui;

import android.content.Intent;
import android.view.View;

import com.galrerel.ui.manager.CashierSummary;

class CashierSummaryOpenListener implements View.OnClickListener {
	final TransactionRecords records;

	CashierSummaryOpenListener(TransactionRecords records) {
		this.records = records;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(records, CashierSummary.class);

		records.startActivity(intent);
	}
}
