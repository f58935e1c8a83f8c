/*
 * Acts as the host game for the plug-in. onCreate starts U8SDK, registers this activity as its
 * listener, builds a vertical column of tagged buttons above a log view, and only then creates the
 * M4366User and M4366Pay parts around this activity. A click goes through press, which turns the
 * button's name into one plug-in call. The plug-in's answers arrive at onResult, onLoginResult and
 * onLogout, and each passes through show into both received and the log. Every lifecycle callback
 * calls super first and then hands the same arguments to U8SDK.
 */
package com.u8.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u8.sdk.M4366Pay;
import com.u8.sdk.M4366User;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: it does the host's part and no more. It starts U8SDK, creates the plug-in's
 * user and pay parts, passes its lifecycle on, and has one button per plug-in call. What the host
 * receives is listed under the buttons.
 */
public class GameActivity extends Activity implements U8SDK.IU8SDKListener {

    /**
     * Each name is both a button's label and its tag, and ExampleRun.press finds buttons by that
     * tag. A name added here needs a case in press, or clicking it throws.
     */
    public static final String[] BUTTONS = {"login", "switch", "logout", "pay", "create_role", "enter_game",
            "level_up", "anti_addiction", "exit"};

    /**
     * Lines in the order the listener methods produced them; ExampleRun reads and prints them
     * after its presses.
     */
    public final List<String> received = new ArrayList<>();
    private M4366User user;
    private M4366Pay pay;
    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setSDKListener, so the listener is set on an SDK that has already
        // started.
        U8SDK.getInstance().init(this);
        U8SDK.getInstance().setSDKListener(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The loop variable is final so each anonymous listener keeps its own name.
        for (final String name : BUTTONS) {
            Button button = new Button(this);
            button.setText(name);
            button.setTag(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(name);
                }
            });
            layout.addView(button);
        }
        log = new TextView(this);
        layout.addView(log);
        setContentView(layout);
        // The plug-in parts are built after the layout is set, and both take this activity.
        user = new M4366User(this);
        pay = new M4366Pay(this);
    }

    /**
     * Maps one button name to exactly one plug-in call; a name with no case throws
     * IllegalArgumentException rather than doing nothing.
     */
    void press(String name) {
        switch (name) {
            case "login":
                user.login();
                break;
            case "switch":
                user.switchLogin();
                break;
            case "logout":
                user.logout();
                break;
            case "pay":
                PayParams params = new PayParams();
                // The order id is "U8" followed by the current milliseconds; at 1234 ms it would
                // read "U81234".
                params.setOrderID("U8" + System.currentTimeMillis());
                params.setPrice(6);
                params.setProductId("gem60");
                params.setProductName("60钻石");
                params.setRoleId("10001");
                params.setRoleName("勇者");
                params.setRoleLevel(10);
                params.setServerId("1");
                params.setServerName("一区");
                params.setVip("0");
                params.setExtension("example");
                pay.pay(params);
                break;
            case "create_role":
                // create_role and enter_game report level "1", and level_up reports "10"; the
                // fixed role is the same in all three.
                user.submitExtraData(role(UserExtraData.TYPE_CREATE_ROLE, "1"));
                break;
            case "enter_game":
                user.submitExtraData(role(UserExtraData.TYPE_ENTER_GAME, "1"));
                break;
            case "level_up":
                user.submitExtraData(role(UserExtraData.TYPE_LEVEL_UP, "10"));
                break;
            case "anti_addiction":
                user.queryAntiAddiction();
                break;
            case "exit":
                user.exit();
                break;
            default:
                throw new IllegalArgumentException("no button " + name);
        }
    }

    /**
     * Builds the fixed example role for one report type. The role id and name match the ones the
     * pay case sends.
     */
    private UserExtraData role(int type, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID("10001");
        data.setRoleName("勇者");
        data.setRoleLevel(level);
        data.setServerID(1);
        data.setServerName("一区");
        // The create time is whole seconds: 1234567 ms becomes 1234.
        data.setRoleCreateTime(System.currentTimeMillis() / 1000);
        data.setVip("0");
        return data;
    }

    /**
     * Depends on log, which onCreate sets, so it works only once the activity has been created.
     */
    private void show(String line) {
        received.add(line);
        log.append(line + "\n");
    }

    @Override
    public void onResult(int code, String msg) {
        // Each callback records its call as text, for example "onResult(1, ok)" for code 1 and
        // message "ok".
        show("onResult(" + code + ", " + msg + ")");
    }

    @Override
    public void onLoginResult(String result) {
        show("onLoginResult(" + result + ")");
    }

    @Override
    public void onLogout() {
        show("onLogout()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        U8SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        U8SDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        U8SDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        U8SDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        U8SDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        U8SDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8SDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
