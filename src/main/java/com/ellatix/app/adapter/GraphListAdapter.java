/*
 * Shows one broken-line graph row per WeekSlot in series, followed by one tail row. setSeries
 * stores the list and refreshes the view; it must be called before the list asks for a count,
 * because getCount and getItemViewType read series directly. Each graph row gets a new
 * GraphPointClickListener carrying its position, so a click reports which week was tapped.
 */
package com.ellatix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ellatix.app.R;
import com.ellatix.app.callback.ListCallback;
import com.ellatix.app.image.Logger;
import com.ellatix.app.model.WeekSlot;
import com.ellatix.app.model.WeekTally;
import com.ellatix.app.widget.BrokenLineGraphView;
import com.ellatix.app.widget.TailView;

import java.util.List;

public final class GraphListAdapter extends BaseAdapter {

	List series;
	LayoutInflater inflater;
	private Context context;
	public ListView listView;
	public ListCallback listener;
	
	public GraphListAdapter(Context context){
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	public void setSeries(List series){
		this.series = series;
		notifyDataSetChanged();
	}
	
	/**
	 * Rebinding replaces the click listener, so a recycled graph view reports its new position
	 * rather than its old one.
	 */
	private void bindGraph(BrokenLineGraphView graphView, int position){
		WeekSlot slot = (WeekSlot)(this.series.get(position));
		WeekTally tally = slot.getWeekTally();
		Logger.log("" + position);
		graphView.setData(tally);
		graphView.invalidate();
		graphView.setOnClickListener(new GraphPointClickListener(this, position));
	}
	
	@Override
	public int getCount() {
		// With 4 slots the count is 5: positions 0 to 3 are graphs and 4 is the tail.
		return this.series.size() + 1;
	}

	@Override
	public int getViewTypeCount() {
		// The types used are 1 and 2, and Android requires every type to be below
		// getViewTypeCount, so the count must be at least 3.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position < this.series.size() ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int itemViewType = getItemViewType(position);
		if (view == null) {
			if (itemViewType == 1) {
				view = inflater.inflate(R.layout.graph_detail_item, null);
				BrokenLineGraphView graphView = (BrokenLineGraphView)(view.findViewById(R.id.graph_view));
				bindGraph(graphView,position);
				// day is 1-based, so the graph at position 0 gets day 1.
				graphView.day = position + 1;
			} else {
				TailView tailView = new TailView(this.context);
				tailView.setIconResource(R.drawable.day_others);
				tailView.setOnClickListener(new GraphClickListener(this));
				view = tailView;
			}
		} else {
			if (itemViewType == 1) {
				BrokenLineGraphView graphView = (BrokenLineGraphView)(view.findViewById(R.id.graph_view));
				graphView.day = position + 1;
				bindGraph(graphView,position);
			}
		}
		return view;
	}

}
