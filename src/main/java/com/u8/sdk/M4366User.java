/*
 * User-side adapter for the U8 framework. Building it initializes M4366SDK with U8's SDK params,
 * and each supported call is delegated to that singleton.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.log.Log;
import com.u8.sdk.utils.Arrays;

public class M4366User extends U8UserAdapter {

    private String[] supportedMethods;

    public M4366User(Activity cx){

        // isSupportMethod checks names against this list, so a method missing from it reports as
        // unsupported.
        supportedMethods = new String[]{
                "login",
                "logout",
                "switchLogin",
                "exit",
                "submitExtraData",
                "queryAntiAddiction"
        };

        M4366SDK.getInstance().initSDK(cx, U8SDK.getInstance().getSDKParams());
        Log.d("U8SDK", "  M4366User init success");
    }

    @Override
    public void login() {
        M4366SDK.getInstance().login();
    }

    @Override
    public void logout() {
        M4366SDK.getInstance().logout();
    }

    @Override
    public void switchLogin() {
        // Switching accounts is a logout immediately followed by a new login.
        M4366SDK.getInstance().logout();
        M4366SDK.getInstance().login();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        M4366SDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        M4366SDK.getInstance().exit();
    }

    @Override
    public void queryAntiAddiction() {
        // The anti-addiction query maps to realname, which reports the age from the last login.
        M4366SDK.getInstance().realname();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
