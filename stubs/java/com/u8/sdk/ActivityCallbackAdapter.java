// Stand-in for the U8 host framework that loads this plug-in: not the framework's code, only the
// members the plug-in and the example game call.
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game Activity's lifecycle as the host passes it on; each method does nothing here.
 */
public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
