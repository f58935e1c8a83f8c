/*
 * Chooses and shows the anti-addiction and payment-restriction dialogs. Every prompt ends in the
 * private showLimitDialog, which builds a TipsDialog from string resources and broadcasts a logout
 * when the button text reads as an exit. Holiday variants pick different resource keys. The
 * one-hour notice is limited to once per calendar day through a stored date. Payment checks may
 * first send an unverified player through identity verification before applying age bands.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.listener.IPayListener;
import com.cs.csgamesdk.util.listener.IRealNameListener;
import com.cs.csgamesdk.widget.common.TipsDialog;
import com.cs.csgamesdk.widget.floatview.AccountRealnameDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LimitDialogUtil {

    public static final String TAG = "GameSdk:LimitDialog";

    /**
     * 宵禁提示
     */
    public static void showLimitNightDialg(Context context) {
        showLimitDialog(context, ResourceUtil.getString(context, "fcm_litmit_night"), ResourceUtil.getString(context, "tv_exit_game"));
    }

    /**
     * 东八区当前小时，用于判断是否到了宵禁时间
     */
    public static int currentHour() {
        // Hour taken from epoch time with 8 added, independent of the device time zone. Example:
        // 02:00 UTC gives 2 + 8 = 10, and 17:00 UTC gives 1.
        long seconds = System.currentTimeMillis() / 1000;
        long minutes = seconds / 60;
        return (int) ((minutes / 60 + 8) % 24);
    }

    /**
     * 在线1小时提示
     */
    public static void showLimitOnehourNoticeDialog(Context context) {
        // On holidays the message key switches to its _1 variant. The acknowledgement button is
        // the same either way.
        if (HolidayUtil.isHoliday()) {
            Log.w(TAG, "节假日");
            showLimitDialog(context, ResourceUtil.getString(context, "fcm_limit1_1"), ResourceUtil.getString(context, "tv_known"));
        } else {
            showLimitDialog(context, ResourceUtil.getString(context, "fcm_limit1"), ResourceUtil.getString(context, "tv_known"));
        }
    }

    // 一个小时每天只提示一次
    public static boolean hasNoticeOneHour(Context context) {
        boolean result = false;
        // The empty default never equals a formatted date, so a first run counts as not yet
        // notified.
        String today = (String) SharedPreferenceUtil.getPreference(context, "has_notice_one_hour_in_day", "");
        if (today.equals(todayYMD())) {
            result = true;
        } else {
            refreshNoticeOneHour(context);
        }
        return result;
    }

    private static void refreshNoticeOneHour(Context context) {
        SharedPreferenceUtil.savePreference(context, "has_notice_one_hour_in_day", todayYMD());
    }

    private static String todayYMD() {
        // Uses the device time zone, unlike currentHour's fixed UTC+8, so the day boundary for the
        // notice can differ from the curfew clock. Only equality is tested, so the field order
        // does not matter.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yy");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * 在线1.5小时提示
     */
    public static void showLimitDialog(Context context) {
        if (HolidayUtil.isHoliday()) {
            Log.w(TAG, "节假日");
            showLimitDialog(context, ResourceUtil.getString(context, "fcm_limit_over_1"), ResourceUtil.getString(context, "tv_exit_game"));
        } else {
            showLimitDialog(context, ResourceUtil.getString(context, "fcm_limit_over"), ResourceUtil.getString(context, "tv_exit_game"));
        }
    }

    /**
     * 充值提示
     */
    public static void showPayDialog(Context context, int age, boolean onceLimit, boolean monthLimit, IPayListener listener) {
        // An age of 0 or less means not verified. Only then, and only with the limit and
        // enforcement switches on, is verification placed before the payment decision, which then
        // uses the age it returns.
        if (age <= 0 && RealNameSwitch.getInstance().isOpenLimit() && RealNameSwitch.getInstance().isForce()) {
            // 强制实名 && 未实名
            AccountRealnameDialog dialog = new AccountRealnameDialog(context);
            dialog.setForce(false, new IRealNameListener() {
                @Override
                public void onResult(int age) {
                    showPay(context, age, onceLimit, monthLimit, listener);
                }
            });
            dialog.show();
        } else {
            showPay(context, age, onceLimit, monthLimit, listener);
        }
    }

    private static void showPay(Context context, int age, boolean onceLimit, boolean monthLimit, IPayListener listener) {
        // Age bands work as follows. Unverified players and those 18 or over pay. Under 8 is
        // refused. A 12-year-old pays unless the single-payment or monthly flag is set. Refusals
        // show a tip and never call the listener.
        if (age <= 0) {
            // 未实名允许充值
            listener.pay();
        } else if (age < 8) {
            // 8岁以下禁止充值
            Log.w(TAG, "8岁以下无法充值");
            showLimitDialog(context, ResourceUtil.getString(context, "pay_limit_eight"), ResourceUtil.getString(context, "tv_known"));
        } else if (age >= 18) {
            // 成年人可以充值
            listener.pay();
        } else {
            // 8 - 18岁
            if (onceLimit) {
                // 限制单次充值金额
                Log.w(TAG, "8 - 18 岁，限制单次充值金额，" + age);
                showLimitDialog(context, ResourceUtil.getString(context, "pay_limit_eighteen_once"), ResourceUtil.getString(context, "tv_known"));
            } else if (monthLimit) {
                Log.w(TAG, "8 - 18 岁，限制当月累计充值金额，" + age);
                showLimitDialog(context, ResourceUtil.getString(context, "pay_limit_eighteen_month"), ResourceUtil.getString(context, "tv_known"));
            } else {
                listener.pay();
            }
        }
    }

    private static void showLimitDialog(Context context, String tips, String btnTxt) {
        new TipsDialog.Builder(context)
                .setShowTipsBg(true)
                .setBlackTitle(ResourceUtil.getString(context, "tv_tips"))
                .setTips(tips)
                .setBtnTxt(btnTxt)
                .setLimit(true)
                .setBtnClickListener(new TipsDialog.IConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Whether confirming logs out follows the wording of the chosen string
                        // resource, so editing those strings changes this behaviour.
                        if (btnTxt.contains("退出")) {
                            Intent intent = new Intent(Constant.LOGOUT_RECEIVER);
                            // This dialog only sends the broadcast; the logout itself is done by
                            // whatever receiver listens for Constant.LOGOUT_RECEIVER.
                            context.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onBack() {

                    }
                }).create().show();
    }
}
