/*
 * Keeps one shared instance, made on the first getInstance call, whose three amounts are set one
 * by one through setters.
 */
package com.cs.csgamesdk.entity;

/**
 * The logged-in account's pay limits, in yuan, as the platform gave them; 0 means no limit.
 */
public class PayLimitBean {

    private static PayLimitBean instance;

    private float onceLimit;
    private float monthLimit;
    private float monthPaid;

    public static PayLimitBean getInstance() {
        if (instance == null) {
            instance = new PayLimitBean();
        }
        return instance;
    }

    public float getOnceLimit() {
        return onceLimit;
    }

    public void setOnceLimit(float onceLimit) {
        this.onceLimit = onceLimit;
    }

    public float getMonthLimit() {
        return monthLimit;
    }

    public void setMonthLimit(float monthLimit) {
        this.monthLimit = monthLimit;
    }

    public float getMonthPaid() {
        return monthPaid;
    }

    public void setMonthPaid(float monthPaid) {
        this.monthPaid = monthPaid;
    }

    /**
     * Puts all three amounts back to 0, the same state as a fresh instance.
     */
    public void reset() {
        onceLimit = 0;
        monthLimit = 0;
        monthPaid = 0;
    }
}
