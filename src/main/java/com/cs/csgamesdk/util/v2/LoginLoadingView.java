/*
 * Shows a login dialog that cannot be cancelled, with the account name and a switch-account
 * button, and closes it on the main thread. showLogining builds a new dialog on each call.
 * hideLogining posts a delayed close through a main-looper handler, which dismisses the dialog,
 * clears the field and then calls onDismiss. The listener is read when the button is pressed or
 * when the close runs.
 */
package com.cs.csgamesdk.util.v2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * "Logging in" with the account's name and a switch-account button. Pressing the button calls
 * onClick and closes it; however it closes, onDismiss follows.
 */
public class LoginLoadingView {

    public interface OnSwitchClickedListener {
        void onClick();

        void onDismiss();
    }

    private final Context context;
    /**
     * Bound to the main looper, so the delayed close runs on the UI thread whatever thread calls
     * hideLogining.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private OnSwitchClickedListener listener;

    public LoginLoadingView(Context context) {
        this.context = context;
    }

    public void setListener(OnSwitchClickedListener listener) {
        this.listener = listener;
    }

    public void showLogining(String userName) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "view_login_loading"), null);
        dialog.setContentView(view);
        // The back key and outside touches do not close it; it closes only through hideLogining.
        dialog.setCancelable(false);
        TextView tvAccount = view.findViewById(ResourceUtil.getId(context, "tv_loading_account"));
        tvAccount.setText(userName);
        Button btnSwitch = view.findViewById(ResourceUtil.getId(context, "btn_switch_account"));
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                hideLogining(0);
            }
        });
        dialog.show();
    }

    /**
     * Closes it after delay ms, then calls onDismiss once.
     */
    public void hideLogining(long delay) {
        // Pending closes are dropped, so only the last call's delay counts. For example,
        // hide(3000) followed by hide(0) closes at once.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A second run after the dialog is gone does nothing, which keeps onDismiss to one
                // call per dialog.
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();
                dialog = null;
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }, delay);
    }
}
