/*
 * Covers the cashier's side after activation. It checks signing in with the full id and later with
 * the four digits the login screen fills in, the input checks the login screen makes, and the work
 * page tiles. It also checks the settings screen's rows, update check and sign-out, and changing
 * the password through one input that moves from the old password to the new one to its repeat.
 * Cashiers are created already active with a known password through the test base, and
 * signInCashier is used to reach the signed-in state the later screens need.
 */
package com.galrerel.ui.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.ui.Collection;
import com.galrerel.ui.MainActivity;
import com.galrerel.ui.TransactionRecords;
import com.galrerel.util.Md5Hex;
import com.galrerel.view.LoadingDialog;

public class CashierWorkTest extends AppTest {

	@Test
	public void signsInWithTheFullIdThenWithTheFourDigitsItFillsIn() throws Exception {
		String id = createActiveCashier("登录丁", "135790");
		signInCashier(id, "135790");
		// After a full-id sign-in, a fresh login screen fills in the last four digits, which is
		// what lets the next call pass null.
		assertEquals(last4(id), text(start(Cashier_Login.class), R.id.cashierLoginNameInput));
		// Null relies on the filled-in four digits, and the check after it shows they remain after
		// a sign-in with the short form.
		signInCashier(null, "135790");
		assertEquals(last4(id), text(start(Cashier_Login.class), R.id.cashierLoginNameInput));
	}

	@Test
	public void loginChecksItsInputsAndShowsTheServersRefusal() throws Exception {
		String id = createActiveCashier("登录戊", "135790");
		Cashier_Login login = start(Cashier_Login.class);
		type(login, R.id.cashierLoginPasswordInput, "135790");
		click(login, R.id.cashierLoginLoginButton);
		// Failed input checks are read with toast() straight after the click, unlike server
		// refusals, which need waitForToast.
		assertEquals("请输入收银员编号", toast());
		type(login, R.id.cashierLoginNameInput, last4(id));
		click(login, R.id.cashierLoginLoginButton);
		// Four digits alone are refused here because this cashier has not signed in before.
		assertEquals("首次登录请输入完整的收银员编号", toast());
		type(login, R.id.cashierLoginNameInput, id);
		// A password of only spaces gets the same message as an empty one, so the input is trimmed
		// before the empty check.
		type(login, R.id.cashierLoginPasswordInput, "   ");
		click(login, R.id.cashierLoginLoginButton);
		assertEquals("请输入密码", toast());
		type(login, R.id.cashierLoginPasswordInput, "13579");
		click(login, R.id.cashierLoginLoginButton);
		// Five digits pass the empty check but fail the six-digit check.
		assertEquals("请输入6位数字密码", toast());
		type(login, R.id.cashierLoginPasswordInput, "135791");
		click(login, R.id.cashierLoginLoginButton);
		// A six-digit wrong password passes every local check and is refused by the server
		// asynchronously.
		waitForToast("用户名或密码错误");
		// A cashier that was created but never activated, entered by full id, gets the
		// not-activated refusal.
		type(login, R.id.cashierLoginNameInput, createCashier("未激活己"));
		type(login, R.id.cashierLoginPasswordInput, "135790");
		click(login, R.id.cashierLoginLoginButton);
		waitForToast("收银员尚未激活");
	}

	@Test
	public void workPageShowsTheCashierAndOpensItsTiles() throws Exception {
		String id = createActiveCashier("工作庚", "135790");
		Cashier_WorkPage work = signInCashier(id, "135790");
		assertEquals("示例便利店", text(work, R.id.storeName));
		// The name is followed by the last four id digits in brackets, for example 工作庚(1234) for
		// an id ending in 1234.
		assertEquals("工作庚(" + last4(id) + ")", text(work, R.id.cashierName));
		// The tiles are driven with touch() rather than click().
		touch(work.findViewById(R.id.recordsLayout));
		Intent records = nextIntent();
		assertEquals(TransactionRecords.class.getName(), records.getComponent().getClassName());
		assertEquals("cashier", records.getStringExtra("worktype"));
		start(TransactionRecords.class, records);
		// Starting the records screen with that intent sets its static OperatorID to the signed-in
		// cashier.
		assertEquals(id, TransactionRecords.OperatorID);
		touch(work.findViewById(R.id.pendingLayout));
		// The pending tile only shows a not-yet-available toast and starts nothing.
		assertEquals("暂未开通，敬请期待!", toast());
		touch(work.findViewById(R.id.collectionLayout));
		Intent collection = nextIntent();
		assertEquals(Collection.class.getName(), collection.getComponent().getClassName());
		assertEquals("cashier", collection.getStringExtra("worktype"));
		click(work, R.id.cashierSettings);
		next(Cashier_Settings.class);
	}

	@Test
	public void settingsShowsItsRowsAndSignsOut() throws Exception {
		String id = createActiveCashier("设置辛", "135790");
		Cashier_WorkPage work = signInCashier(id, "135790");
		click(work, R.id.cashierSettings);
		Cashier_Settings settings = next(Cashier_Settings.class);
		assertEquals("设置辛", text(settings, R.id.title_bar_title));
		assertEquals("版本号:1.0", text(settings, R.id.bi_setting_tv_version));
		click(settings, R.id.bi_menu_titleContentLayoutTwo);
		// The change-password row passes the cashier id as the cashierId extra that
		// Cashier_ChangePassword reads.
		assertEquals(id, next(Cashier_ChangePassword.class).getIntent().getStringExtra("cashierId"));
		click(settings, R.id.cashier_manager_noticeLayout);
		assertEquals("暂无通知", toast());

		click(settings, R.id.cashier_manager_checkUpdateLayout);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The loading dialog is checked before idle() lets the update check finish and close it.
		assertTrue(progress instanceof LoadingDialog && progress.isShowing());
		idle();
		assertFalse(progress.isShowing());
		assertEquals("已经是最新版本啦", toast());
		// A version of 1.1, above the 1.0 shown, makes the same check report a newer version. The
		// finally block clears the property so that later tests see no update.
		System.setProperty("umeng.update.version", "1.1");
		try {
			click(settings, R.id.cashier_manager_checkUpdateLayout);
			idle();
			assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			System.clearProperty("umeng.update.version");
		}

		click(settings, R.id.title_bar_button2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出登录吗？", ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
		// Confirming sign-out starts the main screen and finishes settings.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(MainActivity.class);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void changePasswordChecksTheOldOneThenTheNewOneTwice() throws Exception {
		// Without a cashierId extra, the change-password screen finishes at once and starts the
		// main screen.
		assertTrue(start(Cashier_ChangePassword.class).isFinishing());
		next(MainActivity.class);
		String id = createActiveCashier("改密壬", "135790");
		signInCashier(id, "135790");
		Cashier_ChangePassword page = start(Cashier_ChangePassword.class, new Intent().setClassName("com.galrerel", Cashier_ChangePassword.class.getName()).putExtra("cashierId", id));
		View button = page.findViewById(R.id.button_change);
		// One field takes all three entries, and each six-digit entry is handled as soon as it is
		// typed. A wrong old password toasts and keeps the old-password prompt.
		type(page, R.id.input_edittext, "000000");
		assertEquals("验证旧密码失败！", toast());
		assertEquals("请输入原密码", text(page, R.id.hint_text));
		type(page, R.id.input_edittext, "135790");
		assertEquals("请输入新密码", text(page, R.id.hint_text));
		type(page, R.id.input_edittext, "246802");
		assertEquals("请再次输入新密码", text(page, R.id.hint_text));
		type(page, R.id.input_edittext, "246803");
		// A repeat that differs is refused with a toast, and the button stays disabled until a
		// matching repeat is typed.
		assertEquals("两次新密码输入不一致！", toast());
		assertFalse(button.isClickable());
		type(page, R.id.input_edittext, "246802");
		assertTrue(button.isClickable());
		button.performClick();
		waitForToast("修改成功!");
		assertTrue(page.isFinishing());
		// Signing in with the new password shows the change reached the server.
		signInCashier(null, "246802");
	}

	@Test
	public void changePasswordShowsTheServersRefusalAndStartsOver() throws Exception {
		String id = createActiveCashier("改密癸", "135790");
		signInCashier(id, "135790");
		Cashier_ChangePassword page = start(Cashier_ChangePassword.class, new Intent().setClassName("com.galrerel", Cashier_ChangePassword.class.getName()).putExtra("cashierId", id));
		// The server password becomes 999999 after sign-in, so the screen still accepts 135790 as
		// the old password but the change request is refused.
		post("ChangePassword", "LoginID=" + id + "&Password=" + Md5Hex.md5Hex("135790") + "&NewPassword=" + Md5Hex.md5Hex("999999"));
		type(page, R.id.input_edittext, "135790");
		type(page, R.id.input_edittext, "246802");
		type(page, R.id.input_edittext, "246802");
		click(page, R.id.button_change);
		waitForToast("原密码错误");
		// The refusal sends the screen back to the old-password step and disables the button
		// again.
		assertEquals("请输入原密码", text(page, R.id.hint_text));
		assertFalse(page.findViewById(R.id.button_change).isClickable());
	}
}
