package com.cs.csgamesdk.report;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.sdk.CSGameSDK;

/**
 * The heartbeat: a "heart" report every minute while an account is logged in and the game is in
 * front.
 */
public class ReportHeart {

    static final long INTERVAL_MILLIS = 60 * 1000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean loggedIn;
    private static boolean inFront = true;

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // Nobody logged in any more, e.g. after switch on the logging-in screen.
            if (!CSGameSDK.isLogined) {
                removeHeart();
                return;
            }
            Report.report("heart", "\u5fc3\u8df3");
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    /**
     * Starts the heartbeat after a login.
     */
    public static void reportHeart() {
        loggedIn = true;
        restart();
    }

    /**
     * Stops it after a logout.
     */
    public static void removeHeart() {
        loggedIn = false;
        handler.removeCallbacks(beat);
    }

    public static void onResume(Activity activity) {
        inFront = true;
        if (CSGameSDK.isLogined) {
            loggedIn = true;
        }
        restart();
    }

    public static void onStop(Activity activity) {
        inFront = false;
        handler.removeCallbacks(beat);
    }

    public static void onDestroy(Activity activity) {
        removeHeart();
    }

    static boolean isBeating() {
        return handler.hasCallbacks(beat);
    }

    private static void restart() {
        handler.removeCallbacks(beat);
        if (loggedIn && inFront) {
            handler.post(beat);
        }
    }
}
