/*
 * Single callback with no arguments and no error path.
 */
package com.cs.csgamesdk.util.listener;

public interface IPayListener {
    void pay();
}
