/*
 * Receives the OAID string once it has been obtained.
 */
package com.cs.csgamesdk.sdk;

public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}
