/*
 * Shows the user protocol and privacy policy links with agree and refuse buttons. The URLs,
 * listener and source dialog must be set before the first show, because onCreate, run by that
 * show, wires the links with the URL values held at that moment. Agree records consent through
 * SPConfigUtil and refuse does not. Both buttons close the dialog, reopen the source dialog if
 * there is one, and then tell the listener.
 */
package com.cs.csgamesdk.widget.aaa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.listener.IPravicyListener;
import com.cs.csgamesdk.widget.BaseDialog;

/**
 * The user protocol and privacy policy. Before login it shows only when the protocol switch is
 * on; with it off, show() agrees at once. Opened from another screen, it returns there.
 */
public class PravicyDialog extends BaseDialog {

    private String userUrl;
    private String pravicyUrl;
    private boolean openBeforeLogin;
    private IPravicyListener listener;
    /**
     * The dialog this one was opened from; when it is set, show() always displays this dialog and
     * closing it shows the source again.
     */
    private Dialog dialogFrom;

    public PravicyDialog(Context context) {
        super(context, 0.9f);
        // Back cannot dismiss it, so the user has to pick one of the two buttons.
        setCancelable(false);
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public void setPravicyUrl(String pravicyUrl) {
        this.pravicyUrl = pravicyUrl;
    }

    public void setOpenBeforeLogin(boolean openBeforeLogin) {
        this.openBeforeLogin = openBeforeLogin;
    }

    public void setListener(IPravicyListener listener) {
        this.listener = listener;
    }

    public void setDialogFrom(Dialog dialogFrom) {
        this.dialogFrom = dialogFrom;
    }

    @Override
    public void show() {
        // When the dialog was neither opened from another dialog nor flagged for before login, the
        // choice counts as agreed with no dialog shown, and nothing is saved to SPConfigUtil.
        if (dialogFrom == null && !openBeforeLogin) {
            if (listener != null) {
                listener.agree();
            }
            return;
        }
        super.show();
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_pravicy");
    }

    @Override
    protected void findViewById() {
        tvTitleYellow.setText(ResourceUtil.getString(getContext(), "title_pravicy"));
    }

    @Override
    protected void processLogic() {
        layoutHead.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        link("tv_user_protocol", userUrl);
        link("tv_privacy_protocol", pravicyUrl);
        Button btnAgree = findViewById(ResourceUtil.getId(getContext(), "btn_agree"));
        Button btnRefuse = findViewById(ResourceUtil.getId(getContext(), "btn_refuse"));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPConfigUtil.setPravicy(getContext(), true);
                // close runs before the listener, so the source dialog is already shown again when
                // agree or refuse is reported.
                close();
                if (listener != null) {
                    listener.agree();
                }
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (listener != null) {
                    listener.refuse();
                }
            }
        });
    }

    private void link(String viewName, final String url) {
        TextView view = findViewById(ResourceUtil.getId(getContext(), viewName));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL leaves the link doing nothing instead of starting an intent.
                if (!TextUtils.isEmpty(url)) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }

    private void close() {
        dismiss();
        if (dialogFrom != null) {
            dialogFrom.show();
        }
    }
}
