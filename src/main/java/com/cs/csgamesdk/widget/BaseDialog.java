package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;

/**
 * The SDK's dialogs: a frame with a head and a title, the content layout named by the subclass,
 * and the template loadLayout, findViewById, processLogic, setListener run once at creation.
 * While shown, a dialog is kept in ShowingDialogs under its simple class name.
 */
public abstract class BaseDialog extends Dialog {

    private final float widthRatio;
    protected TextView tvTitleYellow;
    protected View layoutHead;

    public BaseDialog(Context context, float widthRatio) {
        super(context);
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        findViewById();
        processLogic();
        setListener();
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void setListener();

    /**
     * Puts the named layout into the dialog frame.
     */
    public void setContentView(String layoutName) {
        Context context = getContext();
        View frame = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "dialog_base"), null);
        ViewGroup content = frame.findViewById(ResourceUtil.getId(context, "layout_content"));
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, layoutName), content, true);
        setContentView(frame);
        tvTitleYellow = frame.findViewById(ResourceUtil.getId(context, "tv_title_yellow"));
        layoutHead = frame.findViewById(ResourceUtil.getId(context, "layout_head"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShowingDialogs.getInstance().add(this);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            window.setLayout((int) (Math.min(metrics.widthPixels, metrics.heightPixels) * widthRatio),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShowingDialogs.getInstance().remove(this);
    }
}
