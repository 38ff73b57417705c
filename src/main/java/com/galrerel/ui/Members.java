/*
 * Shows the members screen with only a title bar and back button; it registers with BaseApp, sets
 * its layout, then calls initViews.
 */
package com.galrerel.ui;

import android.os.Bundle;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;

public class Members extends BaseActivity{

	
	private void initViews() {
		
		/** 标题栏 */
		addTitleBar("会员");
		bindBackButton();
	}
	
	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		
		/** 添加Activity到Application的列表中 */
		BaseApp.getInstance().addActivity(Members.this);
		
		setContentView(R.layout.activity_members);
		
		initViews();
	}

	
	
	
}
