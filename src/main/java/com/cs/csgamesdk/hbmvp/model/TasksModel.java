/*
 * Implements the task model by passing each request to HbTasksUtil or HbConfigUtil and adapting
 * their listeners into the contract callbacks. Only the success paths forward anything; the
 * onFailure handlers for the task list and config are empty, so on failure the caller's callback
 * is not invoked.
 */
package com.cs.csgamesdk.hbmvp.model;

import android.content.Context;

import com.cs.csgamesdk.entity.HbActivityIndex;
import com.cs.csgamesdk.entity.HbTasks;
import com.cs.csgamesdk.hbmvp.contract.TasksContract;
import com.cs.csgamesdk.util.hb.HbConfigUtil;
import com.cs.csgamesdk.util.hb.HbTasksUtil;
import com.cs.csgamesdk.util.listener.IHbDataListener;
import com.cs.csgamesdk.util.listener.IHbTasksListener;
import com.cs.csgamesdk.util.listener.IHttpCallback;

import java.util.List;

public class TasksModel implements TasksContract.TasksModel {

    @Override
    public void index(Context context, final TasksContract.TasksIndexCallback callback) {
        HbTasksUtil.getActivityIndex(context, new IHbDataListener<HbActivityIndex>() {
            @Override
            public void onSuccess(HbActivityIndex indexData) {
                // Index data is passed on as received, null included; the presenter maps null to
                // indexNone.
                callback.indexCallback(indexData);

            }
        });
    }

    @Override
    public void tasksList(Context context, final TasksContract.TasksCallback callback) {
        HbTasksUtil.getHbTasks(context, new IHbTasksListener() {
            @Override
            public void onSuccess(List<HbTasks> tasksList) {
                // The list is forwarded unchanged, so this one method serves both the initial load
                // and a refresh.
                callback.tasksCallback(tasksList);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void config(Context context, final TasksContract.ConfigCallback callback) {
        HbConfigUtil.configHb(context, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The response string is dropped and only completion is signalled.
                callback.configCallback();
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
