/*
 * Covers the platform API reached through MasterSDK and the game's buttons: role reports and their
 * signed enter-game post, the anti-addiction age query, the effect of lifecycle steps on
 * heartbeats and the float button, teardown on destroy, the quit confirmation, and the remaining
 * calls such as member info, gift codes, the update check and the user center. Each test runs
 * against the stub Server and counts its recorded requests. loggedIn signs in a verified account
 * aged 20 and closes the leftover dialogs, so later presses act on the game.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.lib.yymaster.sdk.MasterSDK;
import com.ralleren.master.callback.MasterCallBack;
import com.ralleren.master.callback.MasterQuitCallBack;
import com.ralleren.master.contacts.MasterGameAction;
import com.ralleren.master.entity.MasterErrorInfo;
import com.ralleren.master.entity.user.MasterPlatformSubUserInfo;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class RolesJobTest extends TestSupport {

    private GameActivity loggedIn(GameActivity game) throws Exception {
        verifiedAccount("player01", "secret01", 20);
        press(game, "login", "btn_agree", "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        ShowingDialogs.getInstance().dismissDialogs();
        return game;
    }

    /**
     * Counts the /report/sdkEvent requests whose action field equals the given action.
     */
    private static long reports(String action) {
        return Server.requests("/report/sdkEvent").stream().filter(r -> action.equals(r.get("action"))).count();
    }

    @Test
    public void roleReportsReachThePlatformSigned() throws Exception {
        GameActivity game = loggedIn(startGame());
        press(game, "create_role", "enter_game", "level_up");
        assertEquals(1, reports("create_role"));
        // The level-up event carries the new level, "10", under the key game_levelup.
        assertEquals("10", Server.requests("/report/sdkEvent").stream().filter(r -> "game_levelup".equals(r.get("action"))).findFirst().get().get("game_levelup"));

        List<Map<String, String>> posts = Server.requests("/report/enterGame");
        assertEquals(1, posts.size());
        for (Map<String, String> post : posts) {
            assertEquals("enter_data", post.get("do"));
            assertEquals("1", post.get("_server"));
            // Recomputes the sign as the MD5 of the key string followed by game, device_imei,
            // referer and time in that order, so any change to the fields or their order breaks
            // the match.
            assertEquals(MD5.getMD5("YOUR_SIGN_KEY" + post.get("game") + post.get("device_imei") + post.get("referer") + post.get("time")), post.get("sign"));
            assertFalse(post.get("device_imei").isEmpty());
        }
        assertEquals(1, reports("game_enter"));

        // An empty zone id is rejected with a toast, and no second enter-game post is sent.
        MasterSDK.getInstance().submitUserInfo(game, MasterGameAction.ENTER_SERVER, new MasterPlatformSubUserInfo.Builder().setZoneId("").build());
        settle();
        assertEquals("区服ID不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Server.requests("/report/enterGame").size());
    }

    @Test
    public void antiAddictionQueryGivesTheLoginAge() throws Exception {
        GameActivity game = startGame();
        press(game, "anti_addiction");
        // Before login the query answers age 0. After loggedIn it answers 20, the account's
        // verified age.
        assertEquals("onResult(29, 0)", game.received.get(game.received.size() - 1));
        loggedIn(game);
        press(game, "anti_addiction");
        assertEquals("onResult(29, 20)", game.received.get(game.received.size() - 1));
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        // setup takes the activity to the resumed state, so the login runs on a live activity that
        // the controller can later pause and stop.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        GameActivity game = loggedIn(controller.get());
        long beats = reports("heart");
        assertTrue(beats >= 1);
        // While stopped for 61 seconds, no heartbeat is sent. Resuming sends exactly one more.
        controller.pause().stop();
        pass(61_000);
        assertEquals(beats, reports("heart"));
        controller.restart().start().resume();
        settle();
        assertEquals(beats + 1, reports("heart"));
        assertNotNull(game.getWindow().getDecorView().findViewById(ResourceUtil.getId(game, "btn_float")));

        // Destroying the activity unregisters the logout broadcast receiver and clears the login
        // flag.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.hjq.game.logout")));
        assertFalse(CSGameSDK.isLogined);
    }

    @Test
    public void exitAsksFirst() throws Exception {
        // quit[0] records the quit callback and quit[1] records the cancel callback.
        final boolean[] quit = new boolean[2];
        MasterQuitCallBack callBack = new MasterQuitCallBack() {
            @Override
            public void quit() {
                quit[0] = true;
            }

            @Override
            public void cancel() {
                quit[1] = true;
            }
        };
        // Before any game start, quit only shows the please-initialise toast.
        MasterSDK.getInstance().quit(RuntimeEnvironment.getApplication(), callBack);
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());

        GameActivity game = startGame();
        assertTrue(MasterSDK.getInstance().hadPlatformQuitUI());
        press(game, "exit");
        assertEquals("QuitDialog", ShowingDialogs.getInstance().getTopDialogName());
        // Cancelling keeps the activity running and leaves no dialog on top, which
        // getTopDialogName reports as "".
        press(game, "btn_quit_cancel");
        assertFalse(game.isFinishing());
        assertEquals("", ShowingDialogs.getInstance().getTopDialogName());

        // Quitting through MasterSDK once with cancel and once with confirm fires both callbacks.
        MasterSDK.getInstance().quit(game, callBack);
        settle();
        press(game, "btn_quit_cancel");
        MasterSDK.getInstance().quit(game, callBack);
        settle();
        press(game, "btn_quit_confirm");
        assertTrue(quit[0] && quit[1]);
    }

    @Test
    public void restOfThePlatformApi() throws Exception {
        GameActivity game = startGame();
        MasterSDK sdk = MasterSDK.getInstance();
        assertEquals("1001", sdk.getPlatformId(game));
        // There is no member info before login.
        assertNull(sdk.onGetMemberInfo(game));
        final String[] heard = new String[1];
        // The callback registered here fires only on the later logout press, and it receives
        // "logout".
        sdk.logout(game, new MasterCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                heard[0] = result;
            }

            @Override
            public void onFailed(MasterErrorInfo masterErrorInfo) {
            }
        });
        loggedIn(game);
        assertEquals("player01", sdk.onGetMemberInfo(game).getUserName());

        // A code registered on the stub works once. The second submit gets the invalid-or-used
        // toast.
        Server.giftCodes.put("GIFT2026", "");
        sdk.submitGiftCode(game, "GIFT2026");
        settle();
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        sdk.submitGiftCode(game, "GIFT2026");
        settle();
        assertEquals("礼包码无效或已使用", ShadowToast.getTextOfLatestToast());

        final Boolean[] update = new Boolean[1];
        sdk.onCheckUpdate(game, (hasUpdate, force, url) -> update[0] = hasUpdate);
        settle();
        assertFalse(update[0]);

        // The url is started as the data of a new activity intent.
        sdk.onGetQQMemberUI("https://assets.example/vip.html");
        assertEquals("https://assets.example/vip.html", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(sdk.hadUserCenter());

        press(game, "logout");
        assertEquals("logout", heard[0]);
    }
}
