/*
 * Click handler that finishes the given ScanCode activity, which closes the scan screen.
 */
package com.galrerel.ui;

import android.view.View;

class ScanCodeCloseListener implements View.OnClickListener {
	final ScanCode scanCode;

	ScanCodeCloseListener(ScanCode scancode) {
		this.scanCode = scancode;
	}

	@Override
	public void onClick(View v) {
		scanCode.finish();
	}
}
