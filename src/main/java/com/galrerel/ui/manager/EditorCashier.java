/*
 * Edits a cashier's name and, once the server accepts the change, reopens CashierDetails with a
 * newly encrypted QR payload. saveCashier checks the trimmed name, writes it into the cashier
 * object and sends that object with ThreadController.changeCashierInfo, and onSaveResult handles
 * the reply. Because the object is changed before the request, a failed save puts the original
 * name back.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.AddCashier;
import com.galrerel.thread.ThreadController;
import com.galrerel.util.AESUtils;
import com.galrerel.util.MessageUtil;
import com.galrerel.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorCashier extends BaseActivity implements View.OnClickListener 
{
	private Button saveButton;
	private EditText nameEdit;
	private TextView idLabel;

	private AddCashier cashier;
	private String encryptionKey, managerId, cashierId, originalName, newName;

	private void initView() 
	{
		addTitleBar("编辑");
		bindBackButton();

		// The AES key from resources, used only to encrypt the QR text after a successful save.
		encryptionKey = getResources().getString(R.string.aes_key);
		managerId = cashier.getManagerId();
		idLabel = (TextView) findViewById(R.id.cashier_editor_id);
		cashierId = cashier.getCashierId();
		// Shows the last four characters of the id, as CashierDetails does; an id shorter than
		// four characters throws here.
		String id = cashierId.substring(cashierId.length() - 4, cashierId.length());
		idLabel.setText("编号  " + id);

		originalName = cashier.getCashierName();
		nameEdit = (EditText) findViewById(R.id.cashier_editor_name);
		nameEdit.setText(originalName);

		saveButton = (Button) findViewById(R.id.cashier_editor_save);
		saveButton.setOnClickListener(this);
	}

	private void saveCashier() 
	{
		newName = nameEdit.getText().toString().trim();
		// A name made only of spaces trims to empty and is rejected without sending a request.
		if (ValueUtil.isStrEmpty(newName)) {
			MessageUtil.showMessageRes(this, R.string.cashier_name_is_empty_msg);
		} else {
			cashier.setCashierName(newName);
			cashier.setCashierId(cashierId);
			cashier.setManagerId(managerId);
			this.myShowDialog(R.string.editor_cashier_doing);
			ThreadController.changeCashierInfo(cashier);
		}
	}

	public void onSaveResult(HttpReturnResult result) {
		this.myCancleDialog();
		if (result.isSuccess()) 
		{
			// The payload is rebuilt from the updated cashier object and passed under the keys
			// CashierDetails reads.
			String data = AESUtils.encrypt(encryptionKey, cashier.toQrCodeText());
			Intent next = new Intent();
			next.putExtra("addCashier", cashier);
			next.putExtra("encryptingCode", data);
			next.setClass(this, CashierDetails.class);
			startActivity(next);
			finish();
		} 
		else 
		{
			String msg = "编辑资料失败！";
			try 
			{
				msg = new JSONObject(result.getError()).getString("ResponseInfo");
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			// Undoes the change made in saveCashier, so the object again holds the name it arrived
			// with.
			cashier.setCashierName(originalName);
			MessageUtil.showMessage(this, msg);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.cashier_editor_save:
			saveCashier();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_manager_cashier_editor);

		cashier = (AddCashier) getIntent().getSerializableExtra("addCashier");

		initView();
	}

}
