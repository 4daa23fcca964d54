/*
 * Watches a view until enough of it is on screen, then logs one app_activate event, with at most
 * three sent per day. startCheck stores the scene tag and queues message 1 on a main-looper
 * handler. onMessage tests visibility against a ratio chosen by contentStyle. It then either stops
 * polling and calls reportActivate, or queues the check again one second later. reportCount and
 * lastReportTime live on the instance, so the daily cap counts reports from this reporter only.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.dp.proguard.log.LogEvent;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.AppUtils;
import com.bytedance.sdk.dp.proguard.util.MainHandler;
import com.bytedance.sdk.dp.proguard.util.ViewVisibility;

/**
 * 应用激活上报
 */
public class AppActivateReporter implements MainHandler.MessageListener {

    private String tag;

    private String category;
    private String contentStyle;
    /**
     * Bound to the main looper, so every queued visibility check runs on the UI thread, where the
     * view can be read.
     */
    private final Handler handler = new MainHandler(Looper.getMainLooper(), this);
    private View view;

    private int reportCount;
    private long lastReportTime;

    public AppActivateReporter(View view, String category, String contentStyle) {
        this.view = view;
        this.category = category;
        this.contentStyle = contentStyle;

    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 开始检测视图可见性，满足条件后上报激活
     *
     * @param tag 上报时使用的来源标识
     */
    public void startCheck(String tag) {
        this.tag = tag;
        handler.sendEmptyMessage(1);
    }

    public void stopCheck() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 上报应用激活事件
     *
     * @param scene 不同来源标识
     */
    public void reportActivate(String scene) {
        // A missing category or style drops the report before the counter moves, so it does not
        // use up the daily quota.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(contentStyle)) {
            return;
        }
        reportCount++;
        // 同一天内限制上报次数
        if (AppUtils.isSameDay(System.currentTimeMillis(), lastReportTime)) {
            if (reportCount > 3) {
                return;
            }
        } else {
            // On the first call lastReportTime is 0 and the counter is already 1; after that, a
            // call on a new day restarts the count at 1.
            if (lastReportTime != 0) {
                reportCount = 1;
            }
        }
        lastReportTime = System.currentTimeMillis();
        LogEvent.create(category, "app_activate", scene)
                .put("content_style", contentStyle)
                .put("category", category)
                .send();
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) {
            int threshold = getRequiredVisibility();
            if (ViewVisibility.isVisibleAtRatio(view, threshold)) {
                // Clearing all pending messages before reporting ends the polling loop, so no
                // later queued check reports again.
                stopCheck();
                reportActivate(tag);
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * Thresholds come from app config: the immersion and nine_block styles each have their own
     * ratio, and any other style uses the default.
     */
    private int getRequiredVisibility() {
        if ("immersion".equals(contentStyle)) {
            return AppConfig2.getInstance().getImmersionVisibleRatio();
        }
        if ("nine_block".equals(contentStyle)) {
            return AppConfig2.getInstance().getNineBlockVisibleRatio();
        }
        return AppConfig2.getInstance().getDefaultVisibleRatio();
    }
}
