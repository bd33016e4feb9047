/*
 * Builds a month-by-month list of active records for display. groupRecordsByDay reads the active
 * records from AccountDao and merges them into one RecordGroup per calendar day. onCreateView then
 * folds those day groups into one MonthSlot per year and month, each holding a MonthTally. It
 * sorts the slots and hands them to a RecordListAdapter. While folding, it resets the static
 * DbDefaults.maxMonthSum and leaves in it the largest tally sum seen, then scrolls the list so
 * that its last rows are in view.
 */
package com.ellatix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellatix.app.R;
import com.ellatix.app.adapter.RecordListAdapter;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.db.DbDefaults;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.model.MonthSlot;
import com.ellatix.app.model.MonthTally;
import com.ellatix.app.model2.RecordGroup;
import com.ellatix.app.model2.SyncRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class MonthListFragment extends Fragment
{
    /**
     * Sorted MonthSlot list last handed to the adapter; set in onCreateView.
     */
    List monthList;
    RecordListAdapter adapter;
    ListView listView;
    private View rootView;

    /**
     * Buckets active records into one RecordGroup per calendar day, keyed by year,
     * month and day.
     */
    private List groupRecordsByDay()
    {
        List allRecords = AccountDao.listActive(this.getActivity());
        List groups = new ArrayList();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int i = 0;
        do {
            if (i >= allRecords.size())
                break;
            SyncRecord record = (SyncRecord)allRecords.get(i);
            // The try sits inside the loop, so a record whose date fails to parse or has fewer
            // than three dash-separated parts is logged and skipped while the loop still advances.
            try
            {
                String date = record.getDate();
                // A date with a time part, such as "2013-05-07 14:30", is cut at the first space
                // to "2013-05-07".
                if (date.contains(":"))
                {
                    String[] splits = date.split(" ");
                    date = splits[0];
                }
                // Parts are read as year, month (1-12) and day, so "2013-05-07" gives 2013, 5, 7.
                String[] dateSplits = date.split("-");
                int year = Integer.valueOf(dateSplits[0]);
                int month = Integer.valueOf(dateSplits[1]);
                int day = Integer.valueOf(dateSplits[2]);
                String groupTitle = DateUtils.getWeekday(formatter.parse(date));
                boolean needAddNew = true;
                // Linear search over the groups built so far; the first group with the same year,
                // month and day takes the record.
                for (int j = 0; j < groups.size(); j++)
                {
                    RecordGroup findGroup = (RecordGroup)groups.get(j);
                    if (year != findGroup.getYear() || month != findGroup.getMonth() || day != findGroup.getDay())
                        continue;
                    findGroup.setName(groupTitle);
                    double amount = findGroup.getAmount();
                    // Only records whose not-in-count value is the string "0" add to the day's
                    // amount; other records still join the group's record list.
                    if (record.getNotInCount().equals("0"))
                        findGroup.setAmount(amount + Double.valueOf(record.getMoney()));
                    findGroup.addRecord(record);
                    needAddNew = false;
                    break;
                }

                if (needAddNew)
                {
                    RecordGroup newGroup = new RecordGroup();
                    newGroup.setName(groupTitle);
                    newGroup.setDay(day);
                    newGroup.setMonth(month);
                    newGroup.setYear(year);
                    // Date counts years from 1900; starting on the 1st keeps setDate from
                    // rolling a 29th to 31st over into the next month.
                    Date groupDate = new Date(year - 1900, month - 1, 1);
                    groupDate.setDate(day);
                    groupDate.setMonth(month - 1);
                    groupDate.setYear(year - 1900);
                    String code = DateUtils.formatDate(groupDate);
                    newGroup.setCode(code);
                    if (record.getNotInCount().equals("0"))
                        newGroup.setAmount(Double.valueOf(record.getMoney()));
                    newGroup.addRecord(record);
                    groups.add(newGroup);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            i++;
        } while (true);

        // Groups come back in the order their first record appeared in the DAO list; nothing here
        // sorts them.
        return groups;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the XML root's layout params are not resolved against a
        // container.
        this.rootView = inflater.inflate(R.layout.monthly_list, null);
        this.listView = (ListView)this.rootView.findViewById(R.id.record_list_view);
        this.listView.setOnItemClickListener(new MonthItemClickListener(this));
        this.adapter = new RecordListAdapter(getActivity());
        // The adapter keeps a reference to the list view it feeds.
        this.adapter.listView = this.listView;

        List groups = this.groupRecordsByDay();
        List slots = new ArrayList();
        // tracks the largest monthly sum
        DbDefaults.maxMonthSum = 0.0F;
        // Each day group adds to its slot's tally, and the maximum is checked after every
        // addition, so it ends as the largest final monthly sum.
        for (int i = 0; i < groups.size(); i++)
        {
            RecordGroup group = (RecordGroup)groups.get(i);
            // The group's month serves both the slot key and the Calendar month, which is
            // one lower because Calendar months start at 0.
            int subSortKey = group.getMonth();
            int year = group.getYear();
            int month = group.getMonth() - 1;
            int day = group.getDay();
            Calendar cal = Calendar.getInstance();
            // Calendar.set keeps the current time of day; only year, month and day change.
            cal.set(year, month, day);
            Date date = cal.getTime();
            boolean needNewSlot = true;
            for (int j = 0; j < slots.size(); j++)
            {
                MonthSlot slot = (MonthSlot)slots.get(j);
                if (year != slot.getSortKey() || subSortKey != slot.getSubSortKey())
                    continue;
                MonthTally tally = slot.getMonthTally();
                tally.addRecord(group);
                // The tally's date is overwritten by each group added, so it ends as the date of
                // the last group folded in.
                tally.setDate(date);
                if (tally.getSum() > DbDefaults.maxMonthSum)
                    DbDefaults.maxMonthSum = tally.getSum();
                needNewSlot = false;
                break;
            }
            if (needNewSlot)
            {
                MonthSlot newSlot = new MonthSlot();
                newSlot.setSortKey(year);
                newSlot.setSubSortKey(subSortKey);
                MonthTally tally = new MonthTally();
                newSlot.setMonthTally(tally);
                tally.addRecord(group);
                tally.setDate(date);
                if (tally.getSum() > DbDefaults.maxMonthSum)
                    DbDefaults.maxMonthSum = tally.getSum();
                slots.add(newSlot);
            }
        }

        // MonthSlot must be Comparable for this sort; the order is whatever its compareTo defines.
        Collections.sort(slots);

        this.monthList = slots;
        this.adapter.setRecords(this.monthList);
        this.listView.setAdapter(this.adapter);

        // With more than eight rows the list opens on the last eight; for example, 20 slots select
        // row 12.
        if (this.adapter.getCount() > 8)
            this.listView.setSelection(this.listView.getCount() - 8);
        else
            this.listView.setSelection(0);

        return this.rootView;
    }
}
