/*
 * Models one row of the comment list under an article: a comment, a forum post or an ad, told
 * apart by cellType and, for ads, by subAdType. extractFromJson builds a cell from a server JSON
 * object based on cell_type and hands the nested object to CommentItem, CommentForum,
 * DetailTaobaoAd, AppAdv18 or DetailMixBannerAd. trans wraps an existing CommentItem as a comment
 * cell. cellId is copied from the wrapped item's id, and together with cellType it is what equals
 * compares. The ImpressionItem methods report that id and the reply details for impression
 * logging.
 */
package com.ss.android.article.base.feature.detail.model;

import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.common.model.detail.CommentItemState;
import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.AppAdv18;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCell implements ImpressionItem {
    /**
     * Values for cellType. extractFromJson accepts only 1 to 3, so it never produces
     * CELL_TYPE_WANG_MENG_AD.
     */
    public static final int CELL_TYPE_AD = 3;
    public static final int CELL_TYPE_COMMENT = 1;
    public static final int CELL_TYPE_FORUM = 2;
    public static final int CELL_TYPE_WANG_MENG_AD = 121;
    /**
     * Values for dividerStyle, which starts at DIVIDER_STYLE_NORMAL; this class never reads it.
     */
    public static final int DIVIDER_STYLE_FILL_SCREEN = 1;
    public static final int DIVIDER_STYLE_HIDE = 2;
    public static final int DIVIDER_STYLE_NORMAL = 0;
    /**
     * Tells which ad field is set when cellType is CELL_TYPE_AD. extractFromJson tries the Taobao,
     * app and mixed kinds in that order.
     */
    public static final int SUB_AD_TYPE_APP_V18 = 2;
    public static final int SUB_AD_TYPE_MIX_BANNER = 3;
    public static final int SUB_AD_TYPE_TAOBAO = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppAdv18 appAdV18;
    /**
     * Id of the wrapped item: the comment's mId, the forum's forumId or the ad's id. It drives
     * equality and serves as the impression id.
     */
    public long cellId;
    public int cellType;
    public CommentItem comment;
    public CommentForum commentForum;
    public int dividerStyle = 0;
    public boolean hasExpend;
    public boolean isStick;
    /**
     * Created with the cell and never replaced, so getCommentItemState returns the same object
     * every time for a given cell.
     */
    private CommentItemState mCommentItemState = new CommentItemState();
    public DetailMixBannerAd mixBannerAd;
    public int subAdType;
    public boolean supExpressAd;
    public DetailTaobaoAd taobaoAd;
    public TTNativeExpressAd ttExpressFeedAd;
    public TTFeedAd ttFeedAd;

    public CommentItemState getCommentItemState() {
        return this.mCommentItemState;
    }

    public static CommentCell extractFromJson(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 34926, new Class[]{JSONObject.class}, CommentCell.class)) {
            return (CommentCell) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 34926, new Class[]{JSONObject.class}, CommentCell.class);
        } else if (obj == null) {
            Logger.alertErrorInfo("object is null");
            return null;
        } else {
            CommentCell c = null;
            // optInt gives 0 when cell_type is missing or not numeric, so such objects are
            // rejected below along with any value above 3.
            int cellType = obj.optInt("cell_type", 0);
            if (cellType <= 0 || cellType > 3) {
                Logger.alertErrorInfo("error cellType:" + cellType + ";" + obj.toString());
                return null;
            } else if (cellType != 1) {
                // Here cellType is 2 or 3: 2 parses a forum post and 3 parses an ad.
                if (cellType != 2) {
                    if (cellType == 3) {
                        try {
                            // getJSONObject throws if "ad" is missing or is not an object; the
                            // catch below then leaves c null.
                            JSONObject adObject = obj.getJSONObject("ad");
                            JSONObject taobaoObject = adObject.optJSONObject("taobaosdk");
                            // The Taobao ad is used only when AppData allows it; otherwise parsing
                            // moves on to the app and mixed entries.
                            if (taobaoObject != null && AppData.inst().isTaoBaoSdkEnable()) {
                                DetailTaobaoAd taobaoAd2 = new DetailTaobaoAd();
                                taobaoAd2.extractFields(taobaoObject);
                                // An invalid ad of one kind does not fail the cell; the next ad
                                // kind in the same object is tried.
                                if (taobaoAd2.isValid()) {
                                    c = new CommentCell();
                                    c.cellType = cellType;
                                    c.subAdType = 1;
                                    c.taobaoAd = taobaoAd2;
                                    c.cellId = taobaoAd2.mAdId;
                                    return c;
                                }
                            }
                            JSONObject appObject = adObject.optJSONObject("app");
                            if (appObject != null) {
                                AppAdv18 appAdv18 = new AppAdv18(1);
                                appAdv18.extractFields(appObject);
                                if (appAdv18.isValid()) {
                                    c = new CommentCell();
                                    c.cellType = cellType;
                                    c.subAdType = 2;
                                    c.appAdV18 = appAdv18;
                                    c.cellId = appAdv18.mId;
                                    return c;
                                }
                            }
                            // This is the last option. If it is absent or invalid, c stays null
                            // and the method returns null.
                            JSONObject mixedObject = adObject.optJSONObject("mixed");
                            if (mixedObject != null) {
                                DetailMixBannerAd mixBannerAd2 = new DetailMixBannerAd();
                                mixBannerAd2.extractFields(mixedObject);
                                if (mixBannerAd2.isValid()) {
                                    c = new CommentCell();
                                    c.cellType = cellType;
                                    c.subAdType = 3;
                                    c.mixBannerAd = mixBannerAd2;
                                    c.cellId = mixBannerAd2.mId;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // A missing "forum_post" throws and is caught. A post whose id is not
                        // positive makes CommentForum.extractFromJson return null, which also
                        // yields no cell.
                        CommentForum commentForum2 = CommentForum.extractFromJson(obj.getJSONObject("forum_post"));
                        if (commentForum2 != null) {
                            c = new CommentCell();
                            c.cellType = cellType;
                            c.commentForum = commentForum2;
                            c.cellId = commentForum2.forumId;
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                return c;
            } else {
                try {
                    // A comment cell needs only an object under "comment"; no validity check is
                    // applied to the parsed CommentItem here.
                    JSONObject commentObject = obj.getJSONObject("comment");
                    CommentItem commentItem = new CommentItem();
                    commentItem.extractFields(commentObject);
                    c = new CommentCell();
                    c.cellType = cellType;
                    c.comment = commentItem;
                    c.cellId = commentItem.mId;
                    return c;
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                return c;
            }
        }
    }

    /**
     * Two cells are equal when they share cellType and cellId; the wrapped objects are not
     * compared. For example, two comment cells with id 42 are equal, but a comment cell and a
     * forum cell that both have id 42 are not.
     */
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 34927, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 34927, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CommentCell that = (CommentCell) o;
            if (this.cellType != that.cellType) {
                return false;
            }
            if (this.cellId != that.cellId) {
                return false;
            }
            return true;
        }
    }

    /**
     * Builds a comment cell without JSON, setting the same fields as the cell_type 1 branch of
     * extractFromJson.
     */
    public static CommentCell trans(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, null, changeQuickRedirect, true, 34928, new Class[]{CommentItem.class}, CommentCell.class)) {
            return (CommentCell) PatchProxy.accessDispatch(new Object[]{commentItem}, null, changeQuickRedirect, true, 34928, new Class[]{CommentItem.class}, CommentCell.class);
        } else if (commentItem == null) {
            return null;
        } else {
            CommentCell c = new CommentCell();
            c.cellType = 1;
            c.comment = commentItem;
            c.cellId = commentItem.mId;
            return c;
        }
    }

    public String getImpressionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34929, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34929, new Class[0], String.class);
        }
        return String.valueOf(this.cellId);
    }

    /**
     * Fixed impression type shared by every cell, whatever its cellType.
     */
    public int getImpressionType() {
        return 20;
    }

    /**
     * Extras are built only for comment cells; forum and ad cells return null.
     */
    public JSONObject getImpressionExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34930, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34930, new Class[0], JSONObject.class);
        } else if (this.comment == null) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // For example, replies with ids 5, 9 and 12 give reply_number 3 and reply_id
                // "5,9,12". A null reply list gives reply_number 0 and no reply_id.
                if (this.comment.mReplyList != null) {
                    int size = this.comment.mReplyList.size();
                    jsonObject.put("reply_number", size);
                    StringBuilder replyIds = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        replyIds.append(this.comment.mReplyList.get(i).mId);
                        if (i != size - 1) {
                            replyIds.append(",");
                        }
                    }
                    jsonObject.put("reply_id", replyIds.toString());
                } else {
                    jsonObject.put("reply_number", 0);
                }
                return jsonObject;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * This method and the next two report zero for each threshold the ImpressionItem interface
     * asks for.
     */
    public long getMinValidDuration() {
        return 0;
    }

    public long getMinViewablityDuration() {
        return 0;
    }

    public float getMinViewabilityPercentage() {
        return 0.0f;
    }
}
