/*
 * Carries one list response: a result code, a message, a time, a total count and the list of
 * records. Only the record list has a getter. The other four fields are set and then visible only
 * through toString.
 */
package com.ellatix.app.model2;

import java.util.List;

/**
 * This is the model class for slot card list.
 */
public final class SlotCardList {
    private int code;
    private String msg;
    private String time;
    private int totalResults;
    /**
     * A raw List, stored by reference exactly as passed to setSlotCardRecords. It is null until
     * set, and toString then prints null for it.
     */
    private List slotCardRecords;

    /**
     * Get the slot card records.
     * @return The {@link List}.
     */
    public List getSlotCardRecords() {
        return slotCardRecords;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSlotCardRecords(List slotCardRecords) {
        this.slotCardRecords = slotCardRecords;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, so the output depends on each element's
        // toString.
        return "SlotCardList [code=" + code + ", msg=" + msg + ", time="
                + time + ", totalResults=" + totalResults
                + ", slotCardRecords=" + slotCardRecords + "]";
    }
}
