/*
 * Checks the customer-service and device helpers against Robolectric's package manager,
 * permissions and secure settings and the stub Server. The first test walks CustomerUtil through
 * the chat-app and phone contacts, each guarded by an install or permission check, then the
 * online-service url with its default, and finally the contact numbers loaded at login and swapped
 * once a large paid order exists. The second follows the device id as it changes, the one-time
 * activation and the parent id. The third builds a temporary apk whose META-INF entry name carries
 * a channel and checks that the channel becomes the referer.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.cs.csgamesdk.entity.KefuBean;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.v2.CustomerUtil;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobTest extends TestSupport {

    @Test
    public void customerServiceContacts() throws Exception {
        verifiedAccount("player01", "secret01", 30);
        GameActivity game = startGame();
        // Without the chat package installed the call only shows a toast. Once the package is
        // installed, it starts a chat intent carrying the number.
        CustomerUtil.contactQQ(game, "800000001");
        assertEquals("请先安装QQ客户端！", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(game.getPackageManager()).installPackage(qq);
        CustomerUtil.contactQQ(game, "800000001");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000001", shadowOf(game).getNextStartedActivity().getDataString());

        // Without CALL_PHONE granted the call only shows a toast. With it granted, an ACTION_CALL
        // intent is started.
        CustomerUtil.callPhone(game, "4000000000");
        assertEquals("请先授予拨打电话权限", ShadowToast.getTextOfLatestToast());
        shadowOf(game).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerUtil.callPhone(game, "4000000000");
        Intent call = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());

        final String[] url = new String[1];
        CustomerUtil.getCustomerOnlineUrl(game, u -> url[0] = u);
        settle();
        assertEquals("https://assets.example/kefu/chat.html", url[0]);
        // An empty kefu_url makes the lookup fall back to Constant.CUSTOMER_SERVICE_URL_DEFAULT.
        Server.settings.put("kefu_url", "");
        CustomerUtil.getCustomerOnlineUrl(game, u -> url[0] = u);
        settle();
        assertEquals(Constant.CUSTOMER_SERVICE_URL_DEFAULT, url[0]);

        press(game, "login", "btn_agree", "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        assertEquals("800000001", KefuBean.getInstance().getQq());
        assertEquals("300000001", KefuBean.getInstance().getQqGroup());
        // A paid order of 600 dated today makes getQQGroupKey switch the contact to 800000002.
        // Logging in as player02, who has no orders, restores 800000001, so the contacts are
        // reloaded at each login.
        Server.Order order = new Server.Order();
        order.orderId = "big";
        order.username = "player01";
        order.amount = "600";
        order.paid = true;
        order.day = LocalDate.now();
        Server.orders.put(order.orderId, order);
        CustomerUtil.getQQGroupKey(game);
        settle();
        settle();
        assertEquals("800000002", KefuBean.getInstance().getQq());

        verifiedAccount("player02", "secret02", 30);
        press(game, "logout", "login", "btn_agree", "et_account=player02", "et_password=secret02", "btn_login");
        pass(1500);
        assertEquals("800000001", KefuBean.getInstance().getQq());
    }

    @Test
    public void deviceIdentityActivationAndParentGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Right after the ANDROID_ID is set, getImei returns "". After settle it returns the
        // 32-character id from UniqueIDUtil.
        assertEquals("", DeviceManager.getInstance().getImei(app));
        settle();
        String unique = UniqueIDUtil.getUniqueId(app);
        assertEquals(32, unique.length());
        assertEquals(unique, DeviceManager.getInstance().getImei(app));

        GameActivity game = startGame();
        // Once the game has started, the reported id equals the name-based UUID built from the
        // ANDROID_ID bytes.
        String oaid = UUID.nameUUIDFromBytes("a1b2c3d4".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(oaid, DeviceManager.getInstance().getImei(game));
        assertTrue(DeviceManager.getInstance().getResolution(game).matches("\\d+\\*\\d+"));
        assertEquals("", DeviceManager.getInstance().getOperators(game));
        // The time format is eight digits, a space, and an hh:mm:ss clock.
        assertTrue(DeviceManager.getInstance().getTime().matches("\\d{8} \\d\\d:\\d\\d:\\d\\d"));

        // Starting the game activates the device once and sets data_active. Calling dataActive
        // again adds no second activation.
        assertEquals(1, Server.activatedDevices.size());
        assertTrue((Boolean) SharedPreferenceUtil.getPreference(game, "data_active", false));
        CSGameSDK.defaultSDK().dataActive(game);
        settle();
        assertEquals(1, Server.activatedDevices.size());
        assertEquals("pid1001", SPConfigUtil.getParentId(game));

        // With no game params, dataActive only shows the please-initialise toast.
        CSGameSDK.mGameParams = null;
        CSGameSDK.defaultSDK().dataActive(game);
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelFromTheApkBecomesTheReferer() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        // The apk holds one empty entry, META-INF/mtchannel_huawei_01.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/mtchannel_huawei_01"));
            zip.closeEntry();
        }
        // sourceDir is pointed at the temporary apk before startGame, so the SDK reads the
        // channel, the text after "mtchannel_", from the entry name.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        startGame();
        assertEquals("huawei_01", CSGameSDK.mGameParams.getReferer());
    }
}
