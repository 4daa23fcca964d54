package com.bytedance.frameworks.plugin;

import android.os.Message;

/**
 * Sees the main thread's framework messages first; true means it handled the message.
 */
public interface ActivityThreadInterceptor {
    boolean onMessageCall(Message msg);
}
