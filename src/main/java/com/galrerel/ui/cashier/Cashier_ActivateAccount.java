/*
 * Account activation screen with a close button, a scan button and a "more" icon that toggles a
 * dropdown menu. initViews inflates the popup and wires the buttons, so it must run before any
 * click reaches togglePopup. The popup's reset and close entries get their listeners each time the
 * menu is toggled. The scan button launches ScanCode for a result with type 3 and request code 1,
 * which onActivityResult checks.
 */
package com.galrerel.ui.cashier;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.ui.ScanCode;
import com.galrerel.util.ViewUtil;

public class Cashier_ActivateAccount extends BaseActivity implements View.OnClickListener{

	private Button closeButton;
	private ImageView moreButton;
	private Button scanButton;
	
	private int counter = 0;

	/**** popup ****/
	private LayoutInflater inflater;
	private View popupView;
	PopupWindow popupWindow;
	private LinearLayout resetItem;
	private LinearLayout closeItem;
	
	/**
	 * Shows the popup 3 pixels below the anchor when it is hidden and dismisses it when it is
	 * shown, so repeated taps alternate. The menu item listeners are replaced on every call.
	 */
	private void togglePopup(View anchorView) {

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		int xOffset = 0;
		int yOffset = 3;

		if (popupWindow != null && !popupWindow.isShowing()){
			popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
		}else if (popupWindow != null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		
		// 弹出菜单中的重置项与关闭项
		closeItem = (LinearLayout) popupView.findViewById(R.id.popupwindow_close);
		resetItem = (LinearLayout) popupView.findViewById(R.id.popupwindow_reset);
		resetItem.setOnClickListener(new ActivateDismissListener(this));
		closeItem.setOnClickListener(new ActivateLoginClickListener(this));
	}
	
	private void initViews(){
		inflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popupwindow_activate, null);
		
		// 创建PopupWindow实例
		 popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 // A background drawable, together with outside-touchable and focusable, lets a tap
		 // outside the popup or the Back key dismiss it.
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());
		 popupWindow.setOutsideTouchable(true);
		 popupWindow.setFocusable(true); 
		 
		closeButton = (Button) findViewById(R.id.activate_close);
		closeButton.setOnClickListener(this);
		
		moreButton = (ImageView) findViewById(R.id.activate_more);
		moreButton.setOnClickListener(this);
		scanButton = (Button) findViewById(R.id.activate_scanbtn);
		scanButton.setOnClickListener(this);	
	}
	
	private void startScanCode() {
		Intent intent = new Intent();
		intent.setClass(this, ScanCode.class);
		intent.putExtra("type", 3);
		// Request code 1 must match the case handled in onActivityResult; other request codes are
		// ignored there.
		startActivityForResult(intent, 1);
	}
	
	// 接收处理扫描二维码的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// Only a RESULT_OK reply to request 1 shows an alert; a cancelled scan does nothing.
			if (resultCode == RESULT_OK) {
				ViewUtil.Myalert(this, "二维码异常", "确定");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activate_close:
			finish();
			break;
		case R.id.activate_more:
			togglePopup(v);
			break;
		case R.id.activate_scanbtn:
			startScanCode();	
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this activity with BaseApp before its layout is set.
		BaseApp.getInstance().addActivity(this);

		setContentView(R.layout.cashier_activate);

		initViews();
	}

}
