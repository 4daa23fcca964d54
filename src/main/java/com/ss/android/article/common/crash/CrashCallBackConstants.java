/*
 * Holds the names of several shared library files and the crash categories that callbacks can be
 * registered for, each category carrying a distinct int.
 */
package com.ss.android.article.common.crash;

import com.meituan.robust.ChangeQuickRedirect;

public class CrashCallBackConstants {
    public final static String LIB_IJKPLAYER_SO = "libijkplayer.so";
    public final static String LIB_IJKFFMPEG = "libijkffmpeg.so";
    public final static String LIB_CRONET_SO = "libsscronet.so";
    public final static String LIB_PUSHMANAGER_SO = "libPushManager.so";
    public final static String LIB_TTMPLAYER_SO = "libttmplayer.so";

    public enum CrashType {

        JAVA_CRASH(1), ANR(2), NATIVE_CRASH(3), LAUNCH_CRASH(4);

        public static ChangeQuickRedirect changeQuickRedirect;
        final int priority;

        CrashType(int priority) {
            this.priority = priority;
        }

        /**
         * CrashCallbackManager tells types apart by comparing these numbers, so they must stay
         * distinct.
         */
        public int getValue() {
            return priority;
        }
    }
}
