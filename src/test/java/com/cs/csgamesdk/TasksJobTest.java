/*
 * Exercises the float button and the task screen reached through it. loggedIn adds a shadow
 * accelerometer before the game starts and then logs in a verified account aged 30, keeping the
 * sensor in a field so a test can later send it a shake. The task tests read TasksDialog views
 * through text() on ExampleRun.topDialog() and count the /hb/report and /hb/tasks requests on the
 * stub Server. The hb_ends_in_minutes setting moves the activity's end time for the countdown
 * checks.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.HbTasks;
import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.u8.sdk.example.ExampleRun;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class TasksJobTest extends TestSupport {

    /**
     * Set by loggedIn and used as the source of the shake event.
     */
    private Sensor accelerometer;

    private GameActivity loggedIn() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        verifiedAccount("player01", "secret01", 30);
        GameActivity game = startGame();
        press(game, "login", "btn_agree", "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        return game;
    }

    /**
     * Returns null while the float button is not attached to the window.
     */
    private static View floatButton(GameActivity game) {
        return game.getWindow().getDecorView().findViewById(ResourceUtil.getId(game, "btn_float"));
    }

    private static String text(GameActivity game, String id) {
        // Reads a TextView's text from the top dialog. It throws if the id is not a TextView in
        // that dialog.
        return ((TextView) ExampleRun.topDialog().findViewById(ResourceUtil.getId(game, id))).getText().toString();
    }

    @Test
    public void floatMenuSwitchesAccountAndHidesUntilAShake() throws Exception {
        GameActivity game = loggedIn();
        assertNotNull(floatButton(game));
        // Hiding removes the button. An accelerometer event with x at 30, well above the 9.8 of
        // gravity on z, brings it back.
        press(game, "btn_float", "tv_float_hide");
        assertNull(floatButton(game));
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 5f, 9.8f}).build());
        assertNotNull(floatButton(game));

        // Switching account sends onLogout to the game, removes the float button and opens the
        // LoginDialog.
        press(game, "btn_float", "tv_float_switch");
        assertEquals("onLogout()", game.received.get(game.received.size() - 1));
        assertNull(floatButton(game));
        assertEquals("LoginDialog", ShowingDialogs.getInstance().getTopDialogName());
    }

    @Test
    public void tasksScreenWithItsWithdrawAndRoleBinding() throws Exception {
        GameActivity game = loggedIn();
        press(game, "create_role", "enter_game");
        // The second /hb/report request is the enter-game one, of type ENTER_SERVER, and the role
        // name is kept in HbUserDetailInfo.
        assertEquals("ENTER_SERVER", Server.requests("/hb/report").get(1).get("type"));
        assertEquals("勇者", HbUserDetailInfo.getInstance().getRoleName());

        press(game, "btn_float", "tv_float_tasks");
        assertEquals("TasksDialog", ShowingDialogs.getInstance().getTopDialogName());
        // The countdown reads 6 or 7 days, depending on the time of day.
        assertTrue(text(game, "tv_hb_task_timer").matches("活动倒计时：[67]天\\d+时\\d+分\\d+秒"));
        ListView list = ExampleRun.topDialog().findViewById(ResourceUtil.getId(game, "lv_hb_tasks"));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, ExampleRun.topDialog().findViewById(ResourceUtil.getId(game, "btn_hb_tx")).getVisibility());

        int listed = Server.requests("/hb/tasks").size();
        press(game, "level_up");
        assertEquals("当前等级：10级", text(game, "tv_hb_level"));
        // Tapping the day tab after the level-up makes two more /hb/tasks requests, and task 1
        // then has status 2.
        press(game, "layout_hb_task_day");
        assertEquals(listed + 2, Server.requests("/hb/tasks").size());
        assertEquals(2, ((HbTasks) list.getAdapter().getItem(1)).getProcStatus());

        // The withdraw page shows 0.50. Submitting shows a toast and leaves 0.00.
        press(game, "btn_hb_tx");
        assertEquals("0.50", text(game, "tv_hb_balance"));
        press(game, "btn_hb_withdraw");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(game, "tv_hb_balance"));
        press(game, "iv_hb_back");
        String countdown = text(game, "tv_hb_task_timer");
        // Five seconds later the countdown text has changed, so the timer keeps ticking after the
        // page switch.
        pass(5_000);
        assertNotEquals(countdown, text(game, "tv_hb_task_timer"));
        press(game, "btn_hb_switch_roles");
        assertEquals("一区 勇者 10级", text(game, "tv_hb_role"));
        // Binding shows a success toast and stays on TasksDialog.
        press(game, "btn_hb_bind");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("TasksDialog", ShowingDialogs.getInstance().getTopDialogName());
    }

    @Test
    public void activityEndAndNoActivity() throws Exception {
        // With a one-minute end, the countdown starts at 0 or 1 minutes. After 61 seconds it shows
        // the ended text, and tasks 0 and 1 have statuses 2 and 3.
        Server.settings.put("hb_ends_in_minutes", "1");
        GameActivity game = loggedIn();
        press(game, "create_role", "btn_float", "tv_float_tasks");
        assertTrue(text(game, "tv_hb_task_timer").matches("活动倒计时：0天0时[01]分\\d+秒"));
        pass(61_000);
        assertEquals("活动已结束", text(game, "tv_hb_task_timer"));
        ListView list = ExampleRun.topDialog().findViewById(ResourceUtil.getId(game, "lv_hb_tasks"));
        assertEquals(2, ((HbTasks) list.getAdapter().getItem(0)).getProcStatus());
        assertEquals(3, ((HbTasks) list.getAdapter().getItem(1)).getProcStatus());

        ShowingDialogs.getInstance().dismissDialogs();
        // With a negative end time the screen opens already ended, hides the role-switch button,
        // and switching tabs keeps the ended text.
        Server.settings.put("hb_ends_in_minutes", "-1");
        press(game, "btn_float", "tv_float_tasks");
        assertEquals("活动已结束", text(game, "tv_hb_task_timer"));
        assertEquals(View.GONE, ExampleRun.topDialog().findViewById(ResourceUtil.getId(game, "btn_hb_switch_roles")).getVisibility());
        press(game, "layout_hb_task_level");
        assertEquals("活动已结束", text(game, "tv_hb_task_timer"));
    }
}
