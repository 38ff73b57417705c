/*
 * Base for the app's screens: onCreate drops the window title and hides the soft keyboard, and
 * both onCreate and onResume record the activity in the static currentActivity that the dialog
 * helpers use. A custom title bar can be inserted into the content view, after which its back and
 * right buttons can be set up. Two dialogs are tracked apart: a progress dialog guarded by
 * loadingFlag and a general one in the dialog field, each dismissed before it is replaced. Pause
 * and resume report to Umeng analytics, and onDestroy removes the activity from BaseApp's list.
 */
package com.galrerel.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.thread.ClientMessage;
import com.galrerel.util.ViewUtil;
import com.galrerel.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	public static BaseActivity currentActivity;

	private LoadingDialog loadingDialog;
	/**
	 * Volatile so a value set on one thread is seen by others; true means a progress dialog is up
	 * or loading() was called.
	 */
	private volatile boolean loadingFlag;

	private View titleBar;
	/**
	 * Only takes effect when set through setShowTitleBar before addTitleBar runs.
	 */
	private boolean showTitleBar = true;
	private Dialog dialog;

	protected Button setTitleButton(int resId, View.OnClickListener listener) {
		// Returns null until addTitleBar has built the bar, so that call must come first.
		if (titleBar == null) {
			return null;
		}
		Button button = (Button) titleBar.findViewById(R.id.title_bar_button2);
		button.setVisibility(View.VISIBLE);
		button.setText(resId);
		button.setOnClickListener(listener);
		return button;
	}

	protected void addTitleBar(String titleName) {
		if (showTitleBar) {
			// The bar is built once; later calls keep the first title text.
			if (titleBar == null) {
				titleBar = ViewUtil.buildView(R.layout.title_bar);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int) getResources().getDimension(R.dimen.web_api_title));
				titleBar.setLayoutParams(layoutParams);
				Button button = (Button) titleBar
						.findViewById(R.id.title_bar_button1);
				button.setVisibility(View.INVISIBLE);
				button = (Button) titleBar
						.findViewById(R.id.title_bar_button2);
				button.setVisibility(View.INVISIBLE);
				TextView titleText = (TextView) titleBar
						.findViewById(R.id.title_bar_title);
				titleText.setText(titleName);
				((ViewGroup) getWindow().getDecorView().findViewById(
						android.R.id.content)).addView(titleBar, 1);
				// The bar went in at index 1 of the content container, so setContentView must
				// already have run or addView throws; bringToFront then draws it above its
				// siblings.
				titleBar.bringToFront();
			}
		}
	}

	/**
	 * Does nothing unless addTitleBar built the bar; otherwise shows the left button and makes it
	 * finish this activity.
	 */
	protected void bindBackButton() {
		if (titleBar != null) {
			Button button = (Button) titleBar.findViewById(R.id.title_bar_button1);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new BackClickListener(this));
		}
	}

	@SuppressLint("NewApi")
	protected void styleBackButton() {
		if (titleBar != null) {
			Button button = (Button) titleBar
					.findViewById(R.id.title_bar_button1);
			button.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_button));
			button.setVisibility(View.VISIBLE);
		}
			
	}

	public void handlerError(int id) {
		int messageID = 0;
		// Maps a ClientMessage code to its message resource; any code not listed falls back to
		// error_00.
		switch (id) {
		case ClientMessage.ServerNotExist:
			messageID = R.string.error_701;
			break;
		case ClientMessage.NetwokError:
			messageID = R.string.error_702;
			break;
		case ClientMessage.SqliteError:
			messageID = R.string.error_703;
			break;
		case ClientMessage.XmlError:
			messageID = R.string.error_704;
			break;
		case ClientMessage.WeiboError:
			messageID = R.string.error_705;
			break;
		case ClientMessage.WeiboRepeatTextError:
			messageID = R.string.error_706;
			break;
		case ClientMessage.WeiboAuthorizationDeleted:
			messageID = R.string.error_707;
			break;
		case ClientMessage.WeiboAuthorizationOutOfLimit:
			messageID = R.string.error_708;
			break;
		default:
			messageID = R.string.error_00;
			break;
		}
		myCancleDialog();
		ViewUtil.showToast(messageID);
	}

	public void hideProgressDialog() {
		if (loadingDialog != null) {
			try {
				// Dismiss errors, such as a window already gone, are ignored, and the reference
				// and flag are cleared either way.
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}
		loadingFlag = false;
	}

	public boolean isLoading() {
		return loadingFlag;
	}

	/**
	 * Marks loading without a dialog, so showProgressDialog does nothing until hideProgressDialog
	 * clears the flag.
	 */
	public void loading() {
		this.loadingFlag = true;
	}

	public void myCancleDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}
	
	public void myShowDialog(int stringId) {
		myCancleDialog();
		// Built for currentActivity rather than this, so it belongs to whichever screen last ran
		// onCreate or onResume.
		dialog = LoadingDialog.createDialog(BaseActivity.currentActivity, BaseActivity.currentActivity.getString(stringId));
		dialog.setCancelable(true);
	}
	
	public void myShowDialog(String string) {
		Log.e("mylog", "发送请求第2步"+string);
		myCancleDialog();
		dialog = LoadingDialog.createDialog(BaseActivity.currentActivity, string);
		dialog.setCancelable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApp.getInstance().removeActivity(this);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every subclass reports the same "SplashScreen" page name to the analytics library.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		currentActivity = this;
		loadingFlag = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void setShowTitleBar(boolean showTitleBar) {
		this.showTitleBar = showTitleBar;
	}

	public void showProgressDialog(int string) {
		// While loadingFlag is true the call is ignored, so overlapping requests share the first
		// dialog and its text.
		if (!loadingFlag) {
			hideProgressDialog();
			loadingFlag = true;
			loadingDialog = ViewUtil.showProdgressDialog(string);
			loadingDialog.setCancelable(true);
		}
	}

	public void showProgressDialog(String string) {
		if (!loadingFlag) {
			hideProgressDialog();
			loadingFlag = true;
			loadingDialog = ViewUtil.showProdgressDialog(string);
			loadingDialog.setCancelable(true);
		}
	}
	
	public void startMPActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
