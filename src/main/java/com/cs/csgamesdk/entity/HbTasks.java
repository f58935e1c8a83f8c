package com.cs.csgamesdk.entity;

/**
 * One red-packet task. procStatus: 0 under way, 1 done and its award ready, 2 award taken,
 * 3 ended unfinished.
 */
public class HbTasks {

    private int id;
    private int taskType;
    private String title;
    private String money;
    private int procStatus;
    private long countdown;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getProcStatus() {
        return procStatus;
    }

    public void setProcStatus(int procStatus) {
        this.procStatus = procStatus;
    }

    /**
     * Milliseconds left for a timed task; 0 when it has none.
     */
    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
