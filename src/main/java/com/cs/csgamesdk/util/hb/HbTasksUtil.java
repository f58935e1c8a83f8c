/*
 * Loads the red-packet activity's time window and the role's task list, both posted with
 * roleParams through HbUserUtil.post. getActivityIndex fills the shared HbActivityIndex singleton
 * and passes either it or null to a single success callback. getHbTasks builds new HbTasks objects
 * and uses separate success and failure callbacks. The task request adds whatever level the
 * HbUserDetailInfo singleton holds at call time.
 */
package com.cs.csgamesdk.util.hb;

import android.content.Context;

import com.cs.csgamesdk.entity.HbActivityIndex;
import com.cs.csgamesdk.entity.HbTasks;
import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.listener.IHbDataListener;
import com.cs.csgamesdk.util.listener.IHbTasksListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The red-packet activity and its tasks for the current role.
 */
public class HbTasksUtil {

    static final String URL_INDEX = Constant.BASE_URL + "hb/index";
    static final String URL_TASKS = Constant.BASE_URL + "hb/tasks";

    /**
     * The activity, or null with the platform's message kept as its error text.
     */
    public static void getActivityIndex(Context context, final IHbDataListener<HbActivityIndex> listener) {
        HbUserUtil.post(context, URL_INDEX, HbUserUtil.roleParams(), new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // The singleton is reused, so on failure its old times stay and only the error
                // text is replaced.
                HbActivityIndex index = HbActivityIndex.getInstance();
                boolean found = false;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    // found needs a success code and a data object. A parse error leaves it false,
                    // so the listener gets null.
                    found = Constant.SUCCESS.equals(json.optString("code")) && data != null;
                    if (found) {
                        index.setStartTime(data.optLong("start_time"));
                        index.setEndTime(data.optLong("end_time"));
                        index.setCurrentTime(data.optLong("server_time"));
                    } else {
                        index.setErrorMessage(json.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onSuccess(found ? index : null);
            }

            @Override
            public void onCancel() {
                // A cancel also gives null, and no error text is set.
                listener.onSuccess(null);
            }
        });
    }

    public static void getHbTasks(Context context, final IHbTasksListener listener) {
        Map<String, Object> params = HbUserUtil.roleParams();
        params.put("role_level", HbUserDetailInfo.getInstance().getRoleLevel());
        HbUserUtil.post(context, URL_TASKS, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                List<HbTasks> tasks = new ArrayList<>();
                try {
                    // getJSONArray throws when data is missing or is not an array. That goes to
                    // onFailure, not to an empty list.
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        HbTasks task = new HbTasks();
                        task.setId(item.optInt("id"));
                        task.setTaskType(item.optInt("task_type"));
                        task.setTitle(item.optString("title"));
                        task.setMoney(item.optString("money"));
                        task.setProcStatus(item.optInt("proc_status"));
                        task.setCountdown(item.optLong("countdown"));
                        tasks.add(task);
                    }
                } catch (Exception e) {
                    // One item that is not an object fails the whole list, and the tasks parsed so
                    // far are dropped.
                    listener.onFailure();
                    return;
                }
                // An empty data array gives an empty list through onSuccess.
                listener.onSuccess(tasks);
            }

            @Override
            public void onCancel() {
                listener.onFailure();
            }
        });
    }
}
