/*
 * Receives the result as one integer age and nothing else.
 */
package com.cs.csgamesdk.util.listener;

public interface IRealNameListener {
    void onResult(int age);
}
