package com.bytedance.article.common.crash;

public class NativeCrashConstants {


    /**
     * Library file names a native crash info string may contain. handleNativeCallBack matches keys
     * by substring.
     */
    public static final String LIB_TTMPLAYER_SO = "libttmplayer.so";
    public static final String LIB_CRONET_SO = "libsscronet.so";
    public static final String LIB_PUSHMANAGER_SO = "libPushManager.so";
    public static final String LIB_IJKPLAYER_SO = "libijkplayer.so";
    public static final String LIB_IJKFFMPEG = "libijkffmpeg.so";

}
