/*
 * Holds one payment order, with its two parties, order details and amounts, plus local import
 * state: an import mark, an interval id, a category and a remark. Most fields are strings stored
 * and returned as given. id and the two amounts are boxed numbers that stay null until set. Orders
 * sort by creation time through the raw Comparable, which compares the time strings as text.
 */
package com.ellatix.app.model2;

public final class TaoTradeRecord implements Comparable {
    /**
     * A boxed Integer, so it is null until setId is called. It has no getter here and appears only
     * in toString.
     */
    private Integer id;
    private String alipayOrderNo;
    private String createTime;
    private String inOutType;
    private String merchantOrderNo;
    private String modifiedTime;
    private String oppositeLogonId;
    private String oppositeName;
    private String oppositeUserId;
    private String orderFrom;
    private String orderStatus;
    private String orderTitle;
    private String orderType;
    private String ownerLogonId;
    private String ownerName;
    private String ownerUserId;
    /**
     * serviceCharge and totalAmount are boxed Double and null until set. Until then
     * getServiceCharge and getTotalAmount return null, and unboxing that into a double throws
     * NullPointerException.
     */
    private Double serviceCharge;
    private Double totalAmount;
    /**
     * hasImport and intervalId both default to 0, so an order never updated reads 0 for each.
     */
    private int hasImport = 0;
    private int intervalId = 0;
    /**
     * A primitive int, so unlike id it defaults to 0 rather than null.
     */
    private int categoryId;
    private String remark;
    private String loanFlag = "0";

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Takes a primitive double and autoboxes it, so this setter can never clear the field to null.
     * setTotalAmount, by contrast, accepts a Double and therefore also null.
     */
    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setIntervalId(int intervalId) {
        this.intervalId = intervalId;
    }

    public void setAlipayOrderNo(String alipayOrderNo) {
        this.alipayOrderNo = alipayOrderNo;
    }

    public int getIntervalId() {
        return intervalId;
    }

    /**
     * Stores any int as given; nothing limits it to 0 or 1.
     */
    public void setHasImport(int hasImport) {
        this.hasImport = hasImport;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if the argument is not a TaoTradeRecord.
        TaoTradeRecord other = (TaoTradeRecord) another;
        // This is plain String order on createTime. Times sort chronologically only when all share
        // one zero-padded layout; for example, "9:05" sorts after "10:05". A null createTime on
        // either side throws NullPointerException.
        return createTime.compareTo(other.createTime);
    }

    public String getAlipayOrderNo() {
        return alipayOrderNo;
    }

    public void setInOutType(String inOutType) {
        this.inOutType = inOutType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public String getInOutType() {
        return inOutType;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setOppositeLogonId(String oppositeLogonId) {
        this.oppositeLogonId = oppositeLogonId;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setOppositeName(String oppositeName) {
        this.oppositeName = oppositeName;
    }

    public String getOppositeLogonId() {
        return oppositeLogonId;
    }

    public void setOppositeUserId(String oppositeUserId) {
        this.oppositeUserId = oppositeUserId;
    }

    public String getOppositeName() {
        return oppositeName;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getOppositeUserId() {
        return oppositeUserId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOwnerLogonId(String ownerLogonId) {
        this.ownerLogonId = ownerLogonId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerLogonId() {
        return ownerLogonId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public Double getServiceCharge() {
        return serviceCharge;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    @Override
    public String toString() {
        // Prints hasImport but leaves out intervalId, categoryId, remark and loanFlag. Orders that
        // differ only in those print the same.
        return "TaoTradeDomain [id=" + id + ", alipayOrderNo=" + alipayOrderNo
                + ", createTime=" + createTime + ", inOutType=" + inOutType
                + ", merchantOrderNo=" + merchantOrderNo + ", modifiedTime="
                + modifiedTime + ", opposeiteLogonId=" + oppositeLogonId
                + ", oppositeName=" + oppositeName + ", oppositeUserId="
                + oppositeUserId + ", orderFrom=" + orderFrom
                + ", orderStatus=" + orderStatus + ", orderTitle=" + orderTitle
                + ", orderType=" + orderType + ", ownerLogonId=" + ownerLogonId
                + ", ownerName=" + ownerName + ", ownerUserId=" + ownerUserId
                + ", serviceCharge=" + serviceCharge + ", totalAmount="
                + totalAmount + ", hasImport=" + hasImport + "]";
    }

    public int getHasImport() {
        return hasImport;
    }

    /**
     * "1" for a loan repayment, which the ledger does not count as expense.
     */
    public String getLoanFlag() {
        return loanFlag;
    }
}
