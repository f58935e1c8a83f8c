/*
 * Payment adapter that hands each PayParams straight to the M4366SDK singleton and reports every
 * method name as supported.
 */
package com.u8.sdk;

import android.app.Activity;

public class M4366Pay implements IPay{

    public M4366Pay(Activity activity){

    }

    @Override
    public void pay(PayParams data) {
        M4366SDK.getInstance().Pay(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
