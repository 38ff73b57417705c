/*
 * Dispatches the welcome delay message: code 1000 runs Welcome.autoLogin, and any other code goes
 * only to the base Handler.
 */
package com.galrerel.ui;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final Welcome welcome;

	WelcomeHandler(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			welcome.autoLogin();
			break;
		}
		super.handleMessage(msg);
	}
}
