/*
 * Opens customer-support channels and fetches support settings from the SDK backend. The two chat
 * methods check for the QQ client first, then fire a VIEW intent with a custom scheme, and show
 * the same install toast if no activity accepts it. callPhone dials directly once the call
 * permission is held. The network methods post the game id through HttpAsyncTask.
 * getCustomerOnlineUrl always answers its listener with a URL, falling back to a default.
 * getQQGroupKey fills the shared KefuBean singleton and passes the recharge amount to
 * SwitchController.
 */
package com.cs.csgamesdk.util.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.KefuBean;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.response.GameGroupQQResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.listener.ICustomerOnlineListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerUtil {

    private static final String TAG = "GameSdk:CustomerUtil";

    /**
     * 联系客服QQ
     */
    public static void contactQQ(Context context, String qq) {
        // The package check runs first, so a missing client gets the toast without an intent being
        // fired. The catch below covers a client that is present but has no activity accepting the
        // chat scheme.
        if (!isQQClientAvailable(context)) {
            Toast.makeText(context, "请先安装QQ客户端！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The qq value is concatenated into the query without escaping, so it must already
                // be a bare account number.
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } catch (Exception e) {
                Toast.makeText(context, "请先安装QQ客户端！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 加入QQ群
     */
    public static void joinQQGroup(Context context, String key) {
        if (!isQQClientAvailable(context)) {
            Toast.makeText(context, "请先安装QQ客户端！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // The key is appended raw after an inner URL that is already percent-encoded, so it
            // must not need escaping itself.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"+key));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "请先安装QQ客户端！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Detects the client by an exact package-name match while scanning every installed package. It
     * returns false when the package manager yields null or an empty list.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.tencent.mobileqq".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 调用拨号界面
     */
    public static void callPhone(Context context, String phoneNum) {
        String permission = Manifest.permission.CALL_PHONE;
        // Runtime permission exists only from Android M on. Below that, the manifest grant is
        // enough and the call goes straight through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "请先授予拨打电话权限", Toast.LENGTH_SHORT).show();
            // The context is cast to Activity here, so a caller on M or later without the
            // permission must pass an Activity. The result arrives with request code 1002, and
            // nothing here retries the call after a grant.
            ActivityCompat.requestPermissions(((Activity) context), new String[]{permission}, 1002);
        } else {
            // ACTION_CALL places the call without showing the dialer first, which is why the
            // permission check above is needed.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            context.startActivity(intent);
        }
    }

    /**
     * 获取在线客服链接
     */
    public static void getCustomerOnlineUrl(Context context, ICustomerOnlineListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_code", "KefuChatCommon");
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        HttpAsyncTask.newInstance().doPost(context, "https://mlapi.gamesdk.example/CustomApi/getItem", params, null, new CSMasterHttpCallBack() {

            // Starts at the default, so every path that reaches the listener, including parse
            // failures and cancellation, has a usable URL.
            String url = Constant.CUSTOMER_SERVICE_URL_DEFAULT;

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // 请求成功
                    if (Constant.SUCCESS.equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The support entry sits under the key "1" of the data object. A missing
                        // key throws JSONException and leaves the default in place.
                        JSONObject kefu = data.getJSONObject("1");
                        String url = kefu.getString("kefu_url");
                        if (!TextUtils.isEmpty(url)) {
                            // The local variable shadows the field, so this.url is needed to keep
                            // the fetched value. An empty kefu_url keeps the default.
                            this.url = url;
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "客户链接请求失败");
                }
                // Reached after both success and JSONException, so the listener is called once per
                // response. It has no failure callback.
                listener.onSuccess(url);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "客户链接请求失败");
                // Cancellation is also reported through onSuccess, with the default URL.
                listener.onSuccess(url);
            }
        });
    }


    /**
     * 获取客服QQ、加群动态key
     */
    public static void getQQGroupKey(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        HttpAsyncTask.newInstance().doPost(context, "https://mlapi.gamesdk.example/user/gameGroupQQ", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                GameGroupQQResponse data = JSON.parseObject(response, GameGroupQQResponse.class);
                // With null data, nothing in KefuBean is touched and earlier values survive. The
                // empty onCancel likewise leaves them unchanged.
                if (data.getData() != null) {
                    // 设置VIP充值金额
                    KefuBean.getInstance().setVipQQ(data.getData().getNotify_charge_qq_money());
                    // 设置QQ加群key
                    KefuBean.getInstance().setGroupKey(data.getData().getKey());
                    // 设置QQ群号
                    KefuBean.getInstance().setQqGroup(data.getData().getPlayer_qq_group());

                    // 设置VIP充值金额
                    String amount = data.getData().getNotify_charge_money();
                    // A non-empty amount is parsed as a float for SwitchController. An empty one
                    // skips the parse and goes straight to displayVip.
                    if (!TextUtils.isEmpty(amount)) {
                        // 解析充值金额
                        SwitchController.parseAmount(context, Float.parseFloat(amount));
                    } else {
                        SwitchController.displayVip(context);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
