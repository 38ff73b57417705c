/*
 * Signs a manager in with an account and password, filling in the account saved in shared
 * preferences. login checks the fields and hands a UserAccount to ThreadController.login.
 * onLoginResult then reads the outcome from ShareData rather than taking it as a parameter. On
 * success it opens ManagerWorkPage, clears the session's current user and closes this screen. A
 * LoginPasswordWatcher holding this activity is attached to the password field.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.dial.PhoneDialer;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.service.ShareData;
import com.galrerel.thread.ThreadController;
import com.galrerel.util.MessageUtil;
import com.galrerel.util.ValueUtil;
import com.galrerel.view.EditTextClearAble;

public class ManagerLogin extends BaseActivity implements View.OnClickListener
{
	private SharedPreferences prefs;
	private EditTextClearAble accountEdit, passwordEdit;
	private TextView hotlineText;
	Button loginButton;

	private String savedAccount;
	/**
	 * Always set to true in initView and sent as the auto-login flag.
	 */
	private boolean managerLogin;

	private void initView() 
	{
		addTitleBar("登录");
		bindBackButton();

		managerLogin = true;
		accountEdit = (EditTextClearAble) findViewById(R.id.manager_login_account);
		
		// Needs the prefs read in onCreate first; savedAccount is never null because that read
		// supplies a default.
		if(!savedAccount.equals(""))
		{
			accountEdit.setText(savedAccount);
		}
		passwordEdit = (EditTextClearAble) findViewById(R.id.manager_login_password);
		hotlineText = (TextView) findViewById(R.id.manager_login_hotline);
		hotlineText.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.manager_login_button);
		loginButton.setOnClickListener(this);
		
		// The button starts unclickable and is drawn with the unchecked background.
		loginButton.setClickable(false);
		loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_green_uncheck));
		
		passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	private void login() 
	{
		// Both fields are trimmed, so spaces around the password are dropped before the length
		// check.
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (ValueUtil.isStrEmpty(account)) {
			MessageUtil.showMessageRes(this, R.string.mng_login_account_is_empty_msg);
		} else if (ValueUtil.isStrEmpty(password)) {
			MessageUtil.showMessageRes(this, R.string.mng_login_password_is_empty_msg);
		} else if (password.length() < 6) {
			MessageUtil.showMessageRes(this, R.string.mng_login_password_limit_msg);
		} else {
			UserAccount account1 = new UserAccount();
			// A token of "0" is sent with every login request.
			account1.setToken("0");
			account1.setUserAccount(account);
			account1.setUserPassword(password);
			account1.setAutoLogin(managerLogin);
			Log.e("mylog", "店长登录---发送请求第yi步");
			this.myShowDialog(R.string.login_doing);
			ThreadController.login(account1);
		}
	}

	public void onLoginResult() 
	{
		Log.e("mylog", "发送请求第4步");
		this.myCancleDialog();
		// The result is taken from ShareData, so it must be stored there before this method runs.
		HttpReturnResult result = ShareData.getHttpReturnResult();
		if (result.isSuccess()) {
			Intent next = new Intent();
			next.setClass(this, ManagerWorkPage.class);
			startActivity(next);
			// The session's current user is cleared after ManagerWorkPage has been started.
			UserSession.setCurrentUser(null);
			finish();
		} else {
			MessageUtil.showMessage(this, result.getError());
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.manager_login_button:
			login();
			break;
		case R.id.manager_login_hotline:
			// Opens the phone dialer with a fixed hotline number.
			PhoneDialer.dial(this, "031100000000");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_manager_login);
		
		// The account is read from the "GalreRel" prefs under MngAccount. An empty default
		// means no saved account.
		prefs = BaseApp.AppContext.getSharedPreferences("GalreRel", MODE_PRIVATE);
		savedAccount = prefs.getString("MngAccount", "");
		
		initView();
	}
}
