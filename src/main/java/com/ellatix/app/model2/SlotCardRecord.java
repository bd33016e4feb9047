/*
 * Holds one card transaction, with its amounts kept as text and its identifiers as numbers.
 * Setting the amount also sets direction from the amount's sign, so the two stay consistent unless
 * setDirection is called afterwards. Records sort by transaction date through the raw Comparable,
 * comparing the date strings as text. Apart from that derived direction, every field is stored and
 * returned unchanged, with no checking.
 */
package com.ellatix.app.model2;

import android.text.TextUtils;

public final class SlotCardRecord implements Comparable {
    private long autoId;
    private int bankId;
    private long billId;
    private int userId;
    private String transDate;
    private String postDate;
    private String description;
    private String transType;
    private int currencyType;
    private int categoryId;
    /**
     * amountMoney and transOrgAmount are both text. Only amountMoney is ever parsed, and only to
     * derive direction.
     */
    private String amountMoney;
    private String transOrgAmount;
    private String transAddr;
    private String cardNo;
    private String createTime;
    private String lastModifyTime;
    private int hasRemark;
    private int customCategoryId;
    private String remark;
    private String storeName;
    private int moodId;
    /**
     * Starts at 1, the same value setAmountMoney gives a non-negative amount. A record whose
     * amount was never set, or was set to empty text, therefore has direction 1.
     */
    private int direction = 1;
    private int intervalId = 0;
    private boolean enabled = true;

    public int getDirection() {
        return direction;
    }

    /**
     * This overrides the sign-derived value, but a later setAmountMoney call replaces it again.
     * Call this after setting the amount if the override must stick.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setAutoId(long autoId) {
        this.autoId = autoId;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public int getIntervalId() {
        return intervalId;
    }

    /**
     * Defaults to 0 and changes only through this setter; nothing in this class derives it.
     */
    public void setIntervalId(int intervalId) {
        this.intervalId = intervalId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public long getAutoId() {
        return autoId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if the argument is not a SlotCardRecord.
        SlotCardRecord other = (SlotCardRecord) another;
        String otherDate = other.transDate;
        // This is plain String order, character by character. Dates sort in time order only when
        // all share one zero-padded layout; for example, "9" sorts after "10". A null transDate on
        // this record throws NullPointerException, and String.compareTo also throws on a null
        // argument.
        return transDate.compareTo(otherDate);
    }

    public int getBankId() {
        return bankId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public long getBillId() {
        return billId;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public void setAmountMoney(String amountMoney) {
        // The text is stored before it is parsed. If Double.valueOf throws NumberFormatException,
        // for text such as "12,50", the exception reaches the caller, the field keeps that text,
        // and direction keeps its previous value.
        this.amountMoney = amountMoney;
        // Null or empty text skips parsing and leaves direction as it was.
        if (!TextUtils.isEmpty(amountMoney)) {
            // direction is 0 for a negative amount, 1 otherwise
            double amount = Double.valueOf(amountMoney);
            // For "-12.5" the parsed value is -12.5, so direction becomes 0. "0" and "-0" parse to
            // 0.0 and -0.0, neither of which is below zero, so both give direction 1.
            if (amount < 0) {
                this.direction = 0;
            } else {
                this.direction = 1;
            }
        }
    }

    public int getUserId() {
        return userId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTransOrgAmount(String transOrgAmount) {
        this.transOrgAmount = transOrgAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setHasRemark(int hasRemark) {
        this.hasRemark = hasRemark;
    }

    public void setTransAddr(String transAddr) {
        this.transAddr = transAddr;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setCustomCategoryId(int customCategoryId) {
        this.customCategoryId = customCategoryId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDescription() {
        return description;
    }

    public void setMoodId(int moodId) {
        this.moodId = moodId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTransType() {
        return transType;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAmountMoney() {
        return amountMoney;
    }

    public String getTransOrgAmount() {
        return transOrgAmount;
    }

    public String getTransAddr() {
        return transAddr;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public int getHasRemark() {
        return hasRemark;
    }

    public int getCustomCategoryId() {
        return customCategoryId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getMoodId() {
        return moodId;
    }

    @Override
    public String toString() {
        // Prints every field except direction, intervalId and enabled. Two records that differ
        // only in those print the same.
        return "SlotCardRecord [autoId=" + autoId + ", bankId=" + bankId
                + ", billId=" + billId + ", userId=" + userId + ", transDate="
                + transDate + ", postDate=" + postDate + ", discription="
                + description + ", transType=" + transType + ", currencyType="
                + currencyType + ", categoryId=" + categoryId
                + ", amountMoney=" + amountMoney + ", transOrgamount="
                + transOrgAmount + ", transAddr=" + transAddr + ", cardNo="
                + cardNo + ", createTime=" + createTime + ", lastModifyTime="
                + lastModifyTime + ", hasRemark=" + hasRemark
                + ", customeCategoryId=" + customCategoryId + ", remark="
                + remark + ", storeName=" + storeName + ", moodId=" + moodId
                + "]";
    }
}
