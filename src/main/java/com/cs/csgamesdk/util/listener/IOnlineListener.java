package com.cs.csgamesdk.util.listener;

public interface IOnlineListener {
    /**
     * @param duration seconds online in total today
     */
    void online(int duration);
}
