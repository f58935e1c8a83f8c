package com.cs.csgamesdk.entity;

/**
 * The red-packet activity: its start and end, the server's time when it was asked, in
 * milliseconds, and the error text to show when there is none.
 */
public class HbActivityIndex {

    private static HbActivityIndex instance;

    private long startTime;
    private long endTime;
    private long currentTime;
    private String errorMessage = "";

    public static HbActivityIndex getInstance() {
        if (instance == null) {
            instance = new HbActivityIndex();
        }
        return instance;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
