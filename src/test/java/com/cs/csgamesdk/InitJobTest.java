/*
 * Robolectric tests of platform initialization: a normal start reports success to the host, stores
 * the game id, registers the logout broadcast receiver and sends an sdk_init event, while a start
 * with no active network shows a toast and leaves params unset and no receiver registered.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest extends TestSupport {

    @Test
    public void startingTheGameInitializesThePlatform() throws Exception {
        GameActivity game = startGame();

        // received holds host callbacks in order, so index 0 is the first thing the host heard.
        assertEquals("onResult(1, init success)", game.received.get(0));
        assertEquals("1001", CSGameSDK.mGameParams.getGameId());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.hjq.game.logout")));
        boolean initReported = false;
        // Any one matching report passes; |= keeps the flag true once set, whatever the order or
        // number of reports.
        for (Map<String, String> report : Server.requests("/report/sdkEvent")) {
            initReported |= "sdk_init".equals(report.get("action")) && "1001".equals(report.get("gameid"));
        }
        assertTrue(initReported);
    }

    @Test
    public void initWithoutNetworkFailsAndLeavesTheSdkUninitialized() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case; init is called directly, with no
        // GameActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        GameParams params = new GameParams();
        params.setGameId("1001");

        CSGameSDK.defaultSDK().init(app, params);

        assertEquals("初始化失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(CSGameSDK.mGameParams);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.hjq.game.logout")));
    }
}
