/*
 * Exercises the manager's change-password screen. openChangePassword signs in fresh and walks two
 * menus to reach it, and submit fills all three inputs before pressing confirm. One test changes
 * the password through the server and restores it in finally; the other runs the local checks and
 * the show-password box.
 */
package com.galrerel.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.util.Md5Hex;

public class ManagerChangePasswordTest extends AppTest {

	/**
	 * The three password inputs whose transformation method the visibility box switches together.
	 */
	static final int[] FIELDS = { R.id.old_pwd_input, R.id.new_pwd_input, R.id.confirm_pwd_input };

	/** Signs in and opens 管理 → 密码管理 → 修改登录密码. */
	static Manager_ChangePassword openChangePassword() {
		Manager_management m = ManagerManagementTest.openManagement(signInManager(PASSWORD));
		// ll_management_cashier is the password-management row, as ManagerManagementTest checks by
		// its caption.
		click(m, R.id.ll_management_cashier);
		Manager_PasswordManagement pm = next(Manager_PasswordManagement.class);
		click(pm, R.id.layout_change_password);
		return next(Manager_ChangePassword.class);
	}

	/**
	 * Every field is typed, even with an empty string, so each call replaces whatever the previous
	 * call left in it.
	 */
	static void submit(Manager_ChangePassword cp, String old, String neu, String confirm) {
		type(cp, R.id.old_pwd_input, old);
		type(cp, R.id.new_pwd_input, neu);
		type(cp, R.id.confirm_pwd_input, confirm);
		click(cp, R.id.confirm_btn);
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneIsRefused() throws Exception {
		Manager_ChangePassword cp = openChangePassword();
		try {
			submit(cp, "654321", "abcdef", "abcdef");
			waitForToast("原密码错误");
			assertFalse(cp.isFinishing());
			submit(cp, PASSWORD, "abcdef", "abcdef");
			waitForToast("密码修改成功");
			assertTrue(cp.isFinishing());

			signInManager("abcdef");
			ManagerLogin login = start(ManagerLogin.class);
			logIn(login, MANAGER, PASSWORD);
			waitForToast("用户名或密码错误");
			assertFalse(login.isFinishing());
		} finally {
			// Puts PASSWORD back by sending abcdef's MD5 hex as the current password; it runs even
			// after a failed assertion, and if the change never happened the server refuses it and
			// nothing changes.
			post("ChangePassword", "LoginID=" + MANAGER + "&Password=" + Md5Hex.md5Hex("abcdef") + "&NewPassword=" + Md5Hex.md5Hex(PASSWORD));
		}
	}

	@Test
	public void checksRunInOrderWithoutARequestAndTheBoxShowsAllFields() {
		Manager_ChangePassword cp = openChangePassword();
		// confirm_btn is clickable only while the confirm field has text.
		assertFalse(cp.findViewById(R.id.confirm_btn).isClickable());
		type(cp, R.id.confirm_pwd_input, "1");
		assertTrue(cp.findViewById(R.id.confirm_btn).isClickable());
		type(cp, R.id.confirm_pwd_input, "");
		assertFalse(cp.findViewById(R.id.confirm_btn).isClickable());

		Dialog before = ShadowDialog.getLatestDialog();
		// Each row is old, new, confirm and the expected toast. The rows fix the order: old, then
		// new, then confirm, each checked for emptiness before a length under six, and the match
		// check last. Six spaces count as an empty confirm field.
		String[][] cases = {
				{ "", "", "123456", "请输入原密码" },
				{ "12345", "", "123456", "密码不能少于6位" },
				{ "123456", "", "123456", "请输入新密码" },
				{ "123456", "12345", "123456", "密码不能少于6位" },
				{ "123456", "654321", "      ", "请再次输入新密码" },
				{ "123456", "654321", "12345", "密码不能少于6位" },
				{ "123456", "654321", "654322", "两次输入的新密码不一致" } };
		for (String[] c : cases) {
			submit(cp, c[0], c[1], c[2]);
			idle();
			assertEquals(c[3], toast());
			assertSame(before, ShadowDialog.getLatestDialog());
		}
		assertFalse(cp.isFinishing());

		click(cp, R.id.change_password_visibility_cb);
		for (int id : FIELDS) {
			assertTrue(((TextView) cp.findViewById(id)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
		}
		click(cp, R.id.change_password_visibility_cb);
		for (int id : FIELDS) {
			assertTrue(((TextView) cp.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
		}
	}
}
