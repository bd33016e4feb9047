/*
 * Holds one day header's views; TransactionListAdapter.getHeaderView creates it on inflation and
 * reuses it through the view tag when recycling.
 */
package com.ellatix.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
	final TransactionListAdapter owner;
	GroupViewHolder(TransactionListAdapter owner) {
		this.owner = owner;
	}
	public ImageView iconView;
	public TextView nameText;
	public TextView amountText;
	public TextView weekText;
	public TextView remarkText;
}
