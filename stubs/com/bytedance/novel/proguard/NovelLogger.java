/* Stand-in for the novel SDK's logger (outside code, not served): writes through the app's Logger. */
package com.bytedance.novel.proguard;

import com.bytedance.common.utility.Logger;

public final class NovelLogger {
    public static final NovelLogger INSTANCE = new NovelLogger();

    private NovelLogger() {
    }

    public void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Logger.i(tag, msg);
    }
}
