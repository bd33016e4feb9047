/*
 * Click listener for the tail row of a GraphListAdapter, holding that adapter as its owner.
 */
package com.ellatix.app.adapter;

import android.view.View;

final class GraphClickListener implements android.view.View.OnClickListener {

	final GraphListAdapter owner;
	
	GraphClickListener(GraphListAdapter owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	}

}
