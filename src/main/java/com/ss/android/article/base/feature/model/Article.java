/*
 * Holds one feed article's data, fills it from server JSON, and packs part of it into a compact
 * JSON string for storage. extractFields, which onFinishParse also reaches, reads the main fields
 * itself only when BaseAppData's old-parse flag is on; parseSpecialField handles the keys that
 * need custom parsing. In either case it then fills the list-only ad and highlight data, the video
 * detail info and the video aspect fields. appendExtraData writes a subset of fields into mExtJson
 * and parseExtraData rebuilds them from it, so both must use the same keys and formats.
 * updateItemFields merges a fresher copy into this one, and the small predicates decode
 * mGroupFlags, mArticleType and mPreloadWeb for display, preload and video choices.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.detail.model.PictureDetailItem;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.CacheMember;
import com.ss.android.common.util.json.JsonParseListener;
import com.ss.android.common.util.json.JsonSerializable;
import com.ss.android.common.util.json.KeyName;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as mGroupId, mItemId, mDiggCount, mBanComment, mUserLike and mImpressionTimestamp
 * are not declared here and come from SpipeItem. The interfaces add the share getters, the
 * onFinishParse callback and the parseSpecialField and seriSpecialField hooks.
 */
@CacheMember
public class Article extends SpipeItem implements IShareArticleBean, JsonParseListener, JsonSerializable {

    /**
     * Static hook checked through PatchProxy.isSupport at the top of most methods below. When
     * support is reported, the method returns whatever PatchProxy.accessDispatch yields and its
     * own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "Article";

    /**
     * Values of mArticleType. isWebType, supportJs and isWebPictureArticle test for TYPE_WEB, and
     * isPictureArticle and isWendaArticle test for 0. isArticleTypeValid accepts only these two
     * values.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_WEB = 1;

    /**
     * Results of the two getDisplayType methods. Neither of them checks the lite bit, so
     * DISPLAY_TYPE_LITE is not returned by either.
     */
    public static final int DISPLAY_TYPE_NORMAL = 0;
    public static final int DISPLAY_TYPE_NO_COMMENT = 1; // 没有评论
    public static final int DISPLAY_TYPE_INVISIBLE = 2; // feed不显示
    @Deprecated
    public static final int DISPLAY_TYPE_LITE = 3;

    public static final int ENTITY_STYLE_NORMAL = 1;
    public static final int ENTITY_STYLE_LIKE_BTN = 2;

    /**
     * Tested against mDetailShowFlags, which is filled from video_detail_info, and not against
     * mGroupFlags. See isVideoShowReadCount.
     */
    public static final int FLAG_VIDEO_COUNT = 0x01;
    public static final int FLAGS_ARTICLE_TYPE = 0x01;
    public static final int FLAGS_PICTURE_ARTICLE = 0x01 << 16;

    /**
     * Bits of mGroupFlags, read from group_flags. For example, 0x8001 sets bit 0 and bit 15, which
     * makes both hasVideo and isListPlay true; isListPlayVideoItem is then true as soon as
     * mLargeImage is non-null.
     */
    public static final int GROUP_FLAG_MASK_VIDEO = 0x01;
    public static final int GROUP_FLAG_MASK_WAP = 0x1 << 2;
    public static final int GROUP_FLAG_MASK_TC = 0x1 << 4;
    public static final int GROUP_FLAG_MASK_RELATED_SHOW_IMAGE = 0x1 << 5; // 是否展示相关图片
    public static final int GROUP_FLAG_VIDEO_ARTICLE = 0x01 << 6;
    public static final int GROUP_FLAG_MASK_UA = 0x01 << 7;
    public static final int GROUP_FLAG_MASK_HALF_CLOSE = 1 << 8;
    public static final int GROUP_FLAG_MASK_NO_COMMENT = 0x01 << 12;
    public static final int GROUP_FLAG_MASK_INVISIBLE = 0x01 << 13;
    public static final int GROUP_FLAG_MASK_LITE = 0x01 << 14;
    /**
     * Combines bits 12, 13 and 14 (0x7000). isNatant tests these same three bits, and any one of
     * them makes the article natant.
     */
    public static final int GROUP_FLAG_MASK_DISPLAYTYPE = GROUP_FLAG_MASK_LITE | GROUP_FLAG_MASK_INVISIBLE | GROUP_FLAG_MASK_NO_COMMENT;
    public static final int GROUP_FLAG_VIDEO_LIST_PLAY = 0x01 << 15;
    public static final int GROUP_FLAG_VIDEO_SP = 0x01 << 16;
    public static final int GROUP_FLAG_PICTURE_ARTICLE = 0x01 << 17;
    public static final int GROUP_FLAG_WENDA_ARTICLE = 0x01 << 18; // 问答
    /**
     * Values of mGroupType. isNewVersionTopic can only report a new version when the type is
     * GT_TOPIC.
     */
    public static final int GT_NORML = 0; // 普通文章
    public static final int GT_TOPIC = 1; // 专题文章

    /**
     * Values of mPreloadWeb; 0 means no preload. needPreloadWeb acts only on PRELOAD_ALWAYS (any
     * connection) and PRELOAD_WIFI (Wi-Fi only). needPreloadResource checks only for
     * PRELOAD_WIFI_WITH_RESOURCES.
     */
    public static final int PRELOAD_ALWAYS = 1;
    public static final int PRELOAD_WIFI = 2;
    public static final int PRELOAD_WIFI_WITH_RESOURCES = 3;

    // 标签类型
    public static final int TIP_MASK_HOT = 0x01;      // 热点
    public static final int TIP_MASK_RECOMMEND = 0x01 << 1;    // 推荐
    public static final int TIP_MASK_FIRST = 0x01 << 3;    // 首发
    public static final int TIP_MASK_EXCLU = 0x01 << 4;    // 独家

    /**
     * Five hours in milliseconds: 1000 × 60 × 60 × 5 = 18,000,000.
     */
    public static final long RELOAD_WEB_INTERVAL = 1000 * 60 * 60 * 5;
    /**
     * Thirty seconds in milliseconds: 1000 × 30 = 30,000.
     */
    public static final long RELOAD_WEB_TRY_INTERVAL = 1000 * 30;

    public static final String RECOMMEND_REASON = "reason";
    /**
     * Compared against videoSource by isUgcOrHuoshan. isUgcVideo compares with the same literal
     * text directly, so the two have to change together.
     */
    public static final String KEY_UGC_VIDEO = "ugc_video";    // 用于判断是否为UGC视频

    /**
     * JSON keys used both by the parsers and by the appendExtraData/parseExtraData pair.
     * parseExtraData looks values up by these exact strings, so renaming a key leaves strings
     * stored under the old name unread.
     */
    public static final String KEY_TAGS = "tags";
    public static final String KEY_REBACK_FLAG = "reback_flag";
    public static final String KEY_TINY_TOUTIAO = "tiny_toutiao_url";
    public static final String KEY_IMAGE_COUNT = "image_count";
    public static final String KEY_IS_ORIGINAL = "is_original";
    public static final String KEY_ENTITY_FOLLOWED = "entity_followed";
    public static final String KEY_ENTITY_CONCERN_ID = "concern_id";
    public static final String KEY_ENTITY_SCHEME = "entity_scheme";
    public static final String KEY_COMPOSITION = "composition";
    public static final String KEY_WAP_HEADER = "wap_headers";
    /**
     * Stored in mExtJson as 1 or 0. parseExtraData reads it with a default of 1, so a missing key
     * gives mDisAllowWebTrans = true, the same as the field's initial value.
     */
    private static final String KEY_DISALLOW_WEB_TRANSFORM = "ignore_web_transform";
    public static final String KEY_ENTITY_STYLE = "entity_style";
    public static final String KEY_ENTITY_ID = "entity_id";
    public static final String KEY_ENTITY_WORD = "entity_word";
    public static final String KEY_ENTITY_TEXT = "entity_text";
    public static final String KEY_ENTITY_MARK = "entity_mark";
    public static final String KEY_OPEN_PAGE_URL = "open_page_url";
    public static final String KEY_OUTER_SCHEMA = "outer_schema";
    public static final String KEY_PGC_NAME = "media_name";
    public static final String KEY_HUO_SHAN = "huoshan";
    /**
     * Read as integers, and any value above 0 sets banDigg or banBury. appendExtraData writes them
     * back as 1 or 0, so the round trip keeps them.
     */
    private static final String KEY_BAN_DIGG = "ban_digg";
    private static final String KEY_BAN_BURY = "ban_bury";

    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_VIDEO_DURATION = "video_duration";
    public static final String KEY_DIRECT_PLAY = "direct_play";
    public static final String KEY_VIDEO_AD_CLICK_TRACK_URLS = "ad_video_click_track_urls";
    public static final String KEY_VIDEO_DETAIL_INFO = "video_detail_info";
    /**
     * These private video keys are read only by extractVideoFlagAndAspectRatio and parseExtraData,
     * and written only by appendExtraData.
     */
    private static final String KEY_VIDEO_SOURCE = "video_source";
    private static final String KEY_ASPECT_RATIO = "video_proportion";
    private static final String KEY_PORTRAIT = "show_portrait";
    private static final String KEY_LOCAL_VIDEO_PATH = "local_video_path";
    private static final String KEY_LOCAL_VIDEO_WIDTH = "local_video_width";
    private static final String KEY_LOCAL_VIDEO_HEIGHT = "local_video_height";
    private static final String KEY_ASPECT_RATIO_DETAIL = "video_proportion_article";
    private static final String KEY_PORTRAIT_DETAIL = "show_portrait_article";
    /**
     * Not a server key: it lives only in mExtJson, written from mArticleReadForBubbleComment by
     * appendExtraData and read back by parseExtraData.
     */
    private static final String KEY_ARTICLE_READ_FOR_COMMENT_BUBBLE = "key_article_read_for_bubble";
    private static final String KEY_MEDIA_USER_ID = "media_user_id";

    // 来源
    @KeyName("source")
    public String mSource;
    // 标题
    @KeyName("title")
    public String mTitle;
    // 链接
    @KeyName("url")
    public String mSrcUrl;
    // 短显示地址
    @KeyName("display_url")
    public String mDisplayUrl;
    @KeyName("display_title")
    public String mDisplayTitle;
    @KeyName("city")
    public String mCity;
    @KeyName("keywords")
    public String mKeywords;
    @KeyName("publish_time")
    public long mPublishTime;
    @KeyName("hot")
    public int mHot;
    @KeyName("has_image")
    public boolean mHasImage;
    @KeyName("has_video")
    public boolean mHasVideo;
    // 摘要
    @KeyName("abstract")
    public String mAbstract;
    // 图集数量
    @KeyName("gallary_image_count")
    public int mGallaryImageCount;
    // 图集风格
    @KeyName("gallary_flag")
    public int mGallaryFlag;
    /**
     * Assigned only when image_list parses to at least one image; at the same moment mImageList
     * receives that array's JSON text.
     */
    @KeyName("image_list")
    public List<ImageInfo> mImageInfoList;
    // 题图信息
    @KeyName("middle_image")
    public ImageInfo mMiddleImage;
    /**
     * Built from the first entry of large_image_list only. mLargeImageJson keeps the whole array's
     * text.
     */
    @KeyName("large_image_list")
    public ImageInfo mLargeImage;
    /**
     * isNatant treats level 2 as natant whatever the group flags say.
     */
    @KeyName("natant_level")
    public int mNatantLevel;
    // 评论
    @KeyName("comment")
    public CommentItem mComment;
    /**
     * Replaced only when a parsed array yields at least one comment with a positive comment_id.
     * Otherwise the earlier list stays.
     */
    @KeyName("comments")
    public List<CommentItem> mCommentList;
    @KeyName("zzcomment")
    public List<CommentItem> mZZCommentList;
    // PGC用户
    @KeyName("media_info")
    public PgcUser mPgcUser;
    // UGC视频用户
    @KeyName("user_info")
    public UgcUser mUgcUser;
    /**
     * First choice in getUserId. Any nonzero value here wins over the ids held by the PGC and UGC
     * users.
     */
    @KeyName("media_user_id")
    public long mediaUserId;

    @KeyName("ban_digg")
    public boolean banDigg;
    @KeyName("ban_bury")
    public boolean banBury;
    /**
     * preload web strategy, 0 - 不预加载
     * 1 - 默认预加载
     * 2 - 只在Wifi情况下预加载
     * 3 - 预加载webview所需资源
     */
    @KeyName("preload_web")
    public int mPreloadWeb = 0;
    // 当前类型
    @KeyName("group_type")
    public int mGroupType = 0;
    /**
     * isNewVersionTopic compares this with a caller-supplied version, and only for topic groups.
     */
    @KeyName("item_version")
    public long mItemVersion = 0;
    @KeyName("subject_group_id")
    public long mSubjectGroupId = 0;
    /**
     * 文章类型{1:WebView显示, 0:自定义页面显示}
     */
    @KeyName("article_type")
    public int mArticleType;
    /**
     * 文章子类型
     */
    @KeyName("article_sub_type")
    public int mArticleSubType;
    /**
     * 文章显示URL地址
     */
    @KeyName("article_url")
    public String mArticleUrl;
    /**
     * 文章备用URL地址
     */
    @KeyName("article_alt_url")
    public String mArticleAltUrl;

    /**
     * tc head
     */
    @KeyName("tc_head_text")
    public String mTcHeadText;
    // 专题标签
    @KeyName("subject_label")
    public String mSubjectLabel;
    /**
     * Bit set decoded by the GROUP_FLAG_* masks. updateItemFields copies it whole from the other
     * article.
     */
    @KeyName("group_flags")
    public int mGroupFlags;
    /**
     * Not bound to a JSON key by annotation. It is filled from detail_show_flags inside
     * video_detail_info by extractVideoDetailInfoFields.
     */
    public int mDetailShowFlags;
    /**
     * Starts empty. extractFields sets it from title_rich_span, and optString turns a missing key
     * into an empty string. appendExtraData skips the key while the value is empty.
     */
    @KeyName("title_rich_span")
    public String mTitleRichSpan = "";

    @Deprecated
    @KeyName("reback_flag")
    public int mRebackFlag;
    @KeyName("open_url")
    public String mOpenUrl;
    @KeyName("outer_schema")
    public String mAppSchema;
    @KeyName("open_page_url")
    public String mOpenPageUrl;
    /**
     * When set, checkIfHide delegates to its checkHide. updateItemFields copies the reference.
     */
    public BaseAd mBaseBtnAd;

    @KeyName("media_name")
    public String mPgcName;
    @KeyName("reason")
    public String mRecommendReason;
    @KeyName("is_original")
    public boolean mIsOriginal;

    /* 视频相关开始 */
    @KeyName("video_id")
    public String mVid;
    @KeyName("video_duration")
    public int mVideoDuration;
    @KeyName("ad_video_click_track_urls")
    public List<String> mVideoAdTrackUrls;
    /* 视频相关结束 */
    /* entity开始 */
    @KeyName("entity_style")
    public int mEntityStyle;
    @KeyName("entity_id")
    public long mEntityId;
    @KeyName("entity_word")
    public String mEntityWord;
    @KeyName("entity_text")
    public String mEntityText;
    @KeyName("entity_mark")
    public int[] mEntityMarks;
    @KeyName("entity_followed")
    public int mEntityFollowed;
    @KeyName("entity_scheme")
    public String mEntityScheme;
    /* entity结束 */
    @KeyName("concern_id")
    public long mConcernId;
    @KeyName("tags")
    public List<String> mTagList;
    @KeyName("wap_headers")
    public JSONObject mWapHeaders;
    @KeyName("tiny_toutiao_url")
    public String mTinyTTUrl;
    /**
     * Starts true. parseExtraData also falls back to true when the stored key is missing.
     */
    @KeyName("ignore_web_transform")
    public boolean mDisAllowWebTrans = true;
    @KeyName("video_source")
    private String videoSource;
    /**
     * -1 means no ratio was given. appendExtraData writes the key only for positive values, and
     * parseExtraData restores -1 when the key is absent.
     */
    @KeyName("video_proportion")
    public float aspectRatio = -1f;
    @KeyName("video_proportion_article")
    public float aspectRatioDetail = -1f;
    @KeyName("show_portrait")
    private boolean portrait;
    @KeyName("show_portrait_article")
    private boolean portraitDetail;

    /**
     * Raw JSON text of the last image_list that yielded at least one image.
     */
    public String mImageList = "";
    public boolean mDeleted = false;
    public boolean mContentLoaded = false;
    /**
     * Copied from mListFields.mAdId at the end of extractFields and appended by getItemKey. So the
     * same group parsed with ad id 0 and with ad id 9 gets two different keys.
     */
    public long mAdId = 0;
    @Deprecated
    public ListFields mListFields;
    /**
     * updateItemFields keeps the larger of the two articles' values.
     */
    public long mWebTypeLoadTime = 0;
    public long mWebTypeTryLoadTime = 0;
    /**
     * needPreloadWeb requires this to be 0 or less before it suggests a preload.
     */
    public long mWebTcLoadTime = 0;
    // 是否已关注
    private boolean mIsSubscribed;

    /**
     * Raw JSON text kept next to the parsed large image, middle image and top comment.
     * clearTmpFields sets all three to null, together with mListFields and mExtJson.
     */
    public String mLargeImageJson = "";
    public String mMiddleImageJson = "";
    public String mCommentJson = "";
    // mVideoAdTrackUrls 在json中的原始值
    public String mVideoAdTrackUrlStr;
    public int mVideoWatchCount;
    public boolean mShowPgcSubscibe;
    public int mVideoType;
    public int mReadCount;
    public long mVideoSubjectId;
    public List<PictureDetailItem> mPictureDetailItemList;
    public boolean mDirectPlay;
    public ImageInfo mVideoImageInfo;
    /**
     * Compact JSON of extra fields, written by appendExtraData and read back by parseExtraData.
     * clearTmpFields sets it to null.
     */
    public String mExtJson;
    public String mUgcUserStr;
    public String mPgcUserStr;
    public String mZZCommentListJson;
    public String mCommentListJson;
    /**
     * Text of the entity_mark array that mEntityMarks was parsed from. appendExtraData stores this
     * text rather than the int array, and parseExtraData parses the array again from it.
     */
    private String mEntityMarksJson;
    public String mRelatedVideoAdLogExtra;
    private String localVideoPath;
    private String mVideoDetailInfoStr;
    private int localVideoWidth;
    private int localVideoHeight;
    public boolean mArticleReadForBubbleComment;
    /**
     * Set from video_preloading_flag inside video_detail_info, defaulting to 0. isPreCacheVideo
     * reports whether it is above 0.
     */
    private int mVideoShouldPreCache;

    /**
     * The raw video_play_info text paired with the SystemClock.elapsedRealtime reading taken when
     * it was parsed, so its age can be measured on the same clock. appendExtraData does not write
     * it, so it does not survive the mExtJson round trip.
     */
    private Pair<String, Long> cachedVideoUrl;

    /**
     * Return values of getVideoSp, chosen by the GROUP_FLAG_VIDEO_SP bit.
     */
    public static final int VIDEO_BYTEDANCE_SP = 0;
    public static final int VIDEO_LETV_SP = 1;

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    /**
     * Checks the detail-show flags taken from video_detail_info, not the group flags.
     */
    public boolean isVideoShowReadCount() {
        return (mDetailShowFlags & FLAG_VIDEO_COUNT) > 0;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public boolean isUgcOrHuoshan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39342, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39342, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The constant is the receiver of equals, so a null videoSource simply gives false.
        return KEY_UGC_VIDEO.equals(this.videoSource) || KEY_HUO_SHAN.equals(this.videoSource);
    }

    public boolean isHuoshanVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39343, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39343, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return KEY_HUO_SHAN.equals(this.videoSource);
    }

    public boolean isUgcVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39344, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39344, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return "ugc_video".equals(this.videoSource);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public float getAspectRatioDetail() {
        return aspectRatioDetail;
    }

    public void setAspectRatioDetail(float v) {
        aspectRatioDetail = v;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isPortraitDetail() {
        return portraitDetail;
    }

    public void setPortraitDetail(boolean portraitDetail) {
        this.portraitDetail = portraitDetail;
    }

    public Article() {
        super(ItemType.ARTICLE, 0);
    }

    public Article(long groupId, long itemId, int aggrType) {
        super(ItemType.ARTICLE, groupId, itemId, aggrType);
    }

    public boolean isSubscribed() {
        return this.mIsSubscribed;
    }

    public void setSubscribed(boolean isSubscribed) {
        this.mIsSubscribed = isSubscribed;
    }

    public static String buildKey(long groupId, long itemId, long adId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), new Long(adId)}, null, changeQuickRedirect, true, 39345, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), new Long(adId)}, null, changeQuickRedirect, true, 39345, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, String.class);
        }
        // Example: itemId 5 and adId 0 give "i_5". itemId 0, groupId 7 and adId 9 give "g_79". The
        // ad id is appended without a separator, and only when it is nonzero.
        return (itemId > 0 ? "i_" + String.valueOf(itemId) : "g_" + String.valueOf(groupId)) + (adId == 0 ? "" : Long.valueOf(adId));
    }

    @Override
    public String getItemKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39346, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39346, new Class[0], String.class);
        }
        // Includes mAdId, which extractFields sets last. A key taken before parsing finishes lacks
        // the ad part.
        return buildKey(this.mGroupId, this.mItemId, mAdId);
    }

    public long getTopCommentId() {
        // Returns 0 when there is no top comment. parseCommentStatic rejects comment ids of 0 or
        // less, so a parsed comment has a positive id.
        if (this.mComment != null) {
            return this.mComment.mId;
        }
        return 0;
    }

    @Override
    public void extractFields(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 39347, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 39347, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The base class parses its own keys first. The old-style branch below then overwrites
        // base fields such as mBanComment, and replaces mUserLike and mLikeCount when their keys
        // are present.
        super.extractFields(data);
        JSONArray jsonArray;
        // When the old-parse flag is on, this method reads every main key by hand. When it is off,
        // this whole block is skipped; the @KeyName annotations name the same keys, and
        // parseSpecialField covers the keys that need custom parsing.
        if (BaseAppData.inst().useOldParseJsonStyle()) {

            this.mSource = data.optString("source");
            this.mTitle = data.optString("title");
            this.mSrcUrl = data.optString("url");
            this.mDisplayUrl = data.optString("display_url");
            this.mDisplayTitle = data.optString("display_title");

            this.mCity = data.optString("city");
            this.mKeywords = data.optString("keywords");

            this.mPublishTime = data.optLong("publish_time");
            this.mHot = data.optInt("hot");
            this.mHasImage = data.optBoolean("has_image");
            this.mHasVideo = data.optBoolean("has_video");
            this.mAbstract = data.optString("abstract");

            this.mGallaryImageCount = data.optInt("gallary_image_count");
            this.mGallaryFlag = data.optInt("gallary_flag");

            //PGC USER
            JSONObject subInfoJson = data.optJSONObject("media_info");
            // mPgcUserStr is updated only when extraction returns a user. A missing or unusable
            // media_info leaves the earlier text in place.
            mPgcUser = PgcUser.extractFromMediaInfoJson(subInfoJson);
            if (mPgcUser != null) {
                this.mPgcUserStr = subInfoJson.toString();
            }

            //UGC USER
            JSONObject userInfoJson = data.optJSONObject("user_info");
            mUgcUser = UgcUser.extractFromUserInfoJson(userInfoJson);
            if (mUgcUser != null) {
                mUgcUserStr = userInfoJson.toString();
            }
            mediaUserId = data.optLong(KEY_MEDIA_USER_ID);

            // Cleared first because parseImageList assigns only on a non-empty result. Without
            // this, an article whose new image_list is empty or missing would keep its old images.
            this.mImageList = "";
            this.mImageInfoList = null;
            if (data.has("image_list")) {
                try {
                    jsonArray = data.optJSONArray("image_list");
                    this.parseImageList(jsonArray);
                } catch (Exception e) {
                    Logger.v(TAG, "parse image_list exception: " + e);
                }
            }

            // Reset before parsing so that a missing, invalid or zero-id comment leaves no stale
            // top comment behind.
            this.mCommentJson = "";
            this.mComment = null;
            JSONObject commentJson = null;
            if (data.has("comment")) {
                try {
                    commentJson = data.getJSONObject("comment");
                    this.parseComment(commentJson);

                    if (this.mComment != null) {
                        this.mCommentJson = commentJson.toString();
                    }
                } catch (Exception e) {
                }
            }
            // getJSONArray throws when the value is not an array, and the exception is logged.
            // mCommentList is not reset first, so a missing key keeps the previous list.
            if (data.has("comments")) {
                try {
                    jsonArray = data.getJSONArray("comments");
                    this.parseCommentList(jsonArray);
                } catch (JSONException e) {
                    Logger.throwException(e);
                }
            }
            this.banDigg = data.optInt(KEY_BAN_DIGG, 0) > 0;
            this.banBury = data.optInt(KEY_BAN_BURY, 0) > 0;

            // Reset before parsing. Any failure inside the try, such as a non-array value, leaves
            // both the image and its JSON text empty.
            this.mLargeImageJson = "";
            this.mLargeImage = null;
            if (data.has("large_image_list")) {
                try {
                    jsonArray = data.getJSONArray("large_image_list");
                    // Only the first entry becomes mLargeImage, but the whole array's text is kept
                    // once that entry parses.
                    if (jsonArray.length() > 0) {
                        this.mLargeImage = ImageInfo.fromJson(jsonArray.getJSONObject(0), true);
                        if (this.mLargeImage != null) {
                            this.mLargeImageJson = jsonArray.toString();
                        }
                    }
                } catch (Exception e) {
                }
            }
            this.mMiddleImageJson = "";
            this.mMiddleImage = null;
            if (data.has("middle_image")) {
                try {
                    JSONObject imageJson = data.getJSONObject("middle_image");
                    this.mMiddleImage = ImageInfo.fromJson(imageJson, false);
                    if (this.mMiddleImage != null) {
                        this.mMiddleImageJson = imageJson.toString();
                    }
                } catch (Exception ex) {

                }
            }
            this.mGroupType = data.optInt("group_type");
            mSubjectLabel = data.optString("subject_label");
            this.mItemVersion = data.optLong("item_version");
            this.mSubjectGroupId = data.optLong("subject_group_id");
            this.mArticleType = data.optInt("article_type");
            this.mArticleSubType = data.optInt("article_sub_type");
            this.mArticleUrl = data.optString("article_url");
            this.mArticleAltUrl = data.optString("article_alt_url");
            this.mPreloadWeb = data.optInt("preload_web");
            // Any positive ban_comment turns commenting off; 0 or a missing key turns it on.
            this.mBanComment = data.optInt("ban_comment") > 0;

            this.mNatantLevel = data.optInt("natant_level");
            this.mEntityStyle = data.optInt(KEY_ENTITY_STYLE);
            this.mEntityId = data.optLong(KEY_ENTITY_ID);
            this.mEntityWord = data.optString(KEY_ENTITY_WORD);
            this.mEntityText = data.optString(KEY_ENTITY_TEXT);
            this.mTinyTTUrl = data.optString(Article.KEY_TINY_TOUTIAO);
            // The text form is saved separately because appendExtraData persists the text, not the
            // int array.
            JSONArray mEntityMarksArray = data.optJSONArray(KEY_ENTITY_MARK);
            if (mEntityMarksArray != null) {
                this.mEntityMarksJson = mEntityMarksArray.toString();
            } else {
                this.mEntityMarksJson = null;
            }
            // parseHighlightMarks throws for entries that are not pairs of integers. The exception
            // is printed and mEntityMarks keeps its earlier value.
            try {
                this.mEntityMarks = parseHighlightMarks(mEntityMarksArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.mEntityFollowed = data.optInt(KEY_ENTITY_FOLLOWED);
            this.mEntityScheme = data.optString(KEY_ENTITY_SCHEME);
            this.mConcernId = data.optLong(KEY_ENTITY_CONCERN_ID);

            this.mGroupFlags = data.optInt("group_flags");
            this.mTcHeadText = data.optString("tc_head_text");
            mOpenUrl = data.optString("open_url");
            mAppSchema = data.optString(KEY_OUTER_SCHEMA);
            mOpenPageUrl = data.optString(KEY_OPEN_PAGE_URL);
            mVid = data.optString(Article.KEY_VIDEO_ID);
            mVideoDuration = data.optInt(Article.KEY_VIDEO_DURATION);
            // Guarded by has, so that a response without these keys keeps the like state set by
            // super.extractFields or by an earlier parse.
            if (data.has("user_like")) {
                this.mUserLike = data.optBoolean("user_like");
            }
            if (data.has("like_count")) {
                this.mLikeCount = data.optInt("like_count");
            }
            try {
                // getJSONArray throws when the key is missing. The catch then leaves
                // mVideoAdTrackUrls and mVideoAdTrackUrlStr as they were.
                jsonArray = data.getJSONArray(Article.KEY_VIDEO_AD_CLICK_TRACK_URLS);
                if (jsonArray != null) {
                    // One-slot out parameter. parseTrackUrl fills its first slot, and that value
                    // is stored as the string form which parseExtraData later turns back into the
                    // list.
                    String[] strs = new String[1];
                    mVideoAdTrackUrls = BaseAd.parseTrackUrl(jsonArray, strs);
                    mVideoAdTrackUrlStr = strs[0];
                }
            } catch (JSONException e) {
            }

            this.mPgcName = data.optString(KEY_PGC_NAME);
            mIsOriginal = data.optBoolean(KEY_IS_ORIGINAL);
            this.mRecommendReason = data.optString(Article.RECOMMEND_REASON);
        }

        // Runs whatever the old-parse flag says, so zzcomment is parsed by this method in both
        // modes.
        if (data.has("zzcomment")) {
            this.parseZZCommentList(data.optJSONArray("zzcomment"));
        }

        String[] strs;
        // A fresh ListFields on each call, so list-only values from a previous parse never carry
        // over.
        this.mListFields = new ListFields();
        try {
            // Both title and abstract marks go through parseHighlightMarks. If either throws, the
            // catch leaves mAbstractMarks unset, and also mTitleMarks when the title failed.
            JSONObject highlightJson = data.optJSONObject("highlight");
            if (highlightJson != null) {
                mListFields.mTitleMarks = parseHighlightMarks(highlightJson.optJSONArray("title"));
                mListFields.mAbstractMarks = parseHighlightMarks(highlightJson.optJSONArray(
                        "abstract"));
            }
        } catch (Exception e) {
        }

        mListFields.mTip = data.optInt("tip");
        mListFields.mAdId = data.optLong("ad_id");
        mListFields.mAdLabel = data.optString("ad_label");
        // Track URLs are looked up under three keys in turn, and the first key present wins. For
        // example, a response with only ad_track yields the list parsed from ad_track.
        strs = new String[1];
        Object urlsObj = data.opt("ad_track_url_list");
        if (urlsObj == null) {
            urlsObj = data.opt("ad_track_url");
        }
        if (urlsObj == null) {
            urlsObj = data.opt("ad_track");
        }
        // strs is shared by this call and the next. mAdTrackUrlStr must be copied out before the
        // click-track call overwrites the slot.
        mListFields.mAdTrackUrl = BaseAd.parseTrackUrl(urlsObj, strs);
        mListFields.mAdTrackUrlStr = strs[0];
        // Click tracking falls back from ad_click_track_url_list to ad_click_track_url.
        Object clickUrlsObj = data.opt("ad_click_track_url_list");
        if (clickUrlsObj == null) {
            clickUrlsObj = data.opt("ad_click_track_url");
        }
        mListFields.mAdClickTrackUrl = BaseAd.parseTrackUrl(clickUrlsObj, strs);
        mListFields.mAdClickTrackUrlStr = strs[0];
        mListFields.mDetailCount = data.optLong("go_detail_count", 0);
        mListFields.mLabel = data.optString("label");
        mListFields.mLabelStyle = data.optInt("label_style");

        // Second old-style block. The reback flag, tags and wap headers are each updated only when
        // their key is present.
        if (BaseAppData.inst().useOldParseJsonStyle()) {
            if (data.has(KEY_REBACK_FLAG)) {
                mRebackFlag = data.optInt(KEY_REBACK_FLAG);
            }

            if (data.has(KEY_TAGS)) {
                try {
                    JSONArray tagArray = data.optJSONArray(KEY_TAGS);
                    // A new list is built on each parse, so tags from a previous response are
                    // replaced, not merged.
                    mTagList = new ArrayList<String>();
                    int len = tagArray.length();
                    for (int i = 0; i < len; i++) {
                        String value = tagArray.optString(i);
                        if (value != null) {
                            mTagList.add(value);
                        }
                    }
                } catch (Exception ex) {}
            }

            if (data.has(KEY_WAP_HEADER)) {
                try {
                    mWapHeaders = data.optJSONObject(KEY_WAP_HEADER);
                } catch (Exception ex) {}
            }
        }

        // Runs after the large image has been parsed, so extractVideoDetailInfoFields can fall
        // back to mLargeImage when detail_video_large_image is missing. mVideoDetailInfoStr is
        // kept for appendExtraData.
        JSONObject videoDetailInfoJson = data.optJSONObject(Article.KEY_VIDEO_DETAIL_INFO);
        if (videoDetailInfoJson != null) {
            extractVideoDetailInfoFields(videoDetailInfoJson);
            mVideoDetailInfoStr = videoDetailInfoJson.toString();
        }

        // optString gives an empty string when the key is absent, and the cache is then left
        // untouched. A new value is stamped with the current elapsed-realtime clock.
        String video_play_info = data.optString("video_play_info");
        if (!TextUtils.isEmpty(video_play_info)) {
            cachedVideoUrl = Pair.create(video_play_info, SystemClock.elapsedRealtime());
        }
        // Must follow the ListFields parsing above, because the ad id read there becomes part of
        // getItemKey.
        mAdId = mListFields.mAdId;
        this.mTitleRichSpan = data.optString("title_rich_span");
        // Runs last and in both parse modes, so these video fields always reflect this response,
        // with defaults of null, -1 and false.
        extractVideoFlagAndAspectRatio(data);
    }

    /**
     * When data is null, the non-patched path changes nothing.
     */
    private void extractVideoFlagAndAspectRatio(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 39348, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 39348, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (data != null) {
            // The explicit null default keeps a missing key as null rather than an empty string,
            // which the isUgc checks and appendExtraData's emptiness check rely on.
            videoSource = data.optString(KEY_VIDEO_SOURCE, null);
            aspectRatio = (float) data.optDouble(KEY_ASPECT_RATIO, -1.0);
            aspectRatioDetail = (float) data.optDouble(KEY_ASPECT_RATIO_DETAIL, -1.0);
            portrait = AbsApiThread.optBoolean(data, KEY_PORTRAIT, false);
            portraitDetail = AbsApiThread.optBoolean(data, KEY_PORTRAIT_DETAIL, false);
        }
    }

    /**
     * 缓存的当前视频json对应的视频play url，缓存时的时间
     */
    public Pair<String, Long> getCachedVideoUrl() {
        return cachedVideoUrl;
    }

    @Override
    public boolean parseSpecialField(String key, Field field, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{key, field, data}, this, changeQuickRedirect, false, 39349, new Class[]{String.class, Field.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, field, data}, this, changeQuickRedirect, false, 39349, new Class[]{String.class, Field.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true for the keys parsed here and false for any other key.
        if ("media_info".equals(key)) {
            JSONObject subInfoJson = data.optJSONObject("media_info");
            mPgcUser = PgcUser.extractFromMediaInfoJson(subInfoJson);
            if (mPgcUser != null) {
                this.mPgcUserStr = subInfoJson.toString();
            }
            return true;
        } else if ("image_list".equals(key)) {
            // Only the list is reset here. mImageList keeps its earlier text unless the new array
            // yields images.
            this.mImageInfoList = null;
            try {
                JSONArray jsonArray = data.optJSONArray("image_list");

                this.parseImageList(jsonArray);
            } catch (Exception ex) {
                Logger.v(TAG, "parse image_list exception: " + ex);
            }

            return true;
        } else if ("comment".equals(key)) {
            JSONObject commentJson = null;
            this.mCommentJson = "";
            this.mComment = null;
            try {

                commentJson = data.optJSONObject("comment");
                this.parseComment(commentJson);

                if (this.mComment != null) {
                    this.mCommentJson = commentJson.toString();
                }
            } catch (Exception e) {

            }
            return true;
        } else if ("comments".equals(key)) {
            try {
                JSONArray jsonArray = data.optJSONArray("comments");
                this.parseCommentList(jsonArray);
            } catch (Exception ex) {
                Logger.throwException(ex);
            }
            return true;
        } else if ("zzcomment".equals(key)) {
            try {
                JSONArray jsonArray = data.optJSONArray("zzcomment");
                this.parseZZCommentList(jsonArray);
            } catch (Exception ex) {
                Logger.throwException(ex);
            }
            return true;
        } else if ("large_image_list".equals(key)) {
            // optJSONArray returns null for a missing or non-array value, and the length() call
            // then throws inside the try. mLargeImage stays null, and mLargeImageJson is only
            // overwritten on success.
            this.mLargeImage = null;
            try {
                JSONArray jsonArray = data.optJSONArray("large_image_list");
                if (jsonArray.length() > 0) {
                    this.mLargeImage = ImageInfo.fromJson(jsonArray.getJSONObject(0), true);
                    if (this.mLargeImage != null) {
                        this.mLargeImageJson = jsonArray.toString();
                    }
                }
            } catch (Exception e) {
            }
            return true;
        } else if ("middle_image".equals(key)) {
            // Both the image and its text are reset, so a bad middle_image leaves neither behind.
            this.mMiddleImageJson = "";
            this.mMiddleImage = null;
            try {
                JSONObject imageJson = data.optJSONObject("middle_image");
                this.mMiddleImage = ImageInfo.fromJson(imageJson, false);
                if (this.mMiddleImage != null) {
                    this.mMiddleImageJson = imageJson.toString();
                }
            } catch (Exception ex) {

            }
            return true;
        } else if (KEY_ENTITY_MARK.equals(key)) {
            JSONArray mEntityMarksArray = data.optJSONArray(KEY_ENTITY_MARK);
            if (mEntityMarksArray != null) {
                this.mEntityMarksJson = mEntityMarksArray.toString();
            } else {
                this.mEntityMarksJson = null;
            }
            try {
                this.mEntityMarks = parseHighlightMarks(mEntityMarksArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if (KEY_VIDEO_AD_CLICK_TRACK_URLS.equals(key)) {
            try {
                JSONArray jsonArray = data.getJSONArray(Article.KEY_VIDEO_AD_CLICK_TRACK_URLS);
                if (jsonArray != null) {
                    String[] strs = new String[1];
                    mVideoAdTrackUrls = BaseAd.parseTrackUrl(jsonArray, strs);
                    mVideoAdTrackUrlStr = strs[0];
                }
            } catch (JSONException e) {
            }
            return true;
        } else if ("user_info".equals(key)) {
            // Like media_info, mUgcUserStr is updated only when extraction returns a user.
            JSONObject userInfoJson = data.optJSONObject("user_info");
            mUgcUser = UgcUser.extractFromUserInfoJson(userInfoJson);
            if (mUgcUser != null) {
                mUgcUserStr = userInfoJson.toString();
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the nested video_detail_info object. extractFields calls it with the live JSON, and
     * parseExtraData calls it with the stored text.
     */
    private void extractVideoDetailInfoFields(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 39350, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 39350, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }
        // The current mVid is the default, so a detail object without video_id keeps the id read
        // earlier from the top level.
        mVid = data.optString(Article.KEY_VIDEO_ID, mVid);
        mDirectPlay = AbsApiThread.optBoolean(data, Article.KEY_DIRECT_PLAY, false);
        mShowPgcSubscibe =
                AbsApiThread.optBoolean(data, "show_pgc_subscribe", false);
        mVideoWatchCount = data.optInt("video_watch_count");
        mVideoSubjectId = data.optLong("video_subject_id");
        mReadCount = data.optInt("read_count");
        mVideoType = data.optInt("video_type");
        mDetailShowFlags = data.optInt("detail_show_flags");
        try {
            mVideoImageInfo = ImageInfo.fromJson(data.optJSONObject("detail_video_large_image"), true);
        } catch (Exception e) {
        }
        // Falls back to the large list image, which is why callers parse large_image_list before
        // this runs.
        if (mVideoImageInfo == null && mLargeImage != null) {
            mVideoImageInfo = mLargeImage;
        }
        // Absent means 0, which makes isPreCacheVideo false.
        mVideoShouldPreCache = data.optInt("video_preloading_flag", 0);
    }

    public boolean isVideoInfoValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39351, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39351, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Needs a non-empty video id and a video image with positive width and height. An image
        // with width 0 makes the info invalid.
        return (!StringUtils.isEmpty(mVid) && mVideoImageInfo != null && mVideoImageInfo.mWidth > 0 && mVideoImageInfo.mHeight > 0);
    }

    /**
     * Turns [[start, length], …] into a flat array of [start, end, …] pairs. Example:
     * [[0,3],[5,2]] gives [0,3,5,7]. It returns null for a null or empty array, for more than 10
     * marks, for any entry that is not a pair, for overlapping marks and for lengths of 0 or less.
     */
    private static int[] parseHighlightMarks(JSONArray marksArray) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{marksArray}, null, changeQuickRedirect, true, 39352, new Class[]{JSONArray.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{marksArray}, null, changeQuickRedirect, true, 39352, new Class[]{JSONArray.class}, int[].class);
        }
        int markCount;
        if (marksArray == null || (markCount = marksArray.length()) <= 0) {
            return null;
        }
        // More than 10 marks are rejected entirely rather than cut down to 10.
        if (markCount > 10) {
            return null;
        }
        int[] marks = new int[markCount * 2];
        int prevEndPos = 0;
        int curStartIndex = 0;
        for (int i = 0; i < markCount; i++) {
            JSONArray curMarkItem = marksArray.getJSONArray(i);
            if (curMarkItem.length() != 2) {
                return null;
            }
            int curStart = curMarkItem.getInt(0);
            int curLength = curMarkItem.getInt(1);
            int curEndPos = curStart + curLength;
            // Marks must be in order and must not overlap. With [[0,3],[2,2]], the second start 2
            // is below the previous end 3, so the whole result is null. A length of 0 makes the
            // end equal the start and is also rejected.
            if (curStart < prevEndPos || curEndPos <= curStart) {
                return null;
            }
            marks[curStartIndex++] = curStart;
            marks[curStartIndex++] = curEndPos;
            prevEndPos = curEndPos;
        }
        return marks;
    }

    /**
     * Builds a comment with a SpipeUser, block flags and optional media data. It returns null when
     * comment_id is missing or 0 or less, and it throws on a null commentJson.
     */
    public static CommentItem parseCommentStatic(JSONObject commentJson) {
        if (PatchProxy.isSupport(new Object[]{commentJson}, null, changeQuickRedirect, true, 39353, new Class[]{JSONObject.class}, CommentItem.class)) {
            return (CommentItem) PatchProxy.accessDispatch(new Object[]{commentJson}, null, changeQuickRedirect, true, 39353, new Class[]{JSONObject.class}, CommentItem.class);
        }
        CommentItem item = new CommentItem();
        item.mId = commentJson.optLong("comment_id", 0);
        if (item.mId <= 0) {
            return null;
        }

        // from_friend, user_digg and user_bury are integers in the JSON, and any value above 0
        // counts as true.
        item.mFromFriend = commentJson.optInt("from_friend", 0) > 0;
        item.mPushlishTime = commentJson.optLong("create_time");
        item.mUserId = commentJson.optLong("user_id");
        item.mUserName = commentJson.optString("screen_name");
        item.mAvatar = commentJson.optString("avatar_url");

        item.mContent = commentJson.optString("text");
        item.mDiggCount = commentJson.optInt("digg_count");
        item.mBuryCount = commentJson.optInt("bury_count");
        item.mUserDigg = commentJson.optInt("user_digg") > 0;
        item.mUserBury = commentJson.optInt("user_bury") > 0;
        // The later reads of comment_id, user_id, avatar_url and user_name replace the earlier
        // assignments, so mUserName ends up holding user_name, not screen_name.
        item.mId = commentJson.optLong("comment_id");
        item.mCommentCount = commentJson.optInt("reply_count");
        item.mUserId = commentJson.optLong("user_id");
        item.mAvatar = commentJson.optString("avatar_url");
        item.mUserName = commentJson.optString("user_name");
        item.mVerified = commentJson.optBoolean("user_verified");
        item.mUser = new SpipeUser(item.mUserId);
        // The block flags are set only when their keys exist, so the new SpipeUser keeps its own
        // defaults otherwise.
        if (commentJson.has("is_blocked")) {
            item.mUser.setIsBlocked(AbsApiThread.optBoolean(commentJson,
                    "is_blocked", false));
        }
        if (commentJson.has("is_blocking")) {
            item.mUser.setIsBlocking(AbsApiThread.optBoolean(commentJson,
                    "is_blocking", false));
        }
        // The media URL is built only when media_id is non-empty. The raw media_info text is kept
        // in mMediaInfoJson.
        JSONObject mediaInfo = commentJson.optJSONObject("media_info");
        if (mediaInfo != null) {
            item.mMediaInfoJson = mediaInfo.toString();
            item.mMediaName = mediaInfo.optString("name");
            item.mMediaId = mediaInfo.optString("media_id");
            if (!StringUtils.isEmpty(item.mMediaId)) {
                item.mMediaUrl = "http://share.example/m" + item.mMediaId + "/";
            }
        }

        return item;
    }

    public void parseComment(JSONObject commentJson) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{commentJson}, this, changeQuickRedirect, false, 39354, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentJson}, this, changeQuickRedirect, false, 39354, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // Sets mComment to null when the id is invalid. Callers check mComment afterwards
            // before saving the comment's JSON text.
            this.mComment = parseCommentStatic(commentJson);
        }
    }

    /**
     * Entries without a positive comment_id are skipped. mCommentListJson keeps the whole input
     * array's text, skipped entries included. A non-object entry throws and is logged, and the
     * list is then left unchanged.
     */
    public void parseCommentList(JSONArray commentArray) {
        if (PatchProxy.isSupport(new Object[]{commentArray}, this, changeQuickRedirect, false, 39355, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentArray}, this, changeQuickRedirect, false, 39355, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        try {
            if (commentArray != null && commentArray.length() > 0) {
                ArrayList<CommentItem> commentList = new ArrayList<CommentItem>();
                for (int i = 0; i < commentArray.length(); i++) {
                    JSONObject commentJson = commentArray.getJSONObject(i);
                    CommentItem item = parseCommentStatic(commentJson);
                    if (item != null) {
                        commentList.add(item);
                    }
                }

                // An empty or all-invalid array leaves the previous list and text untouched.
                if (commentList.size() > 0) {
                    this.mCommentList = commentList;
                    this.mCommentListJson = commentArray.toString();
                }
            }
        } catch (Exception ex) {
            Logger.throwException(ex);
        }
    }

    /**
     * Same rules as parseCommentList, applied to mZZCommentList and mZZCommentListJson.
     */
    public void parseZZCommentList(JSONArray zzcommentArray) {
        if (PatchProxy.isSupport(new Object[]{zzcommentArray}, this, changeQuickRedirect, false, 39356, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{zzcommentArray}, this, changeQuickRedirect, false, 39356, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        try {
            if (zzcommentArray != null && zzcommentArray.length() > 0) {
                ArrayList<CommentItem> commentList = new ArrayList<CommentItem>();
                for (int i = 0; i < zzcommentArray.length(); i++) {
                    JSONObject commentJson = zzcommentArray.getJSONObject(i);
                    CommentItem item = parseCommentStatic(commentJson);
                    if (item != null) {
                        commentList.add(item);
                    }
                }

                if (commentList.size() > 0) {
                    this.mZZCommentList = commentList;
                    this.mZZCommentListJson = zzcommentArray.toString();
                }
            }
        } catch (Exception ex) {
            Logger.throwException(ex);
        }
    }

    public void parseImageList(JSONArray imageListArray) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{imageListArray}, this, changeQuickRedirect, false, 39357, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageListArray}, this, changeQuickRedirect, false, 39357, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        // The list and its text are assigned together, and only when at least one image parses.
        // Callers that need a reset clear mImageInfoList before calling.
        List<ImageInfo> imageInfoList = ImageInfo.optImageList(imageListArray, false);
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            this.mImageList = imageListArray.toString();
            this.mImageInfoList = imageInfoList;
        }
    }

    public boolean isWebType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39358, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39358, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Requires both article type 1 and a non-empty article_url. Type 1 with an empty URL is
        // not a web article.
        return this.mArticleType == TYPE_WEB && !StringUtils.isEmpty(this.mArticleUrl);
    }

    public boolean getTransformWeb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39359, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39359, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // All three must hold: a web article, the TC bit (bit 4) in the group flags, and a
        // non-empty tc_head_text.
        return this.isWebType() && (this.mGroupFlags & GROUP_FLAG_MASK_TC) > 0 && !StringUtils.isEmpty(this.mTcHeadText);
    }

    public boolean shouldOpenWithWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39360, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39360, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Web article plus the WAP bit (bit 2).
        return this.isWebType() && (this.mGroupFlags & GROUP_FLAG_MASK_WAP) > 0;
    }

    public boolean supportJs() {
        // Unlike isWebType, this does not require a non-empty article URL.
        return mArticleType == TYPE_WEB && mArticleSubType == 1;
    }

    public boolean isNewVersionTopic(long version) {
        // Example: a topic with mItemVersion 3 queried with version 4 returns true. A normal group
        // returns false for any version.
        return mGroupType == GT_TOPIC && version != mItemVersion;
    }

    public boolean forbidModiyUA() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39361, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39361, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Web article plus the UA bit (bit 7).
        return this.isWebType() && (this.mGroupFlags & GROUP_FLAG_MASK_UA) > 0;
    }

    public boolean needPreloadContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39362, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39362, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only non-web articles whose content has not been loaded yet need a content preload.
        return !this.isWebType() && !this.mContentLoaded;
    }

    /**
     * 仅预加载webview所需资源
     */
    public boolean needPreloadResource() {
        return this.mPreloadWeb == 3;
    }

    /**
     * 判断是否需要预加载文章
     */
    public boolean needPreloadWeb(NetworkUtils.NetworkType networkType, boolean networkAvailable) {
        if (PatchProxy.isSupport(new Object[]{networkType, new Byte(networkAvailable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39363, new Class[]{NetworkUtils.NetworkType.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{networkType, new Byte(networkAvailable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39363, new Class[]{NetworkUtils.NetworkType.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }

        // 只有外链文章且需要预加载才有可能预加载
        if (!isWebType() || (this.mPreloadWeb != 1 && this.mPreloadWeb != 2)) {
            return false;
        }

        // Example: mPreloadWeb 2 on a web article with mWebTcLoadTime 0 returns true on WIFI and
        // false on any other connected type. Value 1 returns true on any type other than NONE. A
        // null type returns false. The networkAvailable argument is not read.
        return networkType != null && networkType != NetworkUtils.NetworkType.NONE && this.mWebTcLoadTime <= 0 &&
                (this.mPreloadWeb == 1 || (networkType == NetworkUtils.NetworkType.WIFI));
    }

    public boolean isNatant() {
        // Any of the no-comment, invisible or lite bits, or natant level 2, makes the article
        // natant.
        return (this.mGroupFlags & (GROUP_FLAG_MASK_LITE | GROUP_FLAG_MASK_INVISIBLE |
                GROUP_FLAG_MASK_NO_COMMENT)) != 0 || this.mNatantLevel == 2;
    }

    @Override
    public boolean hasVideo() {
        // Either has_video or bit 0 of the group flags marks a video.
        return this.mHasVideo || (this.mGroupFlags & GROUP_FLAG_MASK_VIDEO) > 0;
    }

    public boolean showRelatedImage() {
        return (this.mGroupFlags & GROUP_FLAG_MASK_RELATED_SHOW_IMAGE) > 0;
    }

    public int getDisplayType() {
        int natantType = this.mGroupFlags;
        // The no-comment bit takes precedence. Flags with both bits 12 and 13 set give
        // DISPLAY_TYPE_NO_COMMENT, and the lite bit alone gives DISPLAY_TYPE_NORMAL.
        if ((natantType & GROUP_FLAG_MASK_NO_COMMENT) > 0) {
            return DISPLAY_TYPE_NO_COMMENT;
        } else if ((natantType & GROUP_FLAG_MASK_INVISIBLE) > 0) {
            return DISPLAY_TYPE_INVISIBLE;
        } else {
            return DISPLAY_TYPE_NORMAL;
        }
    }

    public boolean isListPlay() {
        return (mGroupFlags & GROUP_FLAG_VIDEO_LIST_PLAY) > 0;
    }

    public int getVideoSp() {
        // Bit 16 selects VIDEO_LETV_SP; otherwise the result is VIDEO_BYTEDANCE_SP.
        return ((mGroupFlags & GROUP_FLAG_VIDEO_SP) > 0) ? VIDEO_LETV_SP : VIDEO_BYTEDANCE_SP;
    }

    /**
     * Merges a fresher copy of the same item into this instance, keeping some local state. Most
     * fields are copied outright. A few are merged conditionally: mAbstract, mBanComment, the UGC
     * user fields, mWebTypeLoadTime, and the digg and bury counts.
     */
    public void updateItemFields(Article other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, 39364, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, 39364, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // Null or self is a no-op. Self-merging would also be harmless, but it is skipped.
        if (other == null || other == this) {
            return;
        }
        this.updateBasicField(other);
        this.mSource = other.mSource;
        this.mTitle = other.mTitle;
        this.mSrcUrl = other.mSrcUrl;
        this.mPublishTime = other.mPublishTime;
        // An empty abstract in the other copy keeps this one's abstract.
        if (!StringUtils.isEmpty(other.mAbstract)) {
            this.mAbstract = other.mAbstract;
        }
        // These assignments share the same list and image objects between both articles, so later
        // changes through either one are seen by the other.
        this.mImageInfoList = other.mImageInfoList;
        this.mPictureDetailItemList = other.mPictureDetailItemList;
        this.mLargeImage = other.mLargeImage;
        this.mMiddleImage = other.mMiddleImage;
        this.mComment = other.mComment;
        // Only a true value is copied. A false value in the other article leaves an existing ban
        // in place.
        if (other.mBanComment) {
            this.mBanComment = other.mBanComment;
        }
        this.mCommentList = other.mCommentList;

        this.mArticleType = other.mArticleType;
        this.mArticleSubType = other.mArticleSubType;
        this.mArticleUrl = other.mArticleUrl;
        this.mArticleAltUrl = other.mArticleAltUrl;
        this.mPreloadWeb = other.mPreloadWeb;
        this.mDisplayUrl = other.mDisplayUrl;
        this.mDisplayTitle = other.mDisplayTitle;
        this.mGroupType = other.mGroupType;
        this.mItemVersion = other.mItemVersion;
        this.mSubjectGroupId = other.mSubjectGroupId;

        this.mNatantLevel = other.mNatantLevel;

        this.mGroupFlags = other.mGroupFlags;
        this.mTcHeadText = other.mTcHeadText;
        mOpenUrl = other.mOpenUrl;
        mOpenPageUrl = other.mOpenPageUrl;
        mAppSchema = other.mAppSchema;
        mVid = other.mVid;
        mVideoDuration = other.mVideoDuration;

        mRecommendReason = other.mRecommendReason;
        mPgcName = other.mPgcName;
        mPgcUserStr = other.mPgcUserStr;
        mPgcUser = other.mPgcUser;
        // The UGC text and object are each copied only when present in the other article. The PGC
        // fields above are copied even when empty.
        if (!StringUtils.isEmpty(other.mUgcUserStr)) {
            mUgcUserStr = other.mUgcUserStr;
        }
        if (other.mUgcUser != null) {
            mUgcUser = other.mUgcUser;
        }
        mediaUserId = other.mediaUserId;
        mCommentList = other.mCommentList;
        mCommentListJson = other.mCommentListJson;
        mZZCommentList = other.mZZCommentList;
        mZZCommentListJson = other.mZZCommentListJson;
        this.mUserLike = other.mUserLike;
        this.mLikeCount = other.mLikeCount;

        // Keeps the later web load time, so merging an older copy cannot reset it.
        if (other.mWebTypeLoadTime > mWebTypeLoadTime) {
            this.mWebTypeLoadTime = other.mWebTypeLoadTime;
        }
        this.mDirectPlay = other.mDirectPlay;
        this.mVideoWatchCount = other.mVideoWatchCount;
        this.mShowPgcSubscibe = other.mShowPgcSubscibe;
        this.mVideoSubjectId = other.mVideoSubjectId;
        this.mVideoImageInfo = other.mVideoImageInfo;
        mGallaryFlag = other.mGallaryFlag;
        mGallaryImageCount = other.mGallaryImageCount;
        this.mEntityStyle = other.mEntityStyle;
        this.mEntityFollowed = other.mEntityFollowed;
        this.mEntityId = other.mEntityId;
        this.mEntityWord = other.mEntityWord;
        this.mEntityText = other.mEntityText;
        this.mEntityMarks = other.mEntityMarks;
        this.mEntityMarksJson = other.mEntityMarksJson;
        this.mEntityScheme = other.mEntityScheme;
        this.mTinyTTUrl = other.mTinyTTUrl;
        this.mWapHeaders = other.mWapHeaders;
        this.mDisAllowWebTrans = other.mDisAllowWebTrans;
        this.mBaseBtnAd = other.mBaseBtnAd;
        this.cachedVideoUrl = other.cachedVideoUrl;
        this.videoSource = other.videoSource;
        this.aspectRatio = other.aspectRatio;
        this.aspectRatioDetail = other.aspectRatioDetail;
        this.portrait = other.portrait;
        this.portraitDetail = other.portraitDetail;
        this.localVideoPath = other.localVideoPath;
        this.localVideoHeight = other.localVideoHeight;
        this.localVideoWidth = other.localVideoWidth;

        this.mTitleRichSpan = other.mTitleRichSpan;

        mDetailShowFlags = other.mDetailShowFlags;

        mReadCount = other.mReadCount;

        // The ban flags are copied first, and the count checks below then use the new values.
        // While a ban is on, the other article's digg or bury count replaces the local one;
        // otherwise the local count stays.
        this.banDigg = other.banDigg;
        this.banBury = other.banBury;
        // 禁止点赞/踩时以对方的计数为准
        if (banDigg && this.mDiggCount != other.mDiggCount) {
            this.mDiggCount = other.mDiggCount;
        }
        if (banBury && this.mBuryCount != other.mBuryCount) {
            this.mBuryCount = other.mBuryCount;
        }
    }

    public void clearTmpFields() {
        // Drops raw JSON kept only for parsing and storage, together with the list-only fields.
        // Call it after appendExtraData has built mExtJson and after the list fields are no longer
        // needed.
        this.mLargeImageJson = null;
        this.mMiddleImageJson = null;
        this.mCommentJson = null;
        this.mListFields = null;
        this.mExtJson = null;
    }

    /**
     * 从mExtJson中读取扩展字段
     */
    public void parseExtraData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39365, new Class[0], Void.TYPE);
            return;
        }
        // A null or empty string leaves every field untouched.
        if (StringUtils.isEmpty(this.mExtJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(this.mExtJson);
            this.mVid = json.optString(Article.KEY_VIDEO_ID);
            this.mVideoDuration = json.optInt(Article.KEY_VIDEO_DURATION);
            this.mVideoAdTrackUrlStr = json.optString(Article.KEY_VIDEO_AD_CLICK_TRACK_URLS);
            // The track URL list is rebuilt from its stored string form, the counterpart of the
            // out-parameter capture in extractFields.
            this.mVideoAdTrackUrls = BaseAd.parseTrackUrlStr(this.mVideoAdTrackUrlStr);
            this.mImpressionTimestamp = json.optLong("impression_timestamp");
            this.mPgcName = json.optString(KEY_PGC_NAME);
            mIsOriginal = json.optBoolean(KEY_IS_ORIGINAL);
            this.mRecommendReason = json.optString(Article.RECOMMEND_REASON);
            this.mUserLike = json.optBoolean("user_like");
            this.mLikeCount = json.optInt("like_count");
            // Nested objects are stored as JSON text. The user is rebuilt only when that text is
            // non-empty, so an empty entry keeps the earlier mPgcUser.
            this.mPgcUserStr = json.optString("media_info");
            mGallaryImageCount = json.optInt("gallary_image_count");
            mGallaryFlag = json.optInt("gallary_flag");
            if (!StringUtils.isEmpty(this.mPgcUserStr)) {
                mPgcUser = PgcUser.extractFromMediaInfoJson(new JSONObject(mPgcUserStr));
            }

            //UGC USER
            this.mUgcUserStr = json.optString("user_info");
            if (!StringUtils.isEmpty(mUgcUserStr)) {
                mUgcUser = UgcUser.extractFromUserInfoJson(new JSONObject(mUgcUserStr));
            }

            this.mEntityStyle = json.optInt(KEY_ENTITY_STYLE);
            this.mEntityId = json.optLong(KEY_ENTITY_ID);
            this.mEntityWord = json.optString(KEY_ENTITY_WORD);
            this.mEntityText = json.optString(KEY_ENTITY_TEXT);
            // Stored as text, so optString is used and the marks are parsed again. A missing key
            // gives an empty string and skips the parse.
            this.mEntityMarksJson = json.optString(KEY_ENTITY_MARK);
            this.mTinyTTUrl = json.optString(Article.KEY_TINY_TOUTIAO);
            if (this.mEntityMarksJson != null && this.mEntityMarksJson.length() > 0) {
                try {
                    this.mEntityMarks = parseHighlightMarks(new JSONArray(this.mEntityMarksJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.mEntityFollowed = json.optInt(KEY_ENTITY_FOLLOWED);
            this.mEntityScheme = json.optString(KEY_ENTITY_SCHEME);
            this.mConcernId = json.optLong(KEY_ENTITY_CONCERN_ID);
            // The comment lists are stored as strings inside the JSON. They are parsed again here
            // with the same skip-invalid rules as in extractFields.
            this.mCommentListJson = json.optString("comments");
            if (!StringUtils.isEmpty(this.mCommentListJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(this.mCommentListJson);
                    this.parseCommentList(jsonArray);
                } catch (JSONException e) {
                    Logger.throwException(e);
                }
            }

            this.mZZCommentListJson = json.optString("zzcomment");
            if (!StringUtils.isEmpty(this.mZZCommentListJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(this.mZZCommentListJson);
                    this.parseZZCommentList(jsonArray);
                } catch (JSONException e) {
                    Logger.throwException(e);
                }
            }

            // Running the detail extraction here fills mVid, mDetailShowFlags, mVideoImageInfo and
            // the other detail fields. Its mLargeImage fallback only works if the large image was
            // set beforehand.
            this.mVideoDetailInfoStr = json.optString(Article.KEY_VIDEO_DETAIL_INFO);
            if (!StringUtils.isEmpty(mVideoDetailInfoStr)) {
                try {
                    extractVideoDetailInfoFields(new JSONObject(mVideoDetailInfoStr));
                } catch (JSONException e) {
                    Logger.throwException(e);
                }
            }

            this.mWapHeaders = json.optJSONObject(Article.KEY_WAP_HEADER);
            // Absent means 1, so the default is true, matching the field's initial value.
            this.mDisAllowWebTrans = json.optInt(Article.KEY_DISALLOW_WEB_TRANSFORM, 1) > 0;

            // The same defaults as extractVideoFlagAndAspectRatio: null, -1 and false.
            videoSource = json.optString(KEY_VIDEO_SOURCE, null);
            aspectRatio = (float) json.optDouble(KEY_ASPECT_RATIO, -1);
            aspectRatioDetail = (float) json.optDouble(KEY_ASPECT_RATIO_DETAIL, -1);
            portrait = AbsApiThread.optBoolean(json, KEY_PORTRAIT, false);
            portraitDetail = AbsApiThread.optBoolean(json, KEY_PORTRAIT_DETAIL, false);
            this.mTitleRichSpan = json.optString("title_rich_span", "");

            mediaUserId = json.optLong(KEY_MEDIA_USER_ID, 0);

            localVideoPath = json.optString(KEY_LOCAL_VIDEO_PATH, null);
            localVideoHeight = json.optInt(KEY_LOCAL_VIDEO_HEIGHT, 0);
            localVideoWidth = json.optInt(KEY_LOCAL_VIDEO_WIDTH, 0);
            mArticleReadForBubbleComment = json.optBoolean(KEY_ARTICLE_READ_FOR_COMMENT_BUBBLE);

            this.banDigg = json.optInt(KEY_BAN_DIGG, 0) > 0;
            this.banBury = json.optInt(KEY_BAN_BURY, 0) > 0;

        } catch (JSONException ex) {
            // A parse error stops at the failing step. Fields assigned before it keep their new
            // values, and later ones keep their old values.
            Logger.d(TAG, "exception in parseExtraData : " + ex.toString());
        }
    }

    /**
     * 把扩展字段写入mExtJson
     */
    public void appendExtraData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39366, new Class[0], Void.TYPE);
            return;
        }
        // Each key here should have a matching read in parseExtraData; a key written but not read,
        // or the reverse, is lost on reload.
        JSONObject json = new JSONObject();
        try {
            json.put(Article.KEY_VIDEO_ID, this.mVid);
            json.put(Article.KEY_VIDEO_DURATION, this.mVideoDuration);
            json.put(Article.KEY_VIDEO_AD_CLICK_TRACK_URLS, mVideoAdTrackUrlStr);
            json.put("impression_timestamp", this.mImpressionTimestamp);
            json.put(KEY_PGC_NAME, this.mPgcName);
            json.put(Article.RECOMMEND_REASON, this.mRecommendReason);
            json.put("user_like", this.mUserLike);
            json.put("like_count", this.mLikeCount);
            // The comment lists and user infos are stored as their original JSON text, as string
            // values, not as nested arrays or objects.
            json.put("comments", this.mCommentListJson);
            json.put("zzcomment", this.mZZCommentListJson);
            json.put("media_info", mPgcUserStr);
            //用户信息
            json.put("user_info", mUgcUserStr);
            json.put("gallary_image_count", mGallaryImageCount);
            json.put("gallary_flag", mGallaryFlag);
            if (!StringUtils.isEmpty(mVideoDetailInfoStr)) {
                json.put(Article.KEY_VIDEO_DETAIL_INFO, mVideoDetailInfoStr);
            }
            json.put(KEY_ENTITY_STYLE, this.mEntityStyle);
            json.put(KEY_ENTITY_ID, this.mEntityId);
            json.put(KEY_ENTITY_WORD, this.mEntityWord);
            json.put(KEY_ENTITY_TEXT, this.mEntityText);
            // org.json's put with a null value removes the key. A null mEntityMarksJson or
            // mWapHeaders is therefore simply absent, and parseExtraData skips or nulls it.
            json.put(KEY_ENTITY_MARK, this.mEntityMarksJson);
            json.put(KEY_ENTITY_FOLLOWED, this.mEntityFollowed);
            json.put(KEY_ENTITY_SCHEME, this.mEntityScheme);
            json.put(KEY_ENTITY_CONCERN_ID, this.mConcernId);
            json.put(KEY_IS_ORIGINAL, this.mIsOriginal);
            json.put(KEY_TINY_TOUTIAO, this.mTinyTTUrl);
            json.put(KEY_ARTICLE_READ_FOR_COMMENT_BUBBLE, mArticleReadForBubbleComment);
            json.put(KEY_WAP_HEADER, mWapHeaders);
            json.put(KEY_DISALLOW_WEB_TRANSFORM, mDisAllowWebTrans ? 1 : 0);
            if (!TextUtils.isEmpty(videoSource)) {
                json.put(KEY_VIDEO_SOURCE, videoSource);
            }
            // Only positive ratios are written, so the default -1 is restored when the key is
            // missing on reload.
            if (aspectRatio > 0) {
                json.put(KEY_ASPECT_RATIO, (double) aspectRatio);
            }
            if (aspectRatioDetail > 0) {
                json.put(KEY_ASPECT_RATIO_DETAIL, (double) aspectRatioDetail);
            }
            if (portrait) {
                json.put(KEY_PORTRAIT, portrait);
            }
            if (portraitDetail) {
                json.put(KEY_PORTRAIT_DETAIL, portraitDetail);
            }
            json.put(KEY_MEDIA_USER_ID, mediaUserId);

            if (!TextUtils.isEmpty(localVideoPath)) {
                json.put(KEY_LOCAL_VIDEO_PATH, localVideoPath);
            }

            json.put(KEY_LOCAL_VIDEO_HEIGHT, localVideoHeight);
            json.put(KEY_LOCAL_VIDEO_WIDTH, localVideoWidth);

            if (!TextUtils.isEmpty(mTitleRichSpan)) {
                json.put("title_rich_span", mTitleRichSpan);
            }
            json.put(KEY_BAN_DIGG, this.banDigg ? 1 : 0);
            json.put(KEY_BAN_BURY, this.banBury ? 1 : 0);
            // mExtJson is replaced only when every put succeeded. A JSONException keeps the
            // previous string.
            this.mExtJson = json.toString();
        } catch (JSONException ex) {
            Logger.d(TAG, "exception in appendExtraData : " + ex.toString());
        }
    }

    /**
     * 是否是可以列表播放的视频item
     */
    public boolean isListPlayVideoItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39367, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39367, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Needs a large image, a video (has_video or bit 0), and the list-play bit 15.
        return this.mLargeImage != null && this.hasVideo() && this.isListPlay();
    }

    /**
     * 获得用于分享显示的图片URL
     */
    @Override
    public String getSharedImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39368, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39368, new Class[0], String.class);
        }
        // Fallback order: the middle image, then the first list image that has a URL, then the
        // large image. The result may still be empty if none of them has a URL.
        String imageUrl = ImageInfo.getUrlFromImageInfo(this.mMiddleImage, false);
        if (StringUtils.isEmpty(imageUrl)) {
            if (this.mImageInfoList != null && this.mImageInfoList.size() > 0) {
                Iterator<ImageInfo> article = this.mImageInfoList.iterator();
                while (article.hasNext()) {
                    ImageInfo imageInfo = article.next();
                    imageUrl = ImageInfo.getUrlFromImageInfo(imageInfo, false);
                    if (!StringUtils.isEmpty(imageUrl)) {
                        break;
                    }
                }
            }
        }

        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = ImageInfo.getUrlFromImageInfo(this.mLargeImage, false);
        }
        return imageUrl;
    }

    public void setImpressionTimestamp(long ts) {
        if (PatchProxy.isSupport(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 39369, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 39369, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Values of 0 or less are ignored, so the existing timestamp is kept.
        if (ts <= 0) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "set impression : gid = " + this.mGroupId + ", iid = " + this.mItemId +
                    ", aggr_type = " + this.mAggrType + ", title = " + this.mTitle +
                    ", ts = " + ts);
        }
        this.mImpressionTimestamp = ts;
    }

    public boolean hasImpression() {
        // True once either a read or an impression time has been recorded.
        return this.mReadTimestamp > 0 || this.mImpressionTimestamp > 0;
    }

    public boolean isReback() {
        return mRebackFlag > 0;
    }

    public boolean isPictureArticle() {
        // The picture bit (17) together with article type 0. The same bit with type 1 is instead
        // reported by isWebPictureArticle.
        return ((mGroupFlags & GROUP_FLAG_PICTURE_ARTICLE) > 0) && mArticleType == 0;
    }
    public boolean isWendaArticle() {
        return ((mGroupFlags & GROUP_FLAG_WENDA_ARTICLE) > 0) && mArticleType == 0;
    }

    public boolean isWebPictureArticle() {
        return ((mGroupFlags & GROUP_FLAG_PICTURE_ARTICLE) > 0)
                && (mArticleType == Article.TYPE_WEB);
    }

    public boolean isPictureInfoValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39370, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39370, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Needs a non-null, non-empty detail list. getAbstract relies on this before reading the
        // first item.
        return (mPictureDetailItemList != null && mPictureDetailItemList.size() > 0);
    }

    public boolean isLiveVideo() {
        return mVideoType == 1;
    }

    /**
     * List-only values rebuilt from scratch by each extractFields call and discarded by
     * clearTmpFields.
     */
    public static class ListFields {
        public int mTip;
        public long mAdId;
        public String mAdLabel;
        public List<String> mAdTrackUrl;
        public String mAdTrackUrlStr;
        public List<String> mAdClickTrackUrl;
        public String mAdClickTrackUrlStr;
        /**
         * Flat [start, end, …] arrays produced by parseHighlightMarks, or null when the marks were
         * absent or rejected.
         */
        public int[] mTitleMarks;
        public int[] mAbstractMarks;
        public long mDetailCount;
        public String mLabel;
        public int mLabelStyle;
    }


    public static boolean isArticleTypeValid(int article_type) {
        // Only 0 and 1 are valid article types.
        return article_type == TYPE_LOCAL || article_type == TYPE_WEB;
    }


    // 获取中图像
    @Override
    public ImageInfo getMiddleImage() {
        return mMiddleImage;
    }

    // 获取大图像
    @Override
    public ImageInfo getLargeImage() {
        return mLargeImage;
    }

    // 获取图像列表
    @Override
    public List<ImageInfo> getImageInfoList() {
        return mImageInfoList;
    }

    // 获取标题
    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getUseImage4QQShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39373, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39373, new Class[0], Integer.TYPE);
        }
        // Takes the value from app-wide settings, not from this article.
        return BaseAppData.inst().getUseImage4QQShare();
    }

    // 获取摘要
    @Override
    public String getAbstract() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39374, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39374, new Class[0], String.class);
        }
        // A picture article with detail items uses the first item's description instead of
        // mAbstract.
        if (isPictureArticle() && isPictureInfoValid()) {
            return mPictureDetailItemList.get(0).description;
        }
        return this.mAbstract;
    }

    @Override
    public String getMVid() {
        return mVid;
    }

    @Override
    public String getPgcName() {
        return mPgcName;
    }

    @Override
    public long getGroupId() {
        return this.mGroupId;
    }

    @Override
    public long getItemId() {
        return this.mItemId;
    }

    @Override
    public int getAggrType() {
        return this.mAggrType;
    }

    @Override
    public int getCommentCount() {
        return this.mCommentCount;
    }

    @Override
    public int getDiggCount() {
        return this.mDiggCount;
    }

    @Override
    public int getBuryCount() {
        return this.mBuryCount;
    }

    @Override
    public boolean isUserDigg() {
        return this.mUserDigg;
    }

    @Override
    public boolean isUserBury() {
        return this.mUserBury;
    }

    @Override
    public String getShareUrl() {
        return this.mShareUrl;
    }

    /**
     * 获得pgc或ugc的用户id
     */
    public long getUserId() {
        // Lookup order: mediaUserId, then the PGC user's userId, then the UGC user's user_id, then
        // the PGC user's id. The first nonzero value is returned, and 0 when all of them are zero.
        if (mediaUserId != 0) {
            return mediaUserId;
        }
        if (mPgcUser != null && mPgcUser.userId != 0) {
            return mPgcUser.userId;
        }
        if (mUgcUser != null && mUgcUser.user_id != 0) {
            return mUgcUser.user_id;
        }
        if (mPgcUser != null && mPgcUser.id != 0) {
            return mPgcUser.id;
        }
        // 默认为0
        return 0;
    }

    @Override
    public String getShareUrlWithFrom(String platform, String from, boolean cardFirst) {
        if (PatchProxy.isSupport(new Object[]{platform, from, new Byte(cardFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39375, new Class[]{String.class, String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{platform, from, new Byte(cardFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39375, new Class[]{String.class, String.class, Boolean.TYPE}, String.class);
        }
        // Without a stored share URL, the result is an empty string and no parameters are added.
        if (StringUtils.isEmpty(this.mShareUrl)) {
            return "";
        }
        // These replacements write back into mShareUrl, so the rewritten host and the app
        // parameter persist into later calls whatever their cardFirst value.
        if (cardFirst) {
            this.mShareUrl = this.mShareUrl.replace("www.toutiao.com", "share.example");
            this.mShareUrl = this.mShareUrl.replace("toutiao.com", "share.example");
            this.mShareUrl = replaceParams(mShareUrl, "app", "news_calendar");
        }
        // A source URL containing "subject" replaces the share URL, again stored in mShareUrl.
        if (!TextUtils.isEmpty(mSrcUrl) && mSrcUrl.contains("subject")){
            this.mShareUrl = mSrcUrl;
        }
        UrlBuilder builder = new UrlBuilder(this.mShareUrl);
        if (!StringUtils.isEmpty(platform)) {
            // Two platform names also get wxshare_count=1. Every non-empty platform adds tt_from.
            if ("weixin".equals(platform) || "weixin_moments".equals(platform)) {
                builder.addParam("wxshare_count", 1);
            }
            builder.addParam("tt_from", platform);
        }

        if (!StringUtils.isEmpty(from)) {
            builder.addParam("utm_source", from);
        }
        builder.addParam("utm_medium", "toutiao_android");
        builder.addParam("utm_campaign", "client_share");
        // iid and app are added only when the current share URL does not already contain them, so
        // there are no duplicates after the cardFirst rewrite.
        if (!mShareUrl.contains("iid=")) {
            builder.addParam("iid", AppLogNewUtils.getIid());
        }

        if (!mShareUrl.contains("app=")) {
            builder.addParam("app", "news_calendar");
        }
        return builder.build();
    }
    /**
     * Returns the URL unchanged when either the URL or the key is empty.
     */
    private static String replaceParams(String url, String key_value, String new_value) {
        if (PatchProxy.isSupport(new Object[]{url, key_value, new_value}, null, changeQuickRedirect, true, 39376, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, key_value, new_value}, null, changeQuickRedirect, true, 39376, new Class[]{String.class, String.class, String.class}, String.class);
        }
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key_value)) {
            return url;
        } else {
            // The key is used inside a regular expression. Example: key "app" and new value "v"
            // turn "a?app=x&b=1" into "a?app=v&b=1", rewriting every occurrence.
            url = url.replaceAll("(" + key_value + "=[^&]*)", key_value + "=" + new_value);
            return url;
        }
    }

    public int getLocalVideoWidth() {
        return localVideoWidth;
    }

    public void setLocalVideoWidth(int width) {
        localVideoWidth = width;
    }

    public int getLocalVideoHeight() {
        return localVideoHeight;
    }

    public void setLocalVideoHeight(int height) {
        localVideoHeight = height;
    }

    public static int getDisplayType(int groupFlags) {
        // Same precedence as the instance method, applied to a given flag value: no-comment first,
        // then invisible, else normal.
        int natantType = groupFlags;
        if ((natantType & GROUP_FLAG_MASK_NO_COMMENT) > 0) {
            return DISPLAY_TYPE_NO_COMMENT;
        } else if ((natantType & GROUP_FLAG_MASK_INVISIBLE) > 0) {
            return DISPLAY_TYPE_INVISIBLE;
        } else {
            return DISPLAY_TYPE_NORMAL;
        }
    }

    @Override
    public String getDetailEventName() {
        return "detail";
    }

    @Override
    public String getWendaEventName() {
        return "answer_detail";
    }

    public boolean checkIfHide(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 39372, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, 39372, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Without a button ad the article is not hidden.
        if (mBaseBtnAd != null) {
            return mBaseBtnAd.checkHide(ctx);
        }
        return false;
    }

    @Override
    public boolean seriSpecialField(String fieldName, Field field, JSONObject jo) {
        // No field needs custom serialization, so false is returned for every field.
        return false;
    }

    @Override
    public void onFinishParse(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 39371, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 39371, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The parse-finished callback hands the whole JSON to extractFields, which applies the
        // same logic as a direct call.
        extractFields(json);
    }

    public boolean isPreCacheVideo() {
        // True when video_preloading_flag inside video_detail_info was above 0.
        return mVideoShouldPreCache > 0;
    }
}
