/*
 * Lists the signed-in user's transactions page by page in an XListView, with today's total amount
 * and count above it. initView picks the operator id from the session and sends the first page
 * query through ThreadController under a progress dialog. Pull-to-refresh and load-more reuse the
 * same QueryTransaction with a new page index. Results are handled by the two public callbacks,
 * doGetTransactionRecordsListFinished, which appends each page to the records list shared with
 * TransactionAdapter, and doGetTransactionRecordsListError. PageIndex, PageSize and OperatorID are
 * static, so every instance shares them and they keep their values between visits.
 */
package com.galrerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.adapter.TransactionAdapter;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.QueryTransaction;
import com.galrerel.domain.base.session2.TradInfo;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.http.ResponseParser;
import com.galrerel.thread.ThreadController;
import com.galrerel.util.MessageUtil;
import com.galrerel.view.XListView;
import com.galrerel.view.XListViewListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecords extends BaseActivity implements XListViewListener {
	
	private RelativeLayout emptyLayout;
	private LinearLayout loadingLayout;
	private LinearLayout listLayout;
	private TextView todayAmountView;
	private TextView todayCountView;
	private XListView recordListView;
	private Button backButton;
	private TextView titleView;
	private Button filterButton;
	private TransactionAdapter recordAdapter;
	private UserAccount userSession;	

    private String totalNumber;
    private String todayAmount;
    private String todayNumber;
    private String workType = "";
    private boolean refreshing=false;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    TransactionRecords context;
   	/**
   	 * Reset to 1 in initView and onRefresh, raised by onLoadMore and lowered again on error.
   	 */
   	public static int PageIndex = 1;																			// 页码，默认为1
	public static int PageSize = 8;																				  // 每页条目数
    /**
     * Backing list of the adapter. It is changed in place, followed by notifyDataSetChanged, and
     * never replaced.
     */
    List<Map<String, Object>> records=new ArrayList<Map<String, Object>>();   
    TradInfo selectedTrad;
    QueryTransaction queryRequest; 																			  // 交易记录查询请求
    public static String OperatorID;																			//登录账户
	    	
    private void initView(){
    	backButton = (Button) findViewById(R.id.back_btn);
    	backButton.setOnClickListener(new TransactionRecordsCloseListener(this));
    	
		  filterButton = (Button) findViewById(R.id.filter_button);
		  filterButton.setOnClickListener(new CashierSummaryOpenListener(this));
	    
		  titleView = (TextView) findViewById(R.id.title_name);
		  titleView.setText("交易记录");
    	
     		userSession = UserSession.getCurrentUser();
     		if(userSession!=null){
	    			// Type "0" queries by user id and shows the filter button, and type "1"
	    			// queries by account with the button hidden. Any other type leaves OperatorID
	    			// at its last static value.
	    			if(userSession.getUserType().equals("0")){
	    			OperatorID = userSession.getUserId();
	    			filterButton.setVisibility(View.VISIBLE);
	    			}else if(userSession.getUserType().equals("1")){
	    			OperatorID = userSession.getUserAccount();
	    			filterButton.setVisibility(View.GONE);
	    			}
     			}else {
     			Intent intent = new Intent(TransactionRecords.this, MainActivity.class); 
     			startActivity(intent);
     			finish();
     			}
		  
		  listLayout = (LinearLayout) findViewById(R.id.record_list_layout);
		  loadingLayout = (LinearLayout) findViewById(R.id.record_loading_layout);
		  emptyLayout = (RelativeLayout) findViewById(R.id.record_empty_layout);
		  todayAmountView = (TextView) findViewById(R.id.record_today_amount);
		  todayCountView = (TextView) findViewById(R.id.record_today_count);
		  recordListView = (XListView) findViewById(R.id.record_list);
		  // Load-more stays off until a full page arrives, which ensures a response has set
		  // totalNumber before onLoadMore parses it.
		  recordListView.setPullLoadEnable(false);
		  recordListView.setXListViewListener(this);
		  // context must already be assigned, which onCreate does before calling initView.
		  recordAdapter =  new TransactionAdapter(context, records);
		  recordListView.setAdapter(recordAdapter);
		  
		  PageIndex = 1;
		  queryRequest = new QueryTransaction();
		  queryRequest.setOperatorID(OperatorID);
		  queryRequest.setPageIndex(PageIndex);
		  queryRequest.setPageSize(PageSize); 
		  myShowDialog(R.string.data_loading);  
		  ThreadController.transactionRecordsList(queryRequest);
		  
		  emptyLayout.setOnClickListener(new TransactionRecordsRefreshListener(this));
		  recordListView.setOnItemClickListener(new TransactionRecordItemClickListener(this));
    }
    
    
    private void stopListRefresh() {
		recordListView.stopRefresh();
		recordListView.stopLoadMore();
		recordListView.setRefreshTime("更新于：" + timeFormat.format(new Date(System.currentTimeMillis())));        
	}
    
    
    public void doGetTransactionRecordsListError() {
 		stopListRefresh();
 		// A failed load-more's page is asked for again by the next one.
 		if (PageIndex > 1) PageIndex -= 1;
 		// With nothing loaded, the empty layout replaces the others; otherwise the same layouts as
 		// after a successful page are shown.
 		if(records.size() <= 0) {
 			listLayout.setVisibility(View.GONE);
 			loadingLayout.setVisibility(View.GONE);
 			emptyLayout.setVisibility(View.VISIBLE);
 		} else {
 			listLayout.setVisibility(View.GONE);
 			loadingLayout.setVisibility(View.VISIBLE);
 			emptyLayout.setVisibility(View.GONE);
 		}
 	}
    

	public void doGetTransactionRecordsListFinished(HttpReturnResult result) {
 		stopListRefresh();
 		myCancleDialog();
 		if (result.isSuccess()) {				
 			String info = result.getInfo();

			Log.e("mylog","最后一步查询交易记录列表成功result："+info);
			String datas = ResponseParser.getJsonField(info, "TransRecordList");
			Log.e("mylog","--最后一步查询交易记录列表成功了TransRecordList："+datas);
 			List<Map<String, Object>> temp=new ArrayList<Map<String, Object>>();
 			temp = ResponseParser.parseTransactionList(datas);
 			totalNumber = ResponseParser.getJsonField(info,"TotalNumber");
 			todayAmount = ResponseParser.getJsonField(info,"TodayAmount");
 			todayNumber = ResponseParser.getJsonField(info,"TodayNumber");
 			
 			// TodayAmount is in fen: "305" gives 3.05, shown as "3.05元". An empty value or "0"
 			// skips parsing.
 			if(todayAmount.equals("") || todayAmount.equals("0")){
 				todayAmountView.setText("0元");
 			}else{
 				double amount = Double.parseDouble(todayAmount);
 				amount = amount/100;
 		    	DecimalFormat decimalFormat = new DecimalFormat("0.00");
 				todayAmountView.setText(decimalFormat.format(amount) + "元");
 			}
 			todayCountView.setText(todayNumber + "笔");

 			if(temp.size() != 0) {
 				// A refresh clears the old rows only once a non-empty page arrives. An empty
 				// refresh result keeps them and leaves refreshing set.
 				if(refreshing){
 					records.clear();
 					refreshing = false;
 				}
				listLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);								
				for(int i = 0; i < temp.size(); i++) {
					records.add(temp.get(i));
					}
 				// A page with at least PageSize rows, 8 by default, may have a successor, so
 				// load-more is enabled. A shorter page ends paging with a toast.
 				if(temp.size() >= PageSize) {
 					recordListView.setPullLoadEnable(true);
 				} else {
 						recordListView.setPullLoadEnable(false);
 						Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_SHORT).show(); 
 					}
 					recordAdapter.notifyDataSetChanged();
 			}else{
 			// An empty page shows the list layout and leaves records untouched, so earlier pages
 			// stay.
 			listLayout.setVisibility(View.VISIBLE);
 			loadingLayout.setVisibility(View.GONE);
 			emptyLayout.setVisibility(View.GONE);
 			}
 		}else{
 			// On failure load-more is turned off. The error text is the ResponseInfo field of the
 			// error JSON, or the default when that fails to parse.
 			recordListView.setPullLoadEnable(false);
 			if(records.size() <= 0) {
 				listLayout.setVisibility(View.GONE);
 				loadingLayout.setVisibility(View.GONE);
 				emptyLayout.setVisibility(View.VISIBLE);
 			}
 			String errorMessage = "列表获取失败！";
 			try {
 				JSONObject errorJson = new JSONObject(result.getError());
 				errorMessage = errorJson.getString("ResponseInfo");    
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}
 				MessageUtil.showMessage(this, errorMessage);
 			}
 		}

	
	//////////////////////////////系统函数////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getInstance().addActivity(this);
        setContentView(R.layout.cashier_record);
        context = this;
        Intent intent = getIntent();
        workType = intent.getStringExtra("worktype");
        initView();
    }

	@Override
    public void onRefresh() {
		// Load-more is blocked while page 1 is fetched again, and refreshing tells the finished
		// callback to replace rows instead of appending them.
		recordListView.setPullLoadEnable(false);	
       	refreshing=true;
  		PageIndex = 1;
  		queryRequest.setOperatorID(OperatorID);
  		queryRequest.setPageIndex(PageIndex);
  		queryRequest.setPageSize(PageSize); 
  		myShowDialog(R.string.data_loading);  
      	ThreadController.transactionRecordsList(queryRequest);
    }

    
    @Override
    public void onLoadMore() {
    	// Compares the server's TotalNumber with the rows held. With 20 in total and 16 loaded,
    	// page 3 is requested; with 16 of 16, paging stops.
    	if (Integer.parseInt(totalNumber) > records.size()) {
				PageIndex+=1;
   	    		queryRequest.setOperatorID(OperatorID);
   	    		queryRequest.setPageIndex(PageIndex);
   	    		queryRequest.setPageSize(PageSize); 
   	    		myShowDialog(R.string.data_loading);  
   	        	ThreadController.transactionRecordsList(queryRequest);
		    }else{
		    	recordListView.setPullLoadEnable(false);
				Toast.makeText(context, "已经是最后一页了！", Toast.LENGTH_SHORT).show();
	  		}
    }
}
