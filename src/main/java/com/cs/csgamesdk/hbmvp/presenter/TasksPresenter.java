/*
 * Binds the task model to the attached view: each public method starts one model request, and when
 * its callback fires it calls the matching view method through getView(). The callbacks use
 * getView() without a null check, so they rely on a view being attached; TasksDialog attaches
 * itself in its constructor.
 */
package com.cs.csgamesdk.hbmvp.presenter;

import android.content.Context;

import com.cs.csgamesdk.entity.HbActivityIndex;
import com.cs.csgamesdk.entity.HbTasks;
import com.cs.csgamesdk.hbmvp.contract.TasksContract;
import com.cs.csgamesdk.hbmvp.model.TasksModel;

import java.util.List;

public class TasksPresenter extends BasePresenter<TasksContract.TasksView> {

    private TasksModel tasksModel = new TasksModel();

    public void initActivityIndex(Context context) {
        tasksModel.index(context, new TasksContract.TasksIndexCallback() {

            @Override
            public void indexCallback(HbActivityIndex indexData) {
                // A null index goes to indexNone and any non-null value goes to indexSuccess.
                if (indexData == null) {
                    getView().indexNone();
                } else {
                    getView().indexSuccess(indexData);
                }
            }
        });
    }

    /**
     * Uses the same model call as refreshTasks. Only the view method differs: tasksSuccess builds
     * the adapter, while tasksRefresh updates one that already exists.
     */
    public void initTasks(Context context) {
        tasksModel.tasksList(context, new TasksContract.TasksCallback() {
            @Override
            public void tasksCallback(List<HbTasks> tasksList) {
                getView().tasksSuccess(tasksList);
            }
        });
    }

    public void refreshTasks(Context context){
        tasksModel.tasksList(context, new TasksContract.TasksCallback() {
            @Override
            public void tasksCallback(List<HbTasks> tasksList) {
                getView().tasksRefresh(tasksList);
            }
        });
    }

    public void config(Context context) {
        tasksModel.config(context, new TasksContract.ConfigCallback() {
            @Override
            public void configCallback() {
                getView().configSuccess();
            }
        });
    }
}
