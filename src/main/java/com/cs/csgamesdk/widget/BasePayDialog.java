package com.cs.csgamesdk.widget;

import android.content.Context;

/**
 * A dialog of the pay flow: touching outside does not close it; the game's resume does
 * (CSGameSDK.onResume dismisses a top dialog whose name holds "Pay").
 */
public abstract class BasePayDialog extends BaseDialog {

    public BasePayDialog(Context context, float widthRatio) {
        super(context, widthRatio);
        setCanceledOnTouchOutside(false);
    }
}
