package com.ss.android.saveu;

/**
 * Codes of a plugin download's state and progress (progress runs 0..100, -1 on error).
 */
public class DownloadCode {
    public static final int DOWNLOAD_ING = 1;
    public static final int DOWNLOAD_END = 2;

    public static final int PROCESS_ERROR = -1;
    public static final int PROCESS_START = 0;
    public static final int PROCESS_END_BEFORE = 99;
    public static final int PROCESS_END = 100;
}
