/*
 * Shows or masks the old, new and confirm password fields of Manager_ChangePassword together,
 * following a compound button: checked shows all three as typed, unchecked masks all three.
 */
package com.galrerel.ui.manager;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ChangePasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final Manager_ChangePassword password;
	
	ChangePasswordVisibilityListener(final Manager_ChangePassword password0){
		password = password0;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Both transformation methods are shared instances from getInstance, so toggling creates
		// no new objects and the three fields always end up in the same state.
		if (isChecked) {
			password.oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			password.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			password.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			password.oldPasswordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			password.newPasswordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			password.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}
}
