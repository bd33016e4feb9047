/*
 * Extends BaseRecord with sync state: a status, a cloud id, an interval id, a version, and flags
 * for whether the record still needs syncing and whether it is deleted. A second group of fields
 * holds values used while imported orders are converted and merged. Every accessor stores or
 * returns its field unchanged, so no rule between the fields is enforced here.
 */
package com.ellatix.app.model2;

public final class SyncRecord extends BaseRecord {
    private int status;
    /**
     * Starts at -1 rather than 0, so a fresh record can be told apart from one given cloud id 0.
     */
    private long cloudId = -1;
    private int intervalId = 0;
    private int version = 0;
    /**
     * A new record starts as needing sync and not deleted.
     */
    private boolean needSync = true;
    /**
     * This boolean is separate from the inherited isDeleted string, which defaults to "0". Setting
     * one does not change the other.
     */
    private boolean deleted = false;
    /**
     * Declared here rather than in BaseRecord, so the map built by RecordApi.uploadRecord does not
     * include it.
     */
    private String remark;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setCloudId(long cloudId) {
        this.cloudId = cloudId;
    }

    public long getCloudId() {
        return cloudId;
    }

    public void setIntervalId(int intervalId) {
        this.intervalId = intervalId;
    }

    public int getIntervalId() {
        return intervalId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public boolean getNeedSync() {
        return needSync;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    // Fields used while imported orders are converted and merged; they are not stored.
    private String account;
    private boolean checked;
    private int type;
    private String mergeType;
    private String importMode;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 1 when the order was chosen for import, 0 otherwise.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMergeType(String mergeType) {
        this.mergeType = mergeType;
    }

    public String getMergeType() {
        return mergeType;
    }

    public void setImportMode(String importMode) {
        this.importMode = importMode;
    }
}
