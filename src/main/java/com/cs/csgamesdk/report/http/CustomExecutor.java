/*
 * Lazily creates one fixed-size thread pool, sized by Constant.THREAD_NUMBER, and returns that
 * same instance to every caller.
 */
package com.cs.csgamesdk.report.http;

import com.cs.csgamesdk.util.Constant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One executor shared by the SDK's background work.
 */
public class CustomExecutor {

    private static ExecutorService executor;

    /**
     * synchronized so two threads asking at once cannot each create a pool.
     */
    public static synchronized ExecutorService getAsyncTaskExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Constant.THREAD_NUMBER);
        }
        return executor;
    }
}
