/*
 * Lists one category's records within a time range, grouped by day. onCreate reads the range,
 * category id, name and total from the fragment arguments and moves the end back by one
 * millisecond. onCreateView queries AccountDao for that category and range when no groups exist
 * yet. It merges the records into one RecordGroup per day, sorts the groups and hands them to a
 * TransactionListAdapter. The header shows the category name, the start and end dates and the
 * total with two decimals.
 */
package com.ellatix.app.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.activity.TransactionListAdapter;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.model2.RecordGroup;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.widget.TailView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DetailListFragment extends Fragment
{
    private long startTime;
    private long endTime;
    private String categoryName;
    private int categoryId;
    private ListView listView;
    private List records;
    private TransactionListAdapter adapter;
    private String total;
    /**
     * Locale.US symbols keep a dot as the decimal separator whatever the device locale, so 1234.5
     * formats as "1234.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DetailListFragment()
    {
        ArrayList list = new ArrayList();
        this.records = list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        this.startTime = extras.getLong("start");
        this.endTime = extras.getLong("end");
        // One millisecond less puts the end inside the range, so an end at midnight of the next
        // day is queried and shown as the last day itself.
        this.endTime -= 1L;
        this.total = extras.getString("sum");
        this.categoryName = extras.getString("category_name");
        this.categoryId = extras.getInt("category_id");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.detail_list, container, false);

        // Records are queried only when the list is empty, so a view rebuilt while this fragment
        // lives reuses the groups built earlier.
        if (this.records.isEmpty())
        {
            List list = AccountDao.listByCategory(this.getActivity(), this.startTime, this.endTime, this.categoryId);
            // The try wraps the whole loop and the sort, so an exception from any record ends
            // grouping there; groups built up to that record stay in the list unsorted.
            try
            {
                for (int i = 0; i < list.size(); i++)
                {
                    boolean needAddNew = true;
                    SyncRecord record = (SyncRecord)list.get(i);
                    String date = record.getDate();
                    if (date.contains(":"))
                    {
                        String[] splits = date.split(" ");
                        date = splits[0];
                    }
                    String[] dateSplits = date.split("-");
                    int year = Integer.valueOf(dateSplits[0]);
                    int month = Integer.valueOf(dateSplits[1]);
                    int day = Integer.valueOf(dateSplits[2]);
                    String weekday = DateUtils.getWeekday(this.dateFormat.parse(date));
                    for (int j = 0; j < this.records.size(); j++)
                    {
                        RecordGroup updateGroup = (RecordGroup)this.records.get(j);
                        if (year != updateGroup.getYear() || month != updateGroup.getMonth() || day != updateGroup.getDay())
                            continue;
                        updateGroup.setName(weekday);
                        String weather = record.getWeather();
                        // A later record's weather replaces the label only when non-empty, so the
                        // label ends as the last non-empty weather, or the first record's value if
                        // there is none.
                        if (!TextUtils.isEmpty(weather))
                            updateGroup.setLabel(weather);
                        double amount = updateGroup.getAmount();
                        // Unlike in MonthListFragment, every record here counts toward the day's
                        // amount, with no not-in-count check.
                        amount += Double.valueOf(record.getMoney());
                        updateGroup.setAmount(amount);
                        updateGroup.addRecord(record);
                        needAddNew = false;
                        break;
                    }

                    if (needAddNew)
                    {
                        RecordGroup newGroup = new RecordGroup();
                        newGroup.setName(weekday);
                        newGroup.setLabel(record.getWeather());
                        newGroup.setDay(day);
                        newGroup.setMonth(month);
                        newGroup.setYear(year);
                        // Date counts years from 1900; starting on the 1st keeps setDate from
                        // rolling a 29th to 31st over into the next month.
                        Date groupDate = new Date(year - 1900, month - 1, 1);
                        groupDate.setDate(day);
                        groupDate.setMonth(month - 1);
                        groupDate.setYear(year - 1900);
                        String dateText = DateUtils.formatDate(groupDate);
                        newGroup.setCode(dateText);
                        newGroup.setAmount(Double.valueOf(record.getMoney()));
                        newGroup.addRecord(record);
                        this.records.add(newGroup);
                    }
                }

                // RecordGroup must be Comparable; the order is whatever its compareTo defines.
                Collections.sort(this.records);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        this.listView = ((ListView)view.findViewById(R.id.detail_list_view));
        TailView tailView = new TailView(this.getActivity());
        // The footer is added before setAdapter, which older ListView versions require.
        this.listView.addFooterView(tailView);
        adapter = new TransactionListAdapter(getActivity(), (EllaTixApp)getActivity().getApplication());
        adapter.setDayGroups(this.records);
        this.listView.setAdapter(this.adapter);
        ((TextView)view.findViewById(R.id.category_name_text_view)).setText(this.categoryName);
        TextView v = (TextView)view.findViewById(R.id.date_text_view);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.startTime);
        String startDate = DateUtils.formatDate(cal.getTime());
        cal.setTimeInMillis(this.endTime);
        String endDate = DateUtils.formatDate(cal.getTime());
        v.setText(startDate + "-" + endDate);
        v = (TextView)view.findViewById(R.id.total_sum_text_view);
        // The total from the arguments must parse as a double; it is reformatted and stored back,
        // so "1234.5" becomes "1234.50".
        this.total = this.amountFormat.format(Double.valueOf(this.total));
        // Shown after a fixed total label and currency sign.
        v.setText("合计:￥ " + this.total);
        ImageView backButton = (ImageView)view.findViewById(R.id.back_btn_image_view);
        backButton.setOnClickListener(new ActivityBackClickListener(this));

        return view;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // After this the list is empty, so the isEmpty check in onCreateView would query again.
        this.records.clear();
    }
}
