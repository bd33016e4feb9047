package com.ellatix.app.model2;

/**
 * This is the model class for an API result.
 */
public final class ApiResult {
    /**
     * Starts at -1 with an empty message, so a result that was never filled never shows the
     * success code 0.
     */
    private int code = -1;
    private String msg = "";
    private String data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
