package com.galrerel.ui.manager;

import android.os.Handler;
import android.os.Message;

class ManagementHandler extends Handler {

	final Manager_management activity;

	ManagementHandler(final Manager_management activity0){
		activity = activity0;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0x7b (123) is the code ManagementUpdateListener sends as soon as an update check returns.
		case 0x7b:
			activity.myCancleDialog();
			break;
		}
	}
}
