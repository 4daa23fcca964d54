/*
 * Wraps one short-video entry for the detail screens, sharing and impression logging. It holds an
 * optional UGCVideoEntity alongside local fallback fields. Most getters walk the entity's raw_data
 * chain with a null check at each level, and fall back to a local field or a fixed default when
 * any link is missing; several setters write both places so the two agree. transfer builds the
 * VideoModel and MediaItemStats from an entity, and update merges a newer Media with the same id
 * into this one. equals and hashCode compare by getGroupID, while impressions and update matching
 * use getId.
 */
package com.ss.android.ugc.detail.detail.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.common.share.interf.IShareShortVideoBean;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.util.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Many methods begin with a PatchProxy.isSupport check against the static changeQuickRedirect.
 * When it reports support for that method's number, the call goes through
 * PatchProxy.accessDispatch and that result is returned instead of running the body.
 */
public class Media implements ImpressionItem, IShareShortVideoBean {
    public static final int SHOW_ORIGIN_DEFAULT = 1;
    public static final String SHOW_TIPS_DEFAULT = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int SHARE_DESC_LIMIT = 30;
    private UrlInfo mLogInfo;
    /**
     * groupSource, log_pb, id, text, userDigg and userRepin are local fallbacks that getters read
     * only when the entity, or the nested object they need, is null. log_pb and id are read only
     * when there is no entity at all.
     */
    private int groupSource;
    private UGCVideoEntity.LogPb log_pb;
    private long id;
    private String text;
    private int userDigg;
    private long userRepin;
    /**
     * setItemStats and transfer replace this object outright, while updateItemStats merges into it
     * field by field.
     */
    private MediaItemStats itemStats;

    /**
     * Kept apart from the entity; update copies it from the other Media even when that value is
     * null.
     */
    private TTCoverInfo mTTCover;
    /**
     * When set, this is the primary source for most getters, and the fields above answer only when
     * it or a nested object is missing.
     */
    private UGCVideoEntity mUgcVideoModel;

    /**
     * transfer builds this from raw_data.video; hasPlayUrl and getMediaImageUrl read it.
     */
    private VideoModel videoModel;

    public boolean hasPlayUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54106, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54106, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only the first play URL is checked, so a list whose first entry is empty returns false
        // even if a later entry is filled.
        if (this.videoModel == null || this.videoModel.getUrlList() == null) {
            return false;
        }
        List<String> urlList = this.videoModel.getUrlList();
        if (urlList.isEmpty() || TextUtils.isEmpty(urlList.get(0))) {
            return false;
        }
        return true;
    }

    public MediaItemStats getItemStats() {
        return this.itemStats;
    }

    public void setItemStats(MediaItemStats mediaItemStats) {
        this.itemStats = mediaItemStats;
    }

    public VideoModel getVideoModel() {
        return this.videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public String getText() {
        // The entity title wins whenever raw_data exists, even if that title is null. setText
        // writes only the local field, so its value shows here only when there is no raw_data.
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) {
            return this.text;
        }
        return this.mUgcVideoModel.raw_data.title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getUserDigg() {
        // The entity's user_digg wins; the local field is used only when the action object is
        // missing.
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.action == null) {
            return this.userDigg;
        }
        return this.mUgcVideoModel.raw_data.action.user_digg;
    }

    public void setUserDigg(int userDigg) {
        // Writes through to the entity so the next getUserDigg sees the change, and also keeps the
        // local field in step for the fallback path.
        if (!(this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.action == null)) {
            this.mUgcVideoModel.raw_data.action.user_digg = userDigg;
        }
        this.userDigg = userDigg;
    }

    public long getUserRepin() {
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.action == null) {
            return this.userRepin;
        }
        return (long) this.mUgcVideoModel.raw_data.action.user_repin;
    }

    public void setUserRepin(long userRepin) {
        // The entity stores repin as an int, so for values outside the int range the cast keeps
        // only the low 32 bits there, while the local field keeps the full long.
        if (!(this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.action == null)) {
            this.mUgcVideoModel.raw_data.action.user_repin = (int) userRepin;
        }
        this.userRepin = userRepin;
    }

    public int getUserIsFollowing() {
        // 0 whenever any link down to relation is missing; there is no local fallback field.
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.user == null || this.mUgcVideoModel.raw_data.user.relation == null) {
            return 0;
        }
        return this.mUgcVideoModel.raw_data.user.relation.is_following;
    }

    public void setUserIsFollowing(int isFollowing) {
        // Does nothing without the relation object, so getUserIsFollowing keeps returning 0 in
        // that case.
        if (!(this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.user == null || this.mUgcVideoModel.raw_data.user.relation == null)) {
            this.mUgcVideoModel.raw_data.user.relation.is_following = isFollowing;
        }
    }

    public long getCreateTime() {
        // 0 when there is no raw_data.
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) {
            return 0;
        }
        return this.mUgcVideoModel.raw_data.create_time;
    }

    public long getId() {
        // Lookup order is raw_data.group_id, then the entity's own id, then the local id. For
        // example, no entity and a local id of 7 gives 7 here but -1 from getGroupID; an entity
        // without raw_data and an id of 42 gives 42 from both.
        if (this.mUgcVideoModel != null && this.mUgcVideoModel.raw_data != null) {
            return this.mUgcVideoModel.raw_data.group_id;
        }
        if (this.mUgcVideoModel != null) {
            return this.mUgcVideoModel.id;
        }
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void update(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 54097, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 54097, new Class[]{Media.class}, Void.TYPE);
        } else if (media != null && media.getId() == getId()) {
            // Keeps the current video model when the other Media has none.
            if (media.videoModel != null) {
                this.videoModel = media.videoModel;
            }
            // Cover and entity are taken as they are, including null, so getters afterwards read
            // the other Media's entity.
            this.mTTCover = media.mTTCover;
            this.mUgcVideoModel = media.mUgcVideoModel;
            updateItemStats(media.itemStats);
        }
    }

    public void updateItemStats(MediaItemStats mediaItemStats) {
        if (PatchProxy.isSupport(new Object[]{mediaItemStats}, this, changeQuickRedirect, false, 54098, new Class[]{MediaItemStats.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaItemStats}, this, changeQuickRedirect, false, 54098, new Class[]{MediaItemStats.class}, Void.TYPE);
        } else if (mediaItemStats != null) {
            // On the first stats this adopts the incoming object itself rather than copying its
            // counts.
            if (this.itemStats == null) {
                this.itemStats = mediaItemStats;
                return;
            }
            // The comment count is overwritten and can go down; digg, play and share counts take
            // the larger value and never drop. For example, current digg 10 with incoming 8 stays
            // 10, while current comments 5 with incoming 3 become 3.
            this.itemStats.setCommentCount(mediaItemStats.getCommentCount());
            this.itemStats.setDiggCount(Math.max(mediaItemStats.getDiggCount(), this.itemStats.getDiggCount()));
            this.itemStats.setPlayCount(Math.max(mediaItemStats.getPlayCount(), this.itemStats.getPlayCount()));
            this.itemStats.setShareCount(Math.max(mediaItemStats.getShareCount(), this.itemStats.getShareCount()));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 54107, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 54107, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof Media)) {
                return false;
            }
            // Equality depends only on getGroupID, so any two Media without an entity both report
            // -1 and compare equal.
            if (getGroupID() != ((Media) obj).getGroupID()) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of the group id, matching equals. For example, -1 gives
        // 0xFFFFFFFFFFFFFFFF ^ 0x00000000FFFFFFFF = 0xFFFFFFFF00000000, whose low 32 bits make 0.
        long groupId = getGroupID();
        return (int) (groupId ^ (groupId >>> 32));
    }

    @Override
    public JSONObject getImpressionExtras() {
        return null;
    }

    @Override
    public String getImpressionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54096, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54096, new Class[0], String.class);
        }
        // A non-positive id is reported through ExceptionMonitor but is still returned as its
        // decimal string, for example "0".
        if (getId() <= 0) {
            ExceptionMonitor.ensureNotReachHere("Media : getImpressionId <= 0");
        }
        return String.valueOf(getId());
    }

    @Override
    public int getImpressionType() {
        return 57;
    }

    @Override
    public long getMinValidDuration() {
        // This and the two methods below set each threshold to zero.
        return 0;
    }

    @Override
    public float getMinViewabilityPercentage() {
        return 0.0f;
    }

    @Override
    public long getMinViewablityDuration() {
        return 0;
    }

    public String getShareDesc() {
        // Falls back to ""; share_desc itself may still be null or empty, and getFinalDesc checks
        // for that.
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.share == null) {
            return "";
        }
        return this.mUgcVideoModel.raw_data.share.share_desc;
    }

    public String getOpenThirdAppUrl() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) ? "" : this.mUgcVideoModel.raw_data.app_schema;
    }

    public String getDownloadText() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.app_download == null) ? "" : this.mUgcVideoModel.raw_data.app_download.text;
    }

    public boolean isGuideFlowVideo() {
        // True only when the download flag is positive; a zero, negative or missing flag gives
        // false. getAppDownloadFlag below returns the raw flag with 0 as its default.
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.app_download == null || this.mUgcVideoModel.raw_data.app_download.flag <= 0) ? false : true;
    }

    public int getAppDownloadFlag() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.app_download == null) ? 0 : this.mUgcVideoModel.raw_data.app_download.flag;
    }

    public String getShareTitle() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.share == null) ? "" : this.mUgcVideoModel.raw_data.share.share_title;
    }

    @Override
    public String getShareUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54099, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54099, new Class[0], String.class);
        } else if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.share == null) {
            return "";
        } else {
            String shareUrl = this.mUgcVideoModel.raw_data.share.share_url;
            // A null or empty share_url is returned as it is, without any rewriting.
            if (StringUtils.isEmpty(shareUrl)) {
                return shareUrl;
            }
            // String.replace swaps every occurrence of the host text, including any inside the
            // path or query, before replaceParams runs.
            return replaceParams(shareUrl.replace(Uri.parse(shareUrl).getHost(), "www.share.example"), "app", "news_calendar");
        }
    }

    // Replaces the value of every "key=..." query parameter in the url with the given value.
    private static String replaceParams(String url, String key, String value) {
        String result = url;
        // result starts as the input URL, so the patched path and the early return both pass the
        // URL through.
        if (PatchProxy.isSupport(new Object[]{result, key, value}, null, changeQuickRedirect, true, 54100, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{result, key, value}, null, changeQuickRedirect, true, 54100, new Class[]{String.class, String.class, String.class}, String.class);
        } else if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
            return result;
        } else {
            // The pattern matches the key, an equals sign and every following character up to the
            // next ampersand. So "a?app=old&b=1" becomes "a?app=news_calendar&b=1", and a URL
            // without the key is left unchanged.
            result = "(" + key + "=[^&]*)";
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            return url.replaceAll(result, sb.toString());
        }
    }

    public boolean isDeleted() {
        // Defaults to false, while isAllowComment and isAllowDownloadVideo default to true when
        // status is missing.
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.status == null) {
            return false;
        }
        return this.mUgcVideoModel.raw_data.status.is_delete;
    }

    public boolean isAllowComment() {
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.status == null) {
            return true;
        }
        return this.mUgcVideoModel.raw_data.status.allow_comment;
    }

    public UGCVideoEntity.LogPb getLog_pb() {
        // Returns the entity's log_pb whenever an entity exists, even if that value is null; the
        // local copy answers only when there is no entity.
        if (this.mUgcVideoModel != null) {
            return this.mUgcVideoModel.log_pb;
        }
        return this.log_pb;
    }

    public void setLog_pb(UGCVideoEntity.LogPb logPb) {
        // Writes to both places, so the value survives a later setUgcVideoEntity(null).
        if (this.mUgcVideoModel != null) {
            this.mUgcVideoModel.log_pb = logPb;
        }
        this.log_pb = logPb;
    }

    public UrlInfo getLogInfo() {
        return this.mLogInfo;
    }

    public void setLogInfo(UrlInfo urlInfo) {
        this.mLogInfo = urlInfo;
    }

    public int getShowOrigin() {
        // Without an entity this returns 1, the same as SHOW_ORIGIN_DEFAULT.
        if (this.mUgcVideoModel != null) {
            return this.mUgcVideoModel.show_origin;
        }
        return 1;
    }

    public String getShowTips() {
        // Without an entity this returns the same value as SHOW_TIPS_DEFAULT.
        if (this.mUgcVideoModel != null) {
            return this.mUgcVideoModel.show_tips;
        }
        return "";
    }

    public String getActionExtra() {
        // A null action_extra is turned into "" as well.
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.action_extra == null) ? "" : this.mUgcVideoModel.action_extra;
    }

    @Override
    public String getFinalDesc(Context context, int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 54104, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 54104, new Class[]{Context.class, Integer.TYPE}, String.class);
        } else if (type == 0) {
            String shareDesc = getShareDesc();
            if (TextUtils.isEmpty(shareDesc)) {
                shareDesc = getFinalDesc(getText());
            }
            return shareDesc;
        } else {
            String shareDesc2 = getShareDesc();
            if (TextUtils.isEmpty(shareDesc2)) {
                shareDesc2 = getFinalDesc(getText());
            }
            return shareDesc2;
        }
    }

    @Override
    public String getFinalTitle(Context context, int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 54103, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 54103, new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        // A non-empty server share title wins over every type.
        String shareTitle = getShareTitle();
        if (!TextUtils.isEmpty(shareTitle)) {
            return shareTitle;
        }
        // Type 1 uses the text shortened by getFinalDesc(String). Type 0 and any other value
        // format the user name into media_share_wq_title, and getUserName gives "" without user
        // info.
        if (type == 0) {
            return context.getString(R.string.media_share_wq_title, new Object[]{getUserName()});
        } else if (type == 1) {
            return getFinalDesc(getText());
        } else {
            return context.getString(R.string.media_share_wq_title, new Object[]{getUserName()});
        }
    }

    public String getFinalDesc(String desc) {
        if (PatchProxy.isSupport(new Object[]{desc}, this, changeQuickRedirect, false, 54105, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{desc}, this, changeQuickRedirect, false, 54105, new Class[]{String.class}, String.class);
        }
        // Strings come from the application context returned by AbsApplication.getInst, not from a
        // caller's context.
        Context inst = AbsApplication.getInst();
        if (desc == null || desc.length() == 0) {
            return inst.getString(R.string.media_share_default_desc);
        }
        // Text longer than 30 characters keeps its first 30 and is formatted into
        // media_share_wm_desc. A 45-character text keeps characters 0 to 29, and text of exactly
        // 30 is returned unchanged.
        if (desc != null && desc.length() > 30) {
            return inst.getString(R.string.media_share_wm_desc, desc.substring(0, 30));
        }
        return desc;
    }

    public long getGroupID() {
        // Same order as getId, except that it ends at -1 instead of the local id; equals and
        // hashCode rely on this value.
        if (this.mUgcVideoModel != null && this.mUgcVideoModel.raw_data != null) {
            return this.mUgcVideoModel.raw_data.group_id;
        }
        if (this.mUgcVideoModel != null) {
            return this.mUgcVideoModel.id;
        }
        return -1;
    }

    public long getUserId() {
        // -1 marks a missing user info chain.
        if (this.mUgcVideoModel != null && this.mUgcVideoModel.raw_data != null && this.mUgcVideoModel.raw_data.user != null && this.mUgcVideoModel.raw_data.user.info != null) {
            return this.mUgcVideoModel.raw_data.user.info.user_id;
        }
        return -1;
    }

    public String getUserName() {
        // "" when any link to the user info is missing; the name itself may still be null.
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.user == null || this.mUgcVideoModel.raw_data.user.info == null) ? "" : this.mUgcVideoModel.raw_data.user.info.name;
    }

    public String getUserAvatarUrl() {
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.user == null || this.mUgcVideoModel.raw_data.user.info == null) {
            return "";
        }
        return this.mUgcVideoModel.raw_data.user.info.avatar_url;
    }

    public boolean isAllowDownloadVideo() {
        // Download is allowed by default when status is missing.
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.status == null) ? true : this.mUgcVideoModel.raw_data.status.allow_download;
    }

    public int getIsFriend() {
        // 0 when the relation object is missing.
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null || this.mUgcVideoModel.raw_data.user == null || this.mUgcVideoModel.raw_data.user.relation == null) ? 0 : this.mUgcVideoModel.raw_data.user.relation.is_friend;
    }

    public UGCVideoEntity getUgcVideoEntity() {
        return this.mUgcVideoModel;
    }

    public String getTitle() {
        // Unlike getText, this gives "" without raw_data instead of falling back to the local
        // text.
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) ? "" : this.mUgcVideoModel.raw_data.title;
    }

    public void setUgcVideoEntity(UGCVideoEntity entity) {
        this.mUgcVideoModel = entity;
    }

    public UGCVideoEntity.Music getMusic() {
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) {
            return null;
        }
        return this.mUgcVideoModel.raw_data.music;
    }

    public int getGroupSource() {
        // The entity's group_source wins whenever raw_data exists; setGroupSource only changes the
        // fallback.
        if (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) {
            return this.groupSource;
        }
        return this.mUgcVideoModel.raw_data.group_source;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    public TTCoverInfo getCover() {
        return this.mTTCover;
    }

    public void setCover(TTCoverInfo coverInfo) {
        this.mTTCover = coverInfo;
    }

    /**
     * Like the string getters that follow, this returns "" without raw_data, and otherwise the raw
     * field, which may be null.
     */
    public String getDetailLabel() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) ? "" : this.mUgcVideoModel.raw_data.label;
    }

    public String getDetailSchema() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) ? "" : this.mUgcVideoModel.raw_data.detail_schema;
    }

    public UGCVideoEntity.TiktokParty getTiktokParty() {
        // null without raw_data.
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) ? null : this.mUgcVideoModel.raw_data.party;
    }

    public String getInteractLabel() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) ? "" : this.mUgcVideoModel.raw_data.interact_label;
    }

    public String getTitleRichSpan() {
        return (this.mUgcVideoModel == null || this.mUgcVideoModel.raw_data == null) ? "" : this.mUgcVideoModel.raw_data.title_rich_span;
    }

    @Override
    public String getMediaShareUrl(Context context, String ttFrom) {
        if (PatchProxy.isSupport(new Object[]{context, ttFrom}, this, changeQuickRedirect, false, 54101, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, ttFrom}, this, changeQuickRedirect, false, 54101, new Class[]{Context.class, String.class}, String.class);
        } else if (StringUtils.isEmpty(getShareUrl())) {
            return "";
        } else {
            // getShareUrl is called again here and rebuilds the URL, host swap included.
            UrlBuilder urlBuilder = new UrlBuilder(getShareUrl());
            // The appended parameters are the signed-in user id from SpipeData, the device id, the
            // medium string resource and the caller's ttFrom.
            urlBuilder.addParam("share_ht_uid", SpipeData.instance().getUserId());
            urlBuilder.addParam("did", AppLogNewUtils.getDid());
            urlBuilder.addParam("utm_medium", context.getResources().getString(R.string.medium));
            urlBuilder.addParam("tt_from", ttFrom);
            return urlBuilder.toString();
        }
    }

    @Override
    public String getMediaImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54102, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54102, new Class[0], String.class);
        }
        // When there is no video model, a null cover is passed to FrescoHelper.
        return FrescoHelper.getImageUrl(getVideoModel() == null ? null : getVideoModel().getCoverModel());
    }

    public void transfer(boolean useFirstFrame, UGCVideoEntity entity) {
        ImageModel imageModel;
        List<UGCVideoEntity.ImageUrl> list;
        if (PatchProxy.isSupport(new Object[]{new Byte(useFirstFrame ? (byte) 1 : (byte) 0), entity}, this, changeQuickRedirect, false, 54108, new Class[]{Boolean.TYPE, UGCVideoEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useFirstFrame ? (byte) 1 : (byte) 0), entity}, this, changeQuickRedirect, false, 54108, new Class[]{Boolean.TYPE, UGCVideoEntity.class}, Void.TYPE);
            return;
        }
        // The entity is stored first, so the getId call for the stats below resolves through this
        // new entity.
        setUgcVideoEntity(entity);
        VideoModel videoModel = new VideoModel();
        // A new VideoModel is installed only when raw_data.video exists; otherwise the previous
        // video model stays in place.
        if (!(entity == null || entity.raw_data == null || entity.raw_data.video == null)) {
            videoModel.setDuration(entity.raw_data.video.duration);
            if (entity.raw_data.video.download_addr != null) {
                videoModel.setDownloadList(entity.raw_data.video.download_addr.url_list);
            }
            // The uri is set only when the play URL list is non-empty, while the URL list below is
            // set whenever play_addr exists, even if it is empty.
            if (!(entity.raw_data.video.play_addr == null || CollectionUtils.isEmpty(entity.raw_data.video.play_addr.url_list))) {
                videoModel.setUri(entity.raw_data.video.play_addr.uri);
            }
            videoModel.setWidth(entity.raw_data.video.width);
            videoModel.setHeight(entity.raw_data.video.height);
            if (entity.raw_data.video.play_addr != null) {
                videoModel.setUrlList(entity.raw_data.video.play_addr.url_list);
            }
            // The cover source is the first-frame list when useFirstFrame is true and that list
            // has entries, then a non-empty large image list, and otherwise nothing.
            if (useFirstFrame && entity.raw_data.first_frame_image_list != null && entity.raw_data.first_frame_image_list.size() > 0) {
                list = entity.raw_data.first_frame_image_list;
            } else if (entity.raw_data.large_image_list == null || entity.raw_data.large_image_list.size() <= 0) {
                list = null;
            } else {
                list = entity.raw_data.large_image_list;
            }
            // The cover is null when neither list has entries.
            if (list == null || list.size() <= 0) {
                imageModel = null;
            } else {
                // Only the first image is used, and its uri names the cover.
                UGCVideoEntity.ImageUrl imageUrl = list.get(0);
                String uri = imageUrl.uri;
                List<String> urls = new ArrayList<>();
                // The first url_list entry's url is preferred. The image's own url is used when
                // the list is empty or that entry or its url is null.
                if (imageUrl.url_list == null || imageUrl.url_list.isEmpty() || imageUrl.url_list.get(0) == null || imageUrl.url_list.get(0).url == null) {
                    urls.add(imageUrl.url);
                } else {
                    urls.add(imageUrl.url_list.get(0).url);
                }
                imageModel = new ImageModel(uri, urls);
            }
            videoModel.setCoverModel(imageModel);
            setVideoModel(videoModel);
        }
        // Stats are always replaced, even by empty ones when the action object is missing, unlike
        // update, which merges. The id is set only inside the action branch.
        MediaItemStats mediaItemStats = new MediaItemStats();
        if (!(entity == null || entity.raw_data == null || entity.raw_data.action == null)) {
            mediaItemStats.setDiggCount(entity.raw_data.action.digg_count);
            mediaItemStats.setShareCount(entity.raw_data.action.forward_count);
            mediaItemStats.setCommentCount(entity.raw_data.action.comment_count);
            // getId here returns the group id of the entity set at the start of this method.
            mediaItemStats.setId(getId());
            mediaItemStats.setPlayCount(entity.raw_data.action.play_count);
        }
        setItemStats(mediaItemStats);
    }
}
