/*
 * Two outcomes, agree or refuse, with no data passed to either.
 */
package com.cs.csgamesdk.util.listener;

public interface IPravicyListener {
    void agree();

    void refuse();
}
