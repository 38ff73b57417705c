/*
 * Tests the manager login screen. A good sign-in opens the work page and stores the account and
 * user. Each local check and the server refusal shows its own toast and stores nothing. The
 * hotline opens the dialer.
 */
package com.galrerel.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.http.HTTPService;

public class ManagerLoginTest extends AppTest {

	/**
	 * The preferences file where the app keeps the last manager account, under MngAccount.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GalreRel", 0);
	}

	@Test
	public void signInOpensWorkPageAndSavesAccountAndUser() {
		ManagerLogin login = start(ManagerLogin.class);
		assertEquals("", text(login, R.id.manager_login_account));
		assertFalse(login.loginButton.isClickable());
		logIn(login, MANAGER, PASSWORD);
		next(ManagerWorkPage.class);
		assertTrue(login.isFinishing());
		assertEquals(MANAGER, prefs().getString("MngAccount", null));
		UserAccount saved = UserSession.loadUser();
		assertEquals(MANAGER, saved.getUserAccount());
		assertEquals("10000001", saved.getUserId());
		assertTrue(saved.isAutoLogin());
		// A later login screen is pre-filled with the saved account.
		assertEquals(MANAGER, text(start(ManagerLogin.class), R.id.manager_login_account));
		// encodeUrl percent-encodes & and = and writes the space as +, so such a password arrives
		// as one form field.
		assertEquals("Password=a%26b%3Dc+d", HTTPService.encodeUrl(new HashMap<String, String>(Map.of("Password", "a&b=c d"))));
	}

	@Test
	public void refusalsShowTheirOwnMessage() {
		// Starts with no pending user, so the assertNull below shows the local refusals set none.
		UserSession.setPendingUser(null);
		ManagerLogin login = start(ManagerLogin.class);
		logIn(login, "", PASSWORD);
		assertEquals("请输入账号", toast());
		// Three spaces count as an empty password.
		logIn(login, MANAGER, "   ");
		assertEquals("请输入密码", toast());
		logIn(login, MANAGER, "12345");
		assertEquals("密码不能少于6位", toast());
		assertNull(UserSession.getPendingUser());

		// 654321 passes the local checks but is wrong, so this refusal comes back from the server
		// and has to be waited for.
		logIn(login, MANAGER, "654321");
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(prefs().getString("MngAccount", null));
		assertNull(UserSession.loadUser());
	}

	@Test
	public void hotlineOpensDialerWithItsNumber() {
		ManagerLogin login = start(ManagerLogin.class);
		click(login, R.id.manager_login_hotline);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:031100000000", dial.getDataString());
	}
}
