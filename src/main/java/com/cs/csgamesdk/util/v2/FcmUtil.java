/*
 * Runs the curfew and daily play-time checks for a logged-in minor on a Handler loop. start posts
 * runLimit at once. Each run either ends the loop with a blocking dialog or reposts itself ten
 * seconds later, sharing the stored context and FcmTimer's persisted duration between runs.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.properties.FcmTimer;

public class FcmUtil {

    public static final String TAG = "GameSdk:FcmUtil";
    private static FcmUtil instance;
    private final int ONCE_TIME = 10 * 1000;
    private final int ONE_HOUR = 60 * 60;
    // 防沉迷时长
    private final int DAILY_LIMIT = HolidayUtil.getLimitSeconds();

    private Handler runHandler;
    private Context context;

    public FcmUtil() {
        // The no-argument Handler binds to the looper of the thread that first calls getInstance,
        // which is where the dialogs will be shown.
        runHandler = new Handler();
    }

    public static FcmUtil getInstance() {
        if (instance == null) {
            instance = new FcmUtil();
        }
        return instance;
    }

    public void start(Context context) {
        this.context = context;
        // 已登录 && 未成年人 启动防沉迷
        if (CSGameSDK.isLogined && RealNameSwitch.getInstance().isChild()) {
            Log.d(TAG, "start limit timer");
            // A second start without stop would post a second chain. FcmManager.restart avoids
            // this by calling stop first through pause.
            runHandler.post(runLimit);
        }
    }

    public void stop() {
        Log.d(TAG, "stop limit timer");
        runHandler.removeCallbacks(runLimit);
    }

    private Runnable runLimit = new Runnable() {
        @Override
        public void run() {
            int currentHour = LimitDialogUtil.currentHour();
            // 00:00:00 - 8:00:00 && 22:00:00 - 23:59:59
            if (currentHour < 8 || currentHour >= 22) {
                Log.w(TAG, "未成年人宵禁提示：" + currentHour);
                stop();
                LimitDialogUtil.showLimitNightDialg(context);
            } else {
                // 以小时计算是否可以游戏
                // 等于1小时 - 小于1.5小时，每天提示一次
                // 大于1.5小时，弹窗不可关闭，提醒不可以游戏
                FcmTimer.refreshDuration(context);
                int onlineDuration = FcmTimer.getOnlineDuration(context);
                Log.d(TAG, "未成年人累计在线时长: " + onlineDuration + "s");
                // For example, 3700 seconds, if below the daily limit, shows the hour notice at
                // most once a day and keeps polling.
                if (onlineDuration >= ONE_HOUR && onlineDuration < DAILY_LIMIT) {
                    // 1个小时需要提示
                    if (!LimitDialogUtil.hasNoticeOneHour(context)) {
                        Log.w(TAG, "未成年人在线1小时提示");
                        LimitDialogUtil.showLimitOnehourNoticeDialog(context);
                    }
                } else if (onlineDuration >= DAILY_LIMIT) {
                    Log.w(TAG, "未成年人在线1.5小时提示");
                    FcmUtil.this.stop();
                    LimitDialogUtil.showLimitDialog(context);
                    return;
                }
                runHandler.postDelayed(this, ONCE_TIME);
            }
        }
    };
}
