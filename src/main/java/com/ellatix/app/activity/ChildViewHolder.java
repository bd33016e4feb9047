package com.ellatix.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one bill row so reused rows skip findViewById.
 */
final class ChildViewHolder {
	final BillListAdapter2 owner;
	ChildViewHolder(BillListAdapter2 owner) {
		this.owner = owner;
	}
	public TextView titleText;
	public ImageView categoryIcon;
	public TextView amountText;
	public ImageView statusIcon;
}
