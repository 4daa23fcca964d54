/*
 * Sends a report about a user to the report endpoint from an API thread and gives the outcome to
 * the caller through a Handler. The constructor fixes the user, the report type and optional text.
 * The public id fields can be set after construction and before run, to tie the report to a group,
 * comment, update or post. run builds POST parameters and checks the JSON reply. It then posts
 * message 1034 on success, or message 1035 with an error code in arg1.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AbsConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SSReportUserThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context, so the thread holds no Activity; it is null if the caller passed null.
     */
    private final Context mContext;
    /**
     * Optional ids. Each is sent only when it is greater than zero, and none is sent unless
     * mUserId is positive.
     */
    public long mCommentId;
    private String mContent;
    public long mGroupId;
    private final Handler mHandler;
    public long mPostId;
    private int mType;
    public long mUpdateId;
    private long mUserId;

    public SSReportUserThread(Context context, Handler handler, int type, String content, long userId) {
        Context appContext;
        if (context != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = null;
        }
        this.mContext = appContext;
        this.mHandler = handler;
        this.mType = type;
        this.mContent = content;
        this.mUserId = userId;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40680, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40680, new Class[0], Void.TYPE);
            return;
        }
        // This code is reported only when mUserId is not positive, because then no request is
        // made; the failure paths below replace it.
        int errorCode = 18;
        try {
            List<BasicNameValuePair> params = new ArrayList<>();
            if (this.mUserId > 0) {
                params.add(new BasicNameValuePair("user_id", String.valueOf(this.mUserId)));
                if (this.mGroupId > 0) {
                    params.add(new BasicNameValuePair("group_id", String.valueOf(this.mGroupId)));
                }
                if (this.mCommentId > 0) {
                    params.add(new BasicNameValuePair("comment_id", String.valueOf(this.mCommentId)));
                }
                if (this.mUpdateId > 0) {
                    params.add(new BasicNameValuePair("update_id", String.valueOf(this.mUpdateId)));
                }
                if (this.mPostId > 0) {
                    params.add(new BasicNameValuePair("post_id", String.valueOf(this.mPostId)));
                }
                params.add(new BasicNameValuePair("report_type", String.valueOf(this.mType)));
                if (!StringUtils.isEmpty(this.mContent)) {
                    params.add(new BasicNameValuePair("content", this.mContent));
                }
                // An empty reply and a reply whose JSON fails isApiSuccess both give code 17. A
                // reply that can't be parsed as JSON goes to the catch block instead.
                String response = NetworkUtils.executePost(-1, AbsConstants.REPORT_USER_URL, params);
                if (StringUtils.isEmpty(response)) {
                    errorCode = 17;
                } else if (!isApiSuccess(new JSONObject(response))) {
                    Logger.w("ReportThread", "report error " + response);
                    errorCode = 17;
                } else if (this.mHandler != null) {
                    this.mHandler.sendEmptyMessage(1034);
                    return;
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, JSON parse errors included, is turned into an error code by TTUtils
            // using the application context.
            errorCode = TTUtils.checkApiException(this.mContext, throwable);
        }
        if (this.mHandler != null) {
            Message message = this.mHandler.obtainMessage(1035);
            message.arg1 = errorCode;
            this.mHandler.sendMessage(message);
        }
    }
}
