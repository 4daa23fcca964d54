package com.ss.android.article.common.http;

/**
 * Thrown when a parsed API body reports an error code; mErrorTips is the text to show the user.
 */
public class ApiError extends Exception {
    public final int mErrorCode;
    public final String mErrorTips;

    public ApiError(int errorCode, String errorTips) {
        super(errorTips);
        mErrorCode = errorCode;
        mErrorTips = errorTips;
    }
}
