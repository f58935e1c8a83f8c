/*
 * Asks whether to quit the game. The confirm button dismisses the dialog and calls onSuccess with
 * 200 and "quit", and the cancel button dismisses it and calls onFailure. The picture opens
 * quitUrl in a viewer when that URL is not empty.
 */
package com.cs.csgamesdk.widget.aaa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BaseDialog;

/**
 * Asks before the game closes: confirm reaches onSuccess, the other button onFailure. The
 * picture opens the platform's link, if it set one.
 */
public class QuitDialog extends BaseDialog {

    /**
     * Used without a null check in both button handlers, so it has to be set before either button
     * can be pressed.
     */
    private CSCallback<String> callback;
    private String quitUrl;
    private String ivUrl;

    public QuitDialog(Context context) {
        super(context, 0.8f);
        // Back does not close it, so the user has to answer with a button.
        setCancelable(false);
    }

    public void setCallback(CSCallback<String> callback) {
        this.callback = callback;
    }

    public void setQuitUrl(String quitUrl) {
        this.quitUrl = quitUrl;
    }

    public void setIvUrl(String ivUrl) {
        this.ivUrl = ivUrl;
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_quit");
    }

    @Override
    protected void findViewById() {
        tvTitleYellow.setText(ResourceUtil.getString(getContext(), "title_quit"));
    }

    @Override
    protected void processLogic() {
        layoutHead.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        findViewById(ResourceUtil.getId(getContext(), "iv_quit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quitUrl is read at click time, so it may be set after the dialog is shown.
                if (!TextUtils.isEmpty(quitUrl)) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(quitUrl)));
                }
            }
        });
        findViewById(ResourceUtil.getId(getContext(), "btn_quit_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before it reports, so the callback runs with this dialog
                // already dismissed.
                dismiss();
                callback.onSuccess(200, "quit");
            }
        });
        findViewById(ResourceUtil.getId(getContext(), "btn_quit_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onFailure();
            }
        });
    }
}
