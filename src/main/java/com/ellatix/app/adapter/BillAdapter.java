/*
 * Lists import batches as one header row followed by one row per AccountInfo. The header title
 * depends on the import type, and the header shows the total of all batch counts. Each row shows
 * the import time, the start to end range and the batch count, with its checkbox hidden. With a
 * null or empty list the adapter has no rows at all, not even the header.
 */
package com.ellatix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellatix.app.R;
import com.ellatix.app.model2.AccountInfo;

import java.util.List;

public final class BillAdapter extends BaseAdapter {

    /**
     * Only 1 and 2 set a header title; any other value, including the default 0, leaves the
     * layout's own title text.
     */
    private int importType = 0;
    private LayoutInflater inflater;
    /**
     * Replaced by setRecords without calling notifyDataSetChanged.
     */
    private List records;

    public BillAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setImportType(int type) {
        importType = type;
    }

    public final void setRecords(List list) {
        records = list;
    }

    public final int getCount() {
        if (records == null || records.isEmpty()) {
            return 0;
        } else {
            // One extra row for the header. For example, 3 records give a count of 4.
            return 1 + records.size();
        }

    }

    public final Object getItem(int position) {
        // Returns null for every position, so rows reach their data through the view tag set in
        // getView.
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getItemViewType(int position) {
        // Position 0 with records present gives 0, the header. Positions 1 to size give 1, a
        // record row, and every other case falls through to 0.
        if (records == null || records.isEmpty() || position != 0) {
            if (position > 0 && records != null && !records.isEmpty() && position <= records.size()) {
                return 1;
            }
        }
        return 0;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // The header is inflated anew on every call, and the recycled view passed in is
            // ignored.
            view = inflater.inflate(R.layout.list_header, null);
            TextView txtTitle = (TextView) view.findViewById(R.id.header_title);
            if (importType == 1) {
                txtTitle.setText("淘宝导入记录");
            } else if (importType == 2) {
                txtTitle.setText("信用卡导入记录");
            }

            TextView txtCount = (TextView) view.findViewById(R.id.tv_count);
            // total is the sum of getCount over all records, so counts of 3 and 5 give 8.
            int total = 0;
            if (records != null) {
                int index = 0;
                do {
                    if (index >= records.size()) {
                        break;
                    }
                    AccountInfo info = (AccountInfo) records.get(index);
                    total += info.getCount();
                    index++;
                } while (true);
            }
            txtCount.setText((new StringBuilder()).append("\u5171").append(total).append("\u6761").toString());
        } else if (viewType == 1) {
            AccountInfo info;
            ImportViewHolder holder;
            // Row views are reused through the holder stored as the view's tag, so the child
            // lookups happen once per inflated row.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item, null);
                holder = new ImportViewHolder(this);
                holder.rangeView = (TextView) view.findViewById(R.id.import_range);
                holder.checkBox = (CheckBox) view.findViewById(R.id.import_checkbox);
                holder.countView = (TextView) view.findViewById(R.id.tv_info_count);
                holder.timeView = (TextView) view.findViewById(R.id.import_time);

                view.setTag(holder);
            } else {
                holder = (ImportViewHolder) view.getTag();
            }

            // Hidden on every bind, since a recycled view may come from anywhere.
            holder.checkBox.setVisibility(View.INVISIBLE);

            // Row 1 maps to record 0, because position 0 is the header.
            int index = position - 1;
            if (index >= 0 && index < records.size()) {
                info = (AccountInfo) records.get(index);
                String timeStr = (new StringBuilder())
                        .append("\u5bfc\u5165\u65f6\u95f4  ")
                        .append(info.getCreateTime()).toString();

                String rangeStr = (new StringBuilder()).append(info.getStart()).append("~")
                        .append(info.getEnd()).toString();
                holder.timeView.setText(timeStr);
                holder.rangeView.setText(rangeStr);
                holder.countView.setText((new StringBuilder())
                        .append("\u5171")
                        .append(info.getCount())
                        .append("\u6761")
                        .toString());

                // Stored under its own key, so the holder kept as the plain tag is not replaced.
                view.setTag(R.id.TaoBao_ListView, info);
            }
        }

        return view;
    }
}
