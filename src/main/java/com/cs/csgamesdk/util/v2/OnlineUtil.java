/*
 * Counts an unverified player's accumulated online time on a Handler loop. Each tick refreshes
 * FcmTimer's stored total, reports it to the single registered listener and reposts ten seconds
 * later. stopOnline cancels the loop and drops the context and listener.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;
import android.os.Handler;

import com.cs.csgamesdk.util.listener.IOnlineListener;
import com.cs.csgamesdk.util.properties.FcmTimer;

public class OnlineUtil {

    private static OnlineUtil instance;

    private Handler handler = new Handler();
    private IOnlineListener listener;
    private Context context;

    public static OnlineUtil getInstance() {
        if (instance == null) {
            instance = new OnlineUtil();
        }
        return instance;
    }

    /**
     * Stops any earlier count, replaces its context and listener and posts at once, so the first
     * callback fires without a 10 s wait.
     */
    public void startOnline(Context context, IOnlineListener listener) {
        stopOnline();
        this.context = context;
        this.listener = listener;
        handler.post(onlineRunnable);
    }

    public void stopOnline() {
        handler.removeCallbacks(onlineRunnable);
        // Cleared only after the pending run is removed, since run reads both fields without a
        // null check.
        context = null;
        listener = null;
    }

    // 10s一跳
    private Runnable onlineRunnable = new Runnable() {
        @Override
        public void run() {
            FcmTimer.refreshTotalOnline(context);
            int onlineTime = FcmTimer.getTotalOnline(context);
            listener.online(onlineTime);
            // The total is compared with 60 * 60 * 1000 in whatever unit FcmTimer returns. At or
            // past that value the loop stops itself, and the listener gets no further calls.
            if (onlineTime < (60 * 60 * 1000)) {
                handler.postDelayed(this, 10 * 1000);
            } else {
                stopOnline();
            }
        }
    };
}
