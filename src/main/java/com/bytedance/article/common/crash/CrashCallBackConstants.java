/*
 * Names several native library files and defines the crash types that CrashCallbackManager keys
 * its callback lists by. Each CrashType carries an int from 1 to 4, returned by getValue. The
 * manager compares those ints rather than the enum constants.
 */
package com.bytedance.article.common.crash;

import com.meituan.robust.ChangeQuickRedirect;

public class CrashCallBackConstants {


    public static final String LIB_TTMPLAYER_SO = "libttmplayer.so";
    public static final String LIB_CRONET_SO = "libsscronet.so";
    public static final String LIB_PUSHMANAGER_SO = "libPushManager.so";
    public static final String LIB_IJKPLAYER_SO = "libijkplayer.so";
    public static final String LIB_IJKFFMPEG = "libijkffmpeg.so";

    public enum CrashType {
        JAVA_CRASH(1), 
        ANR(2), 
        NATIVE_CRASH(3), 
        LAUNCH_CRASH(4);
        public static ChangeQuickRedirect changeQuickRedirect;
        final int priority;
        CrashType(int priority) {
            this.priority = priority;
        }

        public int getValue() {
            return priority;
        }
    }
}
