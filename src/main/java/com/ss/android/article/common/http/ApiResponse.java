package com.ss.android.article.common.http;

/**
 * A parsed API body that carries the server's error code (positive means failure) and tip.
 */
public interface ApiResponse {
    int getErrorCode();

    String getErrorTips();
}
