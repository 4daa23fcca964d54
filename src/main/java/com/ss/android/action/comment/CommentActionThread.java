/*
 * Posts one comment action (the action string and comment id, plus group and item ids when known)
 * to the comment-action endpoint on its own thread and reports back through a Handler. The
 * constructor captures the request in a CommentData and holds the CommentItem only weakly. run()
 * fills that same CommentData from the JSON reply. It passes the CommentData as the obj of message
 * 1011 when the API accepts the call, then as the obj of message 1012 whenever a handler exists.
 * The Handler decides which thread handles the results.
 */
package com.ss.android.action.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.model.ItemIdInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActionThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    private final CommentData mData;
    private final Handler mHandler;
    private final ItemIdInfo id_info;

    public CommentActionThread(Context context, Handler handler, String action, CommentItem commentItem, ItemIdInfo idInfo) {
        super("CommentActionThread");
        // Only the application context is kept, so the thread does not hold on to a shorter-lived
        // context; run() uses it only when checking a caught exception.
        this.mContext = context.getApplicationContext();
        this.mHandler = handler;
        this.mData = new CommentData(action, commentItem.mId, new WeakReference<>(commentItem));
        this.id_info = idInfo;
    }

    @Override
    public void run() {
        Message msg;
        // When a PatchProxy patch is registered for this method, the patch runs instead and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32845, new Class[0], Void.TYPE);
            return;
        }
        // The error code stays 18 unless an exception is caught. It is reported on message 1012
        // even when the request succeeded or was never sent because the action was empty.
        int error = 18;
        try {
            if (!StringUtils.isEmpty(this.mData.mAction)) {
                List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("comment_id", String.valueOf(this.mData.mKey)));
                params.add(new BasicNameValuePair("action", this.mData.mAction));
                // Group, item and aggregation ids are sent only together, and only when idInfo
                // exists with a positive group id.
                if (!(this.id_info == null || this.id_info.mGroupId <= 0)) {
                    params.add(new BasicNameValuePair("group_id", String.valueOf(this.id_info.mGroupId)));
                    params.add(new BasicNameValuePair("item_id", String.valueOf(this.id_info.mItemId)));
                    params.add(new BasicNameValuePair("aggr_type", String.valueOf(this.id_info.mAggrType)));
                }
                String resp = NetworkUtils.executePost(8192, SpipeData.COMMENT_ACTION_URL, params);
                if (resp != null && resp.length() != 0) {
                    JSONObject obj = new JSONObject(resp);
                    this.mData.mSuccess = isApiSuccess(obj);
                    if (!this.mData.mSuccess) {
                        Logger.d("snssdk", "comment_action error: " + resp);
                    } else {
                        // A non-empty action_exist turns the result into a failure, yet the counts
                        // below are still read and 1011 is still sent, so receivers have to check
                        // mSuccess.
                        this.mData.mExistAction = obj.optString("action_exist");
                        if (!StringUtils.isEmpty(this.mData.mExistAction)) {
                            this.mData.mSuccess = false;
                        }
                        // Counts missing from the reply stay -1, matching CommentData's defaults.
                        this.mData.mDiggCount = obj.optInt("digg_count", -1);
                        this.mData.mBuryCount = obj.optInt("bury_count", -1);
                        this.mData.mUserDigg = obj.optInt("user_digg", -1);
                        this.mData.mUserBury = obj.optInt("user_bury", -1);
                        if (this.mHandler != null) {
                            msg = this.mHandler.obtainMessage(1011, this.mData);
                            this.mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a network error or malformed JSON, replaces the error code
            // through TTUtils.checkApiException and skips message 1011.
            error = TTUtils.checkApiException(this.mContext, e);
        }
        if (this.mHandler == null) {
            return;
        }
        // Sent after 1011 on an accepted call, so the handler then sees both messages; in every
        // other case it sees only this one.
        this.mData.mError = error;
        msg = this.mHandler.obtainMessage(1012, this.mData);
        this.mHandler.sendMessage(msg);
    }
}
