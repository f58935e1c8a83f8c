/*
 * Receives the raw response on a success code, otherwise onFailure.
 */
package com.cs.csgamesdk.util.listener;

public interface IHttpCallback {
    void onSuccess(String response);

    void onFailure();
}
