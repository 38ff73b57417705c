/*
 * Holds the child views of one cashier row so CashierAdapter looks them up once.
 */
package com.galrerel.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CashierViewHolder {
	RelativeLayout itemLayout;
	TextView idText;
	TextView nameText;
	ImageView statusIcon;
}
