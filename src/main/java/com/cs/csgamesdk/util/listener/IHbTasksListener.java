/*
 * Receives the parsed red-packet task list, or onFailure without details.
 */
package com.cs.csgamesdk.util.listener;

import com.cs.csgamesdk.entity.HbTasks;

import java.util.List;

public interface IHbTasksListener {
    void onSuccess(List<HbTasks> tasksList);

    void onFailure();
}
