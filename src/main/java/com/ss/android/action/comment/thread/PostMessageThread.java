/*
 * Posts a comment or reply for one item to the server and reports the outcome to the caller's
 * Handler. The constructor fixes the item, text, platforms and ids. The optional setters only
 * store values, so they must be called before run, which reads them once to build the form
 * parameters. run posts those parameters, parses the JSON reply, and sends message 1009 with a
 * CommentItem on success. On any other outcome it sends 1010, with an error code in arg1 and the
 * caller's extra argument in arg2.
 */
package com.ss.android.action.comment.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.utils.AccountMonitorUtil;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.CommentRichSpanRelated;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.model.SpipeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PostMessageThread extends AbsApiThread
{
    public static final String COMMENT_POST_ERROR = "comment_post_error";
    public static final int ERR_TOO_MANY_AT_USERS = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context mContext;
    final Handler mHandler;
    /**
     * Only matters with the new endpoint: when true there, reply_to_comment_id is left out of the
     * request even if mCommentId is set.
     */
    boolean mIsReplyToCommentList = false;
    final SpipeItem mItem;
    final String mAction;
    final long mAdId;
    final String mPlatforms;
    final int mExtraArg;
    private String mContent;
    private boolean mRecommendToFans;
    private String mRichSpan;
    final String mText;
    /**
     * -1 means not set; run sends read_pct only when this is 0 or more, and staytime_ms likewise
     * for mStayTime.
     */
    int mReadPct = -1;
    long mStayTime = -1L;
    /**
     * group_type sent when setGroupType is never called.
     */
    int mGroupType = 1;
    final long mCommentId;
    /**
     * Sent as dongtai_comment_id only when positive; zero (the field default) leaves it out.
     */
    long mUpdateCommentId;
    boolean mForceUseOldApi = false;
    private CommentRichSpanRelated mCommentRichSpanRelated;

    /**
     * Keeps the application context, so this object does not hold on to the caller's Activity. The
     * platform list is joined into one string right here, so later changes to the list are not
     * seen by run.
     */
    public PostMessageThread(Context context, Handler handler, List<String> platforms, String text, SpipeItem item, long adId, String action, int extraArg, long commentId)
    {
        this.mHandler = handler;
        this.mContext = context.getApplicationContext();
        this.mPlatforms = packPlats(platforms);
        this.mAction = action;
        this.mText = text;
        this.mExtraArg = extraArg;
        this.mCommentId = commentId;
        this.mItem = item;
        this.mAdId = adId;
    }

    public void setForceUseOldApi(boolean forceUseOldApi) {
        this.mForceUseOldApi = forceUseOldApi;
    }

    /**
     * Joins platform names with commas, e.g. [a, b, c] gives "a,b,c". A null or empty list gives
     * "", which run treats as no platform parameter.
     */
    private static String packPlats(List<String> platforms)
    {
        // When PatchProxy reports a redirect for method id 32856, the result comes from its
        // dispatch and the body below is skipped; the other methods here use the same guard with
        // their own ids.
        if (PatchProxy.isSupport(new Object[]{platforms}, null, changeQuickRedirect, true, 32856, new Class[]{List.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{platforms}, null, changeQuickRedirect, true, 32856, new Class[]{List.class}, String.class);
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        if (platforms != null)
        {
            Iterator iterator = platforms.iterator();
            while (iterator.hasNext())
            {
                String platform = (String)iterator.next();
                // The first flag puts commas only between names, never before the first one.
                if (first)
                    first = false;
                else
                    builder.append(",");
                builder.append(platform);
            }
        }
        return builder.toString();
    }

    public PostMessageThread(Context context, Handler handler, List<String> platforms, String text, SpipeItem item, String action)
    {
        // Zero ad id and zero comment id make run omit ad_id and reply_to_comment_id.
        this(context, handler, platforms, text, item, 0L, action, 0, 0L);
    }

    public PostMessageThread(Context context, Handler handler, List<String> platforms, String text, SpipeItem item, String action, boolean flag)
    {
        this(context, handler, platforms, text, item, 0L, action, 0, 0L);
    }

    public PostMessageThread(Context context, Handler handler, List<String> platforms, String text, SpipeItem item, String action, boolean flag, int extraArg)
    {
        this(context, handler, platforms, text, item, 0L, action, extraArg, 0L);
    }

    public void setGroupType(int groupType)
    {
        this.mGroupType = groupType;
    }

    public void setReadStatus(int readPct, long stayTime)
    {
        this.mReadPct = readPct;
        this.mStayTime = stayTime;
    }

    public void setUpdateCommentId(long updateCommentId)
    {
        this.mUpdateCommentId = updateCommentId;
    }

    public void setIsReplyCommentList(boolean isReplyToCommentList)
    {
        this.mIsReplyToCommentList = isReplyToCommentList;
    }

    public void setRecommendToFans(boolean recommendToFans) {
        this.mRecommendToFans = recommendToFans;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setRichSpan(String richSpan) {
        this.mRichSpan = richSpan;
    }

    /**
     * Runs synchronously on the calling thread, doing network I/O. Exactly one message reaches
     * mHandler on each path: 1009 on success, or 1010 (including the bind_mobile case) otherwise.
     */
    public void run()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32857, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32857, new Class[0], Void.TYPE);
            return;
        }
        String url = null;
        // The new endpoint is the default; setForceUseOldApi(true) switches to the old one and
        // also re-enables reply_to_comment_id for reply-list posts.
        if (!this.mForceUseOldApi)
            url = SpipeData.POST_URL2;
        else
            url = SpipeData.POST_URL1;
        ArrayList params = new ArrayList();
        if (!StringUtils.isEmpty(this.mPlatforms))
            params.add(new BasicNameValuePair("platform", this.mPlatforms));
        params.add(new BasicNameValuePair("group_id", String.valueOf(this.mItem.mGroupId)));
        params.add(new BasicNameValuePair("item_id", String.valueOf(this.mItem.mItemId)));
        params.add(new BasicNameValuePair("aggr_type", String.valueOf(this.mItem.mAggrType)));
        params.add(new BasicNameValuePair("group_type", String.valueOf(this.mGroupType)));
        // Ad id is optional; zero or negative values are not sent.
        if (this.mAdId > 0L)
            params.add(new BasicNameValuePair("ad_id", String.valueOf(this.mAdId)));
        String value = this.mItem.mTag;
        if (!StringUtils.isEmpty(value))
            params.add(new BasicNameValuePair("tag", value));
        if (!StringUtils.isEmpty(this.mText))
            params.add(new BasicNameValuePair("text", this.mText));
        params.add(new BasicNameValuePair("is_comment", "0"));
        if (this.mUpdateCommentId > 0L)
            params.add(new BasicNameValuePair("dongtai_comment_id", String.valueOf(this.mUpdateCommentId)));
        if (!StringUtils.isEmpty(this.mAction))
            params.add(new BasicNameValuePair("action", this.mAction));
        // Example: with mCommentId 42, the new endpoint and mIsReplyToCommentList true, no reply
        // id is sent. With the old endpoint, or with the flag false, reply_to_comment_id=42 is
        // sent.
        if ((this.mCommentId > 0L) && ((url != SpipeData.POST_URL2) || (!this.mIsReplyToCommentList)))
            params.add(new BasicNameValuePair("reply_to_comment_id", String.valueOf(this.mCommentId)));
        if (this.mReadPct > -1)
            params.add(new BasicNameValuePair("read_pct", String.valueOf(this.mReadPct)));
        if (this.mStayTime > -1L)
            params.add(new BasicNameValuePair("staytime_ms", String.valueOf(this.mStayTime)));
        // Reposting to fans sends share_tt and repost as 1, plus the repost text and its spans
        // when present. Otherwise both flags are sent as 0 and mContent and mRichSpan are ignored.
        if (this.mRecommendToFans) {
            params.add(new BasicNameValuePair("share_tt", String.valueOf(1)));
            params.add(new BasicNameValuePair("repost", "1"));
            if (!StringUtils.isEmpty(this.mContent))
                params.add(new BasicNameValuePair("content", this.mContent));
            if (!StringUtils.isEmpty(this.mRichSpan))
                params.add(new BasicNameValuePair("content_rich_span", this.mRichSpan));
        }
        else {
            params.add(new BasicNameValuePair("share_tt", String.valueOf(0)));
            params.add(new BasicNameValuePair("repost", "0"));
        }
        // i becomes arg1 of the 1010 failure message.
        int i = 0;
        if (this.mCommentRichSpanRelated != null) {
            if (!StringUtils.isEmpty(this.mCommentRichSpanRelated.mention_user)) {
                params.add(new BasicNameValuePair("mention_user", this.mCommentRichSpanRelated.mention_user));
            }
            if (!StringUtils.isEmpty(this.mCommentRichSpanRelated.mention_concern)) {
                params.add(new BasicNameValuePair("mention_concern", this.mCommentRichSpanRelated.mention_concern));
            }
            if (!StringUtils.isEmpty(this.mCommentRichSpanRelated.text_rich_span)) {
                params.add(new BasicNameValuePair("text_rich_span", this.mCommentRichSpanRelated.text_rich_span));
            }
        }
        try
        {
            // 18 is the code that remains when the reply is empty, when message is neither success
            // nor error, or for a plain error. Exceptions overwrite it below.
            i = 18;
            value = NetworkUtils.executePost(1024, url, params);
            Message resultMessage;
            // A null or empty body skips all parsing and falls through to the failure message with
            // code 18.
            if ((value != null) && (value.length() != 0)) {
                JSONObject json = new JSONObject(value);
                // getString throws when message is absent. The catch below then maps that
                // exception to a code.
                String message = json.getString("message");
                if (!"success".equals(message)) {
                    // Recorded for every reply whose message is not success, including unknown
                    // values.
                    MonitorToutiao.monitorStatusRate("comment_post_error", 0, null);
                }
                // Null when the server names no expired platforms; later null checks rely on this.
                String expirePlatforms = json.optString("expired_platform", null);
                if ("error".equals(message)) {
                    JSONObject data = json.getJSONObject("data");
                    String errorName = data.optString("name");
                    // Session expiry gives 108 when the server lists expired platforms. Otherwise
                    // it gives 105, which is also reported to the account monitor.
                    if ("session_expired".equals(errorName)) {
                        if (expirePlatforms != null) {
                            i = 108;
                        }
                        else {
                            AccountMonitorUtil.inst().monitorAccountError(url, 2, "2_PostMessageThread_run", 105, "session_expired", "action module & PostMessageThread.java");
                            i = 105;
                        }
                    }
                    else {
                        // A bind-mobile demand gets its own 1010 message: arg1 18, obj
                        // "bind_mobile", and no errno bundle. Returning here keeps the general
                        // error message from also being sent.
                        if (data.optInt("bind_mobile") == 1) {
                            Message bindMessage = this.mHandler.obtainMessage(1010);
                            bindMessage.arg1 = 18;
                            bindMessage.arg2 = this.mExtraArg;
                            bindMessage.obj = "bind_mobile";
                            this.mHandler.sendMessage(bindMessage);
                            return;
                        }
                        Logger.e("snssdk", "post_message error: " + value);
                    }
                    // The error message carries the expired platforms in obj, which may be null.
                    // Its bundle holds errno (0 when absent) and the server's description.
                    resultMessage = this.mHandler.obtainMessage(1010);
                    resultMessage.arg1 = i;
                    resultMessage.arg2 = this.mExtraArg;
                    resultMessage.obj = expirePlatforms;
                    Bundle bundle = new Bundle();
                    bundle.putInt("errno", json.optInt("errno"));
                    if (json.has("data")) {
                        JSONObject dataJson = json.getJSONObject("data");
                        bundle.putString("description", dataJson.optString("description"));
                    }
                    resultMessage.setData(bundle);
                    this.mHandler.sendMessage(resultMessage);
                    return;
                }
                if ("success".equals(message)) {
                    JSONObject jsondata = json.getJSONObject("data");
                    CommentItem commentItem = new CommentItem();
                    commentItem.extractFields(jsondata);
                    // Falls back to the posted item's group id when the reply carries none.
                    if (commentItem.mGroupId <= 0L)
                        commentItem.mGroupId = this.mItem.mGroupId;
                    // Attaches the repost text and spans that were sent, so the receiver can show
                    // them with the new comment.
                    if (this.mRecommendToFans) {
                        commentItem.mTempContent = this.mContent;
                        commentItem.mTempContentRichSpan = this.mRichSpan;
                    }
                    commentItem.key = this.mItem.getItemKey();
                    resultMessage = this.mHandler.obtainMessage(1009, commentItem);
                    // 108 on a success message means the comment was posted but some platforms'
                    // logins have expired.
                    if (expirePlatforms != null) {
                        commentItem.mExpirePlatform = expirePlatforms;
                        resultMessage.arg1 = 108;
                    }
                    resultMessage.arg2 = this.mExtraArg;
                    this.mHandler.sendMessage(resultMessage);
                    return;
                }
                // Reached for a message other than success or error; logs it, then falls through
                // to the failure message with code 18.
                Logger.e("snssdk", "post_message fail: " + value);
            }
        } catch (Throwable e) {
            // Maps the exception (network, parse or other) to an error code for arg1.
            i = TTUtils.checkApiException(this.mContext, e);
        }
        // Shared failure path for empty replies, unrecognised messages and exceptions. It carries
        // no obj and no bundle.
        Message failMessage = this.mHandler.obtainMessage(1010);
        failMessage.arg1 = i;
        failMessage.arg2 = this.mExtraArg;
        this.mHandler.sendMessage(failMessage);
    }

    /**
     * Like the other setters, this has effect only if called before run.
     */
    public void setCommentRichSpanRelated(CommentRichSpanRelated mCommentRichSpanRelated) {
        this.mCommentRichSpanRelated = mCommentRichSpanRelated;
    }
}
