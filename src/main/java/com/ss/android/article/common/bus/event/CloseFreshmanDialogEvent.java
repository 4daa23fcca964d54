package com.ss.android.article.common.bus.event;

/**
 * 关闭首次进入引导框事件
 */
public class CloseFreshmanDialogEvent {
}
