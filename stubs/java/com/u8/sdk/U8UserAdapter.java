// Stand-in for the U8 host framework that loads this plug-in: not the framework's code, only the
// members the plug-in and the example game call.
package com.u8.sdk;

/**
 * The user calls the host makes on a plug-in; each does nothing unless the plug-in overrides it.
 */
public abstract class U8UserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void switchLogin() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void exit() {
    }

    public void queryAntiAddiction() {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
