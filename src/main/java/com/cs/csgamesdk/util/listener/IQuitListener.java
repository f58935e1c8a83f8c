/*
 * Receives two URL strings; no failure callback is declared here.
 */
package com.cs.csgamesdk.util.listener;

public interface IQuitListener {
    void onSuccess(String ivUrl, String quitUrl);
}
