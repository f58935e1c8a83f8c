/*
 * Receives a URL string; no failure callback is declared here.
 */
package com.cs.csgamesdk.util.listener;

public interface ICustomerOnlineListener {
    void onSuccess(String url);
}
