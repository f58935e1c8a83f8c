package com.cs.csgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.u8.sdk.example.ExampleRun;
import com.u8.sdk.example.GameActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import stub.Server;

/**
 * What every test starts from: the platform stand-in running with fresh state, and the SDK's
 * process-wide state as in a new process (Robolectric keeps static fields between tests).
 */
public abstract class TestSupport {

    private static final String[] SINGLETONS = {
            "com.cs.csgamesdk.sdk.CSGameSDK", "com.u8.sdk.M4366SDK", "com.lib.yymaster.sdk.MasterSDK", "com.u8.sdk.U8SDK",
            "com.cs.csgamesdk.util.v2.ShowingDialogs", "com.cs.csgamesdk.widget.floatview.FloatMenuManager",
            "com.cs.csgamesdk.entity.RealNameSwitch", "com.cs.csgamesdk.entity.PlayerInfo", "com.cs.csgamesdk.entity.KefuBean",
            "com.cs.csgamesdk.entity.PayLimitBean", "com.cs.csgamesdk.entity.HbUserDetailInfo",
            "com.cs.csgamesdk.entity.HbActivityIndex", "com.cs.csgamesdk.util.v2.FcmManager", "com.cs.csgamesdk.util.v2.FcmUtil",
            "com.cs.csgamesdk.util.v2.OnlineUtil", "com.cs.csgamesdk.report.ReportBean",
            "com.cs.csgamesdk.report.http.MessageManager", "com.cs.csgamesdk.util.DeviceManager", "com.cs.csgamesdk.db.UserDB"};

    @Before
    public void startFresh() throws Exception {
        Server.start();
        Server.reset();
        resetProcess();
    }

    /** The SDK's static state as in a new process; preferences and files stay. */
    protected static void resetProcess() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    set(c, f.getName(), null);
                }
            }
        }
        for (String field : new String[]{"payCallback", "checkOrderRunnable", "mainThreadHandler", "listener",
                "loginResponseCSCallback", "mGameParams", "rpContext", "userName"}) {
            set(CSGameSDK.class, field, null);
        }
        CSGameSDK.isLogined = false;
        set(CSGameSDK.class, "mCheckOrderCountTag", 0);
        set(Class.forName("com.cs.csgamesdk.util.OaIdUtils"), "oaid", null);
        set(Class.forName("com.cs.csgamesdk.util.EmulatorDetector"), "isChecked", false);
        set(Class.forName("com.cs.csgamesdk.report.ReportHeart"), "loggedIn", false);
        set(Class.forName("com.cs.csgamesdk.report.ReportHeart"), "inFront", true);
        set(Class.forName("com.cs.csgamesdk.util.properties.FcmTimer"), "lastTotalTick", 0L);
        set(Class.forName("com.cs.csgamesdk.util.properties.FcmTimer"), "lastDurationTick", 0L);
        com.cs.csgamesdk.util.ads.ToutiaoSDKUtil.switch_sdk = false;
        com.cs.csgamesdk.util.ads.GDTSDKUtil.OPEN = false;
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** An account whose real name is on file, of the given age. */
    protected static Server.Account verifiedAccount(String name, String password, int age) {
        Server.Account account = Server.newAccount(name, password);
        account.idCard = "on file";
        account.age = age;
        return account;
    }

    /** The example game, started as a player starts it. */
    protected GameActivity startGame() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        return activity;
    }

    protected static void settle() throws InterruptedException {
        ExampleRun.settle();
    }

    /** Lets ms of time pass on the main looper, then settles. */
    protected static void pass(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    protected static void press(GameActivity activity, String... names) throws InterruptedException {
        for (String name : names) {
            ExampleRun.press(activity, name);
            settle();
        }
    }
}
