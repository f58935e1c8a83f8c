package com.cs.csgamesdk.util.v2;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the pay page size its dialog, in CSS pixels (dp).
 */
public class WebViewSizeUtil {

    /**
     * Sets the dialog's height to cssHeight, at most the screen's height.
     */
    public static void changeSize(Dialog dialog, float cssHeight) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = Math.min((int) (cssHeight * metrics.density), metrics.heightPixels);
        window.setAttributes(params);
    }

    /**
     * The dialog's current height in CSS pixels.
     */
    public static int getDialogHeight(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return 0;
        }
        float density = dialog.getContext().getResources().getDisplayMetrics().density;
        int height = window.getAttributes().height;
        if (height <= 0) {
            View decor = window.getDecorView();
            height = decor.getHeight();
        }
        return (int) (height / density);
    }
}
