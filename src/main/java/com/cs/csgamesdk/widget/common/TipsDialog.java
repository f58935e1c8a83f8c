/*
 * Builds a one-button notice from a Builder, whose values processLogic copies into the title,
 * text, button and head visibility at creation. Confirm dismisses the dialog and then calls
 * onConfirm, and the back key calls onBack. With limit set, neither back nor a touch outside
 * closes the dialog, so the button is the user's only way out.
 */
package com.cs.csgamesdk.widget.common;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BaseDialog;

/**
 * A notice with one button. A limit notice cannot be closed but by its button.
 */
public class TipsDialog extends BaseDialog {

    public interface IConfirmListener {
        void onConfirm();

        void onBack();
    }

    /**
     * Read in processLogic, which runs on the first show, so Builder changes made after create()
     * but before that show still take effect.
     */
    private Builder builder;
    private TextView tvTips;
    private Button btnConfirm;

    private TipsDialog(Builder builder) {
        super(builder.context, 0.8f);
        this.builder = builder;
        // When limit is false, the dialog can be closed by back and by a touch outside.
        setCancelable(!builder.limit);
        setCanceledOnTouchOutside(!builder.limit);
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_tips");
    }

    @Override
    protected void findViewById() {
        tvTips = findViewById(ResourceUtil.getId(getContext(), "tv_tips"));
        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "btn_confirm"));
    }

    @Override
    protected void processLogic() {
        tvTitleYellow.setText(builder.blackTitle);
        // With showTipsBg false the head is hidden; the title text is set either way.
        layoutHead.setVisibility(builder.showTipsBg ? View.VISIBLE : View.GONE);
        tvTips.setText(builder.tips);
        btnConfirm.setText(builder.btnTxt);
    }

    @Override
    protected void setListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onConfirm runs; with no listener the button only
                // closes it.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onConfirm();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a listener set, onBack runs on each back key down, limit or not; super then handles
        // the key, and whether the dialog closes follows the cancelable flag set in the
        // constructor.
        if (keyCode == KeyEvent.KEYCODE_BACK && builder.listener != null) {
            builder.listener.onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class Builder {
        private final Context context;
        private boolean showTipsBg;
        private String blackTitle;
        private String tips;
        private String btnTxt;
        private boolean limit;
        private IConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowTipsBg(boolean showTipsBg) {
            this.showTipsBg = showTipsBg;
            return this;
        }

        public Builder setBlackTitle(String blackTitle) {
            this.blackTitle = blackTitle;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setBtnTxt(String btnTxt) {
            this.btnTxt = btnTxt;
            return this;
        }

        public Builder setLimit(boolean limit) {
            this.limit = limit;
            return this;
        }

        public Builder setBtnClickListener(IConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public TipsDialog create() {
            return new TipsDialog(this);
        }
    }
}
