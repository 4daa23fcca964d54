/*
 * Sends a log string as the body of a POST request to a fixed log endpoint, on a new background
 * thread, ignoring null or empty input.
 */
package com.ss.android.video.common.util;

import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;

public class RealTimeUploadLogUtils {

    /**
     * Base address; the "/log/event/" path is appended at the call site.
     */
    private final static String API_BASEURL = "https://m.news.example";

    public static void uploadLog(final String log) {
        if (TextUtils.isEmpty(log)){
            return;
        }
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is sent uncompressed with a JSON content type. Any failure is only
                    // printed, and the caller gets no result or retry.
                    com.ss.android.common.util.NetworkUtils.executePost(-1, API_BASEURL + "/log/event/", log.getBytes(), NetworkUtils.CompressType.NONE, "application/json; charset=utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "RealTimeUploadLogUtils", false).start();
    }
}
