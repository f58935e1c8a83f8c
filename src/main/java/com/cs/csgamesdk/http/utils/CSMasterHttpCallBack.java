/*
 * Receives the response text of an HTTP call, or word that the call was cancelled.
 */
package com.cs.csgamesdk.http.utils;

public interface CSMasterHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
