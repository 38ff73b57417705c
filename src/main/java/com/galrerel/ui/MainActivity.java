/*
 * Start screen with one button that opens the manager login. It registers with BaseApp on create
 * and removes itself on destroy, reads a stored cashier user name from the 'GalreRel' preferences,
 * and reports page views named 'SplashScreen' to MobclickAgent. The back key needs two presses
 * within one second to exit the whole app.
 */
package com.galrerel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.base.BaseApp;
import com.galrerel.ui.manager.ManagerLogin;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity implements View.OnClickListener {
	/** 管理员入口 */
	private Button managerButton;
	private String cashierUserName;
	
	private void initViews() {
		managerButton = (Button) findViewById(R.id.now_manage);
		managerButton.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.now_manage: 	// 管理员 入口
			Intent intent1 = new Intent();
			intent1.setClass(MainActivity.this, ManagerLogin.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		/** 添加Activity到Application的列表中 */
		BaseApp.getInstance().addActivity(MainActivity.this);
		
		setContentView(R.layout.activity_index);
		
		//获取Preference设置
		SharedPreferences sharedPreferences = BaseApp.AppContext.getSharedPreferences(
				"GalreRel", Context.MODE_PRIVATE);
		// Falls back to an empty string when no name has been stored.
		cashierUserName = sharedPreferences.getString("CashierUserName", "");
		
		initViews();
	}
	
	public long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) 
				&& event.getRepeatCount() == 0) {
			// mExitTime starts at 0, so the first press always shows the toast; e.g. a press at t
			// records t, a second press at t+800 ms exits through BaseApp, and one at t+1500 ms
			// shows the toast again.
			if((System.currentTimeMillis()-mExitTime) > 1000){ 
				Toast.makeText(this, this.getResources().getString(R.string.app_exit), 
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();  
			} else {
				BaseApp.getInstance().exit();
			}
			// super.onKeyDown is not called for this press, so the default back handling does not
			// close just this activity.
			return false;
		} 
		
		// A held back key stays handled; every other key, volume included, goes on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApp.getInstance().removeActivity(this);
	}
	
	/**
	 * 友盟 页面统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
	
}
