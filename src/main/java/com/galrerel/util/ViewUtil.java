/*
 * Static helpers that build and show alert dialogs, toasts, list rows, list footers and spinner
 * adapters, and that read screen size and density. Most helpers take their context from
 * BaseActivity.currentActivity at call time, so they act on whichever activity that field holds
 * when called. DismissOnClick and DismissDialogOnClick only close a dialog, while
 * DismissAndFinishOnClick and FinishActivityOnClick also finish the current activity. The only
 * shared dialog state is myDialog, written by Myalert_finished and read by FinishActivityOnClick.
 */
package com.galrerel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.view.LoadingDialog;

/**
 * 
 * 
 * 视图工具类，用于封装项目中需要反复构造的视图
 * 
 */
public class ViewUtil {
	/**
	 * 实现图片在ImageView内按宽度自动的放大或缩小
	 * 
	 * @param mImageView
	 * @param bitmap
	 */
	public static void ImageViewBitMapMax(ImageView mImageView, Bitmap bitmap) {
		// A null bitmap does nothing. Scaling waits for the pre-draw pass, when the view is laid
		// out and getWidth is real. Both axes are then scaled by viewWidth/bitmapWidth, so a 200px
		// bitmap in a 600px view is drawn three times larger.
		if (bitmap != null) {
			mImageView.getViewTreeObserver().addOnPreDrawListener(new BitmapScaleOnPreDraw(bitmap, mImageView));
		}
	}

	/**
	 * Non-cancelable dialog from the getmyalert layout: title fills the message view, button
	 * labels the queding view, and clicking it only dismisses.
	 */
	public static void Myalert(Context context, String title, String button) {
		final AlertDialog dlgmessage = new AlertDialog.Builder(context).create();
		dlgmessage.show();
		View view = LayoutInflater.from(context).inflate(R.layout.getmyalert, null);
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(title);
		TextView btn_cancle = (TextView) view.findViewById(R.id.queding);
		btn_cancle.setText(button);
		dlgmessage.setCancelable(false);
		btn_cancle.setOnClickListener(new DismissDialogOnClick(dlgmessage));
		// Set after show() because AlertDialog installs its own layout when first shown, which
		// would replace a view set earlier.
		dlgmessage.setContentView(view);

	}

	/**
	 * Last dialog from Myalert_finished; each call overwrites it, and it is null before the first
	 * call.
	 */
	public static AlertDialog myDialog;

	/**
	 * Like Myalert, but the button finishes the current activity too, so myDialog must still point
	 * at this dialog when clicked.
	 */
	public static void Myalert_finished(Context context, String title, String button) {
		myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.getmyalert, null);
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(title);
		TextView btn_cancle = (TextView) view.findViewById(R.id.queding);
		btn_cancle.setText(button);
		myDialog.setCancelable(false);
		btn_cancle.setOnClickListener(new FinishActivityOnClick());
		myDialog.setContentView(view);

	}

	private static LayoutInflater inflater;

	/**
	 * The inflater is taken from the current activity on each call.
	 */
	private static LayoutInflater getLayoutInflater() {
		inflater = LayoutInflater.from(BaseActivity.currentActivity);
		return inflater;
	}

	public static void addEmailInputFilter(Editable content) {

	}

	public static void alert(int resid) {
		alert(BaseActivity.currentActivity.getString(resid));
	}

	/**
	 * Only the confirm click reaches listener; cancel only closes the dialog.
	 */
	public static void alert(int resid, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.currentActivity);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(resid);
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DismissOnClick());
		builder.setPositiveButton("确定", listener);
		builder.create().show();
	}

	/**
	 * Single-button, non-cancelable dialog; any exception from show() is swallowed, so nothing
	 * appears and no error propagates.
	 */
	public static void alert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.currentActivity);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DismissOnClick());
		AlertDialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Cancel only dismisses and confirm runs listener; building and showing both sit in the try,
	 * so any failure ends silently.
	 */
	public static void alert(String message, DialogInterface.OnClickListener listener) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.currentActivity);
			builder.setTitle(R.string.dialog_title);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setNegativeButton("取消", new DismissOnClick());
			builder.setPositiveButton("确定", listener);
			builder.create().show();
		} catch (Exception e) {
		}
	}

	/**
	 * Like alert(String), but confirm runs listener and show() failures are not caught.
	 */
	public static void alert1(String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.currentActivity);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", listener);
		builder.create().show();
	}

	/**
	 * Button labels are string resources, and both buttons run caller listeners; back presses do
	 * not close it.
	 */
	public static void alert2(int resid, int negativeLabel, int positiveLabel, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.currentActivity);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(resid);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveLabel, positiveListener);
		builder.setNegativeButton(negativeLabel, negativeListener);
		builder.create().show();
	}

	/**
	 * No item starts checked (-1), and listener gets the tapped index. Tapping an item does not
	 * close a single-choice dialog, so listener must dismiss when needed.
	 */
	public static void alertList(String title, String[] items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(BaseActivity.currentActivity).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(items, -1, listener).create().show();
	}

	// 显示自制（任意）的view
	public static AlertDialog alertView(View view) {
		AlertDialog dialog = new AlertDialog.Builder(BaseActivity.currentActivity).create();

		dialog.setCancelable(true);
		// The view is set after show(), so it replaces the dialog's whole layout: no title or
		// buttons. The returned dialog closes on back press or through the caller.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(view);
		return dialog;
	}

	/**
	 * Confirm also finishes the current activity; a failing show() is swallowed.
	 */
	public static void alert_finish(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.currentActivity);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DismissAndFinishOnClick());
		AlertDialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Height is applied only when heightDp is above zero. The params are AbsListView ones, as
	 * ListView rows need, e.g. 48dp at density 2 gives 96px.
	 */
	public static View buildListViewChild(int layoutId, int heightDp) {
		View view = buildView(layoutId);
		if (heightDp > 0) {
			int heightPx = dip2px(heightDp);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, heightPx));
		}
		return view;
	}

	/**
	 * The pixel height is always applied, so -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
	 */
	public static View buildListViewChildByPxHeight(int layoutId, int heightPx) {
		View view = buildView(layoutId);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, heightPx));
		return view;
	}

	public static View buildView(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();

		return inflater.inflate(layoutId, null);
	}

	/**
	 * Adding 0.5 before truncation rounds to nearest: 25dp at density 1.5 gives (int)38.0 = 38.
	 */
	public static int dip2px(float dpValue) {
		final float scale = BaseActivity.currentActivity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static void fillSpinerWithDatas(Spinner spinner, String[] datas) {
		ArrayAdapter adapter = new ArrayAdapter(BaseActivity.currentActivity, android.R.layout.simple_spinner_item, datas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * Pixel size of the default display, read through the current activity's window manager.
	 */
	public static int getScreenHeigh() {
		WindowManager wm = (WindowManager) BaseActivity.currentActivity.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}

	public static int getScreenWidth() {
		WindowManager wm = (WindowManager) BaseActivity.currentActivity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public static String getStringByResID(int resId) {
		return BaseActivity.currentActivity.getString(resId);
	}

	/**
	 * Acts only when the input service and a focused view exist. HIDE_NOT_ALWAYS keeps a keyboard
	 * the user opened explicitly; being static synchronized, concurrent callers run one at a time.
	 */
	public static synchronized void hideKeyboard() {
		InputMethodManager manager = (android.view.inputmethod.InputMethodManager) BaseActivity.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (ValueUtil.isNotEmpty(manager)) {
			final View focusView = BaseActivity.currentActivity.getCurrentFocus();
			if (ValueUtil.isNotEmpty(focusView)) {
				manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Footer spanning the width at itemHeight pixels, with centered 16sp text above a 50x50px
	 * spinner.
	 */
	public static LinearLayout initGetMoreLayout(int itemHeight) {
		LinearLayout mRefreshFooter = new LinearLayout(BaseActivity.currentActivity);
		mRefreshFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
		mRefreshFooter.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(BaseActivity.currentActivity);
		text.setText("更多...");
		text.setTextSize((float) 16);
		text.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(BaseActivity.currentActivity);
		progress.setLayoutParams(new AbsListView.LayoutParams(50, 50));
		mRefreshFooter.addView(text);
		mRefreshFooter.addView(progress);
		mRefreshFooter.setGravity(Gravity.CENTER);
		return mRefreshFooter;
	}

	/**
	 * 加载时的界面
	 * 
	 * @param mheight
	 */
	public static LinearLayout initLoadingLayout(int mheight) {
		LinearLayout mRefreshFooter = new LinearLayout(BaseActivity.currentActivity);
		mRefreshFooter.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progress = new ProgressBar(BaseActivity.currentActivity);
		progress.setPadding(0, 0, 15, 0);
		// Spinner takes content width and the given height, with 15px right padding before the
		// label, which fills the rest.
		progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mheight));
		mRefreshFooter.addView(progress);
		TextView label = new TextView(BaseActivity.currentActivity);
		label.setText("加载中...");
		label.setGravity(Gravity.CENTER_VERTICAL);
		mRefreshFooter.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		mRefreshFooter.setGravity(Gravity.CENTER);
		return mRefreshFooter;
	}

	/**
	 * Null, empty and whitespace-only text all count as empty.
	 */
	public static boolean isTextViewEmpty(TextView txt) {
		if (txt == null) {
			return true;
		} else {
			String content = txt.getText().toString().trim();
			return "".equals(content);
		}
	}

	/**
	 * 弹出对话框
	 * 
	 **/
	public static void myalert(Activity mactivity, String message) {
		// Same dialog as alert(String), but built on the given activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DismissOnClick());
		AlertDialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the height to all rows' measured heights plus dividers. Each row is freshly created,
	 * and measure(0, 0) passes UNSPECIFIED specs, so rows report their natural height.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three 40px rows with a 2px divider give 120 + 2*2 = 124. An empty adapter gives
		// 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Fills the resource format with content, e.g. "Total: %d" with 5 gives "Total: 5".
	 */
	public static void setTextFormat(TextView view, int resForamt, int content) {
		view.setText(String.format(BaseActivity.currentActivity.getString(resForamt), content));
	}

	public static void setTextFormat(TextView view, int resForamt, String content) {
		view.setText(String.format(BaseActivity.currentActivity.getString(resForamt), content));
	}

	/**
	 * Resolves the message and returns what LoadingDialog.createDialog gives for the current
	 * activity.
	 */
	public static LoadingDialog showProdgressDialog(int msgResId) {
		return LoadingDialog.createDialog(BaseActivity.currentActivity, getStringByResID(msgResId));
	}

	public static LoadingDialog showProdgressDialog(String message) {
		return LoadingDialog.createDialog(BaseActivity.currentActivity, message);
	}

	public static void showToast(int resId) {
		showToast(getStringByResID(resId), false);
	}

	public static void showToast(String message) {
		showToast(message, false);
	}

	/**
	 * Does nothing while no current activity is set; showlong picks LENGTH_LONG.
	 */
	public static void showToast(String message, boolean showlong) {
		if (BaseActivity.currentActivity != null) {
			Toast.makeText(BaseActivity.currentActivity, message, (showlong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
		}
	}

}
