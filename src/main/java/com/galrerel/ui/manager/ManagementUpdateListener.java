package com.galrerel.ui.manager;

import android.os.Message;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class ManagementUpdateListener implements UmengUpdateListener {

	final Manager_management activity;

	ManagementUpdateListener(final Manager_management activity0){
		activity = activity0;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// 0x7b closes the progress dialog before any result is shown.
		Message msg = new Message();
		msg.what = 0x7b;
		activity.handler.sendMessage(msg);
		// Toasts appear only while a check started from the menu is pending; the flag is reset
		// after one toast.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(Manager_management.context, updateInfo);
			break;
		case 1: // has no update
			if (activity.updating) {
				Toast.makeText(Manager_management.context, "已经是最新版本啦", Toast.LENGTH_SHORT).show();
				activity.updating = false;
			}
			break;
		case 2: // none wifi
			if (activity.updating) {
				Toast.makeText(Manager_management.context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
				activity.updating = false;
			}
			break;
		case 3: // time out
			if (activity.updating) {
				Toast.makeText(Manager_management.context, "检测超时", Toast.LENGTH_SHORT).show();
				activity.updating = false;
			}
			break;
		}
	}
}
