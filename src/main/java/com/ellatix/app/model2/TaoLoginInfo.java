/*
 * Holds two strings, outId and isSign, each null until set. isSign is text, not a boolean, and
 * toString prints both under a label that differs from the class name.
 */
package com.ellatix.app.model2;

/**
 * This is the model class for taobao login info.
 */
public final class TaoLoginInfo {
    private String outId;
    private String isSign;

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getOutId() {
        return outId;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getIsSign() {
        return isSign;
    }

    @Override
    public String toString() {
        return "TaoLoginDomaon [outId=" + outId + ", isSign=" + isSign + "]";
    }
}
