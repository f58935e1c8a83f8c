/*
 * Checks the SDK's login rules under Robolectric in four tests: the name, password, phone and
 * auth-code validators in CommonUtil; the saved-account store, which keeps the most recent login
 * first; the RSA form encryption, round-tripped through the stub Server; and the login dialog,
 * driven through GameActivity with the inherited press and pass helpers. Accounts come from
 * Server.newAccount. The saved logins of one run fill the account dropdown and drive the
 * auto-login of the process started after resetProcess.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.MobileLoginUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends TestSupport {

    @Test
    public void nameAndPasswordAndPhoneAndCodeRules() {
        // The phone and code checks take a Context because checkPhone and checkAuthCode report a
        // failure as a toast, which ShadowToast reads back right after each call.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CommonUtil.isUserNameCorrect("player_01"));
        // An eleven-digit phone number also counts as a valid user name.
        assertTrue(CommonUtil.isUserNameCorrect("13800138000"));
        // Three characters are rejected and the nine-character "player_01" passes, so the minimum
        // length is above three.
        assertFalse(CommonUtil.isUserNameCorrect("abc"));
        assertFalse(CommonUtil.isUserNameCorrect("name with space"));
        assertFalse(CommonUtil.isUserNameCorrect(null));
        assertTrue(CommonUtil.isPasswordCorrect("a1!b2@"));
        // Five digits fail, while the six-character "a1!b2@" with symbols passes.
        assertFalse(CommonUtil.isPasswordCorrect("12345"));
        assertFalse(CommonUtil.isPasswordCorrect("has space1"));
        assertTrue(CommonUtil.isPhoneNum(context, "19912345678"));
        // Only the second digit differs from the accepted number, so "12" is not an allowed start.
        assertFalse(CommonUtil.isPhoneNum(context, "12912345678"));
        assertFalse(CommonUtil.isPhoneNum(context, null));
        assertFalse(CommonUtil.checkPhone(context, ""));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A letter inside the code fails the format check, while six digits pass.
        assertFalse(CommonUtil.checkAuthCode(context, "12a4"));
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtil.checkAuthCode(context, "123456"));
    }

    @Test
    public void savedAccountsKeepTheLastLoginFirst() {
        // The account database must be set up before any saved-account call below.
        UserDB.initUserDaoDB(RuntimeEnvironment.getApplication());
        CommonUtil.saveLoginAccount(null, "first01", "pass01", "login4366");
        CommonUtil.saveLoginAccount(null, "second02", "pass02", "login4366");
        // Saving first01 again moves it back to the front instead of adding a duplicate, so two
        // accounts remain and first01 is the last login.
        CommonUtil.saveLoginAccount(null, "first01", "pass01", "login4366");
        assertEquals("first01", CommonUtil.getLastAccountFormGameid("login4366").getUserName());
        assertEquals(2, CommonUtil.getAllAccount("login4366").size());
        // Accounts are stored per key, so a different key has no last account.
        assertNull(CommonUtil.getLastAccountFormGameid("loginhistory4366"));

        // The update changes second02's password in place. Deleting first01 then leaves second02
        // as the last account, carrying the new password.
        CommonUtil.updateLoginAccount("second02", "changed9", "login4366");
        CommonUtil.deleteAccount("first01", "login4366");
        Account left = CommonUtil.getLastAccountFormGameid("login4366");
        assertEquals("second02", left.getUserName());
        assertEquals("changed9", left.getPassword());

        // Mobile logins keep a token that is looked up by phone number. An unknown number gives ""
        // rather than null.
        CommonUtil.saveMobileLoginAccount("13800138000", "", "mobilelogin4366", "mobile", "tok123");
        assertEquals("tok123", MobileLoginUtils.getMobileLoginToken("13800138000"));
        assertEquals("", MobileLoginUtils.getMobileLoginToken("13900139000"));
    }

    @Test
    public void encryptedFormIsReadableByThePlatform() throws Exception {
        StringBuilder form = new StringBuilder("username=player01&password=secret01");
        // Pads the form past 700 characters with multi-byte text, so the round trip covers long
        // input and UTF-8 and not just the short login form.
        while (form.length() < 700) {
            form.append("&pad=中文").append(form.length());
        }
        // Server.decrypt plays the platform's side. Equality shows that nothing was lost or
        // reordered between the chunks.
        assertEquals(form.toString(), Server.decrypt(RsaTool.encrypt(form.toString())));
    }

    @Test
    public void savedAccountsDropDownAutoLoginAndPasswordToggles() throws Exception {
        Server.newAccount("player01", "secret01");
        Server.newAccount("player02", "secret02");
        GameActivity game = startGame();
        press(game, "login", "btn_agree", "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        press(game, "logout", "login", "btn_agree", "et_account=player02", "et_password=secret02", "btn_login");
        pass(1500);
        // After two logins the third login dialog is prefilled with player02, the most recent
        // account.
        press(game, "logout", "login", "btn_agree");
        EditText account = ShowingDialogs.getInstance().getTopDialog().findViewById(ResourceUtil.getId(game, "et_account"));
        EditText password = ShowingDialogs.getInstance().getTopDialog().findViewById(ResourceUtil.getId(game, "et_password"));
        assertEquals("player02", account.getText().toString());

        // The two eye icons switch the password field between the visible variation and the hidden
        // text-password input type.
        press(game, "iv_pwd_show");
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        press(game, "iv_pwd_hide");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // The spinner opens a popup list of the saved accounts, with player02 first because it
        // logged in last.
        press(game, "iv_account_spinner");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Deleting row 0 removes player02. The account field falls back to player01, which is now
        // row 0, and tapping its name fills in its saved password.
        list.getAdapter().getView(0, null, list).findViewById(ResourceUtil.getId(game, "iv_account_delete")).performClick();
        assertEquals("player01", account.getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(ResourceUtil.getId(game, "tv_account_name")).performClick();
        assertEquals("secret01", password.getText().toString());
        assertEquals(1, CommonUtil.getAllAccount("login4366").size());

        // Tapping the "no" auto-login icon turns auto-login on.
        press(game, "iv_auto_no");
        assertTrue(SPConfigUtil.isAutoLogin(game));
        press(game, "btn_login");
        pass(1500);
        // Resetting the process and starting again stands for a new launch. The login press with
        // only the agreement then logs player01 in without typing, as the last message the game
        // received shows.
        resetProcess();
        game = startGame();
        press(game, "login", "btn_agree");
        pass(1500);
        assertTrue(game.received.get(game.received.size() - 1).startsWith("onLoginResult({\"username\":\"player01\""));
    }
}
