/*
 * Refreshes an ImageAdapter on a message whose what is 0; other codes are ignored and exceptions
 * are swallowed.
 */
package com.galrerel.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final ImageAdapter adapter;
	
	RefreshHandler(ImageAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
		}
	}
}
