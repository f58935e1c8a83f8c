/*
 * Fills a list with one row per HbTasks. getView inflates a new item_hb_task row for every
 * position without reusing convertView, then sets the title, the award with "元" after it, and a
 * status word chosen by procStatus. A task that is under way and has time left also starts a
 * one-second CountDownTimer on its status view. Every timer is kept in timers until
 * cancelAllTimers stops and drops them all. setTasks only swaps the list reference and notifies no
 * observers.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.HbTasks;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The task rows: title, award and status; a task with time left counts it down.
 */
public class HbTasksAdapter extends BaseAdapter {

    /**
     * Indexed by procStatus, 0 to 3.
     */
    private static final String[] STATUS = {"进行中", "可领取", "已领取", "已结束"};

    private final Context context;
    private List<HbTasks> tasks;
    private final List<CountDownTimer> timers = new ArrayList<>();

    public HbTasksAdapter(Context context, List<HbTasks> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public void setTasks(List<HbTasks> tasks) {
        this.tasks = tasks;
    }

    /**
     * Stops every timer that getView started and empties the list; timers started later are added
     * again.
     */
    public void cancelAllTimers() {
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public HbTasks getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tasks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because no view is reused, every call makes a new row, and a timed task starts another
        // timer each time it is drawn.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_hb_task"), parent, false);
        HbTasks task = getItem(position);
        ((TextView) view.findViewById(ResourceUtil.getId(context, "tv_task_title"))).setText(task.getTitle());
        ((TextView) view.findViewById(ResourceUtil.getId(context, "tv_task_money"))).setText(task.getMoney() + "元");
        final TextView status = view.findViewById(ResourceUtil.getId(context, "tv_task_status"));
        int procStatus = task.getProcStatus();
        // A procStatus outside 0 to 3 leaves the status blank: 2 shows "已领取", while 7 shows "".
        status.setText(procStatus >= 0 && procStatus < STATUS.length ? STATUS[procStatus] : "");
        if (procStatus == 0 && task.getCountdown() > 0) {
            CountDownTimer timer = new CountDownTimer(task.getCountdown(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded down: 4500 ms shows "4s".
                    status.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // When time runs out the row shows "进行中" again; it is not refreshed from the
                    // server.
                    status.setText(STATUS[0]);
                }
            };
            timers.add(timer);
            timer.start();
        }
        return view;
    }
}
