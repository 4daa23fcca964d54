/*
 * LogQueueItem carrying one LogTaskSession; its package-private constructor limits creation to
 * this package.
 */
package com.ss.android.common.applog;

import com.ss.android.common.applog.task.LogTaskSession;

/**
 * 保存并立刻发送一个LogTaskSession
 */
public class LogQueueSaveAndSendTaskSession extends LogQueueItem {
    public LogTaskSession taskSession;

    LogQueueSaveAndSendTaskSession() {}
}
