/*
 * Decides, after login, which anti-addiction path applies and starts it. With the limit switch on
 * and no identity check done, OnlineUtil reports accumulated online time, and a verification
 * dialog appears; it becomes forced after an hour under enforcement. When a minor then verifies,
 * their earlier time is copied into the minor's timer and FcmUtil takes over. Verified minors
 * under enforcement go straight to FcmUtil. restart runs pause before start, so neither handler
 * chain is posted twice.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.util.listener.IOnlineListener;
import com.cs.csgamesdk.util.listener.IRealNameListener;
import com.cs.csgamesdk.util.properties.FcmTimer;
import com.cs.csgamesdk.util.properties.StorageUtil;
import com.cs.csgamesdk.widget.aaa.FcmRealnameDialog;
import com.cs.csgamesdk.widget.floatview.AccountRealnameDialog;

/**
 * 防沉迷
 */
public class FcmManager {

    public static final String TAG = "GameSdk:FcmManager";
    private static final int ONE_HOUR = 3600;
    private static FcmManager instance;
    /**
     * Set when storage permission is missing on Android M and later. Nothing here resets it to
     * false.
     */
    private boolean spstore = false;

    public static FcmManager getInstance() {
        if (instance == null) {
            instance = new FcmManager();
        }
        return instance;
    }

    public void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StorageUtil.verifyStoragePermissions(context)) {
            spstore = true;
        }

        // With the limit switch off, no timer starts, though the storage flag above is still
        // recorded.
        if (!RealNameSwitch.getInstance().isOpenLimit()) {
            return;
        }

        if (!RealNameSwitch.getInstance().isRealName()) {
            // 首次登录未实名，累计在线1小时后弹窗
            AccountRealnameDialog dialog = new AccountRealnameDialog(context);
            OnlineUtil.getInstance().startOnline(context, new IOnlineListener() {
                @Override
                public void online(int duration) {
                    Log.d(TAG, "未实名用户在线时长: " + duration + "s");
                    IRealNameListener listener = new IRealNameListener() {
                        @Override
                        public void onResult(int age) {
                            // 小于1小时，累计时间延续到实名阶段
                            int totalOnline = FcmTimer.getTotalOnline(context);
                            if (RealNameSwitch.getInstance().isForce() && age < 18) {
                                Log.d(TAG, "开启未成年人防沉迷控制：" + age + "岁，" + totalOnline + "s 开始！");
                                FcmTimer.setOnlineDuration(context, totalOnline);
                                startFcm(context);
                            }
                        }
                    };
                    // ONE_HOUR is in seconds. For example, a tick reporting 3610 under enforcement
                    // takes the forced branch, while 1800 falls to the optional prompt.
                    if (duration >= ONE_HOUR && RealNameSwitch.getInstance().isForce()) {
                        dialog.setForce(true, listener);
                        Log.d(TAG, "force online: " + dialog.isShowing());
                        dialog.show();
                    } else {
                        if (RealNameSwitch.getInstance().isLoginTag()) {
                            FcmRealnameDialog dialogAfterLogin = new FcmRealnameDialog(context);
                            dialogAfterLogin.setForce(false, listener);
                            Log.d(TAG, "unforce online: " + dialog.isShowing());
                            dialogAfterLogin.show();
                            // Clearing the tag stops the optional prompt from reappearing on each
                            // later tick.
                            RealNameSwitch.getInstance().setLoginTag(false);
                        }
                    }
                }
            });
        } else {
            // 已实名，启动防沉迷
            if (RealNameSwitch.getInstance().isChild() && RealNameSwitch.getInstance().isForce()) {
                startFcm(context);
            }
        }
    }

    private void startFcm(Context context) {
        FcmUtil.getInstance().start(context);
    }

    public void pause() {
        OnlineUtil.getInstance().stopOnline();
        FcmUtil.getInstance().stop();
    }

    public void restart(Context context) {
        pause();
        start(context);
    }

    public boolean isSpstore() {
        return spstore;
    }
}
