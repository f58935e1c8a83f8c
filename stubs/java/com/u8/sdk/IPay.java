// Stand-in for the U8 host framework that loads this plug-in: not the framework's code, only the
// members the plug-in and the example game call.
package com.u8.sdk;

public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(String methodName);
}
