/*
 * Lets a cashier change a six-digit password through three entries: the old password, checked
 * against the one stored for the session user, then the new password, then a confirmation. A
 * TextWatcher on the EditText drives the flow. Each change redraws up to six dots and updates the
 * submit button, and at six characters the watcher hands the text to handleInput, which advances
 * step. Submitting sends the cashier id, the stored old password and the confirmed new password
 * through ThreadController. onChangeResult then reads the shared HTTP result and either finishes
 * or resets the form.
 */
package com.galrerel.ui.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.galrerel.util.ViewUtil;

/**
 * 修改登录密码：验证原密码后两次输入新密码，再提交修改
 */
public class Cashier_ChangePassword extends BaseActivity implements View.OnClickListener {
	private TextView cashierIdText;
	private TextView hintText;
	private LinearLayout dotsLayout;
	private TextView dot1;
	private TextView dot2;
	private TextView dot3;
	private TextView dot4;
	private TextView dot5;
	private TextView dot6;
	private LinearLayout inputLayout;
	EditText passwordInput;
	private Button submitButton;
	private String cashierId;// 从启动此Activity中传递过来的收银员Id值
	private String oldPassword;// 原密码(本地存储)
	private String oldPasswordInput;// 原密码(输入值)
	private String newPassword;// 新密码
	private String confirmPassword;// 确认密码
	/**
	 * After a matching confirmation, step becomes 3; only resetInput brings it back to 0.
	 */
	private int step = 0;// 输入密码步骤 0：输入原密码 1：输入新密码 2：再次输入新密码
	private UserAccount loginUser;
	private int screenWidth;
	private int keypadWidth; // 数字键盘宽度

	Handler handler = new ChangePasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseApp.getInstance().addActivity(this);

		setContentView(R.layout.cashier_changepassword);

		cashierId = this.getIntent().getStringExtra("cashierId");
		initPage();
	}

	// 初始化页面
	private void initPage() {
		// 添加标题栏
		addTitleBar("修改登录密码");
		// 绑定返回上一页
		this.bindBackButton();

		// Without a session user there is nothing to check the old password against, so the screen
		// hands off to MainActivity and returns before any view is looked up.
		loginUser = UserSession.getCurrentUser();
		if (loginUser != null) {
			// 本地存储的当前用户的密码
			oldPassword = loginUser.getUserPassword();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		// 不在日志中输出密码本身
		Log.e("mylog", "本地存储的当前用户密码str_userpsw：" + (oldPassword == null ? "null" : "******"));

		cashierIdText = (TextView) findViewById(R.id.cashier_id);
		hintText = (TextView) findViewById(R.id.hint_text);
		dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
		// On first creation step is still 0, so the old-password hint shows and the dots row stays
		// hidden.
		if (step == 0) {
			hintText.setText(R.string.input_original_password_text);
			dotsLayout.setVisibility(View.INVISIBLE);
		} else if (step == 1) {
			hintText.setText(R.string.input_new_password_text);
			dotsLayout.setVisibility(View.INVISIBLE);
		} else if (step == 2) {
			hintText.setText(R.string.confirm_password_text);
			dotsLayout.setVisibility(View.VISIBLE);
		}
		// The id must have at least four characters. For example, "C0012345" displays "2345". A
		// missing or empty extra falls back to the session user's id.
		if (cashierId == null || cashierId.equals("")) {
			cashierId = loginUser.getUserId();
			String cashierIdSuffix = cashierId.substring(cashierId.length() - 4, cashierId.length());
			cashierIdText.setText("收银员编号：" + cashierIdSuffix);
		} else {
			String cashierIdSuffix = cashierId.substring(cashierId.length() - 4, cashierId.length());
			cashierIdText.setText("收银员编号：" + cashierIdSuffix);
		}
		inputLayout = (LinearLayout) findViewById(R.id.input_layout);
		inputLayout.setOnClickListener(this);

		// 计算键盘宽度
		screenWidth = ViewUtil.getScreenWidth();
		// Example: a 720-pixel screen gives an entry area 700 pixels wide and 116 pixels tall (700
		// / 6 in integer division).
		keypadWidth = screenWidth - 20;
		ViewGroup.LayoutParams keypadParams = inputLayout.getLayoutParams();
		keypadParams.width = keypadWidth;
		keypadParams.height = keypadWidth / 6;
		inputLayout.setLayoutParams(keypadParams);

		passwordInput = (EditText) findViewById(R.id.input_edittext);
		dot1 = (TextView) findViewById(R.id.number_dot1);
		dot2 = (TextView) findViewById(R.id.number_dot2);
		dot3 = (TextView) findViewById(R.id.number_dot3);
		dot4 = (TextView) findViewById(R.id.number_dot4);
		dot5 = (TextView) findViewById(R.id.number_dot5);
		dot6 = (TextView) findViewById(R.id.number_dot6);
		submitButton = (Button) findViewById(R.id.button_change);
		submitButton.setOnClickListener(this);
		// 初始设置按钮不能点击
		submitButton.setClickable(false);

		submitButton.setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.cashier_changepswbtn_disable));// 不能点击样式

		passwordInput.addTextChangedListener(new PasswordWatcher());
	}

	// 根据已输入的位数更新圆点区域和提交按钮状态
	private void updateSubmitButton(int inputLength) {
		// Only the confirmation entry shows the dots row, and the button is enabled only when that
		// entry has exactly six characters.
		if (step == 2 && inputLength == 6) {
			dotsLayout.setVisibility(View.VISIBLE);
			submitButton.setClickable(true);
			submitButton.setBackgroundDrawable(
					this.getResources().getDrawable(R.drawable.cashier_changepswbtn));

		} else if (step == 2 && inputLength != 6) {
			dotsLayout.setVisibility(View.VISIBLE);
			submitButton.setClickable(false);
			submitButton.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.cashier_changepswbtn_disable));

		} else {
			dotsLayout.setVisibility(View.INVISIBLE);
			submitButton.setClickable(false);
			submitButton.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.cashier_changepswbtn_disable));
		}
	}

	// 弹出软键盘
	private void toggleKeyboard(View anchorView) {
		Log.e("mylog", "弹出软键盘");
		// 展示软键盘
		InputMethodManager open = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Each tap on the entry area toggles the soft keyboard open or closed.
		open.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	// 输入密码的圆点数量
	private void showDotCount(int dotCount) {
		switch (dotCount) {
		case 0:
			clearDots();
			break;
		case 1:
			showOneDot();
			break;
		case 2:
			showTwoDots();
			break;
		case 3:
			showThreeDots();
			break;
		case 4:
			showFourDots();
			break;
		case 5:
			showFiveDots();
			break;
		case 6:
			showSixDots();
			break;
		}
	}

	// 监听EditText表单，输入6位密码后的后续操作
	final void handleInput(String passwordStr) {
		// This is reached only with six characters. Clearing the field re-enters the watcher with
		// length 0 while step is still 0, which hides the dots and disables the button before step
		// moves to 1.
		if (step == 0 && !passwordStr.equals("")) {
			oldPasswordInput = passwordStr;
			// 本地密码与输入的旧密码比较
			if (oldPasswordInput.equals(oldPassword)) {
				passwordInput.setText("");
				showDotCount(0);
				hintText.setText(R.string.input_new_password_text);
				step++;
			} else {
				passwordInput.setText("");
				showDotCount(0);
				hintText.setText(R.string.input_original_password_text);
				MessageUtil.showToast(this, "验证旧密码失败！");
			}
		} else if (step == 1 && !passwordStr.equals("")) {
			// 保存新密码
			step++;
			// step has already moved to 2, so clearing the field below re-enters the watcher with
			// step 2 and length 0, which shows the empty dots row for the confirmation.
			newPassword = passwordStr;
			passwordInput.setText("");
			showDotCount(0);
			hintText.setText(R.string.confirm_password_text);
		} else if (step == 2 && !passwordStr.equals("")) {
			// 保存确认密码
			confirmPassword = passwordStr;

			// 比较两次输入的密码是否一致
			if (newPassword.equals(confirmPassword)) {
				// The watcher has already enabled the button for this entry. With step at 3,
				// handleInput ignores further input, and any later edit disables the button again
				// because updateSubmitButton enables it only at step 2.
				step++;
			} else {
				MessageUtil.showToast(this, "两次新密码输入不一致！");
				// Clearing re-enters the watcher with step 2 and length 0, which empties the dots
				// and disables the button. The first new password is kept, so only the
				// confirmation has to be retyped.
				passwordInput.setText("");
				confirmPassword = "";
				hintText.setText(R.string.confirm_password_text);
			}
		}
	}

	private class PasswordWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable edit) {
			String tempStr = edit.toString();
			int tempLen = tempStr.length();

			// 输入密码的圆点数量
			showDotCount(tempLen);
			// updateSubmitButton runs before handleInput, so it sees the step in which the entry
			// was typed; a matching confirmation therefore enables the button while step is still
			// 2.
			updateSubmitButton(tempLen);

			if (tempLen == 6 && !tempStr.equals("")) {
				handleInput(tempStr);// 处理数据
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	// 提交修改密码请求（收银员id、原密码、新密码）
	private void submitChange() {
		UserAccount userAccount = new UserAccount();

		userAccount.setUserAccount(cashierId);

		// The old password sent is the locally stored one, which handleInput has already matched
		// against the typed old password.
		userAccount.setUserPassword(oldPassword);

		// confirmPassword equals newPassword here, because a mismatch clears the field and
		// disables the button before the click can happen.
		userAccount.setUserCode(confirmPassword);

		this.myShowDialog(R.string.submitdata);
		ThreadController.changePassword(userAccount);

	}

	// 修改失败后重置输入，重新输入
	private void resetInput() {
		// step is zeroed before the field is cleared, so the watcher's re-entrant call already
		// hides the dots and disables the button; the explicit settings below repeat that state.
		step = 0;
		oldPasswordInput = "";
		newPassword = "";
		confirmPassword = "";
		passwordInput.setText("");
		showDotCount(0);
		hintText.setText(R.string.input_original_password_text);
		dotsLayout.setVisibility(View.INVISIBLE);

		submitButton.setClickable(false);
		submitButton.setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.cashier_changepswbtn_disable));// 不能点击样式
	}

	// 清空圆点
	private void clearDots() {
		dot1.setText("");
		dot2.setText("");
		dot3.setText("");
		dot4.setText("");
		dot5.setText("");
		dot6.setText("");
	}

	// 单个圆点
	private void showOneDot() {
		// Each show method sets all six dots, so shrinking input, for example from 3 to 2
		// characters, blanks the extra dot.
		dot1.setText("●");
		dot2.setText("");
		dot3.setText("");
		dot4.setText("");
		dot5.setText("");
		dot6.setText("");
	}

	// 显示两个圆点
	private void showTwoDots() {
		dot1.setText("●");
		dot2.setText("●");
		dot3.setText("");
		dot4.setText("");
		dot5.setText("");
		dot6.setText("");
	}

	// 显示三个圆点
	private void showThreeDots() {
		dot1.setText("●");
		dot2.setText("●");
		dot3.setText("●");
		dot4.setText("");
		dot5.setText("");
		dot6.setText("");
	}

	// 显示四个圆点
	private void showFourDots() {
		dot1.setText("●");
		dot2.setText("●");
		dot3.setText("●");
		dot4.setText("●");
		dot5.setText("");
		dot6.setText("");
	}

	// 显示五个圆点
	private void showFiveDots() {
		dot1.setText("●");
		dot2.setText("●");
		dot3.setText("●");
		dot4.setText("●");
		dot5.setText("●");
		dot6.setText("");
	}

	// 显示六个圆点
	private void showSixDots() {
		dot1.setText("●");
		dot2.setText("●");
		dot3.setText("●");
		dot4.setText("●");
		dot5.setText("●");
		dot6.setText("●");
	}

	public void onChangeResult() {
		// 关闭等待对话框
		this.myCancleDialog();

		// On success the session user is cleared and the screen closes. On failure the server's
		// error text, if present, is shown, and the whole three-step entry restarts from the old
		// password.
		HttpReturnResult httpRes = ShareData.getHttpReturnResult();
		if (httpRes.isSuccess()) {
			// 展示成功后信息
			MessageUtil.showToast(this, "修改成功!");

			// 清空用户登录信息
			UserSession.setCurrentUser(null);

			finish();
		} else {
			String error = "密码修改失败！";
			// 获取错误原因：CashierApi.changePassword 已用 ResponseParser.parseError 取出 ResponseInfo
			if (httpRes.getError() != null) {
				error = httpRes.getError();
			}

			// 展示错误原因
			MessageUtil.showToast(this, error);

			// 重置窗体
			this.resetInput();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_change:
			submitChange();
			break;
		case R.id.input_layout:
			this.toggleKeyboard(v);
			break;

		default:
			break;
		}
	}

}
