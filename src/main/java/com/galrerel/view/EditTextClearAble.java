/*
 * The icon's bounds follow the text's line height, and after a clear the touch still goes to
 * normal EditText handling.
 */
package com.galrerel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon on its right; a touch released on the icon empties it.
 */
public class EditTextClearAble extends EditText {

	public EditTextClearAble(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clear.setBounds(0, 0, getLineHeight(), getLineHeight());
		// Left, top and bottom drawables from XML are kept; only the right slot changes.
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], clear, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The total right padding spans the icon, so any x past width minus it counts as on the
		// icon.
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

}
