/*
 * Dismisses the AlertDialog passed to its constructor when the view it is attached to is clicked.
 */
package com.galrerel.util;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogOnClick implements View.OnClickListener {

	private final AlertDialog dialog;

	DismissDialogOnClick(AlertDialog mdialog) {
		this.dialog = mdialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}

}
