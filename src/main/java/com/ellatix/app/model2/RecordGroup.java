package com.ellatix.app.model2;

import java.util.ArrayList;
import java.util.List;

public final class RecordGroup implements Comparable {
    private String name;
    private String code;
    private int rank;
    private int subRank;
    private double amount;
    private String label;
    private List records = new ArrayList();
    private int tieRank;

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

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setSubRank(int subRank) {
        this.subRank = subRank;
    }

    public int getSubRank() {
        return subRank;
    }

    @Override
    public int compareTo(Object another) {
        RecordGroup other = (RecordGroup) another;
        int result = rank - other.rank;
        if (result == 0) {
            result = subRank - other.subRank;
            if (result == 0) {
                result = tieRank - other.tieRank;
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

    public List getRecords() {
        return records;
    }

    public SyncRecord getRecord(int index) {
        return (SyncRecord) records.get(index);
    }

    public void setTieRank(int tieRank) {
        this.tieRank = tieRank;
    }

    public int getTieRank() {
        return tieRank;
    }
}
