/*
 * Tests the TransactionRecords list for managers and cashiers against the server's
 * TransRecordQuery answers. collect posts Consume with a code limited to 500 fen, so a larger
 * amount is stored as refused. signIn goes through the login API. The XListView is read through
 * its HeaderViewListAdapter, where position 0 is the header and the last position is the footer.
 * assertRecordRow compares card, yuan amount, short time and status colour, plus the cashier's
 * last four characters and name on rows by another operator. The tests cover paging, pull-down
 * refresh, a failed load-more, details and the server's refusals.
 */
package com.galrerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.ui.manager.CashierSummary;
import com.galrerel.view.XListView;

public class TransactionRecordsTest extends AppTest {

	/**
	 * The seed is the clock modulo 100000, times 100. A clock ending in 12345 gives 1234500, so
	 * the first card is 62221234501, and each run starts from a different block of numbers.
	 */
	private static int lastCard = (int) (System.currentTimeMillis() % 100000) * 100;

	/** A collection by the operator with a payment code limited to 5.00元 (more is refused); returns the card. */
	public static String collect(String operator, int fen) throws Exception {
		String card = "6222" + (++lastCard);
		// Amounts up to 500 fen succeed. Above that the record is kept as refused, as the 501-fen
		// case in the cashier test shows.
		post("Consume", "OperatorID=" + operator + "&Code=" + card + "||x||500&TransAmt=" + fen);
		return card;
	}

	public static JSONObject records(String operator) throws Exception {
		// A page size of 1000 reads all records in one call, together with TodayAmount,
		// TodayNumber and TotalNumber.
		return new JSONObject(post("TransRecordQuery", "OperatorID=" + operator + "&PageIndex=1&PageSize=1000"));
	}

	/**
	 * Signs in through the app's own login call, as the login screens do (type "0" manager, "1" cashier);
	 * like them it then drops the held user, so the screens read the saved one.
	 */
	public static void signIn(String login, String type) throws Exception {
		signInByApi(login, type);
		UserSession.setCurrentUser(null);
	}

	public static int rows(XListView list) {
		// The wrapped adapter counts data rows only, leaving out the header and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The view of data row i (the list's position i + 1, under the header). */
	public static View row(XListView list, int i) {
		return list.getAdapter().getView(i + 1, null, list);
	}

	public static void tap(XListView list, int i) {
		// The position is shifted past the header, and the id passed is 0.
		list.performItemClick(row(list, i), i + 1, 0);
	}

	public static View footerText(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the footer. Its first child is the clickable "查看更多" text,
		// whose visibility tells whether more pages remain.
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	public static boolean footerShown(XListView list) {
		return footerText(list).getVisibility() == View.VISIBLE;
	}

	/** Clicks "查看更多" until the list says it is at its last page; returns the last toast. */
	public static String loadAll(XListView list) {
		while (footerShown(list)) {
			int toasts = ShadowToast.shownToastCount(), before = rows(list);
			footerText(list).performClick();
			// The wait ends on either more rows or a new toast, so a click that adds nothing still
			// returns. The loop stops once the footer text is hidden.
			waitUntil(() -> rows(list) > before || ShadowToast.shownToastCount() > toasts);
		}
		return toast();
	}

	/** Pulls the list down by more than its header's height. */
	public static void pullDown(XListView list) {
		// The touch goes down at y 50, moves to 200 and goes up at 300, a 250-pixel drag spread
		// over 100 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	public static String yuan(long fen) {
		// The amount is fen divided by 100 with two decimals, so 1253 gives 12.53元 and 40 gives
		// 0.40元.
		return String.format("%.2f元", fen / 100.0);
	}

	public static String time(String transTime) throws Exception {
		// The server's 14-digit yyyyMMddHHmmss time is parsed and reformatted as month-day
		// hour:minute in the default time zone.
		return new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(transTime));
	}

	/** Checks a record row against the server's row (JSON) and the operator signed in. */
	public static void assertRecordRow(View row, JSONObject expected, String operator) throws Exception {
		assertEquals(expected.getString("CardNo"), text(row, R.id.item_transaction_cardno));
		assertEquals(yuan(expected.getLong("TransAmt")), text(row, R.id.item_transaction_amount));
		assertEquals(time(expected.getString("TransTime")), text(row, R.id.item_transaction_time));
		// Status "1" must show success in green, and any other status must show failure in red.
		boolean ok = expected.getString("Status").equals("1");
		TextView status = row.findViewById(R.id.item_transaction_status);
		assertEquals(ok ? "收款成功" : "收款失败", status.getText().toString());
		assertEquals(row.getResources().getColor(ok ? R.color.green : R.color.fat_unit_red), status.getCurrentTextColor());
		String cashier = expected.getString("CashierID");
		// The cashier ID and name columns are visible only for records by someone other than the
		// signed-in operator, and the ID is shown as its last four characters.
		boolean other = !cashier.equals(operator);
		assertEquals(other, row.findViewById(R.id.item_transaction_cashierid).getVisibility() == View.VISIBLE);
		assertEquals(other, row.findViewById(R.id.item_transaction_cashiername).getVisibility() == View.VISIBLE);
		if (other) {
			assertEquals(last4(cashier), text(row, R.id.item_transaction_cashierid));
			assertEquals(expected.getString("CashierName"), text(row, R.id.item_transaction_cashiername));
		}
	}

	public static TransactionRecords openRecords(String worktype) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionRecords.class).putExtra("worktype", worktype);
		return start(TransactionRecords.class, intent);
	}

	static boolean shown(TransactionRecords screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void managerSeesTheMerchantsRecordsNewestFirstPagedAndRefreshed() throws Exception {
		String cashier = createActiveCashier("记录员", PASSWORD);
		JSONObject before = records(MANAGER_ID);
		// Even indexes collect as the manager and odd ones as the cashier. Only amounts up to 500
		// succeed: 120, 250, 305, 40, 75, 500, 1 and 333 sum to 1624 fen over 8 collections, while
		// 990 and 600 are refused.
		int[] amounts = { 120, 250, 990, 305, 40, 600, 75, 500, 1, 333 };
		long sum = 0;
		int count = 0;
		List<String> cards = new ArrayList<String>();
		for (int i = 0; i < amounts.length; i++) {
			// Inserting at 0 leaves cards newest first, the order the list shows.
			cards.add(0, collect(i % 2 == 0 ? MANAGER_ID : cashier, amounts[i]));
			if (amounts[i] <= 500) {
				sum += amounts[i];
				count++;
			}
		}
		JSONObject server = records(MANAGER_ID);
		JSONArray expected = server.getJSONArray("TransRecordList");

		signIn(MANAGER, "0");
		TransactionRecords screen = openRecords("manager");
		XListView list = screen.findViewById(R.id.record_list);
		waitUntil(() -> rows(list) > 0);
		// Today's totals must be the earlier totals plus only this test's successful collections.
		assertEquals(yuan(before.getLong("TodayAmount") + sum), text(screen, R.id.record_today_amount));
		assertEquals((before.getInt("TodayNumber") + count) + "笔", text(screen, R.id.record_today_count));
		assertTrue(screen.findViewById(R.id.filter_button).isShown());
		// The first page holds 8 rows.
		assertEquals(8, rows(list));
		for (int i = 0; i < 8; i++) {
			assertEquals(cards.get(i), text(row(list, i), R.id.item_transaction_cardno));
			assertRecordRow(row(list, i), expected.getJSONObject(i), MANAGER_ID);
		}

		// a load-more that fails on the network is asked for again by the next one
		offline(() -> {
			footerText(list).performClick();
			waitForToast("网络连接失败，请检查网络");
		});
		// Either end-of-data toast is accepted as the last one.
		String last = loadAll(list);
		assertTrue(last, last.equals("没有更多数据了！") || last.equals("已经是最后一页了！"));
		// Once every page is loaded, the row count equals the server's TotalNumber, which includes
		// records from earlier tests.
		assertEquals(server.getInt("TotalNumber"), rows(list));
		// Index 9 holds the oldest of this test's ten cards.
		assertEquals(cards.get(9), text(row(list, 9), R.id.item_transaction_cardno));

		String newest = collect(cashier, 200);
		// Pull-down reloads from the first page, so the new card is on top, the list is back to 8
		// rows and the footer shows again.
		pullDown(list);
		waitUntil(() -> newest.equals(text(row(list, 0), R.id.item_transaction_cardno)));
		assertEquals(8, rows(list));
		assertEquals(cards.get(0), text(row(list, 1), R.id.item_transaction_cardno));
		assertTrue(footerShown(list));
	}

	@Test
	public void cashierSeesOnlyItsOwnRecordsWithoutTheFilter() throws Exception {
		String cashier = createActiveCashier("收银甲", PASSWORD);
		signIn(cashier, "1");
		TransactionRecords empty = openRecords("cashier");
		// With no records, the list layout shows 0元 and 0笔, with no loading layout and no filter.
		waitUntil(() -> shown(empty, R.id.record_list_layout));
		assertEquals("0元", text(empty, R.id.record_today_amount));
		assertEquals("0笔", text(empty, R.id.record_today_count));
		assertTrue(!shown(empty, R.id.record_loading_layout) && !shown(empty, R.id.filter_button));

		String first = collect(cashier, 450);
		// 501 is over the limit and is refused, but it is still listed first while today's totals
		// leave it out. The manager's 100-fen collection must not appear for the cashier.
		String refused = collect(cashier, 501);
		collect(MANAGER_ID, 100);
		TransactionRecords screen = openRecords("cashier");
		XListView list = screen.findViewById(R.id.record_list);
		waitUntil(() -> rows(list) > 0);
		assertEquals("4.50元", text(screen, R.id.record_today_amount));
		assertEquals("1笔", text(screen, R.id.record_today_count));
		assertEquals(2, rows(list));
		assertEquals(refused, text(row(list, 0), R.id.item_transaction_cardno));
		assertEquals(first, text(row(list, 1), R.id.item_transaction_cardno));
		JSONArray expected = records(cashier).getJSONArray("TransRecordList");
		assertRecordRow(row(list, 0), expected.getJSONObject(0), cashier);
		// A list shorter than a page shows the end toast and hides its footer.
		assertEquals("没有更多数据了！", toast());
		assertTrue(!footerShown(list) && !shown(screen, R.id.filter_button));
	}

	@Test
	public void tappingARecordOpensItsDetails() throws Exception {
		String cashier = createActiveCashier("详情员", PASSWORD);
		String mine = collect(MANAGER_ID, 345);
		// 999 is over the limit, so the details show failure with the fail icon. Because the
		// record is another operator's, they also show the cashier row: last four characters, two
		// spaces, then the name.
		String refused = collect(cashier, 999);
		JSONArray expected = records(MANAGER_ID).getJSONArray("TransRecordList");
		signIn(MANAGER, "0");
		TransactionRecords screen = openRecords("manager");
		XListView list = screen.findViewById(R.id.record_list);
		waitUntil(() -> rows(list) > 0);

		tap(list, 0);
		TransactionDetails details = next(TransactionDetails.class);
		assertEquals(refused, text(details, R.id.details_cardno));
		assertEquals("9.99元", text(details, R.id.details_amount));
		assertEquals(time(expected.getJSONObject(0).getString("TransTime")), text(details, R.id.details_time));
		assertEquals(expected.getJSONObject(0).getString("SerialNum"), text(details, R.id.details_serial_number));
		assertEquals("交易失败", text(details, R.id.details_status));
		ImageView icon = details.findViewById(R.id.details_status_icon);
		assertEquals(R.drawable.details_fail, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(details.findViewById(R.id.details_cashier_select_layout).isShown());
		assertEquals(last4(cashier) + "  详情员", text(details, R.id.details_cashier_hint));

		tap(list, 1);
		details = next(TransactionDetails.class);
		assertEquals(mine, text(details, R.id.details_cardno));
		assertEquals("3.45元", text(details, R.id.details_amount));
		assertEquals(expected.getJSONObject(1).getString("SerialNum"), text(details, R.id.details_serial_number));
		assertEquals("交易成功", text(details, R.id.details_status));
		icon = details.findViewById(R.id.details_status_icon);
		assertEquals(R.drawable.details_success, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, details.findViewById(R.id.details_cashier_select_layout).getVisibility());
	}

	@Test
	public void aRefusedQueryShowsTheServersReasonAndKeepsTheList() throws Exception {
		// A session for the cashier the server will create next: unknown to it until then.
		String known = createActiveCashier("前一位", PASSWORD);
		// The next ID keeps the first four characters and adds one to the rest, padded to four
		// digits: 10000041 gives 10000042. The check further down confirms that the server hands
		// this ID out next.
		String next = known.substring(0, 4) + String.format("%04d", Integer.parseInt(known.substring(4)) + 1);
		UserAccount account = new UserAccount();
		account.setUserAccount(next);
		account.setUserType("1");
		// The session is set directly with an account the server does not know yet, so the query
		// is refused with the server's reason and the empty layout shows.
		UserSession.setCurrentUser(account);
		TransactionRecords screen = openRecords("cashier");
		waitForToast("操作员不存在");
		assertTrue(shown(screen, R.id.record_empty_layout) && !shown(screen, R.id.record_loading_layout));

		assertEquals(next, createActiveCashier("后一位", PASSWORD));
		String card = collect(next, 300);
		// Tapping the empty layout asks again, and now finds the one collection.
		screen.findViewById(R.id.record_empty_layout).performClick();
		XListView list = screen.findViewById(R.id.record_list);
		waitUntil(() -> rows(list) == 1);
		assertEquals(card, text(row(list, 0), R.id.item_transaction_cardno));
		assertTrue(shown(screen, R.id.record_loading_layout) && !shown(screen, R.id.record_empty_layout));

		// Once the cashier is deleted, a refresh is refused, but the list keeps its row and stays
		// shown.
		post("DeleteCashier", "ManagerID=" + MANAGER_ID + "&CashierID=" + next);
		int toasts = ShadowToast.shownToastCount();
		pullDown(list);
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("操作员不存在", toast());
		assertEquals(1, rows(list));
		assertTrue(shown(screen, R.id.record_loading_layout) && !shown(screen, R.id.record_empty_layout));

		// The summary screens show the server's reason too.
		account.setUserId("99999999");
		start(CashierSummary.class);
		waitForToast("管理员不存在");
	}
}
