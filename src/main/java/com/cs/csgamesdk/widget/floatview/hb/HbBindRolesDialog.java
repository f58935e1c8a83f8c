/*
 * Shows the role set through the four setters and, on the bind click, posts it with the red-packet
 * user and server id and the current player's role id. The setters must run before the dialog
 * starts, because loadDatas reads the fields then. An unset field prints as "null" in the label
 * and is sent as null in the request. Success shows a message and goes back through the head's
 * back button.
 */
package com.cs.csgamesdk.widget.floatview.hb;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.entity.PlayerInfo;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.listener.IHttpCallback;
import com.cs.csgamesdk.util.v2.AccountUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the current role to the red-packet activity.
 */
public class HbBindRolesDialog extends BaseHBDialog {

    static final String URL_BIND = Constant.BASE_URL + "hb/bindRole";
    /**
     * The role being bound from, sent as from_role_id; role_id comes from PlayerInfo instead.
     */
    private String roleIdFrom;
    private String roleLevel;
    private String roleName;
    private String serverName;
    private TextView tvRole;
    private Button btnBind;

    public HbBindRolesDialog(Context context) {
        super(context);
    }

    public void setRoleIdFrom(String roleIdFrom) {
        this.roleIdFrom = roleIdFrom;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    protected String getContentLayout() {
        return "dialog_hb_bind_roles";
    }

    @Override
    protected void findId() {
        tvRole = findViewById(ResourceUtil.getId(getContext(), "tv_hb_role"));
        btnBind = findViewById(ResourceUtil.getId(getContext(), "btn_hb_bind"));
        btnTx.setVisibility(View.GONE);
        btnSwitchRoles.setVisibility(View.GONE);
    }

    @Override
    protected void initPosition() {
        setVisitMode(4);
    }

    @Override
    protected void loadDatas() {
        // Example: server "S1", name "Tom" and level "30" give "S1 Tom 30级".
        tvRole.setText(serverName + " " + roleName + " " + roleLevel + "级");
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("user_id", HbUserDetailInfo.getInstance().getUserId());
                params.put("from_role_id", roleIdFrom);
                params.put("role_id", PlayerInfo.getInstance().getRoleId());
                params.put("server_id", HbUserDetailInfo.getInstance().getServerId());
                params.put("role_name", roleName);
                params.put("role_level", roleLevel);
                params.put("server_name", serverName);
                AccountUtil.post(getContext(), URL_BIND, params, new IHttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonUtil.showMessage(getContext(), "绑定成功");
                        // Clicking back runs the base listener. This dialog closes and the screen
                        // set by setDialogFrom, if any, shows again; if that screen is a
                        // BaseHBDialog, its onStart reloads its data.
                        ivBack.performClick();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
    }
}
