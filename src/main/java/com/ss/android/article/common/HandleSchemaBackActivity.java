/*
 * Activity base that decides where the user lands when this screen finishes after being opened
 * through a scheme. Its launch extras are read in onCreate; finish() is routed through
 * handleSchemaFinish, which either starts the app's launch activity, returns to the recorded
 * previous task, or simply finishes. Subclasses can adjust the launch intent through
 * editLaunchConfig.
 */
package com.ss.android.article.common;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.activity.SSActivity;
import com.ss.android.newmedia.helper.RecentAppTracker;

import java.util.List;

/**
 * 处理从外部schema跳转回来，需要直接退出App回到Home的情况
 * Home: 应用的首个Activity
 */
public class HandleSchemaBackActivity extends SSActivity {

    protected int mStayTt = 1;// 0 kill this activity
    /**
     * Together with mPreviousTaskIntent this is only read from the extras when stay_tt is 0, and
     * it is used only when it is positive.
     */
    protected int mPreviousTaskId = -1;
    protected String mPreviousTaskIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extrasParse();
    }

    /**
     * Every finish, including calls from subclasses, goes through the routing logic; the real
     * finish happens through super.finish() inside it.
     */
    @Override
    public void finish() {
        handleSchemaFinish();
    }

    private void extrasParse() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("stay_tt")) {
                mStayTt = bundle.getInt("stay_tt");
                if (mStayTt == 0) {
                    mPreviousTaskId = bundle.getInt("previous_task_id");
                    mPreviousTaskIntent = bundle.getString("previous_task_intent");
                }
            }
        }
    }

    /**
     * Empty hook called just before the launch intent is started, so subclasses can add extras or
     * flags.
     */
    public void editLaunchConfig(Intent intent) {

    }

    /**
     * 任务栈根且留在应用内时启动应用首页；
     * mStayTt 为 0 时尝试回到之前的任务，否则直接结束
     */
    public void handleSchemaFinish() {
        Intent I = null;
        boolean processFinished = false;
        // The launch intent is only looked up when this activity is the root of its task and
        // stay_tt is not 0, so that closing it would otherwise leave the task empty.
        if (isTaskRoot() && mStayTt != 0) {
            I = ToolUtils.getLaunchIntentForPackage(
                    NewMediaApplication.getInst(),
                    NewMediaApplication.getInst().getPackageName());
        }
        if (I != null) {// 需要回到首页
            // The launch intent is marked with quick_launch before it is started.
            super.finish();
            I.putExtra("quick_launch", true);
            editLaunchConfig(I);
            startActivity(I);
        } else {
            if (mStayTt == 0 && mPreviousTaskId > 0
                    && !StringUtils.isEmpty(mPreviousTaskIntent)) {
                try {
                    List<ActivityManager.RecentTaskInfo> tasks = RecentAppTracker
                            .getSsRecentTaskInfo(
                                    getApplicationContext(),
                                    2,
                                    2);
                    ActivityManager.RecentTaskInfo previousTask = null;
                    if (tasks != null && tasks.size() > 1)
                        previousTask = tasks.get(1);

                    if (previousTask != null
                            && previousTask.id == mPreviousTaskId) {
                        Intent previousIntent = Intent
                                .parseUri(mPreviousTaskIntent,
                                        Intent.URI_INTENT_SCHEME);
                        // The stored URI string is not used as-is: its selector is cleared and all
                        // four URI permission grant flags are stripped before it is started.
                        previousIntent.setSelector(null);
                        previousIntent.setFlags(previousIntent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        ActivityInfo targetInfo = previousIntent
                                .resolveActivityInfo(getPackageManager(), 0);
                        // The previous intent is started only if it resolves to an activity marked
                        // exported; otherwise, or on any exception, control falls through to a
                        // plain finish.
                        if (targetInfo != null && targetInfo.exported) {
                            super.finish();
                            startActivity(previousIntent);
                            processFinished = true;
                        }
                    }
                } catch (Exception e) {
                    // 无法回到之前的任务时直接结束
                }
            }

            if (!processFinished) {
                super.finish();
            }
        }
    }

}
