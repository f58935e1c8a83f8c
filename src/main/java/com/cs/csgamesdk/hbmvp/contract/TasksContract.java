/*
 * Declares the contracts for the task screen: the view receives index, task list and config
 * results, and the model fetches each of these three and reports through its own single-method
 * callback. A presenter sits between the two and turns model callbacks into view calls.
 */
package com.cs.csgamesdk.hbmvp.contract;

import android.content.Context;

import com.cs.csgamesdk.entity.HbActivityIndex;
import com.cs.csgamesdk.entity.HbTasks;

import java.util.List;

public class TasksContract {

    /**
     * View(UI,交互)
     */
    public interface TasksView {

        /**
         * Called when the index result is null.
         */
        void indexNone();

        void indexSuccess(HbActivityIndex indexData);

        void tasksSuccess(List<HbTasks> tasksList);

        /**
         * Takes the same list shape as tasksSuccess but updates an adapter that already exists
         * instead of building one.
         */
        void tasksRefresh(List<HbTasks> tasksList);

        void configSuccess();
    }


    public interface TasksIndexCallback {
        void indexCallback(HbActivityIndex indexData);
    }

    public interface TasksCallback{
        void tasksCallback(List<HbTasks> tasksList);
    }

    public interface ConfigCallback{
        void configCallback();
    }

    /**
     * Model(网络请求)
     */
    public interface TasksModel {
        void index(Context context, TasksIndexCallback callback);

        void tasksList(Context context, TasksCallback callback);

        void config(Context context,ConfigCallback callback);
    }

}
