/*
 * Adds one floating button to the decor view of the game's activity and removes it again; the
 * singleton keeps the attached view and a global show flag. showFloatMenu builds the button only
 * when the flag is true, no button is attached and the context is an Activity. hideFloatMenu
 * detaches it and clears the reference, so the next show rebuilds it. The hide item clears the
 * flag before detaching, so later shows do nothing until setFloatGlobalShow(true).
 */
package com.cs.csgamesdk.widget.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.csgamesdk.hbmvp.view.TasksDialog;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SdkPropertiesUtil;

/**
 * The floating button over the game while an account is logged in. Its menu switches account,
 * hides the button until a shake, and with float_type "2" opens the red-packet tasks.
 */
public class FloatMenuManager {

    private static FloatMenuManager instance;
    private View floatView;
    /**
     * Starts true, so the first show after creation goes through.
     */
    private boolean floatGlobalShow = true;

    public static FloatMenuManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuManager();
        }
        return instance;
    }

    /**
     * false keeps the button away until it is set true again (a shake, or the game's restart).
     */
    public void setFloatGlobalShow(boolean show) {
        this.floatGlobalShow = show;
    }

    public void showFloatMenu(final Context context) {
        // A second call while a button is attached returns here, so the decor never holds two
        // buttons.
        if (!floatGlobalShow || floatView != null || !(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // Inflating against the decor without attaching gives the view layout params from the
        // decor. addView at the end attaches it only after every listener is set.
        floatView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "view_float_menu"), decor, false);
        final View items = floatView.findViewById(ResourceUtil.getId(context, "layout_float_items"));
        View tasks = floatView.findViewById(ResourceUtil.getId(context, "tv_float_tasks"));
        tasks.setVisibility("2".equals(SdkPropertiesUtil.getSdkProperty(context, "float_type")) ? View.VISIBLE : View.GONE);
        floatView.findViewById(ResourceUtil.getId(context, "btn_float")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button only toggles the item list between shown and gone.
                items.setVisibility(items.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        floatView.findViewById(ResourceUtil.getId(context, "tv_float_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast is limited to this app's package, and loading "1" is passed as an
                // extra for the receiver.
                Intent intent = new Intent(Constant.LOGOUT_RECEIVER);
                intent.setPackage(context.getPackageName());
                intent.putExtra("loading", "1");
                context.sendBroadcast(intent);
            }
        });
        floatView.findViewById(ResourceUtil.getId(context, "tv_float_hide")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFloatGlobalShow(false);
                hideFloatMenu();
            }
        });
        tasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.setVisibility(View.GONE);
                new TasksDialog(context).show();
            }
        });
        decor.addView(floatView);
    }

    public void hideFloatMenu() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
