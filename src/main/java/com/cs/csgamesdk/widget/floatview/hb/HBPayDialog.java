/*
 * Shows the red-packet balance held in HbUserDetailInfo and posts a withdrawal of that whole
 * balance. The reply's new balance replaces the stored one and is shown along with the reply's
 * message. The base class calls loadDatas on every onStart, so the balance is read again each time
 * the screen shows.
 */
package com.cs.csgamesdk.widget.floatview.hb;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.listener.IHttpCallback;
import com.cs.csgamesdk.util.v2.AccountUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdrawing the red-packet balance.
 */
public class HBPayDialog extends BaseHBDialog {

    static final String URL_WITHDRAW = Constant.BASE_URL + "hb/withdraw";
    private TextView tvBalance;
    private Button btnWithdraw;

    public HBPayDialog(Context context) {
        super(context);
    }

    @Override
    protected String getContentLayout() {
        return "dialog_hb_pay";
    }

    @Override
    protected void findId() {
        tvBalance = findViewById(ResourceUtil.getId(getContext(), "tv_hb_balance"));
        btnWithdraw = findViewById(ResourceUtil.getId(getContext(), "btn_hb_withdraw"));
        // The head's withdraw and switch-role buttons are hidden on this screen.
        btnTx.setVisibility(View.GONE);
        btnSwitchRoles.setVisibility(View.GONE);
    }

    @Override
    protected void initPosition() {
        setVisitMode(3);
    }

    @Override
    protected void loadDatas() {
        tvBalance.setText(HbUserDetailInfo.getInstance().getMoney());
        // Setting the listener again on each load replaces the earlier one, so one click still
        // sends one request.
        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("user_id", HbUserDetailInfo.getInstance().getUserId());
                params.put("money", HbUserDetailInfo.getInstance().getMoney());
                AccountUtil.post(getContext(), URL_WITHDRAW, params, new IHttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // If the reply lacks a data object, the exception skips both the
                            // update and the message, and the old balance stays. A data object
                            // without money stores an empty string.
                            HbUserDetailInfo.getInstance().setMoney(json.getJSONObject("data").optString("money"));
                            tvBalance.setText(HbUserDetailInfo.getInstance().getMoney());
                            CommonUtil.showMessage(getContext(), json.optString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
    }
}
