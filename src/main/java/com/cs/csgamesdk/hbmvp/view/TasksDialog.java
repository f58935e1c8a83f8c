/*
 * Shows the task dialog: it wires tab and button handlers, asks the presenter for the activity
 * index and the config, and reacts to the presenter's view callbacks. A successful index starts a
 * countdown to the activity end and then loads the task list, and a successful config reveals
 * btnTx. When the countdown finishes, the dialog writes an end message and sets every task whose
 * status is not 2 to status 3. Several paths act on the TasksDialog on top of ShowingDialogs
 * rather than on this instance, and level, power and vip upgrades refresh the list when a matching
 * task type is present.
 */
package com.cs.csgamesdk.hbmvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.adapter.HbTasksAdapter;
import com.cs.csgamesdk.entity.HbActivityIndex;
import com.cs.csgamesdk.entity.HbTasks;
import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.hbmvp.contract.TasksContract;
import com.cs.csgamesdk.hbmvp.presenter.TasksPresenter;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.widget.floatview.hb.BaseHBDialog;
import com.cs.csgamesdk.widget.floatview.hb.HBPayDialog;
import com.cs.csgamesdk.widget.floatview.hb.HbBindRolesDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务
 */
public class TasksDialog extends BaseHBDialog implements TasksContract.TasksView {

    private static final String TAG = "4366:HBTasksDialog";

    private TextView tvTimer;
    private ListView lvTasks;
    private RelativeLayout layoutLevel, layoutLogin, layoutDay;
    private View viewDay, viewLevel, viewLogin;

    /**
     * Replaced by the fetched list in tasksSuccess and tasksRefresh; read by existTask and
     * refreshActivityOverUi.
     */
    private List<HbTasks> tasks = new ArrayList<>();

    private CountDownTimer timer;
    /**
     * Remaining activity time in ms, computed once in startTimer and not updated by ticks. It
     * stays 0 before that, and the upgrade handlers refresh only while it is >= 0.
     */
    private long lastTime;

    private Context context;
    private TasksPresenter presenter;

    public TasksDialog(Context context) {
        super(context);
        this.context = context;

        // Attaching this dialog as the view lets the presenter's callbacks reach indexNone,
        // indexSuccess and the other view methods here.
        presenter = new TasksPresenter();
        presenter.attachView(this);
    }

    @Override
    protected String getContentLayout() {
        return "dialog_hb_tasks2";
    }

    @Override
    protected void findId() {
        tvTimer = findViewById(ResourceUtil.getId(getContext(), "tv_hb_task_timer"));
        lvTasks = findViewById(ResourceUtil.getId(getContext(), "lv_hb_tasks"));
        layoutLevel = findViewById(ResourceUtil.getId(getContext(), "layout_hb_task_level"));
        layoutLogin = findViewById(ResourceUtil.getId(getContext(), "layout_hb_task_login"));
        layoutDay = findViewById(ResourceUtil.getId(getContext(), "layout_hb_task_day"));
        viewDay = findViewById(ResourceUtil.getId(getContext(), "view_hb_task_day"));
        viewLevel = findViewById(ResourceUtil.getId(getContext(), "view__hb_task_level"));
        viewLogin = findViewById(ResourceUtil.getId(getContext(), "view_hb_task_login"));
        // btnTx starts INVISIBLE and becomes visible only in configSuccess.
        ivBack.setVisibility(View.GONE);
        lvTasks.setVerticalScrollBarEnabled(false);
        btnTx.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initPosition() {
        // The list height is a whole number of 26dp rows; for example, if dp_26 resolves to 78 px,
        // portrait gives 390 px and landscape gives 312 px.
        float dp26 = context.getResources().getDimension(ResourceUtil.getDimenId(context, "dp_26"));
        int height;
        if (isPortarit()) {
            //竖屏高度显示5个
            height = (int) (dp26 * 5);
        } else {
            //横屏高度显示4个
            height = (int) (dp26 * 4);
        }
        setMarginHorizontal(lvTasks, height, 0);
        setVisitMode(2);
    }

    @Override
    protected void loadDatas() {
        btnTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HBPayDialog dialog = new HBPayDialog(context);
                dialog.setDialogFrom(TasksDialog.this);
                dialog.show();
            }
        });

        btnSwitchRoles.setVisibility(View.VISIBLE);
        btnSwitchRoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role switching acts only once a role name is known; with a null or empty name
                // the click does nothing.
                if(!TextUtils.isEmpty(HbUserDetailInfo.getInstance().getRoleName())){
                    dismiss();
                    HbBindRolesDialog dialog = new HbBindRolesDialog(context);
                    dialog.setDialogFrom(TasksDialog.this);
                    dialog.setRoleIdFrom("" + HbUserDetailInfo.getInstance().getRoleId());
                    dialog.setRoleLevel("" + HbUserDetailInfo.getInstance().getRoleLevel());
                    dialog.setRoleName(HbUserDetailInfo.getInstance().getRoleName());
                    dialog.setServerName(HbUserDetailInfo.getInstance().getServerName());
                    dialog.show();
                }
            }
        });

        // All three tabs request the same task list through refreshTasks and differ only in which
        // indicator view is shown.
        layoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTasks();
                viewLogin.setVisibility(View.VISIBLE);
                viewLevel.setVisibility(View.INVISIBLE);
                viewDay.setVisibility(View.INVISIBLE);
            }
        });
        layoutLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTasks();
                viewDay.setVisibility(View.INVISIBLE);
                viewLevel.setVisibility(View.VISIBLE);
                viewLogin.setVisibility(View.INVISIBLE);
            }
        });
        layoutDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTasks();
                viewLevel.setVisibility(View.INVISIBLE);
                viewLogin.setVisibility(View.INVISIBLE);
                viewDay.setVisibility(View.VISIBLE);
            }
        });

        // Order matters only through the callbacks: the index result starts the timer and then
        // requests tasks, while config runs on its own and only toggles btnTx.
        presenter.initActivityIndex(context);
        presenter.config(context);
        loadAwardTypes();
    }

    private void loadAwardTypes() {
    }


    @Override
    public void dismiss() {
        // Cancelling the countdown stops onFinish from later writing to this dialog's views. The
        // adapter timers are cancelled only if ShowingDialogs still reports a TasksDialog on top
        // after super.dismiss.
        super.dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (getCurrentDialog() != null) {
            getCurrentDialog().adapter.cancelAllTimers();
        }
    }

    private static final long DAY_MS = 24 * 60 * 60 * 1000;
    private static final long HOURS_MS = 60 * 60 * 1000;
    private static final long MINUTES_MS = 60 * 1000;

    private void startTimer(long activityTime) {
        // Remaining time is the activity length minus the time between startTime and currentTime;
        // for example, a 7-day activity (604,800,000 ms) with 2 days elapsed leaves 432,000,000
        // ms, which is 5 days.
        long usedTime = HbActivityIndex.getInstance().getCurrentTime() - HbActivityIndex.getInstance().getStartTime();
        lastTime = activityTime - usedTime;

        // If lastTime is zero or negative, CountDownTimer.start calls onFinish at once, so an
        // activity that has already ended shows the end state immediately.
        timer = new CountDownTimer(lastTime, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Each unit takes what the larger ones leave: 90,061,000 ms gives 1 day, the
                // remaining 3,661,000 ms gives 1 hour, and the remaining 61,000 ms gives 1 minute
                // and 1 second.
                long day = millisUntilFinished / DAY_MS;
                long hour = (millisUntilFinished - DAY_MS * day) / HOURS_MS;
                long minutes = (millisUntilFinished - DAY_MS * day - HOURS_MS * hour) / MINUTES_MS;
                long second = (millisUntilFinished - DAY_MS * day - HOURS_MS * hour - MINUTES_MS * minutes) / 1000;
                String s = String.format("活动倒计时：%d天%d时%d分%d秒", day, hour, minutes, second);
                tvTimer.setText(s);
                // While the countdown runs, any stored error message is cleared, so indexNone
                // won't show an end message left from an earlier run.
                if (!TextUtils.isEmpty(HbActivityIndex.getInstance().getErrorMessage())) {
                    HbActivityIndex.getInstance().setErrorMessage("");
                }
            }

            @Override
            public void onFinish() {
                refreshActivityOverUi();
            }
        };
        timer.start();
    }

    private void refreshActivityOverUi() {
        // A createRoleTime of 0 shows the create-role text and any other value shows the ended
        // text. The same text is stored as the error message that indexNone reads.
        if (HbUserDetailInfo.getInstance().getCreateRoleTime() == 0) {
            tvTimer.setText("请先创建角色");
            HbActivityIndex.getInstance().setErrorMessage("请先创建角色");
        } else {
            tvTimer.setText("活动已结束");
            HbActivityIndex.getInstance().setErrorMessage("活动已结束");
        }
        // The timer text is updated even when there are no tasks; only the list update is skipped.
        if (tasks.size() == 0) return;
        List<HbTasks> overTasks = new ArrayList<>();
        // Status 2 is kept and every other status becomes 3, so statuses [0, 2, 1] become [3, 2,
        // 3]. The tasks are changed in place, so this.tasks holds the new statuses even when no
        // adapter is updated.
        for (HbTasks task : tasks) {
            if (task.getProcStatus() != 2) {
                task.setProcStatus(3);
            }
            overTasks.add(task);
        }
        if (getCurrentDialog() != null) {
            getCurrentDialog().adapter.setTasks(overTasks);
            getCurrentDialog().adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the TasksDialog on top of ShowingDialogs, or null if the top dialog isn't a
     * TasksDialog. It may be a different instance than this one.
     */
    private TasksDialog getCurrentDialog() {
        boolean dialogShowing = TasksDialog.class.getSimpleName().equals(ShowingDialogs.getInstance().getTopDialogName());
        if (!dialogShowing) return null;
        return (TasksDialog) ShowingDialogs.getInstance().getTopDialog();
    }

    @Override
    protected void levelUpgrade(String level) {
        // The level label is written on the top TasksDialog and only for the current role. The
        // refresh below needs only a TasksDialog on top, lastTime >= 0 and a task of type 1.
        boolean dialogShowing = TasksDialog.class.getSimpleName().equals(ShowingDialogs.getInstance().getTopDialogName());
        Log.d(TAG, "升级: " + dialogShowing + "    " + HbUserDetailInfo.getInstance().isCurrentRole(context) + "  " + level);
        if (dialogShowing && HbUserDetailInfo.getInstance().isCurrentRole(context)) {
            TasksDialog dialog = (TasksDialog) ShowingDialogs.getInstance().getTopDialog();
            dialog.tvLevel.setText("当前等级：" + level + "级");
        }
        Log.d(TAG, "levelUpgrade: " + dialogShowing + "  " + lastTime + "  " + existTask(1));
        if (dialogShowing && lastTime >= 0 && existTask(1)) {
            refreshTasks();
        }
    }

    @Override
    protected void powerUpgrade(String power) {
        super.powerUpgrade(power);
        boolean dialogShowing = TasksDialog.class.getSimpleName().equals(ShowingDialogs.getInstance().getTopDialogName());
        // Same gate as levelUpgrade, but for task type 6 and after the base handling in super;
        // vipUpgrade does the same for type 7.
        if (dialogShowing && lastTime >= 0 && existTask(6)) {
            Log.d(TAG, "提升战力: " + power);
            refreshTasks();
        }
    }

    @Override
    protected void vipUpgrade(String vip) {
        super.vipUpgrade(vip);
        boolean dialogShowing = TasksDialog.class.getSimpleName().equals(ShowingDialogs.getInstance().getTopDialogName());
        if (dialogShowing && lastTime >= 0 && existTask(7)) {
            Log.d(TAG, "提升vip: " + vip);
            refreshTasks();
        }
    }

    private void refreshTasks() {
        // Results arrive in tasksRefresh, which updates only the top TasksDialog's adapter.
        presenter.refreshTasks(context);
    }

    private boolean existTask(int type) {
        // Returns false for a null or empty list; otherwise a linear scan stops at the first task
        // whose type matches.
        if (tasks == null || tasks.size() == 0) return false;
        boolean exist = false;
        for (int i = 0; i < tasks.size(); i++) {
            if (type == tasks.get(i).getTaskType()) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Stays null until tasksSuccess runs, and tasksRefresh skips its update while it is null.
     */
    private HbTasksAdapter adapter;

    @Override
    public void indexNone() {
        // With no index data, role switching is hidden and any stored error message replaces the
        // timer text; with no message, the text is left as it was.
        btnSwitchRoles.setVisibility(View.GONE);
        String errorMessage = HbActivityIndex.getInstance().getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            tvTimer.setText(errorMessage);
        }
    }

    @Override
    public void indexSuccess(HbActivityIndex indexData) {
        btnSwitchRoles.setVisibility(View.VISIBLE);
        // Passes the full activity length, and startTimer subtracts the time already elapsed. The
        // task list is requested only here, so it is never loaded when the index is null.
        long ms = indexData.getEndTime() - indexData.getStartTime();
        startTimer(ms);
        presenter.initTasks(context);
    }

    @Override
    public void tasksSuccess(List<HbTasks> tasksList) {
        // The same list reference is stored here and handed to a new adapter each time this runs.
        this.tasks = tasksList;
        adapter = new HbTasksAdapter(context, tasksList);
        lvTasks.setAdapter(adapter);
    }

    @Override
    public void tasksRefresh(List<HbTasks> tasksList) {
        // Only the top TasksDialog's adapter gets the new list, once tasksSuccess has made it;
        // this.tasks follows it for existTask and the end-of-activity update.
        TasksDialog current = getCurrentDialog();
        if (current != null && current.adapter != null) {
            this.tasks = tasksList;
            current.adapter.setTasks(tasksList);
            current.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void configSuccess() {
        // Reveals btnTx, which findId hid; a click then dismisses this dialog and opens the pay
        // dialog.
        btnTx.setVisibility(View.VISIBLE);
    }


}
