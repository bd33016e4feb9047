/*
 * Holds the reply to a record upload, which RecordApi.parseResult fills from code, msg and
 * recordid. code stays -1 and recordId stays null when their setters are never called. msg can be
 * set but not read back through this class.
 */
package com.ellatix.app.model2;

public final class UploadResult {
    private int code = -1;
    private String recordId;
    private String msg = "";

    public void setCode(int code) {
        this.code = code;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getCode() {
        return code;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
