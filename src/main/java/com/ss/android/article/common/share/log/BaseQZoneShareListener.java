/*
 * Receives QZone share callbacks and forwards each outcome, with the QQ or QZone flag, to
 * ShareRespLogInteractor.onQQResponeLog. A completed share is logged with code 0, a cancelled one
 * with ERR_USER_CANCEL, and an error with the code from the callback. An error also shows a toast
 * built from a string resource and the callback's message.
 */
package com.ss.android.article.common.share.log;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.auth.QZone;
import com.ss.android.article.common.share.R;
import com.ss.android.common.util.ToastUtils;

/**
 * qq分享回调
 */
public class BaseQZoneShareListener implements QZone.IShareListener {

    private Context mContext;
    private boolean    isQZone;

    public BaseQZoneShareListener(Context context, boolean isQZone) {
        this.mContext = context;
        this.isQZone = isQZone;
    }

    @Override
    public void onComplete() {
        ShareRespLogInteractor.onQQResponeLog(mContext, 0, isQZone);
    }

    @Override
    public void onError(int errorCode, String errorName, String errorMsg) {
        // Only onError checks for a null context, because it also reads resources to build the
        // toast.
        if(mContext == null)
            return;

        ShareRespLogInteractor.onQQResponeLog(mContext, errorCode, isQZone);

        String errorToast = mContext.getString(R.string.toast_qq_share_error);
        // The message is appended after ": " only when it is non-empty; otherwise the toast shows
        // the resource text alone.
        if (!StringUtils.isEmpty(errorMsg)) {
            errorToast = new StringBuilder(errorToast).append(": ").append(errorMsg).toString();
        }

        ToastUtils.showToast(mContext, errorToast, mContext.getResources().getDrawable(R.drawable.close_popup_textpage));
    }

    @Override
    public void onCancel() {
        ShareRespLogInteractor.onQQResponeLog(mContext, ShareRespLogInteractor.ERR_USER_CANCEL, isQZone);
    }

}
