/*
 * Turns a tap on a cashier details row into a TradInfo and opens TransactionDetails with it as the
 * "tradinfo" extra. Each field is read from the row's record map by key and converted with
 * toString, except the operator ID, which comes from the details query's cashier ID.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrerel.domain.base.session2.TradInfo;
import com.galrerel.ui.TransactionDetails;

class CashierSummaryDetailsItemClickListener implements AdapterView.OnItemClickListener {

	final CashierSummaryDetails details;
	
	CashierSummaryDetailsItemClickListener(final CashierSummaryDetails details0){
		details = details0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Row positions run one ahead of record indexes, so position 1 reads records index 0.
		int temp = position - 1;

		// A new TradInfo replaces the one on details on every tap, and that same object is the one
		// passed on.
		details.tradeInfo = new TradInfo();

		details.tradeInfo.setCardNo(details.records.get(temp).get("CardNo")
				.toString());
		details.tradeInfo.setTransAmt(details.records.get(temp).get("TransAmt")
				.toString());
		details.tradeInfo.setTransTime(details.records.get(temp)
				.get("TransTime").toString());
		details.tradeInfo.setTransSerialNum(details.records.get(temp)
				.get("TransSerialNum").toString());
		details.tradeInfo.setStatus(details.records.get(temp).get("Status")
				.toString());
		details.tradeInfo.setOperatorID(details.query.getCashierID());
		details.tradeInfo.setCashierID(details.records.get(temp).get("CashierID")
				.toString());
		details.tradeInfo.setCashierName(details.records.get(temp)
				.get("CashierName").toString());

		Intent intent = new Intent();
		intent.putExtra("tradinfo", details.tradeInfo);
		intent.setClass(details.context, TransactionDetails.class);
		details.context.startActivity(intent);
	}
}
