package com.ss.android.saveu.plugin;

/**
 * A download's retry policy has no attempt left.
 */
public class DownloadRetryException extends Exception {
}
