/*
 * Resolves the package's launcher activities and starts the first one, or the second when the
 * system property entry is cashier, under Robolectric. Each activity is set up, and then the main
 * looper is idled for three seconds so that posted delays run. If that activity started another,
 * the next one is built the same way, so the loop follows the chain of screens until one starts
 * nothing. The last screen's decor view is then walked, and its shown inputs, buttons and
 * non-empty texts are printed.
 */
package com.galrerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app from a launcher entry against the stand-in server
 * (AppTest) and prints the screen it reaches. -Dentry=cashier starts the cashier's entry.
 */
public class StartApp extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.galrerel");
		List<android.content.pm.ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The cashier entry is taken as index 1 in the order queryIntentActivities returns, so
		// get(1) throws if fewer than two entries resolve.
		String name = entries.get("cashier".equals(System.getProperty("entry")) ? 1 : 0).activityInfo.name;
		Intent intent = new Intent(main).setClassName("com.galrerel", name);
		Activity activity = null;
		while (intent != null) {
			// The class comes from the started intent's component, so each hop builds exactly the
			// screen the previous one asked for and passes it that intent's extras.
			activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// getNextStartedActivity takes the queued intent off the queue. A null ends the loop
			// and leaves activity holding the final screen.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		System.out.println("\n== " + activity.getClass().getName() + " (server " + System.getProperty("galrerel.server") + ")");
		print(activity.getWindow().getDecorView());
	}

	/**
	 * A depth-first walk. isShown also checks ancestors, so a hidden view returns at once with its
	 * whole subtree. EditText is tested before Button, and Button before TextView, because both
	 * extend TextView. A non-group TextView with empty text prints nothing.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("[输入框] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
		} else if (view instanceof Button) {
			System.out.println("[按钮] " + ((Button) view).getText() + (view.isClickable() ? "" : " (不可点击)"));
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
