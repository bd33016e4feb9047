package com.ellatix.app.model2;

/**
 * One import batch: the dates it covers from start to end, when it was made, its record count
 * and its state (1 for a card-bill batch).
 */
public final class AccountInfo {
    /**
     * start, end and createTime are kept exactly as given. Nothing here checks their format or
     * that start comes before end.
     */
    private String createTime;
    private String end;
    private String start;
    private int count;
    /**
     * 0 until activate() is called. No method sets any other value or returns it to 0.
     */
    private int state;
    private int id;

    public void setEnd(String end) {
        this.end = end;
    }

    public String getEnd() {
        return end;
    }

    public int getState() {
        return state;
    }

    public void activate() {
        this.state = 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStart() {
        return start;
    }
}
