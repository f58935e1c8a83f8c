// Stand-in for the GDT ad SDK wrapper: the ad service is not part of this build. Its switch stays
// off unless a caller sets it, and every call is only logged.
package com.cs.csgamesdk.util.ads;

import android.content.Context;
import android.util.Log;

public class GDTSDKUtil {

    private static final String TAG = "4366:GDTStandIn";
    public static boolean OPEN = false;

    public static void logStartApp(Context context) {
        Log.d(TAG, "logStartApp");
    }

    public static void logRegister(Context context) {
        Log.d(TAG, "logRegister");
    }
}
