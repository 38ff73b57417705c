/*
 * Covers Welcome's auto-login after its two-second splash. A saved auto-login manager with the
 * right password reaches ManagerWorkPage. A wrong password leads to MainActivity, whose manager
 * entry opens ManagerLogin. With the server unreachable, Welcome shows the network toast and opens
 * ManagerLogin. saveAutoLoginUser stores the user and then clears the held one, so Welcome has to
 * read the saved record.
 */
package com.galrerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.ui.manager.ManagerLogin;
import com.galrerel.ui.manager.ManagerWorkPage;

public class WelcomeTest extends AppTest {

	/** Saves a manager chosen for auto-login, as a sign-in at ManagerLogin does. */
	static void saveAutoLoginUser(String password) {
		UserAccount user = new UserAccount();
		user.setUserAccount(MANAGER);
		user.setUserPassword(password);
		user.setUserType("0");
		user.setAutoLogin(true);
		UserSession.saveUser(user);
		UserSession.setCurrentUser(null);
	}

	static Welcome splash() {
		Welcome welcome = start(Welcome.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return welcome;
	}

	@Test
	public void savedUserIsSignedInToWorkPage() {
		saveAutoLoginUser(PASSWORD);
		Welcome welcome = splash();
		next(ManagerWorkPage.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void refusedSignInOpensMainActivityWhoseManagerEntryOpensLogin() {
		saveAutoLoginUser("654321");
		Welcome welcome = splash();
		MainActivity main = next(MainActivity.class);
		assertTrue(welcome.isFinishing());
		// onKeyDown returns false for a volume key, so MainActivity does not consume it.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		click(main, R.id.now_manage);
		next(ManagerLogin.class);
	}

	@Test
	public void unreachableServerShowsErrorAndOpensLogin() throws IOException {
		saveAutoLoginUser(PASSWORD);
		offline(() -> {
			splash();
			next(ManagerLogin.class);
		});
		// The toast is read after the offline block ends, since the toast record keeps it.
		assertEquals("网络连接失败，请检查网络", toast());
	}
}
