/*
 * Single callback; callers here pass null or false on failure.
 */
package com.cs.csgamesdk.util.listener;

public interface IHbDataListener<T> {
    void onSuccess(T data);
}
