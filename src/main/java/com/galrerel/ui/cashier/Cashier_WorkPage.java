/*
 * Cashier home screen: on creation it registers with BaseApp, reads the logged-in user from
 * UserSession, shows the store name and a cashier label, and starts a Umeng update check on any
 * network. With no user in session it opens MainActivity and finishes instead. Three tiles
 * (records, pending, collection) give press feedback in onTouch: they shrink on ACTION_DOWN, and
 * on release or move they are restored to full size and their action runs. The settings row opens
 * Cashier_Settings with the cashier id and name, and the back key must be pressed twice within one
 * second to exit.
 */
package com.galrerel.ui.cashier;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.ui.Collection;
import com.galrerel.ui.MainActivity;
import com.galrerel.ui.TransactionRecords;
import com.umeng.update.UmengUpdateAgent;

/**
 * setScaleX and setScaleY, used for the tile press effect in onTouch, need API 11 (Honeycomb),
 * which these annotations cover.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Cashier_WorkPage extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
	private TextView storeNameView,cashierNameView;
	private RelativeLayout settingsLayout;
	private RelativeLayout recordsLayout,pendingLayout,collectionLayout;
	private UserAccount cashier;
	private String storeName,cashierName;
	private String cashierId;	
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	public long mExitTime;
    /**
     * Sent as the "worktype" extra to both TransactionRecords and Collection.
     */
    private String workType="cashier";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cashierSettings:
				openSettings();
			break;
		}
	}
	private void initViews() {
		addTitleBar("示例收银");
		styleBackButton();
		cashier = UserSession.getCurrentUser();
		// The name, company and id are copied out here because the label and openSettings use them
		// later.
		if (cashier!=null) {
			storeName = cashier.getCompany();
			cashierName = cashier.getUserName();
			cashierId = cashier.getUserId();
		} else {
			// Without a session user the screen cannot be filled, so it goes back to MainActivity;
			// the return stops the view setup from reading null fields.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}					
	    settingsLayout=(RelativeLayout) findViewById(R.id.cashierSettings);
	    settingsLayout.setOnClickListener(this); 	    
	    storeNameView = (TextView) findViewById(R.id.storeName);
		storeNameView.setText(storeName);		
		cashierNameView = (TextView) findViewById(R.id.cashierName);
		// Shows only the last four characters of the id. For example, id "1002003456" gives "3456"
		// and the label "Name(3456)". An id shorter than four characters makes substring throw
		// StringIndexOutOfBoundsException.
		String subCashierId = cashierId.substring(cashierId.length() - 4,cashierId.length());
		cashierNameView.setText(cashierName + "(" + subCashierId + ")");
		recordsLayout=(RelativeLayout) findViewById(R.id.recordsLayout);
		pendingLayout=(RelativeLayout) findViewById(R.id.pendingLayout);
		collectionLayout=(RelativeLayout) findViewById(R.id.collectionLayout);
		// The tiles take touch listeners rather than click listeners so that onTouch can scale
		// them while they are pressed.
		recordsLayout.setOnTouchListener(this);
		pendingLayout.setOnTouchListener(this);
		collectionLayout.setOnTouchListener(this);
	}

	private void openSettings() {
		Intent toSettings = new Intent(Cashier_WorkPage.this,
				Cashier_Settings.class);
		toSettings.putExtra("cashierId", cashierId);
		toSettings.putExtra("cashiername", cashierName);
		startActivity(toSettings);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.getInstance().addActivity(this);

		// The layout must be set before initViews, because every findViewById there needs it.
		setContentView(R.layout.cashier_workpage);

		initViews();
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非wifi环境下也检查更新
		UmengUpdateAgent.update(this); // 执行更新检查

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Back presses return false and are not consumed; every other key returns true and is
		// consumed here, because super.onKeyDown is never called.
		boolean keyDownValue = false;
		// 监听返回键，一秒内按两次退出程序
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// For example, presses at 5000 ms and 5600 ms are 600 ms apart, so the second one
			// exits. Presses at 5000 ms and 6200 ms are 1200 ms apart, so the toast shows again
			// and mExitTime is reset.
			if ((System.currentTimeMillis() - mExitTime) > 1000) {
				Toast.makeText(Cashier_WorkPage.this,
						getResources().getString(R.string.exitsystem),
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// A second press inside the window exits through BaseApp, the same object this
				// activity registered with in onCreate.
				BaseApp.getInstance().exit();
			}
		} else {
			keyDownValue = true;
		}
		return keyDownValue;

	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	public boolean onTouch(View v, MotionEvent ev) {
		Log.e("mylog", "onTouch事件没有走？控件ID："+v.getId());
		Log.e("mylog", "onTouch事件没有走？event.getAction()："+ev.getAction());
        switch (ev.getAction()) {
        // The pressed tile shrinks to 90%. This reduced scale is the only record of which tile is
        // down, and ACTION_UP and ACTION_MOVE read it back. Returning true is needed so that the
        // view keeps receiving the rest of the gesture.
        case MotionEvent.ACTION_DOWN:
        	switch(v.getId()){
        	case R.id.recordsLayout:
                recordsLayout.setScaleX((float) 0.9);
                recordsLayout.setScaleY((float) 0.9);	
                return true;
        	case R.id.pendingLayout:
                pendingLayout.setScaleX((float) 0.9);
                pendingLayout.setScaleY((float) 0.9);	
                return true;
        	case R.id.collectionLayout:
                collectionLayout.setScaleX((float) 0.9);
                collectionLayout.setScaleY((float) 0.9);	
                return true;        	
        	default:return true;
        	}

        // On release, the first tile found below full scale is restored and its action runs,
        // checked in the order records, pending, collection. If no tile is shrunk, nothing
        // happens.
        case MotionEvent.ACTION_UP:
        	if(recordsLayout.getScaleX()<1&&recordsLayout.getScaleY()<1){
        		 recordsLayout.setScaleX((float) 1.0);
                 recordsLayout.setScaleY((float) 1.0);	
                 Intent toTransactionRecords=new Intent(this,TransactionRecords.class);
                 toTransactionRecords.putExtra("worktype", workType);
                 startActivity(toTransactionRecords);                 
        	}else if(pendingLayout.getScaleX()<1&&pendingLayout.getScaleY()<1){
        		 pendingLayout.setScaleX((float) 1.0);
                 pendingLayout.setScaleY((float) 1.0);
                 Toast.makeText(this, "暂未开通，敬请期待!" , Toast.LENGTH_SHORT).show();
        	}else if(collectionLayout.getScaleX()<1&&collectionLayout.getScaleY()<1){
                collectionLayout.setScaleX((float) 1.0);
                collectionLayout.setScaleY((float) 1.0);
                Intent toCollection = new Intent(this, Collection.class);
		        toCollection.putExtra("type", 1);
				toCollection.putExtra("worktype", workType);
				startActivity(toCollection);
        	}
        	break;
        // A move event also completes the press, so a slight drift after touching runs the action.
        // The scale has then been reset to 1.0, so the later UP finds no shrunk tile and does not
        // run it a second time.
        case MotionEvent.ACTION_MOVE:
        	if(recordsLayout.getScaleX()<1&&recordsLayout.getScaleY()<1){
       		 recordsLayout.setScaleX((float) 1.0);
               recordsLayout.setScaleY((float) 1.0);
               Intent toTransactionRecords=new Intent(this,TransactionRecords.class);
               toTransactionRecords.putExtra("worktype", workType);
               startActivity(toTransactionRecords);
       	}else if(pendingLayout.getScaleX()<1&&pendingLayout.getScaleY()<1){
       		pendingLayout.setScaleX((float) 1.0);
               pendingLayout.setScaleY((float) 1.0);
               Toast.makeText(this, "暂未开通，敬请期待!" , Toast.LENGTH_SHORT).show();
       	}else if(collectionLayout.getScaleX()<1&&collectionLayout.getScaleY()<1){
               collectionLayout.setScaleX((float) 1.0);
               collectionLayout.setScaleY((float) 1.0);
               Intent toCollection = new Intent(this, Collection.class);
		       toCollection.putExtra("type", 1);
			   toCollection.putExtra("worktype", workType);
			   startActivity(toCollection);
       	}
        	break;
        }
        // Every touch event is reported as consumed, including actions the switch does not handle.
        return true;
}
}
