/*
 * Runs ManagerWorkPage updates on the handler's thread: message 0 refreshes the image adapter,
 * message 1 moves the gallery to the "pos" int in the message's data bundle, and any other message
 * is ignored.
 */
package com.galrerel.ui.manager;

import android.os.Handler;
import android.os.Message;

class ManagerWorkPageHandler extends Handler {

		final ManagerWorkPage page;
		
		ManagerWorkPageHandler(final ManagerWorkPage page0){
			page = page0;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				page.imageAdapter.notifyDataSetChanged();
				break;
			case 1:
				page.images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			default:
				break;
			}
		}
	}
