/*
 * Tests the manager's per-cashier summary, reached from the records screen. The summary lists each
 * operator's count and total for a date range, eight rows per page. Tapping a row opens that
 * operator's records in a details list. Collections are made through the shared collect helper.
 * The expected rows are fetched straight from the CashierSummary request with a page size of 1000
 * and compared row by row. The second test covers the date pickers: both dates default to today,
 * future days and an end before the start are refused with a toast, and the chosen range is
 * carried in the query handed to the details screen.
 */
package com.galrerel.ui.manager;

import static com.galrerel.ui.TransactionRecordsTest.collect;
import static com.galrerel.ui.TransactionRecordsTest.loadAll;
import static com.galrerel.ui.TransactionRecordsTest.row;
import static com.galrerel.ui.TransactionRecordsTest.rows;
import static com.galrerel.ui.TransactionRecordsTest.signIn;
import static com.galrerel.ui.TransactionRecordsTest.tap;
import static com.galrerel.ui.TransactionRecordsTest.yuan;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.domain.base.session2.QueryCashierSummary;
import com.galrerel.ui.TransactionDetails;
import com.galrerel.ui.TransactionRecords;
import com.galrerel.ui.TransactionRecordsTest;
import com.galrerel.view.XListView;

public class CashierSummaryTest extends AppTest {

	static Calendar day(int offset) {
		// Calendar.add rolls over month and year, so day(-400) is a valid date more than a year
		// back.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return day;
	}

	static String format(Calendar day, String pattern) {
		// The yyyy-MM-dd pattern matches the date labels, and yyyyMMdd matches the dates sent in
		// requests.
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	/** Opens the date picker of the start or end date and picks the day. */
	static void pick(CashierSummary summary, int id, Calendar day) {
		summary.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as updateDate expects, so the month is passed unchanged.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() lets the screen handle the picked date before the caller reads the labels or a
		// toast.
		idle();
	}

	@Test
	public void summaryListsEachOperatorPagedAndOpensItsRecords() throws Exception {
		// Nine more operators with a collection each, so that the summary has more than a page.
		for (int i = 0; i < 9; i++) {
			collect(createActiveCashier("汇总" + i, PASSWORD), 100 + i);
		}
		String cashier = createActiveCashier("对账员", PASSWORD);
		String[] cards = new String[9];
		for (int i = 0; i < 9; i++) {
			// The amounts are 0, 10, 20, 30, 900, 50, 60, 70 and 80. The 900 collection at index 4
			// is expected to fail, so the summary counts 8 and totals 320, shown as 3.20元.
			cards[i] = collect(cashier, i == 4 ? 900 : 10 * i);
		}
		signIn(MANAGER, "0");
		TransactionRecords records = TransactionRecordsTest.openRecords("manager");
		waitUntil(() -> rows((XListView) records.findViewById(R.id.record_list)) > 0);
		records.findViewById(R.id.filter_button).performClick();
		CashierSummary summary = next(CashierSummary.class);
		XListView list = summary.findViewById(R.id.manager_cashier_summary_list);
		waitUntil(() -> rows(list) > 0);
		// The first page holds eight rows, and the footer click loads the next page.
		assertEquals(8, rows(list));
		TransactionRecordsTest.footerText(list).performClick();
		waitUntil(() -> rows(list) > 8);
		summary.findViewById(R.id.manager_cashier_summary_search).performClick();
		// Search reloads from page one, and loadAll then pages to the end and returns the footer's
		// text.
		waitUntil(() -> rows(list) == 8);
		assertEquals("没有更多数据了！", loadAll(list));

		String today = format(day(0), "yyyyMMdd");
		// A page size of 1000 for today's date returns every summary row at once, in the order the
		// list must show.
		JSONArray expected = new JSONObject(post("CashierSummary", "ManagerID=" + MANAGER_ID + "&PageIndex=1&PageSize=1000&StartDate="
				+ today + "&EndDate=" + today)).getJSONArray("CashierSumRecordList");
		assertEquals(expected.length(), rows(list));
		int mine = -1;
		for (int i = 0; i < expected.length(); i++) {
			JSONObject sum = expected.getJSONObject(i);
			String id = sum.getString("CashierID");
			assertEquals(last4(id), text(row(list, i), R.id.item_statistics_id));
			assertEquals(sum.getString("CashierName"), text(row(list, i), R.id.item_statistics_name));
			assertEquals(sum.getString("TotalNumber") + "笔", text(row(list, i), R.id.item_statistics_totalcount));
			assertEquals(yuan(sum.getLong("TotalAmount")), text(row(list, i), R.id.item_statistics_totalamount));
			// Keeps the index of the test's own operator for the checks below.
			mine = id.equals(cashier) ? i : mine;
		}
		assertEquals("8笔", text(row(list, mine), R.id.item_statistics_totalcount));
		assertEquals("3.20元", text(row(list, mine), R.id.item_statistics_totalamount));

		tap(list, mine);
		CashierSummaryDetails details = next(CashierSummaryDetails.class);
		assertEquals("对账员", text(details, R.id.title_bar_title));
		XListView detailList = details.findViewById(R.id.manager_cashier_summary_details_list);
		waitUntil(() -> rows(detailList) > 0);
		assertEquals(8, rows(detailList));
		assertEquals("没有更多数据了！", loadAll(detailList));
		// Nine records in all, the failed one included, on pages of eight.
		assertEquals(9, rows(detailList));
		for (int i = 0; i < 9; i++) {
			// Records are listed newest first, so row i holds cards[8 - i] and row 4 holds the
			// failed 900 collection.
			assertEquals(cards[8 - i], text(row(detailList, i), R.id.item_transaction_cardno));
		}
		assertEquals("收款失败", text(row(detailList, 4), R.id.item_transaction_status));
		assertEquals("对账员", text(row(detailList, 0), R.id.item_transaction_cashiername));

		tap(detailList, 0);
		TransactionDetails trade = next(TransactionDetails.class);
		assertEquals(cards[8], text(trade, R.id.details_cardno));
		// Row 0 is cards[8], collected with amount 80, shown as 0.80元.
		assertEquals("0.80元", text(trade, R.id.details_amount));
	}

	@Test
	public void datesDefaultToTodayAndRefuseTheFutureOrAnEndBeforeTheStart() throws Exception {
		// A collection by the manager itself makes today's summary non-empty.
		collect(MANAGER_ID, 100);
		signIn(MANAGER, "0");
		CashierSummary summary = start(CashierSummary.class);
		XListView list = summary.findViewById(R.id.manager_cashier_summary_list);
		waitUntil(() -> rows(list) > 0);
		String today = format(day(0), "yyyy-MM-dd"), yesterday = format(day(-1), "yyyy-MM-dd");
		assertEquals(today, text(summary, R.id.manager_cashier_summary_start_time));
		assertEquals(today, text(summary, R.id.manager_cashier_summary_end_time));

		pick(summary, R.id.manager_cashier_summary_start_time, day(1));
		assertEquals("请选择今日及以前的日期!", toast());
		pick(summary, R.id.manager_cashier_summary_end_time, day(1));
		assertEquals("请选择今日及以前的日期!", toast());
		pick(summary, R.id.manager_cashier_summary_end_time, day(-1));
		assertEquals("结束日期不能早于开始日期!", toast());
		assertEquals(today, text(summary, R.id.manager_cashier_summary_start_time));
		// Each refused pick leaves both dates at today.
		assertEquals(today, text(summary, R.id.manager_cashier_summary_end_time));

		pick(summary, R.id.manager_cashier_summary_start_time, day(-1));
		assertEquals(yesterday, text(summary, R.id.manager_cashier_summary_start_time));
		summary.findViewById(R.id.manager_cashier_summary_search).performClick();
		waitUntil(() -> rows(list) > 0);
		tap(list, 0);
		Intent intent = nextIntent();
		QueryCashierSummary query = (QueryCashierSummary) intent.getSerializableExtra("query");
		assertEquals(yesterday.replace("-", ""), query.getStartDate());
		// The query carries the dates without dashes, for example 2024-05-01 becomes 20240501.
		assertEquals(today.replace("-", ""), query.getEndDate());
		assertEquals(MANAGER_ID, query.getManagerID());

		// a range without collections empties the list
		pick(summary, R.id.manager_cashier_summary_start_time, day(-400));
		pick(summary, R.id.manager_cashier_summary_end_time, day(-400));
		summary.findViewById(R.id.manager_cashier_summary_search).performClick();
		waitUntil(() -> rows(list) == 0);
	}
}
