/*
 * Binds transaction records to item_transaction rows, reusing views through a
 * TransactionViewHolder tag. Each map supplies a card number, an amount in hundredths, a compact
 * timestamp, a status and cashier fields. The cashier columns appear only for records whose
 * cashier differs from TransactionRecords.OperatorID, which must be set before rows are drawn.
 */
package com.galrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.ui.TransactionRecords;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class TransactionAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String, Object>> records;
	
	public TransactionAdapter(Context context, List<Map<String, Object>> records) {
		this.context = context;
		this.records = records;
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionViewHolder holder;
		if(convertView == null){
			holder = new TransactionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_transaction, null);
			holder.cardNoText = (TextView)convertView.findViewById(R.id.item_transaction_cardno);
			holder.amountText = (TextView)convertView.findViewById(R.id.item_transaction_amount);
			holder.timeText = (TextView)convertView.findViewById(R.id.item_transaction_time);
			holder.cashierNameText = (TextView)convertView.findViewById(R.id.item_transaction_cashiername);
			holder.cashierIdText = (TextView)convertView.findViewById(R.id.item_transaction_cashierid);
			holder.statusText = (TextView)convertView.findViewById(R.id.item_transaction_status);
			convertView.setTag(holder);
		}else{
			holder = (TransactionViewHolder)convertView.getTag();
		}
		
		// Compares the static TransactionRecords.OperatorID with the record's cashier; a match
		// hides the cashier columns, and both branches set visibility so a recycled row never
		// keeps the previous state.
		if(TransactionRecords.OperatorID.equals(records.get(position).get("CashierID").toString())){
			holder.cashierNameText.setVisibility(View.GONE);
			holder.cashierIdText.setVisibility(View.GONE);
		}else{
			holder.cashierNameText.setVisibility(View.VISIBLE);
			holder.cashierIdText.setVisibility(View.VISIBLE);
			
			String cashierId = records.get(position).get("CashierID").toString(); 
			// Last four characters only; the ID must be at least four characters long or substring
			// throws.
			String cashierIdSuffix = cashierId.substring(cashierId.length() - 4, cashierId.length());
			holder.cashierIdText.setText(cashierIdSuffix);
			holder.cashierNameText.setText(records.get(position).get("CashierName").toString());
		}
		
		holder.cardNoText.setText(records.get(position).get("CardNo").toString());
		// TransAmt is in hundredths, so "500" shows as "5.00元".
		double amount = Double.parseDouble(records.get(position).get("TransAmt").toString()) / 100;
		DecimalFormat dFormat = new DecimalFormat("0.00");
		holder.amountText.setText(dFormat.format(amount) + "元");
		
		String time = records.get(position).get("TransTime").toString();
		// An empty time skips parsing and is shown as an empty string.
		if(!time.equals("")){
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
			try {
				// Reformats "yyyyMMddHHmmss" into "MM-dd HH:mm"; if parsing fails the raw string
				// stays in time and is shown unchanged.
				time = sdf2.format(sdf1.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		holder.timeText.setText(time);
		
		// Status "0" gives red failure text and "1" green success text; any other value leaves the
		// text and colour of the recycled row.
		if(records.get(position).get("Status").toString().equals("0")){
			holder.statusText.setText("收款失败");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.fat_unit_red));
		}else if(records.get(position).get("Status").toString().equals("1")){
			holder.statusText.setText("收款成功");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.green));
		}
		
		return convertView;
	}

}
