/*
 * Holds a single static flag, isUseHttpDNS, which starts false.
 */
package com.ss.android.video.core.legacy.videoengine;

@Deprecated
public class VideoPlayInfoManager {
    public static boolean isUseHttpDNS = false;
}
