package com.galrerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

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
		click(main, R.id.now_manage);
		next(ManagerLogin.class);
	}

	/**
	 * The app's address is fixed once per JVM, and the stand-in is shared, so the network is what
	 * fails here: the JVM routes the app's connection through a closed port, which refuses it.
	 */
	@Test
	public void unreachableServerShowsErrorAndOpensLogin() throws IOException {
		saveAutoLoginUser(PASSWORD);
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Proxy refused = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
		ProxySelector previous = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(refused);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			splash();
			next(ManagerLogin.class);
		} finally {
			ProxySelector.setDefault(previous);
		}
		assertEquals("网络连接失败，请检查网络", toast());
	}
}
