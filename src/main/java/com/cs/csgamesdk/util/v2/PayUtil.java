/*
 * Checks payment limits, confirms an order's result and reports paid orders. payLimit reads the
 * limit switch item into the shared PayLimitBean and compares the amount against it.
 * paymentCallback turns the order status into a CSGameSDK.payCallback result. reportOrder lists
 * the account's orders and calls reportPaidOrder for each one SdkReportOrderUtil has not marked.
 * An order is marked only after the platform accepts its report.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;

import com.cs.csgamesdk.entity.PayLimitBean;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SdkReportOrderUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.listener.IHttpCallback;
import com.cs.csgamesdk.util.listener.IPayChildLimitListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay limits, the result of an order, and the report of paid orders.
 */
public class PayUtil {

    private static final String TAG = "4366:PayUtil";

    /**
     * Loads the account's limits into PayLimitBean, then says whether the amount is over the
     * single limit or would take the month over the monthly one (a limit of 0 is none).
     */
    public static void payLimit(Context context, final String totalFee, final IPayChildLimitListener listener) {
        SwitchController.getItem(context, "payLimit", userParams(), new SwitchController.IData() {
            @Override
            public void onData(JSONObject data) {
                PayLimitBean bean = PayLimitBean.getInstance();
                // When data is null the bean keeps the values from an earlier load. A missing
                // field is stored as 0, which the checks below treat as no limit.
                if (data != null) {
                    bean.setOnceLimit((float) data.optDouble("once_limit", 0));
                    bean.setMonthLimit((float) data.optDouble("month_limit", 0));
                    bean.setMonthPaid((float) data.optDouble("month_paid", 0));
                }
                // totalFee must parse as a number. Otherwise parseFloat throws inside the callback
                // and the listener is never called.
                float amount = Float.parseFloat(totalFee);
                boolean once = bean.getOnceLimit() > 0 && amount > bean.getOnceLimit();
                // Example: with a month limit of 400, 350 already paid and an amount of 60, the
                // total is 410, which is over 400, so month is true. If the single limit is 50,
                // once is true as well.
                boolean month = bean.getMonthLimit() > 0 && bean.getMonthPaid() + amount > bean.getMonthLimit();
                listener.limitChild(once, month);
            }
        });
    }

    private static Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", CSGameSDK.userName);
        return params;
    }

    /**
     * Asks the platform whether the order is paid and tells the game's pay callback.
     */
    public static void paymentCallback(Context context, final String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        HttpAsyncTask.newInstance().doPost(context, Constant.ORDER_STATUS, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                boolean paid = false;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    // paid needs a success code, a data object and status 1. Anything else, bad
                    // JSON or a cancel reports failure.
                    paid = Constant.SUCCESS.equals(json.optString("code")) && data != null && data.optInt("status") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (paid) {
                    // CSGameSDK.payCallback must be set before this runs.
                    CSGameSDK.payCallback.onSuccess(200, orderId);
                } else {
                    CSGameSDK.payCallback.onFailure();
                }
            }

            @Override
            public void onCancel() {
                CSGameSDK.payCallback.onFailure();
            }
        });
    }

    /**
     * Reports each paid order of the account that this device has not reported yet.
     */
    public static void reportOrder(final Context context) {
        Map<String, Object> params = new HashMap<>();
        // The account saved by the last login: at start, before any login, the earlier session's.
        params.put("username", SharedPreferenceUtil.getPreference(context, "userName", ""));
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        HttpAsyncTask.newInstance().doPost(context, Constant.SDK_ORDER_SEARCH, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray orders = new JSONObject(response).optJSONArray("data");
                    // A missing data array skips the loop. Each unmarked order gets its own report
                    // request, so one failed report does not stop the others.
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        String orderId = orders.getJSONObject(i).optString("order_id");
                        if (!SdkReportOrderUtil.isReported(context, orderId)) {
                            reportPaidOrder(context, orderId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Marks the order only on a success code, so a failed or cancelled report leaves it unmarked
     * and reportOrder sends it again on its next run.
     */
    private static void reportPaidOrder(final Context context, final String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        AccountUtil.postQuietly(context, Constant.SDK_ORDER_REPORT, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                SdkReportOrderUtil.markReported(context, orderId);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
