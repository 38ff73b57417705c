/*
 * Confirms a collection for a scanned payment code. onCreate reads the worktype, type, totalamount
 * and result extras; initView then checks for a user session and, for type 1, decrypts and checks
 * the scanned code before showing the merchant and amount. Pressing the pay button sends a
 * Deductions request through ThreadController under a progress dialog. The request carries the
 * operator id, the decrypted code and the amount in fen. handleDeductionResult closes that dialog
 * and either opens CollectionSuccess with the same extras or shows the server's ResponseInfo text.
 */
package com.galrerel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.Deductions;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.thread.ThreadController;
import com.galrerel.util.AESUtils;
import com.galrerel.util.KeyboardUtil;
import com.galrerel.util.MessageUtil;
import com.galrerel.util.NumericStrings;
import com.galrerel.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  付款页面（收款）
 */
public class Payment extends BaseActivity implements View.OnClickListener  {
	
	private KeyboardUtil keyboardUtil;																			// 数字键盘
	private Context context;
	private Activity activity;
	private String workType = "";
	/**
	 * 1 when the code came from ScanCode's payment scan. Only types 1 and 2 are forwarded to
	 * CollectionSuccess, and only type 1 triggers decryption.
	 */
	private int payType;
	private String totalAmount;																					// 完整金额（元）;string类型的
	private String encryptedResult;																					// 加密的付款码
	/**
	 * Holds the AES_Decrypt output as it is, null included, and submitPayment sends it as the
	 * code.
	 */
	private String decryptedCode;																					// 解密后的
	private String merchantName;																					// 商家名称
	private String operatorId = "";
	private Button payButton;																					// 确认收款按钮 
	private UserAccount userSession;
	private TextView merchantNameView;
   	private TextView amountView;
   private Deductions deductions;
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		addTitleBar("示例支付");
		bindBackButton();

		userSession = UserSession.getCurrentUser();
		// Without a session the activity hands over to MainActivity, but finish() does not return
		// from this method, so the view setup below still runs.
		if(userSession!=null){
			operatorId = userSession.getUserId();
			merchantName=userSession.getCompany();
			}else {
			Intent intent = new Intent(Payment.this, MainActivity.class);
			startActivity(intent);
			finish(); 
			} 
	
	merchantNameView = (TextView) findViewById(R.id.merchant_name);
	amountView = (TextView) findViewById(R.id.total_amount);	
	
	if(payType==1){			
	// AES解密
	String temp = AESUtils.AES_Decrypt(encryptedResult);	
	decryptedCode = temp;
	Log.e("mylog", "temp===@@@===="+(temp != null ? "***" : "null"));	
	if (temp != null) {
		// The pattern matches two literal pipes, so "a||b||100" splits into three fields with
		// "100" last.
		String[] amounts = temp.split("[|][|]");				//	一次解析
		if(amounts.length == 3 && NumericStrings.isDigits(amounts[2])){		// 解析后字符串长度必定是3，金额也是数字
			// Only the field count and the digit check are used here; the amount shown still comes
			// from the totalamount extra, not from the third field.
			merchantNameView.setText(merchantName);
			amountView.setText(totalAmount);
		}else {
			merchantNameView.setText(""); 
			amountView.setText(""); 
			ViewUtil.Myalert_finished(Payment.this, "付款码错误", "确定");
			}
		}else {
		   	// A null result means decryption failed, and the same error alert as for a malformed
		   	// code is shown.
		   	merchantNameView.setText(""); 
		   	amountView.setText(""); 
		ViewUtil.Myalert_finished(Payment.this, "付款码错误", "确定");
		} 
  }	
		payButton = (Button) this.findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
	 
		}
	
	/**
	 * 提交数据
	 */
	private void submitPayment() {
   		deductions=new Deductions();  
   		deductions.setOperatorID(operatorId);													//设置操作员的id
   		
   		deductions.setCode(decryptedCode); 
   		Double f=Double.valueOf(totalAmount);
   		Log.e("mylog","浮点型的金额mo："+f);
   		// Yuan to fen for the request, e.g. "12.5" becomes 1250, rounded so that "0.53" is 53.
   		// totalAmount must be a decimal string, or Double.valueOf throws.
   		long tmp=Math.round(f*100);
   		Log.e("mylog","int型的金额单位是分m："+tmp);
   		deductions.setTransAmt(""+tmp); 
	
		// The dialog opened here is closed at the start of handleDeductionResult.
		myShowDialog(R.string.data_submitting);					// 弹出progressDialog
		ThreadController.cardCollection(deductions);
	}  	 
		
		
	/**	
	 * 收款结果处理
	 */			
	public void handleDeductionResult(HttpReturnResult result) {		
		myCancleDialog();																						// 关闭progressDialog
		// On success the amount and worktype are passed on unchanged. The type extra is set only
		// for payType 1 or 2; for any other value CollectionSuccess gets no type extra.
		if(result.isSuccess()){
			Intent intent = new Intent();
			intent.putExtra("worktype", workType);
			intent.putExtra("totalamount", totalAmount); 			
			if(payType==1){
			intent.putExtra("type", 1);
			}else if(payType==2){
			intent.putExtra("type", 2);
			}
			intent.setClass(Payment.this, CollectionSuccess.class);
			startActivity(intent);
			finish();
			}else{
			String errorMessage = "删除失败！";
			// The error text is read as JSON. If it does not parse or has no ResponseInfo, the
			// JSONException leaves the default message in place.
			try
				{JSONObject errorJson = new JSONObject(result.getError());
				errorMessage = errorJson.getString("ResponseInfo");
				} 
			catch (JSONException e)
				{e.printStackTrace();
				 }
			MessageUtil.showMessage(this, errorMessage);
			}
		}
		
		
	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pay_btn:
				submitPayment();			// 提交数据
				break;
			default:
				break;
		}
	}


	
	//////////////////////////////系统函数////////////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.getInstance().addActivity(this);

		setContentView(R.layout.collection_payment);
		context = this;
		activity = this;
		
		Intent intent = getIntent();	
		workType = intent.getStringExtra("worktype");  
		payType = intent.getIntExtra("type", 0);
		totalAmount = intent.getStringExtra("totalamount");
		encryptedResult = intent.getStringExtra("result");
		
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//返回键：键盘显示时先收起键盘，否则关闭界面
	@Override  
	public boolean onKeyDown (int keyCode, KeyEvent event){  
		// Only the first back event is handled. Repeats and every other key return true without
		// calling super, so they are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
			if(keyboardUtil != null && KeyboardUtil.keyboardisshow){
				keyboardUtil.hideKeyboard();
			}else{
			Payment.this.finish();     	
			}
			return false;  
		}else{
		return true;
		}
	}  	
}
