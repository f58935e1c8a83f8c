/*
 * Robolectric tests of the login dialog against the test Server: password, one-click register and
 * SMS logins, refusals before any request is posted, forgotten passwords, the device limit,
 * user-center access, and logout or switch. Each test opens the dialog through openLogin, fills
 * fields and presses views by resource id with press, moves time on with pass, then checks the
 * toast, the host's last callback, the server's request log and CSGameSDK.isLogined.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.widget.aaa.LoginDialog;
import com.lib.yymaster.sdk.MasterSDK;
import com.ralleren.master.callback.MasterCallBack;
import com.ralleren.master.entity.MasterErrorInfo;
import com.u8.sdk.example.ExampleRun;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends TestSupport {

    /**
     * Starts the game, presses login then agrees to the terms, and fails early unless LoginDialog
     * is on top.
     */
    private GameActivity openLogin() throws Exception {
        GameActivity game = startGame();
        press(game, "login", "btn_agree");
        assertEquals("LoginDialog", ShowingDialogs.getInstance().getTopDialogName());
        return game;
    }

    private static long heartBeats() {
        // Counts heart events the server has received so far; comparing two counts shows whether
        // the heartbeat ran in between.
        return Server.requests("/report/sdkEvent").stream().filter(r -> "heart".equals(r.get("action"))).count();
    }

    /**
     * Last host callback; throws if the host has heard nothing yet.
     */
    private static String last(GameActivity game) {
        return game.received.get(game.received.size() - 1);
    }

    @Test
    public void accountLoginReachesTheHost() throws Exception {
        Server.newAccount("player01", "secret01");
        GameActivity game = openLogin();
        press(game, "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);

        // The JSON prefix fixes username first, then token; exactly one /user/login post means no
        // duplicate request.
        assertTrue(last(game).startsWith("onLoginResult({\"username\":\"player01\",\"token\":\""));
        assertTrue(CSGameSDK.isLogined);
        assertEquals(1, Server.requests("/user/login").size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheLoginAgain() throws Exception {
        Server.newAccount("player01", "secret01");
        GameActivity game = openLogin();
        press(game, "et_account=player01", "et_password=wrong999", "btn_login");
        pass(100);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login reports code 5 to the host and keeps the dialog open for another try.
        assertEquals("onResult(5, fail)", last(game));
        assertEquals("LoginDialog", ShowingDialogs.getInstance().getTopDialogName());
        assertFalse(CSGameSDK.isLogined);
    }

    @Test
    public void malformedAccountIsRefusedBeforeAnyPost() throws Exception {
        GameActivity game = openLogin();
        // An account containing a space fails the local format check, so no request reaches the
        // server.
        press(game, "et_account=a b", "et_password=secret01", "btn_login");

        assertEquals("用户名格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.requests("/user/login").isEmpty());
    }

    @Test
    public void oneClickRegisterMakesAndLogsInANewAccount() throws Exception {
        GameActivity game = openLogin();
        press(game, "layout_register");
        // The dialog proposes a name; it is read before registering so the server's account map
        // and the login result can be checked against it.
        String name = ((EditText) ExampleRun.topDialog().findViewById(ResourceUtil.getId(game, "et_register_account"))).getText().toString();
        press(game, "btn_register");
        pass(1500);

        assertNotNull(Server.accounts.get(name));
        assertTrue(last(game).startsWith("onLoginResult({\"username\":\"" + name + "\""));
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        Server.newAccount("player01", "secret01").mobile = "13800138000";
        GameActivity game = openLogin();
        press(game, "layout_mobile_login", "et_mobile=13800138000", "btn_get_code");
        String code = Server.lastCode("13800138000");
        assertNotNull(code);
        // After a code is sent the button shows a countdown of digits followed by s.
        assertTrue(((android.widget.Button) ExampleRun.topDialog().findViewById(ResourceUtil.getId(game, "btn_get_code"))).getText().toString().matches("\\d+s"));
        // The wrong code is chosen to differ from the real one even when the real one is 000000.
        press(game, "et_common_code=" + (code.equals("000000") ? "111111" : "000000"), "btn_login");
        pass(100);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("onResult(5, fail)", last(game));

        press(game, "et_mobile=13800138000", "btn_get_code");
        // Pressing iv_check_yes leaves the agreement unaccepted and blocks login with a toast;
        // iv_check_no then lets it through, as the asserts show.
        press(game, "et_common_code=" + Server.lastCode("13800138000"), "iv_check_yes", "btn_login");
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        press(game, "iv_check_no", "btn_login");
        pass(1500);
        assertTrue(last(game).startsWith("onLoginResult({\"username\":\"13800138000\""));
        // The saved access token maps back to the phone number at the server, which is also the
        // user name.
        assertEquals("13800138000", Server.tokens.get(SPConfigUtil.getAccessToken(game)));
    }

    @Test
    public void userCenterOnlyWhileLoggedIn() throws Exception {
        // A one-element array lets the anonymous callback record the last outcome, since captured
        // locals must be effectively final.
        final String[] heard = new String[1];
        MasterCallBack<String> callBack = new MasterCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                heard[0] = "shown";
            }

            @Override
            public void onFailed(MasterErrorInfo masterErrorInfo) {
                heard[0] = "failed";
            }
        };
        Server.newAccount("player01", "secret01");
        GameActivity game = openLogin();
        // Before login the user center fails and no floating button is attached to the window.
        MasterSDK.getInstance().onUserCenter(callBack);
        assertEquals("failed", heard[0]);
        assertNull(game.getWindow().getDecorView().findViewById(ResourceUtil.getId(game, "btn_float")));

        press(game, "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        MasterSDK.getInstance().onUserCenter(callBack);
        assertEquals("shown", heard[0]);
    }

    @Test
    public void switchOnTheLoggingInScreenStopsTheHeartbeat() throws Exception {
        verifiedAccount("player01", "secret01", 30);
        GameActivity game = openLogin();
        // Switch is pressed right after login with no pass between; the heartbeat count must stay
        // the same over the next 180,000 and LoginDialog returns.
        press(game, "et_account=player01", "et_password=secret01", "btn_login", "btn_switch_account");
        assertFalse(CSGameSDK.isLogined);
        long beats = heartBeats();
        pass(180_000);
        assertEquals(beats, heartBeats());
        assertEquals("LoginDialog", ShowingDialogs.getInstance().getTopDialogName());
    }

    @Test
    public void forgottenPasswordIsChangedWithACodeToTheBoundPhone() throws Exception {
        Server.newAccount("player01", "secret01").mobile = "13900139000";
        GameActivity game = openLogin();
        press(game, "et_account=player01", "tv_login_fgtpwd", "btn_get_code");
        // After confirm the server holds the new password and the login dialog is refilled with
        // it.
        press(game, "et_common_code=" + Server.lastCode("13900139000"), "et_new_password=newpass1", "btn_confirm");

        assertEquals("newpass1", Server.accounts.get("player01").password);
        LoginDialog login = (LoginDialog) ShowingDialogs.getInstance().getTopDialog();
        assertEquals("newpass1", ((EditText) login.findViewById(ResourceUtil.getId(game, "et_password"))).getText().toString());
    }

    @Test
    public void emulatorLimitFromTheServerBlocksLogin() throws Exception {
        // Sets both the saved emulator_checked preference and the detector's private static
        // isChecked to true, so detection counts as already done.
        com.cs.csgamesdk.util.SharedPreferenceUtil.savePreference(org.robolectric.RuntimeEnvironment.getApplication(), "emulator_checked", true);
        java.lang.reflect.Field checked = com.cs.csgamesdk.util.EmulatorDetector.class.getDeclaredField("isChecked");
        checked.setAccessible(true);
        checked.set(null, true);
        // With the server's virtual_login_limit at 1 the login is blocked with no post; removing
        // it lets the same press post once.
        Server.settings.put("virtual_login_limit", "1");
        Server.newAccount("player01", "secret01");
        GameActivity game = openLogin();
        press(game, "et_account=player01", "et_password=secret01", "btn_login");

        assertEquals("当前设备受限，暂不支持此操作", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.requests("/user/login").isEmpty());

        Server.settings.remove("virtual_login_limit");
        press(game, "btn_login");
        assertEquals(1, Server.requests("/user/login").size());
    }

    @Test
    public void aPhoneWithoutACameraFlashIsNoEmulator() throws Exception {
        // With the Bluetooth adapter named phone and the limit on, the login still posts.
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().setName("phone");
        Server.settings.put("virtual_login_limit", "1");
        Server.newAccount("player01", "secret01");
        GameActivity game = openLogin();
        press(game, "et_account=player01", "et_password=secret01", "btn_login");
        assertEquals(1, Server.requests("/user/login").size());
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        Server.newAccount("player01", "secret01");
        GameActivity game = openLogin();
        press(game, "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        // A second login while logged in is refused with a toast; logout then clears isLogined,
        // and a second logout is refused too.
        press(game, "login");
        assertEquals("请勿重复登录", ShadowToast.getTextOfLatestToast());

        press(game, "logout");
        assertEquals("onLogout()", last(game));
        assertFalse(CSGameSDK.isLogined);
        press(game, "logout");
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        // The dialog still holds the account and password, so btn_login alone logs in again;
        // switch then logs out and, after agree, reopens LoginDialog.
        press(game, "login", "btn_agree");
        press(game, "btn_login");
        pass(1500);
        press(game, "switch");
        assertEquals("onLogout()", last(game));
        press(game, "btn_agree");
        assertEquals("LoginDialog", ShowingDialogs.getInstance().getTopDialogName());
    }
}
