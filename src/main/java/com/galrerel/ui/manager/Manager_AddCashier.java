/*
 * Cashier creation screen for the signed-in manager. initViews reads the encryption key and the
 * manager's user id, or sends the user to MainActivity when no session exists, and starts the add
 * button unclickable. Submitting sends the trimmed name and manager id through
 * ThreadController.addCashier. onAddCashierResult then builds an AddCashier from the JSON reply
 * and encrypts its QR text. It passes the AddCashier and the encrypted text to CashierDetails and
 * closes this screen.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.AddCashier;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.thread.ThreadController;
import com.galrerel.ui.MainActivity;
import com.galrerel.util.AESUtils;
import com.galrerel.util.MessageUtil;
import com.galrerel.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银员创建界面
 */
public class Manager_AddCashier extends BaseActivity implements  
		OnClickListener {

	private EditText nameInput;
	Button addButton;
	private String cashierName;
	private String managerId;
	private AddCashier addedCashier;
	private UserAccount currentUser;
	private String encryptKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.manager_addcashier);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		addTitleBar("收银员创建");
		bindBackButton();

		encryptKey = getResources().getString(R.string.sys_encrypt_key);
		currentUser = UserSession.getCurrentUser();
		// finish() does not stop this method, so the views below are still set up after
		// MainActivity is started.
		if (currentUser != null) {
			managerId = currentUser.getUserId();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

		nameInput = (EditText) findViewById(R.id.cashier_name_input);
		addButton = (Button) findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		// The button starts unclickable, with a greyed background; CashierNameTextWatcher is given
		// this activity to watch the name field.
		addButton.setClickable(false);
		addButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_button_wordcolor));
		nameInput.addTextChangedListener(new CashierNameTextWatcher(this));
	}

	/**
	 * 提交创建收银员请求
	 */
	private void submitAddCashier() {
		// The name is trimmed, so a name of only spaces counts as empty: the hint is shown and no
		// request is sent.
		cashierName = nameInput.getText().toString().trim();
		if (ValueUtil.isStrEmpty(cashierName)) {
			MessageUtil.showMessage(Manager_AddCashier.this,
					R.string.msg_hint_cashier_name);
			return;
		}
		UserAccount cashierInfo = new UserAccount();
		cashierInfo.setUserName(cashierName);
		// The manager's id travels in the userId field next to the new cashier's name.
		cashierInfo.setUserId(managerId);
		myShowDialog(R.string.dialog_check);
		ThreadController.addCashier(cashierInfo);
	}

	/**
	 * 添加收银员结果返回
	 */
	public void onAddCashierResult(HttpReturnResult httpReturnResult) {
		myCancleDialog();
		if (httpReturnResult.isSuccess()) {
			addedCashier = new AddCashier();
			try {
				JSONObject pObject = new JSONObject(httpReturnResult.getInfo());
				// The last four characters of CashierID become the cashier user name and the rest
				// the node number; for example, "123456789" gives "6789" and "12345". The id must
				// be at least four characters long.
				String cashier_id = pObject.get("CashierID").toString();
				int length = cashier_id.length();
				String cashierUserName = cashier_id.substring(length - 4,
						length);
				String nodeNum = cashier_id.substring(0, length - 4);
				addedCashier.setCashierId(pObject.get("CashierID").toString());
				addedCashier.setCashierUserName(cashierUserName);
				addedCashier.setNodeNumber(nodeNum);
				addedCashier.setManagerId(pObject.get("ManagerID").toString());
				addedCashier
						.setCashierName(pObject.get("CashierName").toString());
				addedCashier
						.setResponseCode(pObject.get("ResponseCode").toString());

				// The QR text is AES-encrypted with the key from string resources and handed to
				// CashierDetails as "encryptingCode".
				String ADD_Cashier = AESUtils.encrypt(encryptKey,
						addedCashier.toQrCodeText());
				Intent intent = new Intent(Manager_AddCashier.this,
						CashierDetails.class);
				intent.putExtra("addCashier", addedCashier);
				intent.putExtra("encryptingCode", ADD_Cashier);
				startActivity(intent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// This default is shown when the error text is not JSON or has no ResponseInfo, since
			// getString throws JSONException for a missing key.
			String msgString = "添加失败！";
			String error = httpReturnResult.getError();
			try {
				JSONObject pObject = new JSONObject(error);
				msgString = pObject.getString("ResponseInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MessageUtil.showMessage(Manager_AddCashier.this, msgString);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.add_btn:
			submitAddCashier();
			break;
		default:
			break;
		}
	}

}
