/*
 * List adapter that draws one bar row per category in a detail report. setItems stores the rows
 * and scans them for the largest total. getView then shows each row's name, count and amount, with
 * a bar scaled against that largest total. Rows are DetailInfo objects read by position. getItem
 * and getItemId carry no data.
 */
package com.ellatix.app.activity.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellatix.app.R;
import com.ellatix.app.model.DetailInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public final class DetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private float maxAmount = 0;
	private DecimalFormat amountFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

	public DetailAdapter(Context context) {
		super();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list is ignored, so the previous rows and maximum stay. maxAmount is only ever raised
	 * here, so after several calls it holds the largest total seen in any of them.
	 */
	public void setItems(List items) {
		if (items != null) {
			this.items = items;
			// 统计出该报表中的第份数据中的最大额
			try {
				// A total that cannot be parsed as a number ends the scan at that row; rows are
				// already stored, and the maximum found so far is kept.
				for (int i = 0; i < items.size(); i++) {
					DetailInfo info = (DetailInfo) items.get(i);
					float amount = Float.valueOf(info.getTotal());
					if (amount > maxAmount) {
						maxAmount = amount;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_detail_item, null);
		}
		RowView rowView = (RowView) view.findViewById(R.id.rova_view);
		if ((items != null) && (items.size() > position)) {
			DetailInfo detailInfo = (DetailInfo) items.get(position);
			rowView.setTitle(detailInfo.getTypeName() + "（"
					+ detailInfo.getCount() + "）");
			rowView.setIconType(3);
			String amount = detailInfo.getTotal();
			// The US-locale "#0.00" format always writes '.' as the decimal mark, so Float.valueOf
			// below can read the string back, e.g. "12.5" becomes "12.50".
			amount = amountFormat.format(Double.valueOf(amount));
			rowView.setValueText("￥" + amount);
			try {
				// The bar ratio is this row's amount over the largest total, e.g. 50.00 / 200
				// gives 0.25.
				rowView.setRatio(Float.valueOf(amount) / maxAmount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
