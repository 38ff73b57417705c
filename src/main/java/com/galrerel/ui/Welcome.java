/*
 * Welcome screen that waits two seconds, then either logs in a saved auto-login user or sends the
 * user to ManagerLogin. onCreate posts message 1000 to a WelcomeHandler, which calls autoLogin.
 * autoLogin shows a loading dialog and starts ThreadController.login, and navigateAfterLogin later
 * closes that dialog and routes by the success flag of the HTTP result held in ShareData.
 */
package com.galrerel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.service.ShareData;
import com.galrerel.thread.ThreadController;
import com.galrerel.ui.manager.ManagerLogin;
import com.galrerel.ui.manager.ManagerWorkPage;
import com.galrerel.util.ValueUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class Welcome extends BaseActivity {
	private Context context;
	
	// 设置欢迎页停留时间2秒
	private final int splashDelay = 2000;

	// 初始化handler处理器
	private Handler handler = new WelcomeHandler(this);

	// 自动登录，如果用户在登录时选择了自动登录
	final void autoLogin() {
		UserAccount locUser = UserSession.loadUser();
		Log.e("mylog", "自动登录~000~locUser：" + locUser);
		// Login is attempted only when a stored user exists and has auto-login set; otherwise
		// ManagerLogin opens and this screen closes.
		if (ValueUtil.isNotEmpty(locUser) && locUser.isAutoLogin()) {
			// The token is filled with the stored user type before the login request is sent.
			locUser.setToken(locUser.getUserType());

			myShowDialog(R.string.loadingdata);
			ThreadController.login(locUser);
		} else {
			Log.e("mylog", "自动登录~222~没有自动登录locUser：" + locUser);
			this.goToLogin();
		}
	}

	// 转到登录界面
	public void goToLogin() {
		startActivity(new Intent(this, ManagerLogin.class));

		// 关闭欢迎页面
		finish();
	}

	// 登录结束后，成功则跳转到管理员工作页面，失败则跳转到主页面
	public void navigateAfterLogin() {
		// 关闭连接等待对话框
		this.myCancleDialog();

		HttpReturnResult httpRes = ShareData.getHttpReturnResult();
		Log.e("mylog", "===httpReturnResult.isSuccess():" + httpRes.isSuccess());
		// On success the current session user is cleared after ManagerWorkPage is started; on
		// failure MainActivity opens instead. Both paths finish this screen, so Back does not
		// return to it.
		if (httpRes.isSuccess()) {
			// 跳转到管理员工作页面
			Intent intent = new Intent();
			intent.setClass(this, ManagerWorkPage.class);
			startActivity(intent);

			// 清除保存的用户
			UserSession.setCurrentUser(null);

			// 关闭欢迎页面
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			// 关闭欢迎页
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		context=this;
		
		// 友盟统计：开启加密并更新在线配置
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(context);
		
		// 延迟2秒
		handler.sendEmptyMessageDelayed(1000, splashDelay);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

}
