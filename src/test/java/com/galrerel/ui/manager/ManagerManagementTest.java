/*
 * Tests the manager management screen: its header texts, the caption and effect of each row, and
 * the update check through UmengUpdateAgent, whose answer arrives later on the main thread. A
 * newer version is offered by setting the umeng.update.version system property, which is cleared
 * in finally so later tests see none. openManagement is also used by ManagerChangePasswordTest.
 */
package com.galrerel.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.ui.cashier.Cashier_WorkPage;
import com.galrerel.view.LoadingDialog;
import com.umeng.update.UmengUpdateAgent;

public class ManagerManagementTest extends AppTest {

	/** A fresh process: the update agent's static settings as the app starts with them. */
	@Before
	public void resetUpdateAgent() {
		// The agent's settings are static, so one test's screen could leave its listener or popup
		// setting behind for the next.
		UmengUpdateAgent.setDefault();
	}

	/** Presses and releases the work page's 我的管理 tile. */
	static Manager_management openManagement(ManagerWorkPage page) {
		touch(page.findViewById(R.id.rlayout_management));
		return next(Manager_management.class);
	}

	static String label(Manager_management m, int row) {
		// A row's first child is its caption TextView.
		return ((TextView) ((ViewGroup) m.findViewById(row)).getChildAt(0)).getText().toString();
	}

	static String opens(Manager_management m, int row) {
		click(m, row);
		return nextIntent().getComponent().getClassName();
	}

	static String updateMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Insists the latest alert is still showing before its message is read.
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void showsMerchantLoginVersionAndEachRowDoesWhatItsLabelSays() {
		Manager_management m = openManagement(signInManager(PASSWORD));
		assertEquals("示例便利店", text(m, R.id.tv_menage_username));
		assertEquals(MANAGER, text(m, R.id.tv_menage_phone));
		assertEquals("版本号:1.0", text(m, R.id.tv_version));
		// Row ids don't match their captions: ll_management_cashier is password management,
		// ll_password is the notices and ll_management_notice is the update check.
		assertEquals("收银员管理", label(m, R.id.ll_management));
		assertEquals(Manager_cashierManagerment.class.getName(), opens(m, R.id.ll_management));
		assertEquals("密码管理", label(m, R.id.ll_management_cashier));
		assertEquals(Manager_PasswordManagement.class.getName(), opens(m, R.id.ll_management_cashier));
		assertEquals("通知公告", label(m, R.id.ll_password));
		click(m, R.id.ll_password);
		assertEquals("暂无通知", toast());
		assertEquals("检查更新", label(m, R.id.ll_management_notice));
	}

	@Test
	public void updateCheckShowsProgressThenTheAnswer() {
		Manager_management m = openManagement(signInManager(PASSWORD));
		click(m, R.id.ll_management_notice);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof LoadingDialog && progress.isShowing());
		// With no newer version, the answer is a toast and no alert dialog.
		waitForToast("已经是最新版本啦");
		assertFalse(progress.isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 1.2 is above the 1.0 that the version text shows, so this check finds an update.
		System.setProperty("umeng.update.version", "1.2");
		try {
			click(m, R.id.ll_management_notice);
			progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof LoadingDialog && progress.isShowing());
			// The answer is posted to the main looper after the click, so the test waits for the
			// dialog rather than asserting at once.
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertFalse(progress.isShowing());
			assertTrue(updateMessage().contains("1.2"));
		} finally {
			System.clearProperty("umeng.update.version");
		}
	}

	@Test
	public void workPagesCheckOnOpeningAndShowTheDialogOnlyForAnUpdate() throws Exception {
		String cashierId = createActiveCashier("更新检查", "246810");

		// Opening either work page checks for updates, but with no newer version neither shows a
		// dialog.
		signInManager(PASSWORD);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		signInCashier(cashierId, "246810");
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		System.setProperty("umeng.update.version", "2.0");
		try {
			start(Cashier_WorkPage.class); // the signed-in cashier opens its work page again
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertTrue(updateMessage().contains("2.0"));
			// Forgets the cashier page's dialog, so only the manager page's dialog can satisfy the
			// wait below.
			ShadowAlertDialog.reset();
			signInManager(PASSWORD);
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertTrue(updateMessage().contains("2.0"));
		} finally {
			System.clearProperty("umeng.update.version");
		}
	}
}
