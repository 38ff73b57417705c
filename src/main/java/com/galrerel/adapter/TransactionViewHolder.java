/*
 * Holds the six text views of one transaction row for TransactionAdapter.
 */
package com.galrerel.adapter;

import android.widget.TextView;

public class TransactionViewHolder {
	TextView cardNoText;
	TextView amountText;
	TextView timeText;
	TextView cashierNameText;
	TextView cashierIdText;
	TextView statusText;
}
