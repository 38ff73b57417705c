/*
 * Lists per-cashier reconciliation records for the signed-in manager over a start and end date,
 * one page at a time. initView builds a single QueryCashierSummary and sends it through
 * ThreadController. Search, pull-to-refresh and load-more change that same query and send it
 * again, and the reply arrives in doGetCashierSummaryListFinished or doGetCashierSummaryListError.
 * PageIndex and refreshing are the shared state: search and refresh reset PageIndex to 1 and set
 * refreshing so the next result replaces the rows, load-more raises PageIndex so its page is
 * appended, and an error rolls PageIndex back.
 */
package com.galrerel.ui.manager;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.adapter.StatisticsAdapter;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.QueryCashierSummary;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.http.ResponseParser;
import com.galrerel.thread.ThreadController;
import com.galrerel.ui.MainActivity;
import com.galrerel.util.DateTimeUtil;
import com.galrerel.util.MessageUtil;
import com.galrerel.view.XListView;
import com.galrerel.view.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierSummary extends BaseActivity implements View.OnClickListener, XListViewListener 
{
	/**
	 * Static, so the manager id and page counters are shared by every instance of this screen;
	 * initView sets them again each time.
	 */
	public static String ManagerID;
	public static int PageIndex = 1, PageSize = 8;
	private TextView searchButton;

	private XListView listView;
	private UserAccount currentUser;
	
	private StatisticsAdapter listAdapter;
	
	/**
	 * Assigned in onCreate before initView, because the adapter is built with it.
	 */
	CashierSummary context;

	String startDate, startDateDisplay;
	TextView startDateText;
	String endDate, endDateDisplay;
	TextView endDateText;

	public DatePickerDialog datedialog;
	/**
	 * pickerTarget holds the flag of the date field whose picker was opened last, "1" for the
	 * start and "2" for the end.
	 */
	String startDateFlag = "1";
	String endDateFlag = "2";
	String pickerTarget = "0";
	QueryCashierSummary query;
	
	/**
	 * Backing list shared with the adapter; rows are added or cleared in place and then
	 * notifyDataSetChanged is called.
	 */
	List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
	private boolean refreshing = false;
	
	DatePickerDialog.OnDateSetListener dateSetListener = new CashierSummaryDateListener(this);

	/**
	 * The picker always opens on today's date, whatever date was chosen before.
	 */
	private void showDatePicker(String pickerFlag) 
	{
		Calendar calendar = Calendar.getInstance();
		pickerTarget = pickerFlag;
		datedialog = new DatePickerDialog(this, dateSetListener,
				calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH));
		datedialog.show();
	}

	private void initView() 
	{
		addTitleBar("对账");
		bindBackButton();

		currentUser = UserSession.getCurrentUser();
		
		// Without a signed-in user no view is bound and no query is sent; the screen returns to
		// MainActivity instead.
		if (currentUser != null) 
		{
			ManagerID = currentUser.getUserId();
		}
		else
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		
		initDates();
		startDateText = (TextView) findViewById(R.id.manager_cashier_summary_start_time);
		endDateText = (TextView) findViewById(R.id.manager_cashier_summary_end_time);

		searchButton = (TextView) findViewById(R.id.manager_cashier_summary_search);
		searchButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.manager_cashier_summary_list);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		listAdapter = new StatisticsAdapter(context, records);
		
		listView.setAdapter(listAdapter);
		PageIndex = 1;
		startDateText.setText(startDate);
		endDateText.setText(endDate);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);

		query = new QueryCashierSummary();
		query.setManagerID(ManagerID);
		query.setPageIndex(PageIndex);
		query.setPageSize(PageSize);
		// Dates are kept as yyyy-MM-dd for the text fields and sent with the hyphens removed, as
		// yyyyMMdd.
		query.setStartDate(startDate.replace("-", ""));
		query.setEndDate(endDate.replace("-", ""));

		this.myShowDialog(R.string.please_wait);
		ThreadController.cashierSummaryList(query);
		
		listView.setOnItemClickListener(new CashierSummaryItemClickListener(this));
	}

	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("更新于：" + timeFormat.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * Both ends default to today; Calendar.MONTH counts from zero, so 1 is added to get the
	 * calendar month.
	 */
	private void initDates() 
	{
		Calendar calendar = Calendar.getInstance();
		startDate = calendar.get(Calendar.YEAR)
				+ "-"
				+ DateTimeUtil.Tow_Zero(calendar.get(Calendar.MONTH) + 1)
				+ "-" + DateTimeUtil.Tow_Zero(calendar.get(Calendar.DAY_OF_MONTH));
		startDateDisplay = DateTimeUtil.Tow_Zero(calendar.get(Calendar.MONTH) + 1) + "-" + DateTimeUtil.Tow_Zero(calendar.get(Calendar.DAY_OF_MONTH)) + "-" + calendar.get(Calendar.YEAR);

		endDate = calendar.get(Calendar.YEAR)
				+ "-"
				+ DateTimeUtil.Tow_Zero(calendar.get(Calendar.MONTH) + 1)
				+ "-" + DateTimeUtil.Tow_Zero(calendar.get(Calendar.DAY_OF_MONTH));
		endDateDisplay = DateTimeUtil.Tow_Zero(calendar.get(Calendar.MONTH) + 1) + "-" + DateTimeUtil.Tow_Zero(calendar.get(Calendar.DAY_OF_MONTH)) + "-" + calendar.get(Calendar.YEAR);
	}

	/**
	 * A search restarts at page 1. The refreshing flag makes the next result replace the list
	 * instead of appending.
	 */
	private void reloadQuery() {
		refreshing = true;
		PageIndex = 1;
		query.setManagerID(ManagerID);
		query.setPageIndex(PageIndex);
		query.setPageSize(PageSize);
		query.setStartDate(startDate.replace("-", ""));
		query.setEndDate(endDate.replace("-", ""));
		
		this.myShowDialog(R.string.please_wait);
		ThreadController.cashierSummaryList(query);
	}

	/**
	 * Stops the list's refresh and load-more indicators; a failed load-more's page is asked for
	 * again by the next one.
	 */
	public void doGetCashierSummaryListError() {
		finishLoading();
		if (PageIndex > 1) PageIndex = PageIndex - 1;
	}

	/**
	 * Results are appended to records. A search or refresh replaces the rows, also with an empty
	 * page.
	 */
	public void doGetCashierSummaryListFinished(HttpReturnResult result) {
		finishLoading();
		this.myCancleDialog();
		if (result.isSuccess()) {
			String record = ResponseParser.getJsonField(result.getInfo(), "CashierSumRecordList");

			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list = ResponseParser.parseCashierSummary(record);

			if (refreshing) {
				records.clear();
				refreshing = false;
			}
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					records.add(list.get(i));
				}
				// A page shorter than PageSize is treated as the last one: with PageSize 8, a page
				// of 5 rows turns load-more off.
				if (list.size() < PageSize) {
					listView.setPullLoadEnable(false);
					Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_SHORT).show();
				} else {
					listView.setPullLoadEnable(true);
				}
				listAdapter.notifyDataSetChanged();
			} else {
				listView.setPullLoadEnable(false);
				listAdapter.notifyDataSetChanged();
				Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_SHORT).show();
			}
		} else {
			// On failure load-more is switched off, and the error text is parsed as JSON for
			// ResponseInfo; if parsing fails, the default message is shown.
			listView.setPullLoadEnable(false);
			String error = "列表获取失败！";
			try {
				error = new JSONObject(result.getError()).getString("ResponseInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MessageUtil.showMessage(this, error);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.manager_cashier_summary_start_time:
				showDatePicker(startDateFlag);
				break;
			case R.id.manager_cashier_summary_end_time:
				showDatePicker(endDateFlag);
				break;
			case R.id.manager_cashier_summary_search:
				reloadQuery();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_manager_cashier_summary);
		context = this;
		initView();
	}

	@Override
	public void onLoadMore() 
	{
		// Asks for another page only if every page so far came back full: at PageIndex 2 this
		// needs at least 16 rows, so with 13 rows load-more is turned off instead.
		if (records.size() >= PageIndex * PageSize) 
		{
			PageIndex = PageIndex + 1;
			query.setManagerID(ManagerID);
			query.setPageIndex(PageIndex);
			query.setPageSize(PageSize);
			query.setStartDate(startDate.replace("-", ""));
			query.setEndDate(endDate.replace("-", ""));
			
			this.myShowDialog(R.string.please_wait);
			ThreadController.cashierSummaryList(query);
		} 
		else
		{
			listView.setPullLoadEnable(false);
			Toast.makeText(context, "已经是最后一页了！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() 
	{
		// Load-more stays off until the first page arrives and shows whether it was full.
		listView.setPullLoadEnable(false);
		refreshing = true;
		PageIndex = 1;
		query.setManagerID(ManagerID);
		query.setPageIndex(PageIndex);
		query.setPageSize(PageSize);
		query.setStartDate(startDate.replace("-", ""));
		query.setEndDate(endDate.replace("-", ""));
		
		this.myShowDialog(R.string.please_wait);
		ThreadController.cashierSummaryList(query);
	}
}
