// Stand-in for the Toutiao ad SDK wrapper: the ad service is not part of this build. Its switch
// stays off unless a caller sets it, and every call is only logged.
package com.cs.csgamesdk.util.ads;

import android.content.Context;
import android.util.Log;

public class ToutiaoSDKUtil {

    private static final String TAG = "4366:ToutiaoStandIn";
    public static boolean switch_sdk = false;

    public static void initToutiao(Context context, String channel) {
        Log.d(TAG, "initToutiao " + channel);
    }

    public static void setUserUniqueID(String userName) {
        Log.d(TAG, "setUserUniqueID " + userName);
    }

    public static void collectToutiaoLogin(String userName) {
        Log.d(TAG, "collectToutiaoLogin " + userName);
    }

    public static void collectToutiaoRegister(String type) {
        Log.d(TAG, "collectToutiaoRegister " + type);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public static String getAdid(Context context) {
        return "";
    }

    public static String getAppkey(Context context) {
        return "";
    }
}
