/*
 * Password menu screen with one entry: tapping the change-password row opens
 * Manager_ChangePassword.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;

/**
 * 密码管理界面
 */
public class Manager_PasswordManagement extends BaseActivity implements
		OnClickListener {

	private RelativeLayout changePasswordLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.manager_passwordmanage);
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		addTitleBar("密码管理");
		bindBackButton();
		changePasswordLayout = (RelativeLayout) findViewById(R.id.layout_change_password);
		// Only this row has a click listener; onClick ignores any other view id.
		changePasswordLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.layout_change_password:
			openChangePassword();
			break;
		default:
			break;
		}
	}

	private void openChangePassword() {
		// Explicit intent that opens Manager_ChangePassword on top of this screen, which stays
		// open beneath it.
		Intent intent = new Intent();
		intent.setClass(Manager_PasswordManagement.this,
				Manager_ChangePassword.class);
		startActivity(intent);
	}
}
