/*
 * Shows a payment web page inside a rounded WebView and reports the resulting order to the SDK
 * when the dialog closes. setListener enables JavaScript, exposes a JSApiImpl to the page under
 * the name CSImpl, builds the page address from the CSGamePayInfo given to setPayInfo plus device
 * identifiers, and loads it. The custom WebViewClient handles every navigation itself, handing
 * app-scheme payment links to other apps and reloading web links with a Referer header, and on
 * each navigation it asks the page's getOrderId function for an id to store in mOrderId. dismiss()
 * turns that id, or one last query of the page, into either PayUtil.paymentCallback or a failure
 * on CSGameSDK.payCallback.
 */
package com.cs.csgamesdk.widget.aaa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.KefuBean;
import com.cs.csgamesdk.js.JSApiImpl;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CircleWebview;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.HttpUtils;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.WebViewUpload;
import com.cs.csgamesdk.util.ads.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.v2.PayUtil;
import com.cs.csgamesdk.widget.BasePayDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDialog extends BasePayDialog {
    private CircleWebview webView;
    private ProgressBar bar;
    /**
     * Must be set through setPayInfo before setListener runs, because buildPayUrl dereferences it
     * to build the page address.
     */
    private CSGamePayInfo payInfo;
    /**
     * Latest order id reported by the page; starts empty and is overwritten only by a non-empty
     * value other than "null", so a later empty answer never erases an earlier id.
     */
    private String mOrderId = "";
    /**
     * Needs to be an Activity: loadWebview and buildPayUrl both cast it to Activity.
     */
    private Context context;
    private static final String TAG = "demo:PaymentDialog";

    public PaymentDialog(Context context) {
        super(context, 0.9f);
        this.context = context;
    }

    public void setPayInfo(CSGamePayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    protected void findViewById() {
        webView = (CircleWebview) findViewById(ResourceUtil.getId(context, "webview_customer_online"));
        bar = (ProgressBar) findViewById(ResourceUtil.getId(context, "pb_customer_online"));
    }

    @Override
    protected void processLogic() {
        //设置圆角大小
        webView.setRadius(26f);

    }

    @Override
    protected void setListener() {
        webView.getSettings().setJavaScriptEnabled(true);//是否可用js，如果你加载的网页具有一些交互动能，请设置为true，否则可能会导致一些组件无法使用
        webView.getSettings().setAllowFileAccess(true); //允许访问文件
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webView.getSettings().setTextZoom(100);//页面字体缩放比例
        webView.getSettings().setDomStorageEnabled(true);//开启 DOM存储机制，即HTML5 Web Storage 技术。
        //如果你要使用JS与本地APP交互，必须设置此参数
        JSApiImpl jsImpl = new JSApiImpl(context, this);
        // Registered before the page loads so the page's script can reach JSApiImpl as
        // window.CSImpl; JSApiImpl also receives this dialog.
        webView.addJavascriptInterface(jsImpl, "CSImpl");
        loadWebview(buildPayUrl());
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_payment");
    }

    protected void loadWebview(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否可用js，如果你加载的网页具有一些交互动能，请设置为true，否则可能会导致一些组件无法使用
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);        //支持缩放
        webSettings.setDomStorageEnabled(true);
        // With caching off, every opening fetches the pay page fresh from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true); //允许访问文件
        webSettings.setUseWideViewPort(true);  // 支持viewport
        webSettings.setSupportMultipleWindows(true); // 多窗口支持
        webSettings.setBlockNetworkImage(false); //不阻止加载网络图片
        // 网页的纵向滚动条
        webView.setVerticalScrollBarEnabled(true);
        // 网页的水平滚动条
        webView.setHorizontalScrollBarEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; older devices keep
        // their default mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //HTTPS和HTTP混合使用导致的不显示，解决办法
        }
        webView.loadUrl(url);
        webView.setWebViewClient(getWebViewClient());
        // WebViewUpload takes the progress bar and serves as the chrome client; the cast means the
        // dialog must be built with an Activity.
        WebViewUpload webViewUpload = new WebViewUpload(bar, (Activity) context);
        webView.setWebChromeClient(webViewUpload);
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: " + url);
                // The page is queried on every navigation, but the answer arrives later through
                // the callback, after the branch below has already run.
                webView.evaluateJavascript("javascript:window.getOrderId()",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                String orderId = "";
                                // evaluateJavascript delivers a JSON value, so a string result
                                // such as "A1" arrives quoted and becomes A1, while a non-string
                                // result such as null arrives unquoted and leaves orderId empty.
                                if (!TextUtils.isEmpty(s) && s.contains("\"")) {
                                    orderId = s.replace("\"", "");
                                }
                                if (!TextUtils.isEmpty(orderId) && !"null".equals(orderId)) {
                                    Log.w(TAG, "onReceiveValue1: " + orderId);
                                    mOrderId = orderId;
                                }
                            }
                        });
                // Reaching the last_server.php page ends the flow: dismiss() reports the order and
                // closes the dialog.
                if (url.contains("last_server.php")) {
                    dismiss();
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // Payment schemes are handed to the system as ACTION_VIEW intents; if no app
                    // can take one, the exception is only logged and the dialog stays open.
                    try {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));//调用第三方应用
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                } else if (url.startsWith("mqqapi://forward/url?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    // Web links are reloaded through loadUrl with an explicit Referer, so each
                    // page in the flow is requested with that same header.
                    extraHeaders.put("Referer", "https://mlapi.example/");
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                super.onReceivedSslError(view, handler, error);
            }
        };
    }

    /**
     * Collects payInfo fields, the KefuBean qq value, a pay version and a JSON blob of device
     * identifiers, then lets HttpUtils.getRequestData turn them into a UTF-8 query string.
     */
    private String buildPayUrl() {
        String url;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", payInfo.getUserId());
        params.put("username", payInfo.getUsername());
        params.put("amount", payInfo.getTotal_fee());
        params.put("gid", payInfo.getGameID());
        params.put("union", "1");
        params.put("qq", KefuBean.getInstance().getQq());
        params.put("_sid", payInfo.getServer());
        params.put("_server_name", payInfo.getServer_name());
        params.put("game_role", payInfo.getRoleName());
        params.put("extra_info", URLEncoder.encode(payInfo.getExtra_info()));
        // Falls back to version "1" when DevicesUtil reports no pay version; otherwise
        // getPayVersion is called a second time to fill the value.
        if (TextUtils.isEmpty(DevicesUtil.getPayVersion(context))) {
            params.put("version", "1");
        } else {
            params.put("version", DevicesUtil.getPayVersion(context));
        }
        params.put("cp", "demo");

        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("referer", CSGameSDK.mGameParams.getReferer());
            dataObject.put("package", DevicesUtil.getPackgeName((Activity) context));
            dataObject.put("appId", ToutiaoSDKUtil.getAdid(context));
            dataObject.put("appKey", ToutiaoSDKUtil.getAppkey(context));
            String imei = DeviceManager.getInstance().getImei(context);
            // An empty IMEI falls back to UniqueIDUtil.getUniqueId so the imei field is not left
            // blank.
            if (TextUtils.isEmpty(imei)) {
                imei = UniqueIDUtil.getUniqueId(context);
            }
            dataObject.put("imei", imei);
            dataObject.put("device_oaid", OaIdUtils.getOAID());
            dataObject.put("serial", DevicesUtil.getSerialNumber());
            dataObject.put("openudid", DevicesUtil.getAndroidId(context));
            params.put("data", dataObject.toString());


            url = "https://assets.example/pay/pay_scan.html?" + HttpUtils.getRequestData(params, "utf-8");
        } catch (JSONException e) {
            url = "https://assets.example/pay/pay_scan.html?" + HttpUtils.getRequestData(params, "utf-8");
            e.printStackTrace();
        }
        Log.d("demopay", "buildPayUrl: " + url);

        return url;
    }

    @Override
    public void dismiss() {
        Log.w(TAG, "dismiss: " + mOrderId);
        // With no id cached, the page is asked once more; that callback runs after super.dismiss()
        // below has already closed the dialog, so the report arrives only after closing.
        if (TextUtils.isEmpty(mOrderId)) {
            webView.evaluateJavascript("javascript:window.getOrderId()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            String orderId = "";
                            // Same unquoting as in the navigation handler, but empty and "null"
                            // results are passed on for callback() to reject.
                            if (!TextUtils.isEmpty(s) && s.contains("\"")) {
                                orderId = s.replace("\"", "");
                            }
                            Log.w(TAG, "onReceiveValue: " + orderId);

                            callback(orderId);
                        }
                    });
        } else {
            callback(mOrderId);
        }
        super.dismiss();
    }

    private void callback(String orderId) {
        // A usable id goes to PayUtil.paymentCallback, while an empty id or the literal null
        // becomes CSGameSDK.payCallback.onFailure(), which therefore must have been set before the
        // dialog closes.
        if (!TextUtils.isEmpty(orderId) && !"null".equals(orderId)) {
            PayUtil.paymentCallback(context, orderId);

        } else {
            CSGameSDK.payCallback.onFailure();
        }
    }
}
