/*
 * Password change screen for the signed-in manager. initViews takes the account name from the
 * session, or sends the user to MainActivity when there is none. It starts the confirm button
 * unclickable and wires a watcher on the confirm field and a visibility checkbox.
 * submitChangePassword checks the three fields in a fixed order and sends a request through
 * ThreadController.changePassword. onChangePasswordResult reads the reply from ShareData and, on
 * success, clears the session and closes the screen.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.service.ShareData;
import com.galrerel.thread.ThreadController;
import com.galrerel.ui.MainActivity;
import com.galrerel.util.MessageUtil;
import com.galrerel.util.ValueUtil;

public class Manager_ChangePassword extends BaseActivity implements
		OnClickListener {

	private String oldPassword;
	EditText oldPasswordInput;
	private String newPassword;
	EditText newPasswordInput;
	private String confirmPassword;
	EditText confirmPasswordInput;
	Button confirmButton;
	private CheckBox showPasswordCheck;
	private String managerId;

	private UserAccount currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.manager_changepassword);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		addTitleBar("修改登录密码");
		bindBackButton();

		currentUser = UserSession.getCurrentUser();
		if (currentUser != null) {
			// Uses the account name from getUserAccount, not the user id used by the cashier
			// screen.
			managerId = currentUser.getUserAccount();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

		oldPasswordInput = (EditText) findViewById(R.id.old_pwd_input);
		newPasswordInput = (EditText) findViewById(R.id.new_pwd_input);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_pwd_input);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		// Starts unclickable with a greyed background; only the confirm field has a text watcher
		// attached.
		confirmButton.setClickable(false);
		confirmButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_button_wordcolor));
		confirmPasswordInput
				.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
		showPasswordCheck = (CheckBox) findViewById(R.id.change_password_visibility_cb);
		showPasswordCheck
				.setOnCheckedChangeListener(new ChangePasswordVisibilityListener(
						Manager_ChangePassword.this));
	}

	/**
	 * 提交密码修改
	 */
	private void submitChangePassword() {
		// Checks run in this order: old empty, old shorter than 6, new empty, new shorter than 6,
		// confirm empty, confirm shorter than 6, then new differing from confirm. Only the first
		// failure is shown, and no request is sent. For example, "abc123", "abcdef1" and "abcdef2"
		// pass every length check and stop at the mismatch message.
		oldPassword = oldPasswordInput.getText().toString().trim();
		newPassword = newPasswordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();
		if (ValueUtil.isStrEmpty(oldPassword)) {
			MessageUtil.showMessage(Manager_ChangePassword.this,
					R.string.msg_hint_manager_old_password);
		} else {
			if (oldPassword.length() < 6) {
				MessageUtil.showMessage(Manager_ChangePassword.this,
						R.string.msg_hint_manager_password_length);
			} else {
				if (ValueUtil.isStrEmpty(newPassword)) {
					MessageUtil.showMessage(Manager_ChangePassword.this,
							R.string.msg_hint_manager_new_password);
				} else {
					if (newPassword.length() < 6) {
						MessageUtil.showMessage(Manager_ChangePassword.this,
								R.string.msg_hint_manager_password_length);
					} else {
						if (ValueUtil.isStrEmpty(confirmPassword)) {
							MessageUtil
									.showMessage(
											Manager_ChangePassword.this,
											R.string.msg_hint_manager_pwd_confirm_nor_null);
						} else {
							if (confirmPassword.length() < 6) {
								MessageUtil.showMessage(
										Manager_ChangePassword.this,
										R.string.msg_hint_manager_password_length);
							} else {
								if (!newPassword.equals(confirmPassword)) {
									MessageUtil
											.showMessage(
													Manager_ChangePassword.this,
													R.string.msg_hint_manager_pwd_confirm_nor_same);
								} else {
									UserAccount pwdinfo = new UserAccount();
									// The old password goes in the userPassword field and the new
									// one in userCode.
									pwdinfo.setUserAccount(managerId);
									pwdinfo.setUserPassword(oldPassword);
									pwdinfo.setUserCode(newPassword);
									myShowDialog(R.string.dialog_info);
									ThreadController.changePassword(pwdinfo);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 修改密码结果返回
	 */
	public void onChangePasswordResult() {
		// Takes no argument, so the reply must already be stored in ShareData before this is
		// called.
		myCancleDialog();
		HttpReturnResult httpReturnResult = ShareData.getHttpReturnResult();
		if (httpReturnResult.isSuccess()) {
			MessageUtil.showMessage(Manager_ChangePassword.this,
					R.string.changepwd_success);
			// On success the current user is cleared before the screen closes; on failure the raw
			// error text is shown.
			UserSession.setCurrentUser(null);
			finish();
		} else {
			MessageUtil.showMessage(Manager_ChangePassword.this,
					httpReturnResult.getError());
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.confirm_btn:
			submitChangePassword();
			break;
		default:
			break;
		}
	}
}
