/*
 * Caches the signed-in account in a static field, backed by JSON under "myUser" in the app's
 * private "GalreRel" preferences. getCurrentUser reads the preferences only while the field is
 * null. saveUser updates the field and the stored copy together, while setCurrentUser changes only
 * the field, so a restart restores the last saved account.
 */
package com.galrerel.domain.base.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrerel.base.BaseApp;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.util.ValueUtil;

public class UserSession {

	private static UserAccount currentUser = null;
	private static UserAccount pendingUser = null;

	public static UserAccount loadUser() {
		String json = BaseApp.AppContext
				.getSharedPreferences("GalreRel", Context.MODE_PRIVATE)
				.getString("myUser", "");
		if (ValueUtil.isStrNotEmpty(json)) {
			return UserAccount.fromJson(json);
		}

		return null;

	}

	public static void saveUser(UserAccount user) {
		UserSession.currentUser = user;
		SharedPreferences preferences = BaseApp.AppContext
				.getSharedPreferences("GalreRel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (ValueUtil.isNotEmpty(user)) {
			editor.putString("myUser", user.toJson());
		} else {
			// A null user is stored as "", which loadUser turns back into null rather than
			// parsing.
			editor.putString("myUser", "");
		}
		editor.commit();
	}

	public static UserAccount getCurrentUser() {
		if (currentUser == null) {
			currentUser = loadUser();
		}
		return currentUser;
	}

	public static void setCurrentUser(UserAccount currentUser) {
		UserSession.currentUser = currentUser;
	}

	public static void setPendingUser(UserAccount pendingUser) {
		UserSession.pendingUser = pendingUser;
	}

	public static UserAccount getPendingUser() {
		return pendingUser;
	}

}
