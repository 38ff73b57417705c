/*
 * Reloads transaction records from page one on click. It resets the shared static page index,
 * fills the activity's query request with operator, page and page size, then starts the query
 * behind a loading dialog.
 */
package com.galrerel.ui;

import android.view.View;

import com.galrerel.R;

class TransactionRecordsRefreshListener implements View.OnClickListener {
	final TransactionRecords records;

	TransactionRecordsRefreshListener(TransactionRecords records) {
		this.records = records;
	}

	@Override
	public void onClick(View v) {
		TransactionRecords.PageIndex = 1;
		records.queryRequest.setOperatorID(TransactionRecords.OperatorID);
		records.queryRequest.setPageIndex(TransactionRecords.PageIndex);
		records.queryRequest.setPageSize(TransactionRecords.PageSize);

		// 显示加载对话框并请求第一页交易记录
		records.myShowDialog(R.string.loadingdata);
		com.galrerel.thread.ThreadController.transactionRecordsList(records.queryRequest);
	}
}
