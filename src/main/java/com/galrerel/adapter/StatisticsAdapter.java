/*
 * Fills a per-cashier statistics list from maps keyed "CashierID", "CashierName", "TotalNumber"
 * and "TotalAmount", recycling item_statistics rows through a StatisticsViewHolder kept as the
 * view's tag.
 */
package com.galrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrerel.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class StatisticsAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String, Object>> items;
	
	public StatisticsAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		StatisticsViewHolder holder;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the holder
		// from their tag.
		if(convertView == null){
			holder = new StatisticsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics, null);
			holder.idText = (TextView)convertView.findViewById(R.id.item_statistics_id);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_statistics_name);
			holder.countText = (TextView)convertView.findViewById(R.id.item_statistics_totalcount);
			holder.amountText = (TextView)convertView.findViewById(R.id.item_statistics_totalamount);
			convertView.setTag(holder);
		}else{
			holder = (StatisticsViewHolder)convertView.getTag();
		}
		
		String cashierId = items.get(position).get("CashierID").toString();
		// Shows the ID's last four characters; an ID shorter than four characters makes substring
		// throw.
		String cashierIdSuffix = cashierId.substring(cashierId.length() - 4, cashierId.length());
		// TotalAmount is read as hundredths, e.g. "12345" becomes 123.45; a non-numeric value
		// throws NumberFormatException.
		double totalAmount = Double.parseDouble(items.get(position).get("TotalAmount").toString()) / 100;
		// The "0.00" pattern always keeps two decimals, so 5 prints as "5.00", rounding half-even.
		DecimalFormat dFormat = new DecimalFormat("0.00");
		
		holder.idText.setText(cashierIdSuffix);
		holder.nameText.setText(items.get(position).get("CashierName").toString());
		// The count is the map value as text with the "笔" suffix appended.
		holder.countText.setText(items.get(position).get("TotalNumber").toString() + "笔");
		holder.amountText.setText(dFormat.format(totalAmount) + "元");
		
		return convertView;
	}

}
