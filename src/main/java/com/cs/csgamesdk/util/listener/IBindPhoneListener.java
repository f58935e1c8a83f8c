/*
 * Gets the account's bound phone, or fail when none comes back.
 */
package com.cs.csgamesdk.util.listener;

public interface IBindPhoneListener {
    void success(String phoneNumber);

    void fail();
}
