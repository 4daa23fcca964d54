/*
 * A plain, mutable share-result record with one field for each kind of shared content. The
 * constructor fills only shareSource and shareType. title stays "NULL", numbers stay zero and the
 * other references stay null until callers assign them.
 */
package com.ss.android.article.common.share.entry;

import com.ss.android.article.share.interf.IWXResLog;

import org.json.JSONObject;

@Deprecated
public class WeixinShareEntry implements IWXResLog {

    public static final int SHARE_TYPE_WEIXIN_FRIENDS = 0;

    public static final int SHARE_TYPE_WEIXIN_TIMELINE = 1;

    public String title = "NULL";

    public int shareSource = 0;
    public int shareType = 0;

    public long adId;
    public int position;
    public long groupId;
    public long concerId;
    public long itemId;
    public long aggrType;
    public long liveChatId;

    /**
     * Static, so one value is shared by every instance.
     */
    public static int refer;
    public String transaction;
    public JSONObject extJsonObj;

    public long questionId;

    public long updateId;

    public long forumId;

    public long pgcId;

    public String eventName;

    public int gtype;

    @Deprecated
    public WeixinShareEntry(int shareSource, int shareType) {
        this.shareSource = shareSource;
        this.shareType = shareType;
    }
}
