/*
 * Confirms a collected amount and returns the operator to the work page of their role. onCreate
 * reads the worktype and totalamount extras before initViews, which shows the amount followed by
 * '元'; the confirm click then opens the manager or cashier work page and finishes this screen.
 */
package com.galrerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.ui.cashier.Cashier_WorkPage;
import com.galrerel.ui.manager.ManagerWorkPage;

/**
 * 应用名称：CollectionSuccess.java
 * 功能描述：收款成功
 */
public class CollectionSuccess extends BaseActivity implements View.OnClickListener{
	
	// 工作类型（manager / cashier）
	private String workType = "";
	private String totalAmount;
	private TextView totalText;
	private Button confirmButton;
	
	
	private int paymentType;

	/**
	* 方法描述：初始化控件
	*/
	private void initViews() {
		
		/** 标题栏 */
		addTitleBar("收款");
		bindBackButton();
		totalText = (TextView)findViewById(R.id.collectionsuccessmoney);
		totalText.setText(totalAmount+"元");
		confirmButton = (Button)findViewById(R.id.collectionsuccessconfirm);
		confirmButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.collectionsuccessconfirm:
			Intent intent=new Intent();
			// Only 'manager' and 'cashier' set a target class; finish follows startActivity so
			// going back from the work page does not return here.
			if(workType.equals("manager")){
				intent.setClass(CollectionSuccess.this, ManagerWorkPage.class);
			}else if(workType.equals("cashier")){
				intent.setClass(CollectionSuccess.this, Cashier_WorkPage.class);
			}
			
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		
		/** 添加Activity到Application的列表中 */
		BaseApp.getInstance().addActivity(CollectionSuccess.this);
		
		setContentView(R.layout.activity_collection_success);
		Intent intent=getIntent();
		this.workType = intent.getStringExtra("worktype");
		this.totalAmount = intent.getStringExtra("totalamount");
		this.paymentType = intent.getIntExtra("type", 0);
		initViews();
	}
	
}
