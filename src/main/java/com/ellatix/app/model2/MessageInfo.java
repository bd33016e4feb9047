/*
 * Holds one message's name, text, source and time range, plus an error code and message. Only
 * description and the two error fields have getters, so the others can be set but not read back
 * through this class.
 */
package com.ellatix.app.model2;

/**
 * This is the model of message info.
 */
public final class MessageInfo {
    private String name;
    private String description;
    private String sourceUrl;
    private String startTime;
    private String endTime;
    private int count;
    /**
     * errorCode starts at -1 and errorMessage at an empty string, so an object never passed to
     * setErrorCode reports -1 with no text.
     */
    private int errorCode = -1;
    private String errorMessage = "";

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
