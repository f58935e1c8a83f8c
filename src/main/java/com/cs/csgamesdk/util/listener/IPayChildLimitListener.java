package com.cs.csgamesdk.util.listener;

public interface IPayChildLimitListener {
    /**
     * @param onceLimit  the amount is over the account's single-payment limit
     * @param monthLimit the amount would take the month's total over the monthly limit
     */
    void limitChild(boolean onceLimit, boolean monthLimit);
}
