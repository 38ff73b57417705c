/*
 * Fills a list of cashier rows from maps keyed "CashierID", "CashierName" and "ActiveStatus", one
 * map per row. getView inflates item_cashier only when no view is recycled and keeps the row's
 * child views in a CashierViewHolder tag, so later binds skip findViewById.
 */
package com.galrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrerel.R;

import java.util.List;
import java.util.Map;

public class CashierAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The adapter keeps this list reference itself, so rows follow changes made to it once the
	 * view is refreshed.
	 */
	private List<Map<String, Object>> items;
	
	public CashierAdapter(Context context, List<Map<String, Object>> items) {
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
		CashierViewHolder holder;
		// A null convertView means nothing can be recycled; otherwise the holder saved in its tag
		// is reused.
		if(convertView == null){
			holder = new CashierViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cashier, null);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_cashier_layout);
			holder.idText = (TextView)convertView.findViewById(R.id.item_cashier_id);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_cashier_name);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.item_cashier_statusicon);
			convertView.setTag(holder);
		}else{
			holder = (CashierViewHolder)convertView.getTag();
		}
		
		String cashierId = items.get(position).get("CashierID").toString(); 
		// Only the last four characters of the ID are shown, e.g. "10023456" shows "3456"; an ID
		// shorter than four characters makes substring throw.
		String cashierIdSuffix = cashierId.substring(cashierId.length() - 4, cashierId.length());
		holder.idText.setText(cashierIdSuffix);
		holder.nameText.setText(items.get(position).get("CashierName").toString());
		
		String status = items.get(position).get("ActiveStatus").toString();
		// "0" shows the status icon and "1" hides it; any other value leaves the visibility the
		// recycled view last had.
		if(status.equals("0")){
			holder.statusIcon.setVisibility(View.VISIBLE);
		}else if(status.equals("1")){
			holder.statusIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
