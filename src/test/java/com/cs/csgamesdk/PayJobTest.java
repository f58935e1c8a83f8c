/*
 * Drives the pay flow against the stub Server. A logged-in GameActivity presses pay, and the SDK
 * shows a PaymentDialog whose WebView loads the pay page. The test then plays the page's part by
 * fetching that url, which makes the stub create an order and return its id. That id, handed back
 * through the WebView's last evaluated-JavaScript callback, decides whether the game hears pay
 * success or pay fail. Other tests cover the child spending limits for verified ages, the checks
 * made before any order, and the reporting of paid orders once the report switches are on.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.js.JSApiImpl;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SdkReportOrderUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ads.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.listener.IPayChildLimitListener;
import com.cs.csgamesdk.util.v2.PayUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest extends TestSupport {

    /**
     * An age above zero creates a verified account of that age. Zero or less creates a plain
     * unverified account.
     */
    private GameActivity loggedIn(int age) throws Exception {
        if (age > 0) {
            verifiedAccount("player01", "secret01", age);
        } else {
            Server.newAccount("player01", "secret01");
        }
        Server.settings.put("force", "0");
        GameActivity game = startGame();
        press(game, "login", "btn_agree", "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        // Closes whatever dialogs the login left open, so each test's getTopDialog finds the
        // dialog its own press opened.
        ShowingDialogs.getInstance().dismissDialogs();
        return game;
    }

    /**
     * Returns the newest message the game received. It throws if nothing has been received yet.
     */
    private static String last(GameActivity game) {
        return game.received.get(game.received.size() - 1);
    }

    /** Plays the pay page's part: loads the url the dialog opened, which makes the order. */
    private static String openPage(WebView webView) throws Exception {
        // Reads the page body as UTF-8 and takes the first word after `return "`, which is the
        // order id. If there is no match, the assertion fails the test.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            Matcher m = Pattern.compile("return \"(\\w+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void payOpensThePayPageAndTheOrderDecidesTheResult() throws Exception {
        GameActivity game = loggedIn(30);
        press(game, "pay");
        Dialog dialog = ShowingDialogs.getInstance().getTopDialog();
        assertEquals("PaymentDialog", dialog.getClass().getSimpleName());
        WebView webView = dialog.findViewById(ResourceUtil.getId(game, "webview_customer_online"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://assets.example/pay/pay_scan.html?"));
        // CSImpl is the bridge name the page uses, so the test calls the same object the page
        // would.
        JSApiImpl js = (JSApiImpl) shadowOf(webView).getJavascriptInterface("CSImpl");
        // The resize takes effect only after queued work runs, so the height is read after settle.
        js.changeDialogSize(200);
        settle();
        assertEquals(200, js.getDialogHeight());
        js.reportPayment("pay_page_open", "支付页打开");
        String orderId = openPage(webView);

        // After the page closes, the callback answers with the unpaid order's id, in the
        // JSON-quoted form evaluateJavascript returns. This yields code 11.
        js.closeUI("");
        settle();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + orderId + "\"");
        settle();
        assertEquals("onResult(11, pay fail)", last(game));
        assertEquals("pay_page_open", Server.requests("/report/sdkEvent").get(Server.requests("/report/sdkEvent").size() - 1).get("action"));

        press(game, "pay");
        webView = ShowingDialogs.getInstance().getTopDialog().findViewById(ResourceUtil.getId(game, "webview_customer_online"));
        String paidId = openPage(webView);
        // The order is marked paid before the SDK resumes. Answering the callback with its id then
        // yields code 10.
        Server.markPaid(paidId);
        CSGameSDK.defaultSDK().onResume(game);
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + paidId + "\"");
        settle();
        assertEquals("onResult(10, pay success)", last(game));

        press(game, "pay");
        webView = ShowingDialogs.getInstance().getTopDialog().findViewById(ResourceUtil.getId(game, "webview_customer_online"));
        ShowingDialogs.getInstance().getTopDialog().dismiss();
        // With the dialog dismissed and the callback answering "null" (no order), the game hears
        // pay fail.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        settle();
        assertEquals("onResult(11, pay fail)", last(game));
    }

    @Test
    public void childrenSeeTheLimitInsteadOfThePayPage() throws Exception {
        // A six-year-old gets the TipsDialog with the pay_limit_eight text, and no PaymentDialog
        // is opened.
        GameActivity game = loggedIn(6);
        press(game, "pay");
        Dialog tips = ShowingDialogs.getInstance().getTopDialog();
        assertEquals("TipsDialog", tips.getClass().getSimpleName());
        assertEquals(ResourceUtil.getString(game, "pay_limit_eight"), ((TextView) tips.findViewById(ResourceUtil.getId(game, "tv_tips"))).getText().toString());
        assertFalse(ShowingDialogs.getInstance().containsDialog("PaymentDialog"));
    }

    @Test
    public void limitsOfTheAccountAgainstTheAmount() throws Exception {
        loggedIn(12);
        // The one-slot array lets the lambda store its flags: result[0] holds {once, month}.
        final boolean[][] result = new boolean[1][];
        IPayChildLimitListener listener = (once, month) -> result[0] = new boolean[]{once, month};
        // For a twelve-year-old, 50 passes both limits, while 60 sets the single-payment flag.
        PayUtil.payLimit(RuntimeEnvironment.getApplication(), "50", listener);
        settle();
        assertFalse(result[0][0] || result[0][1]);
        PayUtil.payLimit(RuntimeEnvironment.getApplication(), "60", listener);
        settle();
        assertTrue(result[0][0]);
        // Four paid orders of 40 dated today make 160 already spent. Adding 50 then sets only the
        // monthly flag, since 50 alone passed before.
        for (int i = 0; i < 4; i++) {
            Server.Order o = new Server.Order();
            o.orderId = "old" + i;
            o.username = "player01";
            o.amount = "40";
            o.paid = true;
            o.day = LocalDate.now();
            Server.orders.put(o.orderId, o);
        }
        PayUtil.payLimit(RuntimeEnvironment.getApplication(), "50", listener);
        settle();
        assertFalse(result[0][0]);
        assertTrue(result[0][1]);
    }

    @Test
    public void orderChecksBeforeAnyPayment() throws Exception {
        GameActivity game = startGame();
        press(game, "pay");
        // Paying before login only shows the not-logged-in toast.
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());

        game = loggedIn(30);
        // The pay info leaves out the role name. doPay rejects it with a toast naming roleName,
        // and no payLimit query reaches /CustomApi/getItem, so this check runs before the limit
        // lookup.
        CSGamePayInfo info = new CSGamePayInfo();
        info.setUsername("player01");
        info.setTotal_fee("6");
        info.setGameID("1001");
        info.setServer("1");
        info.setExtra_info("U8-1");
        CSGameSDK.defaultSDK().doPay(game, info, null);
        settle();
        assertEquals("支付参数缺少：roleName", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.requests("/CustomApi/getItem").stream().noneMatch(r -> "payLimit".equals(r.get("api_code"))));
    }

    /**
     * Stores a paid order "paid1" of 6 for player01, dated today, and returns it so a test can
     * read its reported flag.
     */
    private static Server.Order paidOrder() {
        Server.Order o = new Server.Order();
        o.orderId = "paid1";
        o.username = "player01";
        o.amount = "6";
        o.paid = true;
        o.day = LocalDate.now();
        Server.orders.put(o.orderId, o);
        return o;
    }

    @Test
    public void paidOrdersAreReportedOnceWhenTheReportSwitchIsOn() throws Exception {
        GameActivity game = loggedIn(30);
        Server.Order o = paidOrder();
        CSGameSDK.mGameParams.setSdk_pay_report_open(true);
        ToutiaoSDKUtil.switch_sdk = true;
        // An empty pay info is passed, and this test checks only that the paid order is reported,
        // both on the server and in SdkReportOrderUtil's local record.
        CSGameSDK.defaultSDK().doPay(game, new CSGamePayInfo(), new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
            }

            @Override
            public void onFailure() {
            }
        });
        settle();
        settle();
        assertTrue(o.reported);
        assertTrue(SdkReportOrderUtil.isReported(game, "paid1"));
    }

    @Test
    public void paidOrdersOfTheLastSessionAreReportedAtStart() throws Exception {
        GameActivity game = startGame();
        // The saved userName stands for the previous session. An init with the report switch on
        // looks up that user's orders at /ad/searchSdkOrder and reports the paid one.
        SharedPreferenceUtil.savePreference(game, "userName", "player01");
        Server.Order o = paidOrder();
        GameParams params = new GameParams();
        params.setGameId(CSGameSDK.mGameParams.getGameId());
        params.setSdk_pay_report_open(true);
        ToutiaoSDKUtil.switch_sdk = true;
        CSGameSDK.defaultSDK().init(game, params);
        settle();
        settle();
        assertEquals("player01", Server.requests("/ad/searchSdkOrder").get(0).get("username"));
        assertTrue(o.reported);
    }
}
