/*
 * Lists a store's cashiers and lets the manager add, edit or delete them. Each onResume checks
 * UserSession and sends the user to MainActivity if no one is logged in. Otherwise it shows a
 * progress dialog and requests the list through ThreadController with the user's ID.
 * doGetCashierListFinished parses the reply into the static list and shows either the empty layout
 * or the list. Edit and delete act on selectedCashier, and a successful delete removes the row at
 * cashierPosition, so both must describe the chosen row before a menu is shown.
 */
package com.galrerel.ui.manager;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrerel.adapter.CashierAdapter;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.AddCashier;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.http.ResponseParser;
import com.galrerel.thread.ThreadController;
import com.galrerel.ui.MainActivity;
import com.galrerel.R;
import com.galrerel.util.DismissOnClick;
import com.galrerel.util.MessageUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Manager_cashierManagerment extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private ImageView addButton;
	private LinearLayout emptyLayout;
	private LinearLayout listContainer;
	private ListView cashierListView;

	/**
	 * Static, so the rows are shared by class name and outlive this instance; each successful load
	 * replaces the list.
	 */
	public static List<Map<String, Object>> list;
	private CashierAdapter cashierAdapter;
	private UserAccount session;
	private String storeId;
	private String responseInfo;

	AddCashier selectedCashier;

	/**
	 * Set to this in onCreate and given to the adapter as its context.
	 */
	Manager_cashierManagerment activity;
	int cashierPosition;

	String title;
	String selectedName;

	final void showEditMenu(String cashierName) {

		final String[] items = { "编辑" };

		new AlertDialog.Builder(this)
				.setTitle(cashierName)
				.setItems(items, new CashierEditMenuListener(this, items))
				.setNegativeButton("取消", new DismissOnClick()).create().show();
	}

	/**
	 * Same as showEditMenu, but with a delete choice as well.
	 */
	final void showEditDeleteMenu(String cashierName) {

		final String[] items = { "编辑", "删除" };

		new AlertDialog.Builder(this)
				.setTitle(cashierName)
				.setItems(items, new CashierEditMenuListener(this, items))
				.setNegativeButton("取消", new DismissOnClick()).create().show();
	}

	private void initViews() {

		title = getResources().getString(R.string.manager_cashierManagerment_title);
		
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		addButton = (ImageView) findViewById(R.id.add_button);
		addButton.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		listContainer = (LinearLayout) findViewById(R.id.list_container);

		cashierListView = (ListView) findViewById(R.id.common_listview);
		cashierListView.setOnItemClickListener(new CashierItemClickListener(this));
		cashierListView
				.setOnItemLongClickListener(new CashierItemLongClickListener(this));
	}

	/**
	 * Acts on the menu label text, so these strings must match the ones the menus show; any other
	 * label does nothing.
	 */
	final void handleMenuItem(String item) {

		if (item.equals("编辑")) {

			Intent intent = new Intent();

			// The selected cashier reaches EditorCashier under the key "addCashier".
			intent.putExtra("addCashier", selectedCashier);

			intent.setClass(this, EditorCashier.class);

			startActivity(intent);

		} else if (item.equals("删除")) {
			confirmDeleteCashier();
		}
	}

	private void confirmDeleteCashier() {
		new AlertDialog.Builder(this)
				.setMessage("确定删除收银员？")
				.setPositiveButton("确定",
						new CashierDeleteConfirmListener(this))
				.setNegativeButton("取消", new DismissOnClick()).show();
	}

	/**
	 * The progress dialog shown here is cancelled by doDeleteCashierFinished.
	 */
	final void deleteCashier() {
		myShowDialog(R.string.progress_dialog_delete_cashier);

		ThreadController.deleteCashier(selectedCashier);
	}

	private void openAddCashier() {
		Intent intent = new Intent();

		intent.setClass(Manager_cashierManagerment.this,
				Manager_AddCashier.class);

		startActivity(intent);
	}

	@Override
	public void
			onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.back_button:
			finish();
			break;

		case R.id.add_button:

			openAddCashier();

			break;
		}
	}

	public void doGetCashierListFinished(HttpReturnResult result) {

		myCancleDialog();

		if (result.isSuccess()) {
			Log.e("mylog", "最后一步店长获取收银员列表成功：" + result.getInfo());

			responseInfo = result.getInfo();

			// An empty reply hides the list container; otherwise a new adapter is built, because
			// the list object itself was replaced.
			list = ResponseParser.parseCashierList(responseInfo);

			if (list.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);

				cashierAdapter = new CashierAdapter(activity, list);
				cashierListView.setAdapter(cashierAdapter);
			}
		} else {

			// This text is kept when the error body is not JSON or lacks ResponseInfo, since
			// JSONException is caught in both cases.
			String msg = "列表获取失败！";
			
			try {
				JSONObject jo = new JSONObject(result.getError());
				msg = jo.getString("ResponseInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MessageUtil.showMessage(this, msg);

			// A failed load closes the screen after the message is shown.
			finish();
		}
	}

	public void
			doDeleteCashierFinished(HttpReturnResult result) {

		myCancleDialog();

		if (result.isSuccess()) {

			Log.e("mylog", "最后一步店长删除收银员资料成功：" + result.getInfo());

			// The row is removed locally rather than reloaded, so cashierPosition must still point
			// at the deleted cashier.
			list.remove(cashierPosition);

			cashierAdapter.notifyDataSetChanged();

		} else {

			String msg = "删除失败！";
			
			try {
				JSONObject jo = new JSONObject(result.getError());
				msg = jo.getString("ResponseInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MessageUtil.showMessage(this, msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseApp.getInstance().addActivity(this);

		setContentView(R.layout.activity_manager_cashier_managerment);

		activity = this;

		initViews();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Checked on each resume, so coming back from the add or edit screen reloads the list.
		session = UserSession.getCurrentUser();

		if (session != null) {
			storeId = session.getUserId();
		} else {
			Intent intent = new Intent(this, MainActivity.class);

			startActivity(intent);

			finish();
			// Returning here skips the request, which needs storeId.
			return;
		}

		myShowDialog(R.string.progress_dialog_load_cashier_list);

		ThreadController.cashierList(storeId);
	}
}
