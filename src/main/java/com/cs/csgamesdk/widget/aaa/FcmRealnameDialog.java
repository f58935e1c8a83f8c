package com.cs.csgamesdk.widget.aaa;

import android.content.Context;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.floatview.AccountRealnameDialog;

/**
 * The real-name prompt shown once after a login: the same check, with the anti-addiction notice
 * as its title.
 */
public class FcmRealnameDialog extends AccountRealnameDialog {

    public FcmRealnameDialog(Context context) {
        super(context);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        tvTitleYellow.setText(ResourceUtil.getString(getContext(), "title_fcm_realname"));
    }
}
