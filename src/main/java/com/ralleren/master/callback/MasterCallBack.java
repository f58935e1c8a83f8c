/*
 * Generic result callback: onSuccess carries the result, onFailed carries the error info.
 */
package com.ralleren.master.callback;

import com.ralleren.master.entity.MasterErrorInfo;

public interface MasterCallBack<T> {
    void onSuccess(T result);

    void onFailed(MasterErrorInfo masterErrorInfo);
}
