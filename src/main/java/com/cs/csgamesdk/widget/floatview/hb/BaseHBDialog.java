package com.cs.csgamesdk.widget.floatview.hb;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.report.http.MessageManager;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BaseDialog;

/**
 * The red-packet screens: a head with back, withdraw, switch-role and the role's level, the
 * content layout of the subclass, and the role's progress from MessageManager while shown.
 */
public abstract class BaseHBDialog extends BaseDialog implements MessageManager.IMessageObserver {

    protected ImageView ivBack;
    protected Button btnTx;
    protected Button btnSwitchRoles;
    protected TextView tvLevel;
    private Dialog dialogFrom;
    private int visitMode;

    public BaseHBDialog(Context context) {
        super(context, 0.9f);
    }

    protected abstract String getContentLayout();

    protected abstract void findId();

    protected abstract void initPosition();

    protected abstract void loadDatas();

    @Override
    protected void loadLayout() {
        setContentView(getContentLayout());
    }

    @Override
    protected void findViewById() {
        ivBack = findViewById(ResourceUtil.getId(getContext(), "iv_hb_back"));
        btnTx = findViewById(ResourceUtil.getId(getContext(), "btn_hb_tx"));
        btnSwitchRoles = findViewById(ResourceUtil.getId(getContext(), "btn_hb_switch_roles"));
        tvLevel = findViewById(ResourceUtil.getId(getContext(), "tv_hb_level"));
        layoutHead.setVisibility(View.GONE);
        findId();
    }

    @Override
    protected void processLogic() {
        tvLevel.setText("当前等级：" + HbUserDetailInfo.getInstance().getRoleLevel() + "级");
        initPosition();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogFrom != null) {
                    dialogFrom.show();
                }
            }
        });
    }

    /**
     * The screen this one was opened from; back returns to it.
     */
    public void setDialogFrom(Dialog dialogFrom) {
        this.dialogFrom = dialogFrom;
    }

    protected boolean isPortarit() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Gives the view the height and the same left and right margins.
     */
    protected void setMarginHorizontal(View view, int height, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        params.leftMargin = margin;
        params.rightMargin = margin;
        view.setLayoutParams(params);
    }

    /**
     * Which of the activity's screens is being visited (2: the tasks).
     */
    protected void setVisitMode(int visitMode) {
        this.visitMode = visitMode;
    }

    /**
     * Each time the screen shows, back from another one too, its data loads again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MessageManager.getInstance().addObserver(this);
        loadDatas();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MessageManager.getInstance().removeObserver(this);
    }

    @Override
    public void onMessage(int type, String value) {
        if (type == 1) {
            levelUpgrade(value);
        } else if (type == 2) {
            vipUpgrade(value);
        } else if (type == 3) {
            powerUpgrade(value);
        }
    }

    protected void levelUpgrade(String level) {
        tvLevel.setText("当前等级：" + level + "级");
    }

    protected void powerUpgrade(String power) {
    }

    protected void vipUpgrade(String vip) {
    }
}
