package com.ss.android.article.common.bus.event;

/**
 * Asks the main activity to switch to the tab named by tag ("hotsoon_video", "tab_weather",
 * "tab_task_center").
 */
public class UGCVideoTabChangeEvent {
    public String tag;
}
