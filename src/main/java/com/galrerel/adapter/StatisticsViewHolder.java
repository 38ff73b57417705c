package com.galrerel.adapter;

import android.widget.TextView;

/**
 * Holds a row's child views in its tag, so findViewById runs once per row.
 */
public class StatisticsViewHolder {
	TextView idText;
	TextView nameText;
	TextView countText;
	TextView amountText;
}
