/*
 * Exercises the manager's cashier list and the screens it leads to. It covers the empty view, the
 * tap and long-press menus, adding, editing and deleting, and the details screen whose QR image
 * must decrypt back to "managerId,cashierId,name". The static helpers call the server directly
 * through post to create, delete and list cashiers. This lets each test set up data behind the
 * screen, then compare what the screen shows with what the server holds. openList keeps the list
 * activity's controller in listScreen, so tests can pause and resume that same screen to make it
 * fetch the list again.
 */
package com.galrerel.ui.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.domain.base.session2.AddCashier;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.util.AESUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CashierManagementTest extends AppTest {

	/**
	 * Set by openList and used to replay pause and resume on the list screen that test opened.
	 */
	ActivityController<Manager_cashierManagerment> listScreen;

	/** Signs the seed manager in through the app's login request; returns its manager id. */
	static String signIn() throws Exception {
		// The id is read from UserSession after the sign-in, so it depends on signInByApi having
		// stored the current user.
		signInByApi(MANAGER, "0");
		return UserSession.getCurrentUser().getUserId();
	}

	static JSONArray serverList(String managerId) throws Exception {
		// Each object in CashierList carries at least CashierID and CashierName, in the order the
		// server returns them.
		return new JSONObject(post("CashierQuery", "ManagerID=" + managerId)).getJSONArray("CashierList");
	}

	/**
	 * Returns null when the server no longer lists the id, which the delete test uses to prove
	 * removal.
	 */
	static String serverName(String managerId, String cashierId) throws Exception {
		JSONArray list = serverList(managerId);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("CashierID").equals(cashierId)) {
				return list.getJSONObject(i).getString("CashierName");
			}
		}
		return null;
	}

	static String create(String managerId, String name) throws Exception {
		// Returns the id the server assigned, which tests keep to find the cashier again by id or
		// by its last four digits.
		return new JSONObject(post("CreateCashier", "ManagerID=" + managerId + "&CashierName=" + name)).getString("CashierID");
	}

	static void delete(String managerId, String cashierId) throws Exception {
		post("DeleteCashier", "ManagerID=" + managerId + "&CashierID=" + cashierId);
	}

	/** Opens the list from Manager_management's row, as the manager does, and waits for the fetch. */
	Manager_cashierManagerment openList() {
		// The click on ll_management only starts an intent, and the list is built from that intent
		// so it gets the extras the app sends.
		click(start(Manager_management.class), R.id.ll_management);
		Intent intent = nextIntent();
		assertEquals(Manager_cashierManagerment.class.getName(), intent.getComponent().getClassName());
		// setup() runs the lifecycle through resume, which starts the first fetch.
		listScreen = Robolectric.buildActivity(Manager_cashierManagerment.class, intent).setup();
		Manager_cashierManagerment screen = listScreen.get();
		// The fetch ends either with the empty view shown or with an adapter set, and either one
		// ends the wait.
		waitUntil(() -> screen.findViewById(R.id.empty_layout).isShown() || listView(screen).getAdapter() != null);
		return screen;
	}

	static ListView listView(Manager_cashierManagerment screen) {
		return (ListView) screen.findViewById(R.id.common_listview);
	}

	static View rowView(Manager_cashierManagerment screen, int position) {
		// Builds a new row view from the adapter instead of reading an attached child, so every
		// position can be read whether or not it is laid out.
		return listView(screen).getAdapter().getView(position, null, listView(screen));
	}

	/** The position of the row showing this name, -1 when there is none. */
	static int row(Manager_cashierManagerment screen, String name) {
		Adapter adapter = listView(screen).getAdapter();
		// A null adapter, meaning nothing has been fetched yet, also gives -1.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (name.equals(text(rowView(screen, i), R.id.item_cashier_name))) {
				return i;
			}
		}
		return -1;
	}

	static AlertDialog longPress(Manager_cashierManagerment screen, int position) {
		ListView view = listView(screen);
		// Calls the listener directly. True means it handled the long press, and the menu it
		// opened is then the latest alert dialog.
		assertTrue(view.getOnItemLongClickListener().onItemLongClick(view, rowView(screen, position), position, 0));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Reads the QR code as the screen shows it (transparent pixels show the white window) and decrypts it. */
	static String decodeQr(CashierDetails details) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.cashier_details_qr_code)).getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// RGBLuminanceSource ignores alpha, so a fully transparent pixel would be read by its
		// colour bits; each one becomes opaque white, as the window shows it.
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] >>> 24 == 0) {
				pixels[i] = 0xFFFFFFFF;
			}
		}
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		// The QR text is ciphertext under the str_key2048 string, and the decrypted text is
		// compared as "managerId,cashierId,name".
		return AESUtils.decrypt(details.getString(R.string.str_key2048), text);
	}

	static void assertNoScreenStarted() {
		idle();
		// After the looper has run, a null peek means no screen start is queued.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void listShowsEachCashierShowsEmptyViewAndIsFetchedAgainOnReturn() throws Exception {
		String managerId = signIn();
		JSONArray old = serverList(managerId);
		// Removes every cashier of this manager so that the list must show its empty view.
		for (int i = 0; i < old.length(); i++) {
			delete(managerId, old.getJSONObject(i).getString("CashierID"));
		}
		Manager_cashierManagerment screen = openList();
		assertTrue(screen.findViewById(R.id.empty_layout).isShown());
		assertFalse(screen.findViewById(R.id.list_container).isShown());

		String idle = create(managerId, "列表未激活"), active = create(managerId, "列表已激活");
		// Activates one cashier directly, so that the list holds one active and one inactive row.
		post("CashierActive", "CashierID=" + active + "&Password=x");
		listScreen.pause().resume(); // back from another screen
		// The refetch replaces the adapter asynchronously, so the wait is for the active row to
		// appear.
		waitUntil(() -> row(screen, "列表已激活") >= 0);
		assertFalse(screen.findViewById(R.id.empty_layout).isShown());
		// Exactly two rows, because all earlier cashiers were deleted above.
		assertEquals(2, listView(screen).getAdapter().getCount());
		View idleRow = rowView(screen, row(screen, "列表未激活")), activeRow = rowView(screen, row(screen, "列表已激活"));
		assertEquals(last4(idle), text(idleRow, R.id.item_cashier_id));
		assertEquals(last4(active), text(activeRow, R.id.item_cashier_id));
		// The status icon shows only on the cashier that has not been activated.
		assertEquals(View.VISIBLE, idleRow.findViewById(R.id.item_cashier_statusicon).getVisibility());
		assertEquals(View.GONE, activeRow.findViewById(R.id.item_cashier_statusicon).getVisibility());

		// a refused fetch shows the server's reason and closes the screen
		UserAccount stranger = new UserAccount();
		stranger.setUserId("99999999");
		// A session user the server does not know makes the list fetch fail.
		UserSession.setCurrentUser(stranger);
		Manager_cashierManagerment refused = start(Manager_cashierManagerment.class);
		waitForToast("管理员不存在");
		assertTrue(refused.isFinishing());
	}

	@Test
	public void tapOffersEditLongPressOffersEditAndDeleteCancelOnlyCloses() throws Exception {
		String managerId = signIn();
		create(managerId, "菜单收银员");
		Manager_cashierManagerment screen = openList();
		int position = row(screen, "菜单收银员");
		listView(screen).performItemClick(rowView(screen, position), position, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("菜单收银员", shadowOf(menu).getTitle());
		// A tap offers edit only, while the long press below also offers delete.
		assertArrayEquals(new CharSequence[] { "编辑" }, shadowOf(menu).getItems());
		menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNoScreenStarted();
		assertFalse(menu.isShowing());

		menu = longPress(screen, position);
		assertEquals("菜单收银员", shadowOf(menu).getTitle());
		assertArrayEquals(new CharSequence[] { "编辑", "删除" }, shadowOf(menu).getItems());
		menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNoScreenStarted();
		assertFalse(menu.isShowing());
		// The latest alert is still the menu itself, so cancel opened no delete confirmation.
		assertEquals(menu, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void addCreatesTheCashierAndShowsItsQrCode() throws Exception {
		String managerId = signIn();
		click(openList(), R.id.add_button);
		Manager_AddCashier add = next(Manager_AddCashier.class);
		// Any text, even spaces, enables the add button, and the blank-name check happens on
		// click.
		assertFalse(add.findViewById(R.id.add_btn).isClickable());
		type(add, R.id.cashier_name_input, "  ");
		assertTrue(add.findViewById(R.id.add_btn).isClickable());
		click(add, R.id.add_btn);
		assertEquals("请输入收银员姓名", toast());
		assertNoScreenStarted();

		type(add, R.id.cashier_name_input, "新建收银员");
		click(add, R.id.add_btn);
		CashierDetails details = next(CashierDetails.class);
		// The add screen finishes once the details screen opens.
		assertTrue(add.isFinishing());
		JSONArray list = serverList(managerId);
		// The new cashier is taken as the last one in the server list, so this relies on the
		// server listing cashiers in creation order.
		JSONObject created = list.getJSONObject(list.length() - 1);
		assertEquals("新建收银员", created.getString("CashierName"));
		String id = created.getString("CashierID");
		assertEquals("新建收银员", text(details, R.id.cashier_details_name));
		assertEquals(last4(id), text(details, R.id.cashier_details_id));
		// The QR payload holds the manager id, the new cashier id and the name, joined by commas.
		assertEquals(managerId + "," + id + ",新建收银员", decodeQr(details));
	}

	@Test
	public void editSavesTheNewNameAndARefusalKeepsTheOld() throws Exception {
		String managerId = signIn();
		String id = create(managerId, "改名前");
		Manager_cashierManagerment screen = openList();
		int position = row(screen, "改名前");
		listView(screen).performItemClick(rowView(screen, position), position, 0);
		// Item 0 of the tap menu is edit.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		EditorCashier editor = next(EditorCashier.class);
		assertEquals("编号  " + last4(id), text(editor, R.id.cashier_editor_id));
		assertEquals("改名前", text(editor, R.id.cashier_editor_name));
		type(editor, R.id.cashier_editor_name, " ");
		click(editor, R.id.cashier_editor_save);
		// A name of only spaces is refused with a toast, and no screen starts.
		assertEquals("收银员姓名不能为空", toast());
		assertNoScreenStarted();

		type(editor, R.id.cashier_editor_name, "改名后");
		click(editor, R.id.cashier_editor_save);
		CashierDetails details = next(CashierDetails.class);
		assertTrue(editor.isFinishing());
		// The server holds the new name, and the details and QR code below reflect it.
		assertEquals("改名后", serverName(managerId, id));
		assertEquals("改名后", text(details, R.id.cashier_details_name));
		assertEquals(last4(id), text(details, R.id.cashier_details_id));
		assertEquals(managerId + "," + id + ",改名后", decodeQr(details));

		click(details, R.id.cashier_details_set);
		editor = next(EditorCashier.class);
		// Opening the editor from the details screen finishes the details screen.
		assertTrue(details.isFinishing());
		assertEquals("改名后", text(editor, R.id.cashier_editor_name));
		// Deleting the cashier before saving makes the rename fail. The editor stays open, and its
		// intent extra still carries the old name.
		delete(managerId, id);
		type(editor, R.id.cashier_editor_name, "被拒绝");
		click(editor, R.id.cashier_editor_save);
		waitForToast("收银员不存在");
		assertFalse(editor.isFinishing());
		assertEquals("改名后", ((AddCashier) editor.getIntent().getSerializableExtra("addCashier")).getCashierName());
		assertNoScreenStarted();
	}

	@Test
	public void deleteAsksThenRemovesTheCashierAndItsRow() throws Exception {
		String managerId = signIn();
		String kept = create(managerId, "留下的"), gone = create(managerId, "删掉的");
		Manager_cashierManagerment screen = openList();
		// The row count before the delete, used to check that exactly one row goes.
		int count = listView(screen).getAdapter().getCount();
		// Item 1 of the long-press menu is delete, which asks for confirmation first.
		shadowOf(longPress(screen, row(screen, "删掉的"))).clickOnItem(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除收银员？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancelling the confirmation leaves the cashier on the server.
		assertEquals("删掉的", serverName(managerId, gone));

		shadowOf(longPress(screen, row(screen, "删掉的"))).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> row(screen, "删掉的") < 0);
		// Confirming removes one row locally and removes the cashier from the server, and the
		// other row stays.
		assertEquals(count - 1, listView(screen).getAdapter().getCount());
		assertTrue(row(screen, "留下的") >= 0);
		assertNull(serverName(managerId, gone));
		// The current adapter is kept so the wait can detect the refetch's new one. This proves
		// the deleted row does not come back from the server.
		Adapter before = listView(screen).getAdapter();
		listScreen.pause().resume();
		waitUntil(() -> listView(screen).getAdapter() != before);
		assertEquals(-1, row(screen, "删掉的"));

		// a refusal shows the server's reason and keeps the row
		shadowOf(longPress(screen, row(screen, "留下的"))).clickOnItem(1);
		// The cashier is deleted on the server while the confirmation is open, so the confirmed
		// delete is refused.
		delete(managerId, kept);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("收银员不存在");
		assertNotEquals(-1, row(screen, "留下的"));
	}
}
