/*
 * Turns a tapped transaction row into a TradInfo, stores it as the activity's selectedTrad, and
 * opens TransactionDetails with it under the extra key "tradinfo".
 */
package com.galrerel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrerel.domain.base.session2.TradInfo;

class TransactionRecordItemClickListener implements AdapterView.OnItemClickListener {
	final TransactionRecords records;

	TransactionRecordItemClickListener(TransactionRecords records) {
		this.records = records;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of the records list: position 1 reads records entry 0, so
		// position 0 would give index -1.
		int index = position - 1;

		records.selectedTrad = new TradInfo();
		// Every key read here must be present in the row map with a non-null value, because
		// toString is called on each lookup.
		records.selectedTrad.setCardNo(records.records.get(index).get("CardNo").toString());
		records.selectedTrad.setTransAmt(records.records.get(index).get("TransAmt").toString());
		records.selectedTrad.setTransTime(records.records.get(index).get("TransTime").toString());
		records.selectedTrad.setTransSerialNum(records.records.get(index).get("TransSerialNum").toString());
		records.selectedTrad.setStatus(records.records.get(index).get("Status").toString());
		// The operator id comes from the static TransactionRecords.OperatorID, not from the row
		// map.
		records.selectedTrad.setOperatorID(TransactionRecords.OperatorID);
		records.selectedTrad.setCashierID(records.records.get(index).get("CashierID").toString());
		records.selectedTrad.setCashierName(records.records.get(index).get("CashierName").toString());

		Intent intent = new Intent();
		intent.putExtra("tradinfo", records.selectedTrad);
		intent.setClass(records.context, TransactionDetails.class);
		records.context.startActivity(intent);
	}
}
