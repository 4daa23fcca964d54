package com.ss.android.common;

/**
 * Constants of the app: the referer its web requests send and the folder of its downloads.
 */
public final class AppConsts {
    public static final String http_refer = "https://www.backend.example/";
    public static final String DOWNLOAD_DIR = "/calendar/download/";

    private AppConsts() {
    }
}
