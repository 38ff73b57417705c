/*
 * Checks both launcher entries. The application object is BaseApp, and the first launcher activity
 * is Welcome, which shows no next screen until a two-second splash has run and then, with no saved
 * user, opens ManagerLogin with its button disabled. The cashier login entry shows its name and
 * password inputs, and its button becomes clickable once a password is typed. launcherEntries
 * lists the package's MAIN/LAUNCHER activities in the order the package manager resolves them.
 */
package com.galrerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.galrerel.AppTest;
import com.galrerel.R;
import com.galrerel.base.BaseApp;
import com.galrerel.ui.cashier.Cashier_Login;
import com.galrerel.ui.manager.ManagerLogin;

public class LaunchTest extends AppTest {

	static List<String> launcherEntries() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.galrerel");
		List<String> names = new ArrayList<String>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			names.add(info.activityInfo.name);
		}
		return names;
	}

	@Test
	public void welcomeWithoutSavedUserOpensManagerLoginAfterSplash() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
		assertEquals(Welcome.class.getName(), launcherEntries().get(0));
		Welcome welcome = start(Welcome.class);
		// No activity has started yet, because the splash delay has not elapsed until the looper
		// is idled below.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ManagerLogin login = next(ManagerLogin.class);
		assertTrue(welcome.isFinishing());
		// With empty inputs, the manager login button is not clickable.
		assertFalse(login.findViewById(R.id.manager_login_button).isClickable());
	}

	@Test
	public void cashierEntryShowsInputsWithLoginDisabled() {
		assertTrue(launcherEntries().contains(Cashier_Login.class.getName()));
		Cashier_Login login = start(Cashier_Login.class);
		assertTrue(login.findViewById(R.id.cashierLoginNameInput).isShown());
		assertTrue(login.findViewById(R.id.cashierLoginPasswordInput).isShown());
		Button button = (Button) login.findViewById(R.id.cashierLoginLoginButton);
		assertFalse(button.isClickable());
		// Typing one character into the password, with the name still empty, enables the button.
		type(login, R.id.cashierLoginPasswordInput, "1");
		assertTrue(button.isClickable());
	}
}
