/*
 * Plain data holder for one record whose thirteen fields are all strings, flags included, so
 * RecordApi.uploadRecord can put each getter's value straight into its form map. Every field
 * except alipayOrderNo starts as an empty string or "0", so a freshly built record yields no nulls
 * apart from that one. The accessors are final, so a subclass such as SyncRecord can add fields
 * but cannot change how these are read or written.
 */
package com.ellatix.app.model2;

/**
 * This is the model of base item.
 */
public class BaseRecord {
    private String recordId = "";
    private String userId = "";
    private String date = "";
    private String iconNumber = "";
    private String projectName = "";
    /**
     * The amount is kept as text, not a number, and nothing in this class checks that it parses.
     */
    private String money = "";
    private String photo = "";
    /**
     * isCredit, isDeleted, taobaoType and notInCount default to the string "0" rather than a
     * boolean. They are sent as text under the keys iscredit, isdeleted, taobaotype and
     * notincount.
     */
    private String isCredit = "0";
    private String isDeleted = "0";
    private String taobaoType = "0";
    /**
     * This is the only field with no default, so getAlipayOrderNo returns null until
     * setAlipayOrderNo is called. Until then uploadRecord puts a null value under alipayorderno.
     */
    private String alipayOrderNo;
    private String weather = "";
    private String notInCount = "0";

    public final void setNotInCount(String notInCount) {
        this.notInCount = notInCount;
    }

    public final void setWeather(String weather) {
        this.weather = weather;
    }

    public final void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setIconNumber(String iconNumber) {
        this.iconNumber = iconNumber;
    }

    public final String getNotInCount() {
        return notInCount;
    }

    public final void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public final String getWeather() {
        return weather;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final String getRecordId() {
        return recordId;
    }

    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public final String getDate() {
        return date;
    }

    public final void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public final String getIconNumber() {
        return iconNumber;
    }

    public final void setTaobaoType(String taobaoType) {
        this.taobaoType = taobaoType;
    }

    public final String getProjectName() {
        return projectName;
    }

    public final void setAlipayOrderNo(String alipayOrderNo) {
        this.alipayOrderNo = alipayOrderNo;
    }

    public final String getMoney() {
        return money;
    }

    public final String getPhoto() {
        return photo;
    }

    public final String getIsCredit() {
        return isCredit;
    }

    public final String getIsDeleted() {
        return isDeleted;
    }

    public final String getTaobaoType() {
        return taobaoType;
    }

    public final String getAlipayOrderNo() {
        return alipayOrderNo;
    }
}
