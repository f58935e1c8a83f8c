/*
 * Generic result callback: a code and typed result on success, no details on failure.
 */
package com.cs.csgamesdk.sdk;

public interface CSCallback<T> {
    void onSuccess(int code, T result);

    void onFailure();
}
