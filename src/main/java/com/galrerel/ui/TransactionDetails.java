/*
 * Shows one transaction, passed in as the serialized tradinfo extra: amount in yuan, card number,
 * cashier, time, serial number and status. initView sets all of these once, after onCreate reads
 * the extra.
 */
package com.galrerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.base.session2.TradInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TransactionDetails extends BaseActivity{
    private RelativeLayout cashierLayout;
    private TextView cardNoView;
    private TextView amountView;
    private TextView cashierView;
    private TextView timeView;
    private TextView serialNumberView;
    private TextView statusView;
    private ImageView statusIcon;
    private TradInfo tradInfo;
    
    private void initView(){
    	
    	addTitleBar("交易详情");
 		bindBackButton();
    	
    	cardNoView = (TextView) findViewById(R.id.details_cardno);
    	cardNoView.setText(tradInfo.getCardNo());
    	
    	amountView = (TextView) findViewById(R.id.details_amount);
		// Amounts are in fen: "1250" becomes 1250/100 = 12.5, shown as "12.50元". An empty value or
		// "0" is shown as "0元" without parsing.
		if(tradInfo.getTransAmt().equals("") || tradInfo.getTransAmt().equals("0")){
			amountView.setText("0元");
		}else{
			double amount = Double.parseDouble(tradInfo.getTransAmt());
			amount = amount/100;
	    	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	    	amountView.setText(decimalFormat.format(amount) + "元");
		}
    	
    	cashierLayout = (RelativeLayout) findViewById(R.id.details_cashier_select_layout);
    	cashierView = (TextView) findViewById(R.id.details_cashier_hint);
    	// The cashier row is hidden when the cashier is the operator. Otherwise it shows the last
    	// four characters of the id, so "10004321" gives "4321", and ids shorter than four
    	// characters throw.
    	if(tradInfo.getCashierID().equals(tradInfo.getOperatorID())){
    		cashierLayout.setVisibility(View.GONE);
    		
    	}else{
    		cashierLayout.setVisibility(View.VISIBLE);
    		
    		String cashierId = tradInfo.getCashierID();
        	String cashierIdSuffix = cashierId.substring(cashierId.length()-4, cashierId.length());
        	cashierView.setText(cashierIdSuffix+"  "+tradInfo.getCashierName());
    	}
    	
    	timeView = (TextView) findViewById(R.id.details_time);
    	
    	String tTime = tradInfo.getTransTime();
    	// A fourteen-digit yyyyMMddHHmmss stamp is reformatted to month-day hour:minute. Text that
    	// fails to parse is logged and shown unchanged, and empty text stays empty.
    	if(!tTime.equals("")){
    		SimpleDateFormat SF = new SimpleDateFormat("yyyyMMddHHmmss");
        	SimpleDateFormat SDF = new SimpleDateFormat("MM-dd HH:mm");
        	try {
    			tTime = SDF.format(SF.parse(tTime));
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    	}
    	timeView.setText(tTime);
    	
    	serialNumberView = (TextView) findViewById(R.id.details_serial_number);
    	serialNumberView.setText(tradInfo.getTransSerialNum());
    	
    	statusView = (TextView) findViewById(R.id.details_status);
    	statusIcon = (ImageView) findViewById(R.id.details_status_icon);
    	// Status values other than "1" and "0" leave the text and icon as the layout defines them.
    	if(tradInfo.getStatus().equals("1")){
    		statusView.setText("交易成功");
    		statusIcon.setImageResource(R.drawable.details_success);
    	}else if(tradInfo.getStatus().equals("0")){
    		statusView.setText("交易失败");
    		statusIcon.setImageResource(R.drawable.details_fail);
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseApp.getInstance().addActivity(this);
		
		setContentView(R.layout.user_balance_details_info);
    	    	
    	Intent intent = getIntent();
    	// initView dereferences tradInfo without a null check, so the extra must be present.
    	tradInfo = (TradInfo) intent.getSerializableExtra("tradinfo");
    	initView();
	}
}
