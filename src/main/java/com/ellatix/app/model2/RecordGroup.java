/*
 * Groups SyncRecord entries under one date, with a name, code, label and amount alongside. Records
 * are appended through addRecord and read back by index or as the whole list. Sorting groups by
 * their natural order puts them by year, then month, then day, ascending. Name, code, amount and
 * the records play no part in that order, and the amount is stored as given rather than summed
 * from the records.
 */
package com.ellatix.app.model2;

import java.util.ArrayList;
import java.util.List;

public final class RecordGroup implements Comparable {
    private String name;
    private String code;
    private int year;
    private int month;
    private double amount;
    private String label;
    private List records = new ArrayList();
    private int day;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if the argument is not a RecordGroup.
        RecordGroup other = (RecordGroup) another;
        // Fields are compared in order. For year 7, month 5, day 10 against year 7, month 6, day
        // 1, the years give 0 and the months give 5 - 6 = -1, so the first group sorts earlier.
        // Day is compared only when year and month both match, and identical dates return 0.
        int result = year - other.year;
        if (result == 0) {
            result = month - other.month;
            if (result == 0) {
                result = day - other.day;
            }
        }
        return result;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void addRecord(SyncRecord record) {
        records.add(record);
    }

    /**
     * This returns the field itself, not a copy, so a caller's additions or removals change the
     * group.
     */
    public List getRecords() {
        return records;
    }

    /**
     * An index outside 0 to size - 1 throws IndexOutOfBoundsException. The cast succeeds for every
     * element added through addRecord.
     */
    public SyncRecord getRecord(int index) {
        return (SyncRecord) records.get(index);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }
}
