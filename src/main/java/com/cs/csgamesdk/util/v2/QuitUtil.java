package com.cs.csgamesdk.util.v2;

import android.content.Context;

import com.cs.csgamesdk.util.listener.IQuitListener;

import org.json.JSONObject;

/**
 * The exit screen's picture and link, as the platform sets them; without an answer the exit
 * screen shows without them.
 */
public class QuitUtil {

    public static void quit(Context context, final IQuitListener listener) {
        SwitchController.getItem(context, "quitConfig", null, new SwitchController.IData() {
            @Override
            public void onData(JSONObject data) {
                listener.onSuccess(data == null ? "" : data.optString("iv_url"), data == null ? "" : data.optString("quit_url"));
            }
        });
    }
}
