/*
 * Holds one bill row's views; TransactionListAdapter.getItemView fills it once per inflated row
 * and reuses it through the view tag.
 */
package com.ellatix.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ChildViewHolder {
	final TransactionListAdapter owner;
	ChildViewHolder(TransactionListAdapter owner) {
		this.owner = owner;
	}
	public TextView titleText;
	public ImageView categoryIcon;
	public TextView amountText;
	public ImageView statusIcon;
}
