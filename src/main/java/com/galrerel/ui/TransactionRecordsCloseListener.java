/*
 * Click handler that finishes the TransactionRecords activity, which closes the records screen.
 */
package com.galrerel.ui;

import android.view.View;

class TransactionRecordsCloseListener implements View.OnClickListener {
	final TransactionRecords records;

	TransactionRecordsCloseListener(TransactionRecords records) {
		this.records = records;
	}

	@Override
	public void onClick(View v) {
		records.finish();
	}
}
