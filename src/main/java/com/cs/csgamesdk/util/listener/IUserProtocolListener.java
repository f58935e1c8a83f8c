/*
 * Receives an on flag and two URL strings in one call.
 */
package com.cs.csgamesdk.util.listener;

public interface IUserProtocolListener {
    void onResult(boolean on, String userProtocolUrl, String userPravicyUrl);
}
