/*
 * Shows one notice text passed in the 'result' extra, or '暂无通知' when that extra is missing or
 * empty.
 */
package com.galrerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;

public class Notice extends BaseActivity {

	private TextView noticeText;
	private String noticeContent;
	
	private void initViews() {
		
		/** 标题栏 */
		addTitleBar("通知中心");
		bindBackButton();
		
		noticeText = (TextView) findViewById(R.id.context_notice);
		if (noticeContent == null || noticeContent.equals("")) {
			noticeText.setText("暂无通知");
		} else {
			noticeText.setText(noticeContent);
		}
	}
	
	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		
		/** 添加Activity到Application的列表中 */
		BaseApp.getInstance().addActivity(Notice.this);
		
		setContentView(R.layout.activity_notice);
		
		//获取上一页面传来的值
		Intent intent=getIntent();
		// Must be read before initViews, which chooses between it and the placeholder.
		noticeContent = intent.getStringExtra("result");
		
		initViews();
	}

}
