/*
 * Shows the transaction records behind one reconciliation entry, paged through the
 * QueryCashierSummary passed in the "query" extra, with the cashier's name as the title. The query
 * arrives with its filters already set; this screen only rewrites its page index and size before
 * each ThreadController.cashierSummaryDetailList call. The reply arrives in
 * doGetCashierSummaryDetailsListFinished or doGetCashierSummaryDetailsListError. As in
 * CashierSummary, refresh restarts at page 1 and replaces the rows, while load-more appends the
 * next page.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.adapter.TransactionAdapter;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.QueryCashierSummary;
import com.galrerel.domain.base.session2.TradInfo;
import com.galrerel.http.ResponseParser;
import com.galrerel.thread.ThreadController;
import com.galrerel.util.MessageUtil;
import com.galrerel.view.XListView;
import com.galrerel.view.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对账明细页面
 */

public class CashierSummaryDetails extends BaseActivity implements XListViewListener {
	/**
	 * Static, separate from CashierSummary's counters, and reset to 1 in initView.
	 */
	public static int PageIndex = 1, PageSize = 8;
	private XListView listView;
	private TransactionAdapter listAdapter;
	
	private String cashierName;
	
	QueryCashierSummary query;
	TradInfo tradeInfo;
	CashierSummaryDetails context;
	
	List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
	private boolean refreshing = false;
	
	private void initView() 
	{
		addTitleBar(cashierName);
		bindBackButton();
		
		listView = (XListView) findViewById(R.id.manager_cashier_summary_details_list);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		listAdapter = new TransactionAdapter(context, records);
		
		listView.setAdapter(listAdapter);
		PageIndex = 1;

		query.setPageIndex(PageIndex);
		query.setPageSize(PageSize);

		this.myShowDialog(R.string.please_wait);
		ThreadController.cashierSummaryDetailList(query);
		listView.setOnItemClickListener(new CashierSummaryDetailsItemClickListener(this));
	}

	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("更新于：" + timeFormat.format(new Date(System.currentTimeMillis())));
	}

	public void doGetCashierSummaryDetailsListError() {
		finishLoading();
		// A failed load-more's page is asked for again by the next one.
		if (PageIndex > 1) PageIndex = PageIndex - 1;
	}

	public void doGetCashierSummaryDetailsListFinished(HttpReturnResult result) 
	{
		this.myCancleDialog();
		finishLoading();
		if (result.isSuccess()) {
			String json;
			json = ResponseParser.getJsonField(result.getInfo(), "TransRecordList");

			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list = ResponseParser.parseTransactionList(json);

			// Rows are cleared only when the new page has rows. An empty refresh result keeps the
			// old list and leaves refreshing set, so the next page that has rows replaces it.
			if (list.size() > 0) 
			{
				if (refreshing) {
					records.clear();
					refreshing = false;
				}
				
				for (int i = 0; i < list.size(); i++) {
					records.add(list.get(i));
				}
				if (list.size() < PageSize) {
					listView.setPullLoadEnable(false);
					Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_SHORT).show();
				} else {
					listView.setPullLoadEnable(true);
				}
				listAdapter.notifyDataSetChanged();
			} else {

				listView.setPullLoadEnable(false);
				Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_SHORT).show();
			}
		} else {
			listView.setPullLoadEnable(false);
			String error = "列表获取失败！";
			try {
				// The error text is parsed as JSON for ResponseInfo; if parsing fails, the default
				// message stays.
				error = new JSONObject(result.getError()).getString("ResponseInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			MessageUtil.showMessage(this, error);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_manager_cashier_summary_details);
		context = this;
		
		Intent intent = getIntent();
		// Both extras must be read before initView, which uses the name as the title and sends the
		// query straight away.
		query = (QueryCashierSummary) intent.getSerializableExtra("query");
		cashierName = intent.getStringExtra("CashierName");
		
		initView();
	}

	@Override
	public void onLoadMore() 
	{
		// Loads more only when every page so far was full: at PageIndex 1 with PageSize 8, eight
		// rows allow a request for page 2.
		if (records.size() >= PageIndex * PageSize) 
		{
			PageIndex = PageIndex + 1;
			query.setPageIndex(PageIndex);
			query.setPageSize(PageSize);
			
			this.myShowDialog(R.string.please_wait);
			ThreadController.cashierSummaryDetailList(query);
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
		listView.setPullLoadEnable(false);
		refreshing = true;
		PageIndex = 1;
		query.setPageIndex(PageIndex);
		query.setPageSize(PageSize);
		this.myShowDialog(R.string.please_wait);
		ThreadController.cashierSummaryDetailList(query);
	}
}
