/*
 * Drives cashier activation from start to finish. It scans the QR code that carries a cashier
 * record, rejects codes that fail to decrypt or lack fields, and checks the menus of the login and
 * activation screens. It also covers setting a six-digit password, which must be typed twice
 * before the confirm button works. Each test creates its own cashier through the shared test base,
 * then moves through the screens in the order a user would, taking the intent one screen starts
 * and starting the next screen from it. The test starts the scan screen itself, so its result has
 * to be handed back to the calling screen by hand.
 */
package com.galrerel.ui.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.ui.ScanCode;
import com.galrerel.util.AESUtils;

public class CashierActivationTest extends AppTest {

	/** Follows the scan screen the caller started, feeds it the code and hands its result back. */
	static void scanUnreadableCode(Activity caller, String code) throws Exception {
		// Captured before the scan, so the later assertNotSame proves a new dialog appeared rather
		// than one left over from an earlier step.
		Dialog before = ShadowDialog.getLatestDialog();
		Intent request = nextIntent();
		// Fails at once if the caller opened the scan screen with any type other than 3, the value
		// both calling screens here are expected to send.
		assertEquals(3, request.getIntExtra("type", 0));
		ScanCode scanCode = start(ScanCode.class, request);
		scan(scanCode, code);
		// The scan screen finishes itself after a scan, and waiting for that ensures its result
		// code and intent are set before they are read.
		waitUntil(scanCode::isFinishing);
		// The scan screen was started by the test, not by the caller, so its result is delivered
		// to the caller's result handler explicitly, matched by the same request intent.
		shadowOf(caller).receiveResult(request, shadowOf(scanCode).getResultCode(), shadowOf(scanCode).getResultIntent());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertNotSame(before, alert);
		// The calling screen, not the scan screen, shows the QR error dialog, and its message is
		// read from the dialog's message view.
		assertEquals("二维码异常", ((android.widget.TextView) alert.findViewById(R.id.message)).getText().toString());
	}

	/**
	 * Finds an item inside the popup's content view, so that performClick goes through the popup's
	 * own listeners.
	 */
	static View popupItem(android.widget.PopupWindow popup, int id) {
		return popup.getContentView().findViewById(id);
	}

	/** A silent phone: the scan screen skips its beep (Robolectric cannot close its sound file on Java 17). */
	@Before
	public void silent() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	@Test
	public void scanningTheCashierQrFromActivationOpensSetPassword() throws Exception {
		// A fresh cashier per test gives a unique id, so the set-password label can be matched by
		// its last four digits.
		String id = createCashier("扫码甲");
		Cashier_Login login = start(Cashier_Login.class);
		click(login, R.id.cashierLoginMoreButton);
		// The first login menu item must both close the popup and start the activation screen.
		popupItem(login.popupWindow, R.id.cashier_login_menuContentLayoutOne).performClick();
		assertFalse(login.popupWindow.isShowing());
		Cashier_ActivateAccount activate = next(Cashier_ActivateAccount.class);
		click(activate, R.id.activate_scanbtn);
		Intent request = nextIntent();
		assertEquals(ScanCode.class.getName(), request.getComponent().getClassName());
		assertEquals(3, request.getIntExtra("type", 0));
		ScanCode scanCode = start(ScanCode.class, request);
		// The payload is "managerId,cashierId,name", encrypted with the sys_encrypt_key string; a
		// valid scan leads to the set-password screen for that cashier.
		String key = login.getString(R.string.sys_encrypt_key);
		scan(scanCode, AESUtils.encrypt(key, MANAGER_ID + "," + id + ",扫码甲"));
		Cashier_SetPassword setPassword = next(Cashier_SetPassword.class);
		assertEquals("收银员编号：" + last4(id), text(setPassword, R.id.cashierIdManageLabel));
	}

	@Test
	public void unreadableCodeMakesTheCallingScreenShowQrError() throws Exception {
		Cashier_Login login = start(Cashier_Login.class);
		click(login, R.id.cashierLoginHelpText);
		ShadowDialog.getLatestDialog().findViewById(R.id.blueAlertRightText).performClick();
		// Reached through the help dialog's right button; a payload encrypted with a key other
		// than the app's must still end in the QR error on the login screen.
		scanUnreadableCode(login, AESUtils.encrypt("OtherStoreKey123", MANAGER_ID + ",57019999,别家收银员"));

		// a code of this store's key without the cashier id field
		Cashier_ActivateAccount activate = start(Cashier_ActivateAccount.class);
		click(activate, R.id.activate_scanbtn);
		// This payload decrypts with str_key2048 but holds a single field, so the activation
		// screen must show the same error as for an undecryptable code.
		scanUnreadableCode(activate, AESUtils.encrypt(activate.getString(R.string.str_key2048), "57019999"));
	}

	@Test
	public void popupsCloseOrLeadToLogin() {
		Cashier_Login login = start(Cashier_Login.class);
		click(login, R.id.cashierLoginMoreButton);
		assertTrue(login.popupWindow.isShowing());
		// The second login menu item only closes the popup; no screen start is checked.
		popupItem(login.popupWindow, R.id.cashier_login_menuContentLayouTwo).performClick();
		assertFalse(login.popupWindow.isShowing());

		Cashier_ActivateAccount activate = start(Cashier_ActivateAccount.class);
		click(activate, R.id.activate_more);
		assertTrue(activate.popupWindow.isShowing());
		// Reset closes the popup and leaves the activation screen in place, which is why the menu
		// can be opened again below.
		popupItem(activate.popupWindow, R.id.popupwindow_reset).performClick();
		assertFalse(activate.popupWindow.isShowing());
		click(activate, R.id.activate_more);
		popupItem(activate.popupWindow, R.id.popupwindow_close).performClick();
		assertFalse(activate.popupWindow.isShowing());
		// Passes only if the close item started the login screen.
		next(Cashier_Login.class);
	}

	@Test
	public void setPasswordConfirmsTwiceActivatesAndSignsIn() throws Exception {
		String id = createCashier("设密乙");
		// Started directly with the str_cashierId extra, the id the scan flow would otherwise pass
		// on.
		Intent intent = new Intent().setClassName("com.galrerel", Cashier_SetPassword.class.getName()).putExtra("str_cashierId", id);
		Cashier_SetPassword page = start(Cashier_SetPassword.class, intent);
		View confirm = page.findViewById(R.id.sz_btn_confirm);
		type(page, R.id.sz_password_input, "246810");
		// Six digits fill all six dots, so a dot in the sixth place means the whole entry was
		// taken.
		assertEquals("●", text(page, R.id.sz_sixth_dot));
		// The switch to the second entry is checked only after idle(), so these checks rely on the
		// screen's posted work having run.
		idle();
		assertEquals("请再次输入密码", text(page, R.id.cashierIdInLbl));
		assertEquals(View.VISIBLE, page.findViewById(R.id.sz_second_password_layout).getVisibility());
		type(page, R.id.sz_password_input, "246811");
		idle();
		// A mismatched repeat shows an error dialog, returns the prompt to the first entry and
		// keeps confirm disabled.
		assertEquals("两次新密码输入不一致", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertEquals("请设置6位数字密码", text(page, R.id.cashierIdInLbl));
		assertFalse(confirm.isClickable());
		// Both entries are typed again because the mismatch reset the screen to the first one.
		type(page, R.id.sz_password_input, "246810");
		idle();
		type(page, R.id.sz_password_input, "246810");
		idle();
		assertTrue(confirm.isClickable());
		confirm.performClick();
		// Activation answers asynchronously, so the wait ends once a blue alert with a message
		// view exists.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.blueAlertMessageText) != null);
		Dialog named = ShadowDialog.getLatestDialog();
		// The message starts with the login name, which is the last four id digits followed by a
		// newline.
		assertTrue(((android.widget.TextView) named.findViewById(R.id.blueAlertMessageText)).getText().toString().startsWith("登录名：" + last4(id) + "\n"));
		named.findViewById(R.id.blueAlertConfirmButton).performClick();
		Cashier_WorkPage work = next(Cashier_WorkPage.class);
		assertEquals("设密乙(" + last4(id) + ")", text(work, R.id.cashierName));
	}

	@Test
	public void setPasswordShowsTheServersRefusal() throws Exception {
		String id = createCashier("已删丙");
		// Deleting the cashier first makes the activation request fail, so the refusal must
		// surface as a toast.
		post("DeleteCashier", "ManagerID=" + MANAGER_ID + "&CashierID=" + id);
		Intent intent = new Intent().setClassName("com.galrerel", Cashier_SetPassword.class.getName()).putExtra("str_cashierId", id);
		Cashier_SetPassword page = start(Cashier_SetPassword.class, intent);
		type(page, R.id.sz_password_input, "112233");
		idle();
		type(page, R.id.sz_password_input, "112233");
		idle();
		click(page, R.id.sz_btn_confirm);
		waitForToast("收银员不存在");
	}
}
