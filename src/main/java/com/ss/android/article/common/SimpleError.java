/*
 * Shows an error toast for a failed request, preferring the tip carried by an ApiError over the
 * fixed message given at construction.
 */
package com.ss.android.article.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.common.http.ApiError;

public class SimpleError {
    private final Context mContext;
    private final String mContent;

    public SimpleError(Context context, String content) {
        mContext = context;
        mContent = content;
    }

    /**
     * The resource is resolved to text now, at construction, not when the error arrives.
     */
    public SimpleError(Context context, int strRes) {
        this(context, context.getString(strRes));
    }

    /**
     * The resource is used as a format string filled with param.
     */
    public SimpleError(Context context, int strRes, Object... param) {
        this(context, context.getString(strRes, param));
    }

    /**
     * Does nothing without a context or when the activity is finishing. Otherwise an ApiError with
     * a non-empty mErrorTips shows that tip; any other error, or an empty tip, shows mContent.
     */
    public void onErrorResponse(Throwable error) {
        if (mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())) {
            return;
        }
        if (error instanceof ApiError) {
            ApiError apiError = (ApiError)error;
            if (!TextUtils.isEmpty(apiError.mErrorTips)) {
                UIUtils.displayToast(mContext, R.drawable.close_popup_textpage, apiError.mErrorTips);
                return;
            }
        }
        UIUtils.displayToast(mContext, R.drawable.close_popup_textpage, mContent);
    }
}
