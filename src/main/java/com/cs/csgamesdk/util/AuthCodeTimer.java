package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the code button after a code is sent; the button is off until the end.
 */
public class AuthCodeTimer extends CountDownTimer {

    private final Context context;
    private final Button button;

    public AuthCodeTimer(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(ResourceUtil.getString(context, "btn_get_code"));
    }
}
