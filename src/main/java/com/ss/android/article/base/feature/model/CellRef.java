/*
 * Models one row of a feed list, which may hold an article, one of several ad kinds, a
 * WendaEntity, a Huoshan card or a UGC video, and answers display questions from bit flags and
 * layout numbers. The static extract methods read a server or stored JSONObject into a CellRef and
 * mirror each accepted value into jsonData, the string kept for storage, so stored copies can be
 * parsed again later, with fromNet false where a method takes that flag. The jsonData-based
 * appendExtraData overloads do that mirroring by reparsing and rewriting the string for every key.
 * extractCellData instead gathers its keys in one object and writes jsonData once at its end.
 * Equality and hashing rest on cellType plus key, and each extractor builds key in its own format.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.ad.event.AdEventModelFactory;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.feed.model.FeedActionItem;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.feed.model.Panel;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardEntity;
import com.ss.android.article.base.utils.monitor.Monitor;
import com.ss.android.article.common.entity.wenda.WendaEntity;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed cell that also serves as an ImpressionItem. Its impression overrides at the end return
 * fixed zero or null values rather than anything read from the cell.
 */
public class CellRef implements ImpressionItem {
    public static final String INFO_DESC = "info_desc";
    private static final String TAG = "CellRef";
    /**
     * Static redirect passed to every PatchProxy.isSupport call in this class. When a method
     * starts with that check and it reports a redirect, the method returns whatever
     * PatchProxy.accessDispatch yields and its own body does not run. Changes to such a body only
     * take effect when no redirect is reported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //用户推荐
    public static final int CARD_STYLE_USER = 1;
    //文章Feed
    public static final int CARD_STYLE_ARTICLE = 2;
    //PGC推荐
    public static final int CARD_STYLE_PGC = 3;
    //分类推荐
    public static final int CARD_STYLE_CATEGORY = 4;
    //论坛推荐
    public static final int CARD_STYLE_FORUM = 5;
    //动态推荐
    public static final int CARD_STYLE_DONGTAI = 6;
    //无推荐头Feed
    public static final int CARD_STYLE_COMMON = 7;
    //游戏推荐
    public static final int CARD_STYLE_GAME = 8;
    //视频推荐
    public static final int CARD_STYLE_VIDEO = 9;

    public boolean is_stick; //true if the card is sticky
    /**
     * Set to -1 by extractCellData and extractStickStyle whenever the JSON has no stick_style key,
     * so after extraction -1, not 0, marks an absent style.
     */
    public int stickStyle;
    public static final int STICK_STYLE_KEEP_ARTICLE = 1;
    public static final int STICK_STYLE_KEEP_ARTICLE_NEW = 2;
    public String stickLabel;
    /**
     * Bit set copied from the JSON tip key or from Article.ListFields. isHot tests bit 0x1 and
     * isRecommend tests bit 0x2, so a tip of 3 makes both true and a tip of 2 makes only
     * isRecommend true.
     */
    public int tip;
    public ArticleAd articleAd;

    /**
     * Identity string that equals and hashCode compare together with cellType. Articles get
     * groupId-adId-category, for example 123-0-news. Wenda, UGC video and Huoshan card cells get
     * id-category. App, action and LBS ads get the ad id alone, or an empty string when that id is
     * not positive. updateKey writes groupId-category.
     */
    public String key;
    public long repinTime;
    public int cardStyle;

    public int card_type;
    public long mediaId;
    public long id;
    public long cursor;
    public long behotTime;
    public String titlePrefix;
    public int videoStyle = -1; //视频样式，默认-1为普通样式
    public static final int VIDEO_STYLE_SMALL_IMAGE = 0;
    public static final int VIDEO_STYLE_LARGE_IMAGE_NO_LIST_PLAY_TITLE_ABOVE = 1;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_ABOVE = 2;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN = 3;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN_NO_DIGG = 4;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_MORE_COMMENTS = 5;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_SIX = 6;
    public static final int VIDEO_STYLE_AUTHOR_WITH_DIGG = 7;
    public static final int VIDEO_STYLE_AUTHOR_WITHOUT_DIGG = 8;
    public static final int VIDEO_STYLE_SWITCH_INFOS = 9;
    public static final int VIDEO_STYLE_AUTHOR_FOLLOW_WITHOUT_DIGG = 12;
    public int displayType = -1;
    public ImageInfo sourceIcon; // 头条号
    public ImageInfo sourceIconNight; // 头条号
    public String sourceOpenUrl;
    public String sourceAvatar;
    public String card_label;
    public int card_label_style;
    public String card_day_icon;
    public String card_night_icon;
    /**
     * Lifetime of an ad in seconds after ad_fetch_time_s. A missing or non-positive expire_seconds
     * is stored as 0, and ensureAdExpire never marks a cell expired while this is 0.
     */
    public long ad_expire_s = 0;
    /**
     * Epoch seconds at which the ad was obtained. Parsing network data sets it to the current time
     * in milliseconds divided by 1000; parsing stored data reads it back from the ad_fetch_time
     * key written on the first pass.
     */
    public long ad_fetch_time_s = 0;
    public boolean ad_has_expire = false; //如果该feed曾经有广告但已经过期 为true
    public String cardIconUrl;
    public String cardIconUrlNight;
    public String headerUrl; // 默认 null
    public String footerUrl = ""; // 默认 ""
    public String footerText = ""; // 默认 ""
    /**
     * Bit mask of the FLAG_ constants, which the show and is queries test with a nonzero AND. The
     * default combines source, time, digg and comment count: 0x08 | 0x02 | 0x100 | 0x01 = 0x10B,
     * which is 267.
     */
    public int cellFlag = DEFAULT_INFO_FLAG;
    /**
     * Static, so it is already set when the instance field initializer above reads it, even though
     * it appears later in the text.
     */
    public static final int DEFAULT_INFO_FLAG = CellRef.FLAG_SHOW_SOURCE | CellRef.FLAG_SHOW_TIME
            | CellRef.FLAG_SHOW_DIGG | CellRef.FLAG_SHOW_COMMENT_COUNT;
    /**
     * Layout number read from cell_layout_style. The queries near the end map it this way: 2 or 3
     * means UGC style, 3 and above means UGC post style, exactly 3 puts the source at the top
     * right, and exactly 4 selects the new info layout. A UGC video without cell_ctrls gets 9.
     */
    public int cellLayoutStyle = CELL_LAYOUT_STYLE_1;
    public static final String CELL_LAYOUT_STYLE = "cell_layout_style";
    public boolean dislike = false;

    public boolean showMore = false;

    /**
     * JSON key cell_flag under which cellFlag is read. For network data it is also written back
     * into jsonData.
     */
    public static final String CELL_FALG = "cell_flag";
    /**
     * Bits of cellFlag. Each is tested on its own, so any combination may be set. The deprecated
     * FLAG_SOURCE_OUT is still read by isShowSourceOutStyle.
     */
    public static final int FLAG_SHOW_COMMENT_COUNT = 0x01;
    public static final int FLAG_SHOW_TIME = 0x02;
    public static final int FLAG_SHOW_RECOMMEND_REASON = 0x04;
    public static final int FLAG_SHOW_SOURCE = 0x08;
    public static final int FLAG_VIDEO_PLAY_IN_DETAIL = 0x40;//区分视频在列表还是在详情播放
    public static final int FLAG_SHOW_DIGG = 0x100;
    public static final int FLAG_VIDEO_AUTO_PLAY_IN_FEED = 0x200;
    public static final int FLAG_SHOW_ABSTRACT = 0x400;//是否显示摘要
    public static final int FLAG_SOURCE_UP = 0x80;   //原生来源的广告，源在上，标题在下。
    @Deprecated
    public static final int FLAG_SOURCE_OUT = 0x800;  //原生来源的广告，源在右，标题在左。
    public static final int FLAG_SHOW_TOP_INFO = 0x1000; //视频频道：信息在上，用户评论在下的布局
    public static final int FLAG_SHOW_INFO_MOREACTION = 0x2000; //显示更多选项
    public static final int FLAG_SHOW_VOLCANO_WATCHING = 0x4000; //显示视频播放次数
    public static final int FLAG_SHOW_INFO_VOLCANO_PGC = 0x8000;

    /*feed播放时视频信息放在右边的样式*/
    public static final int FLAG_RIGHT_IN_CARD_VIDEO_STYLE = 0x0010;

    public static final int FLAG_SHOW_INFO_TITLE = 0x10000; //显示标题

    /**
     * Values of cellLayoutStyle. 5 to 8 have no constant here, yet isUserUgcPostStyle treats every
     * value from 3 upward alike.
     */
    public static final int CELL_LAYOUT_STYLE_1 = 1;
    public static final int CELL_LAYOUT_STYLE_2 = 2;
    public static final int CELL_LAYOUT_STYLE_3 = 3;
    public static final int CELL_LAYOUT_STYLE_4 = 4;
    public static final int CELL_LAYOUT_STYLE_9 = 9;
    public static final String READ_TIME_STAMP = "read_time_stamp";
    /**
     * The article this cell shows. It is set by the article constructor or by extractArticle and
     * stays null for cells built by the other constructors.
     */
    public Article article;

    /** The group id of what the cell shows: its article's (0 without one); other cell kinds give their own. */
    public long getGroupId() {
        return article != null ? article.getGroupId() : 0;
    }

    /** The item id of what the cell shows, like getGroupId. */
    public long getItemId() {
        return article != null ? article.getItemId() : 0;
    }

    public UGCVideoEntity ugcVideoEntity;     // UGC影视
    public HuoshanCardEntity huoshanCard;     // 火山小视频
    public UGCVideoEntity huoshanVideo;     // 火山小视频

    public long lastReadTime;     // 上次阅读时间
    public boolean isLastReadTooEarly; // 上次阅读时间距当前是否过远

    public long readTimeStamp;
    public String category;
    public boolean hideTopDivider; // 是否隐藏顶部分隔线
    public boolean hideBottomDivider; // 是否隐藏底部分隔线

    /**
     * One of the TYPE_ constants, fixed by the constructor. Several extractors reject a cell whose
     * type does not match, extractOtherFromDb picks a parser by it, and getId, getAdId,
     * getCellIdInDb and equals all branch on it.
     */
    public int cellType;
    public int cellIndex;
    /**
     * Cell type values are not contiguous, so code must compare against these constants rather
     * than ranges.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_ESSAY = 3;
    public static final int TYPE_LAST_READ_NOTIFY_VIEW = -1;
    public static final int TYPE_PLACE_HOLDER = -10;
    public static final int VIEW_TYPE_REFRESH_HISTORY_ENTRY = -11;
    public static final int TYPE_TAOBAO_AD = 9;
    public static final int TYPE_APPAD = 10;
    public static final int DISPLAY_TYPE_LARGE_PIC_AD = 1;

    public static final int TYPE_MSDK_AD = 70;

    public static final int TYPE_USER = 19;
    public static final int TYPE_FORUM = 23;
    // 视频卡片
    public static final int TYPE_CARD_COMMON = 31;
    public static final int TYPE_DONGTAI = 24;
    public static final int TYPE_PGC = 13;
    public static final int TYPE_LBSAD = 30; //本地广告
    public static final int TYPE_CARD = 17;
    public static final int TYPE_CATEGORY = 18;
    public static final int TYPE_WENDA = 36;

    /**
     * 类型：问答邀请
     */
    public static final int TYPE_WENDA_INVITE = 43;
    public static final int TYPE_POST = 32;
    public static final int TYPE_ADD_CHANNEL = 44;
    public static final int TYPE_HUOSHAN_VIDEO_CARD = 48;
    public static final int TYPE_UGCVIDEO = 49; // UGC影视
    public static final int TYPE_PANEL = 25;
    @Deprecated
    public static final int TYPE_ACTION_AD = 16;
    @Deprecated
    public static final int TYPE_UGC_AD = 69;
    @Deprecated
    public static final int TYPE_USER_CARD = 2;
    public static final int TYPE_WANG_MENG_AD = 100001;
    // 支持不感兴趣的cell类型
    public static int[] sDislikeTypeArray = {
            TYPE_ARTICLE, TYPE_ESSAY, TYPE_TAOBAO_AD, TYPE_APPAD, TYPE_AD, TYPE_POST, TYPE_HUOSHAN_VIDEO_CARD,
            TYPE_UGCVIDEO};
    // 文章以外需要存库的cell类型，需保持有序以便二分查找
    public static int[] sOtherPersistentTypeArray = {
            TYPE_APPAD, TYPE_ACTION_AD, TYPE_LBSAD, TYPE_WENDA, TYPE_WENDA_INVITE,
            TYPE_ADD_CHANNEL, TYPE_HUOSHAN_VIDEO_CARD, TYPE_UGCVIDEO};
    /**
     * Computed during class initialization as 10,16,30,36,43,44,48,49. Static fields initialize
     * top to bottom, so this line must stay below sOtherPersistentTypeArray. Placed above it, the
     * array would still be null and the method would return an empty string.
     */
    public static String sOtherPersistentTypeStr = getOtherPersistentTypeStr(sOtherPersistentTypeArray);
    public static final int GALLARY_STYLE_NORMAL = 0;
    public static final int GALLARY_STYLE_TITLE_TOP = 1;
    public static final String KEY_GALLARY_STYLE = "gallary_style";
    public int gallaryStyle = GALLARY_STYLE_NORMAL;
    /**
     * Holds the non-empty URLs from stat_url_list. The JSON array itself, empty entries included,
     * is what goes into jsonData.
     */
    public List<String> statUrlList;

    /**
     * 当前CellRef 用于构建card的json值,用于格式化存储
     */
    public String jsonData;
    public WendaEntity wenda;
    public String title;
    public int[] titleMarks;//用于摘要中关键词标红的index数组
    public int[] abstractMarks; //用于摘要中关键词标红的index数组
    public boolean clickable;
    public int uiType;
    public List<CategoryItem> categoryList;
    /**
     * Nested cells of a card; isArticleCard is true only while this list has at least one entry.
     * The type-only constructor creates it empty, while the article constructor leaves it null.
     */
    public List<CellRef> articleList;
    public List<PgcUser> pgcList;
    public List<SpipeUser> userList;
    /**
     * Ad id. A positive value on an article cell means the article carries an ad; getAdId,
     * getItemActionV3Type and showRecommendReason all check for that.
     */
    public long adId;

    public String actionExtra;
    public List<String> adTrackUrl;
    public String adTrackUrlStr;
    public List<String> adClickTrackUrl;
    public String adClickTrackUrlStr;
    public String adLabel;
    public long detailCount;
    public String label;

    public int labelStyle;

    /**
     * Stays 0 unless the JSON has video_channel_ad_type, and updateItemRefFields copies it to the
     * older instance.
     */
    public int videoChannelAdType = 0;

    /**
     * Set to 3 when extractAppAd or extractActionAd attaches an ad to an article cell.
     * showRecommendReason still allows a reason when this is 0, even if adId is positive.
     */
    public int adType;
    public String logExtra;
    public String taobaoSlotId;
    public Panel panel;
    public List<FeedActionItem> mActionList;

    public String mRecommendReason;
    public String mRecommendUrl;
    public String mSource;
    public String mSourceDesc;
    public String mSourceDescOpenUrl;
    public String mSubTitle;
    public int mSourceIconStyle;//PGC Feed上userInfo右上角的样式
    public boolean mIsPgcSubscribed;
    public String mVerifiedContent;
    public int mUserVerified;
    public int mReadCount;

    public ActionAd actionAd;
    public AppAdv18 appAdv18;
    public LbsAd lbsAd;
    /**
     * Built by AdEventModelFactory from the parsed app or action ad, and only once that ad passes
     * isValid.
     */
    public BaseAdEventModel clickEventModel;
    public TTFeedAd mTTFeedAd;
    public TTNativeAd mTTNativeAd;

    public boolean isCardItem; // 内部卡片, 普通Feed item为false
    public boolean isReusedItemView; // 主要用于AutoPlay, 控制滚动状态，复用ItemView的情况会去抑制autoplay

    /**
     * Parsed from log_pb. optString turns a nested object into its text, so both the network
     * object and the stored copy parse. If parsing fails, the previous value stays.
     */
    public JSONObject logPb;

    /**
     * Final, so extraction clears and refills this list in place instead of replacing it. Only
     * entries with both a non-empty id and a non-empty name are kept.
     */
    public final List<FilterWord> filterWords = new ArrayList<>();
    /**
     * True unless the JSON carries show_dislike with a false value. It is written to jsonData as
     * the string true or false, which optBoolean reads back as a boolean.
     */
    public boolean showDislike = false;

    /**
     * History dates, counts and header texts. updateItemRefFields overwrites them only with
     * positive numbers or non-null text, so a newer copy that lacks them keeps the old values.
     */
    public long readHistoryDate = 0;
    public long pushHistoryDate = 0;
    public long readHistoryCount = 0;
    public long pushHistoryCount = 0;
    public String readHistoryHeaderText;
    public String pushHistoryHeaderText;

    public String descInfo;

    /**
     * Value holder for the columns that identify a stored cell. The constructor takes jsonExtra
     * first, ahead of cellId.
     */
    public static class PrimaryKeyInDb {
        public String cellId;
        public int cellType;
        public String category;
        public String jsonExtra;

        public PrimaryKeyInDb(String jsonExtra, String cellId, int cellType, String category) {
            this.jsonExtra = jsonExtra;
            this.cellId = cellId;
            this.cellType = cellType;
            this.category = category;
        }
    }

    /**
     * Starts with an empty key and category and empty card lists, so code that reads those fields
     * before extraction sees empty values rather than null. The article stays null.
     */
    public CellRef(int celltype) {
        cellType = celltype;
        articleAd = null;

        key = "";
        article = null;
        category = "";
        articleList = new ArrayList<CellRef>();
        categoryList = new ArrayList<CategoryItem>();
        pgcList = new ArrayList<PgcUser>();
        userList = new ArrayList<SpipeUser>();
    }

    /**
     * Sets category before any extract call. This matters because the extractors build key from
     * ref.category.
     */
    public CellRef(int cellType, String category, long behotTime) {
        this(cellType);
        this.category = category;
        this.behotTime = behotTime;
    }

    /**
     * Precondition: article must be non-null, since its fields are read right away. The key uses
     * article.mAdId, whereas extractArticle uses ListFields.mAdId. Group 123 with ad 0 in category
     * news gives 123-0-news.
     */
    public CellRef(String category, long behotTime, Article article) {
        cellType = TYPE_ARTICLE;
        this.category = category;
        this.behotTime = behotTime;
        repinTime = article.mUserRepinTime;
        this.key = article.mGroupId + "-" + article.mAdId + "-" + category;
        this.article = article;

        // Ad and label fields come from the list fields when they exist. Without them, these
        // fields keep their Java defaults of 0 or null.
        Article.ListFields lf = article.mListFields;
        if (lf != null) {
            tip = lf.mTip;
            adId = lf.mAdId;
            adLabel = lf.mAdLabel;
            adTrackUrl = lf.mAdTrackUrl;
            adTrackUrlStr = lf.mAdTrackUrlStr;
            adClickTrackUrl = lf.mAdClickTrackUrl;
            adClickTrackUrlStr = lf.mAdClickTrackUrlStr;
            titleMarks = lf.mTitleMarks;
            abstractMarks = lf.mAbstractMarks;
            detailCount = lf.mDetailCount;
            label = lf.mLabel;
            labelStyle = lf.mLabelStyle;
        }
    }

    /**
     * 抽取定义Article对象
     */
    public static boolean extractArticle(CellRef ref, JSONObject data) {
        // Parses data into an Article, runs the common extraction, then attaches any ad. Returns
        // false when ref or data is null, when the cell is not TYPE_ARTICLE, when parsing yields
        // no Article, or when anything throws. Fields set before an exception stay on ref.
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39383,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39383, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (ref.cellType != CellRef.TYPE_ARTICLE) {
            return false;
        }
        try {
            Article article = JsonUtil.extractObjectFromJson(data, Article.class);
            if (article == null) {
                return false;
            }
            ref.article = article;
            // Common fields are read with fromNet true on every call, so ad_fetch_time_s is set to
            // the current time and ad_has_expire to false.
            extractCellData(ref, data, true);

            // Only a true subscription is pushed into the PGC user entry. A false value leaves the
            // entry's own state untouched.
            if (ref.mIsPgcSubscribed && ref.article.mPgcUser != null &&
                    ref.article.mPgcUser.entry !=  null) {
                ref.article.mPgcUser.entry.setSubscribed(ref.mIsPgcSubscribed);
            }
            // Unlike the constructor, this key takes the ad id from ListFields, or 0 when there
            // are none. Group 42 in category video with no list fields gives 42-0-video.
            ref.key = article.mGroupId + "-" + (article.mListFields != null ? article.mListFields.mAdId : 0)
                    + "-" + ref.category;
            ref.repinTime = article.mUserRepinTime;
            // Runs after extractCellData, so list-field values replace any tip, label or ad
            // tracking values that the common pass read from top-level keys.
            Article.ListFields lf = article.mListFields;
            if (lf != null) {
                ref.tip = lf.mTip;
                ref.adId = lf.mAdId;
                ref.adLabel = lf.mAdLabel;
                ref.adTrackUrl = lf.mAdTrackUrl;
                ref.adTrackUrlStr = lf.mAdTrackUrlStr;
                ref.adClickTrackUrl = lf.mAdClickTrackUrl;
                ref.adClickTrackUrlStr = lf.mAdClickTrackUrlStr;
                ref.titleMarks = lf.mTitleMarks;
                ref.abstractMarks = lf.mAbstractMarks;
                ref.detailCount = lf.mDetailCount;
                ref.label = lf.mLabel;
                ref.labelStyle = lf.mLabelStyle;
            }
            // ad_data holds the ad as JSON text. The cell-level log_extra is copied into it first
            // so the ad extractor sees it. Text that is not a JSON object throws, and the method
            // returns false with the article already attached.
            String adData = data.optString("ad_data");
            if (!StringUtils.isEmpty(adData)) {
                String logExtra = data.optString("log_extra");
                JSONObject adJsonData = new JSONObject(adData);
                adJsonData.put("log_extra", logExtra);
                extractAd(ref, adJsonData, true);
            } else {
                // Without ad_data, only log_extra and an ad id are taken, from raw_ad_data at the
                // top level or nested inside raw_data. isNull is also true for a missing key, so
                // {"ad_id":55} yields adId 55, while {"id":9,"ad_id":55} yields 9.
                JSONObject rawAdData = data.optJSONObject("raw_ad_data");
                if (rawAdData == null) {
                    JSONObject rawData = data.optJSONObject("raw_data");
                    if (rawData != null) {
                        rawAdData = rawData.optJSONObject("raw_ad_data");
                    }
                }
                if (rawAdData != null) {
                    ref.logExtra = rawAdData.optString("log_extra");
                    if (rawAdData.isNull("id")) {
                        ref.adId = rawAdData.optLong("ad_id");
                    } else {
                        ref.adId = rawAdData.optLong("id");
                    }
                }
            }

            return true;
        } catch (Exception e) {
            // Every exception in the body ends here, including JSON errors from ad_data, and the
            // method returns false.
            Logger.e(TAG, "exception in extractArticle : " + e.toString(), e);
        }
        return false;
    }

    /**
     * 抽取问答model
     */
    public static boolean extractWenda(CellRef ref, JSONObject data) {
        // Builds a WendaEntity from the question, answer and extra entries plus the numeric
        // fields. optString turns a nested object into its text, so these entries parse whether
        // they arrive as objects or as strings. The cell type is not checked, and past the null
        // checks the result is true unless a call throws.
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39384,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39384, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        WendaEntity.Question question = GsonDependManager.inst().fromJson(data.optString("question"),
                WendaEntity.Question.class);
        WendaEntity.Answer answer = GsonDependManager.inst().fromJson(data.optString("answer"), WendaEntity.Answer.class);
        WendaEntity.WendaExtra extra = GsonDependManager.inst().fromJson(data.optString("extra"),
                WendaEntity.WendaExtra.class);
        WendaEntity wenda = new WendaEntity();
        wenda.question = question;
        wenda.answer = answer;
        wenda.extra = extra;
        wenda.id = data.optLong("id");
        wenda.cursor = data.optLong("cursor");
        wenda.behot_time = data.optLong("behot_time");
        wenda.cell_type = data.optInt("cell_type");

        // Key is id-category, so id 88 in category news gives 88-news. jsonData becomes the whole
        // input, dropping anything appended before.
        ref.key = wenda.id + "-" + ref.category;
        ref.wenda = wenda;

        ref.jsonData = data.toString();
        return true;
    }

    /**
     * Decides cellFlag and cellLayoutStyle. When Monitor.isTestChannel() or Logger.debug() is on
     * and AppData holds a positive cellFlagSettingValue, the AppData values replace the JSON
     * values. Otherwise the JSON values apply, with defaults 267 and 1. Only network data is
     * mirrored, because stored data got these keys on its first, network pass.
     */
    private static void extractInfoVisible(CellRef ref, JSONObject data, boolean fromNet) {
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39385, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 39385, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    void.class);
            return;
        }
        if (ref == null || data == null) {
            return;
        }
        if ((Monitor.isTestChannel() || Logger.debug()) && AppData.inst().cellFlagSettingValue > 0) {
            ref.cellFlag = AppData.inst().cellFlagSettingValue;
            ref.cellLayoutStyle = AppData.inst().cellLayoutStyle;
        } else {
            ref.cellFlag = data.optInt(CELL_FALG, DEFAULT_INFO_FLAG);
            ref.cellLayoutStyle = data.optInt(CELL_LAYOUT_STYLE, CELL_LAYOUT_STYLE_1);
        }
        if (fromNet) {
            appendExtraData(ref, CELL_FALG, ref.cellFlag);
            appendExtraData(ref, CELL_LAYOUT_STYLE, ref.cellLayoutStyle);
        }
    }

    /**
     * Resets both icons to null and rebuilds them. Network data carries each icon as an object,
     * but the stored copy holds it as a string, since it is mirrored through the string overload;
     * that is why the two branches read it differently. A malformed icon throws and returns false,
     * and any icon not reached stays null.
     */
    private static boolean extractSourceIcon(CellRef ref, JSONObject data, boolean fromNet) {
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39386, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39386, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        ref.sourceIcon = null;
        ref.sourceIconNight = null;
        try {
            if (data.has("source_icon")) {
                JSONObject iconObj;
                if (fromNet) {
                    iconObj = data.getJSONObject("source_icon");
                } else {
                    String dbData = data.optString("source_icon");
                    iconObj = new JSONObject(dbData);
                }
                ref.sourceIcon = ImageInfo.fromJson(iconObj, false);
                appendExtraData(ref, "source_icon", iconObj.toString());
            }
            if (data.has("source_icon_night")) {
                JSONObject iconObj;
                if (fromNet) {
                    iconObj = data.getJSONObject("source_icon_night");
                } else {
                    String dbData = data.optString("source_icon_night");
                    iconObj = new JSONObject(dbData);
                }
                ref.sourceIconNight = ImageInfo.fromJson(iconObj, false);
                appendExtraData(ref, "source_icon_night", iconObj.toString());
            }
            return true;
        } catch (JSONException e) {
            Logger.e(TAG, "exception in extractSourceIcon : " + e.toString());
        }

        return false;
    }

    /**
     * An absent video_style resets the field to -1 rather than leaving the old value, so a cell
     * re-extracted without the key falls back to the plain style.
     */
    private static boolean extractVideoStyle(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39387,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39387, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("video_style")) {
            ref.videoStyle = data.optInt("video_style");
            appendExtraData(ref, "video_style", ref.videoStyle);
        } else {
            ref.videoStyle = -1;
        }

        return true;
    }

    /**
     * An absent slot_id becomes the empty string, never null.
     */
    private static boolean extractTaobaoSlotId(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39388,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39388, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("slot_id")) {
            ref.taobaoSlotId = data.optString("slot_id");
            appendExtraData(ref, "slot_id", ref.taobaoSlotId);
        } else {
            ref.taobaoSlotId = "";
        }

        return true;
    }

    /**
     * Absent stick_style gives -1; a present one is mirrored as a JSON number through the int
     * overload.
     */
    private static boolean extractStickStyle(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39389,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39389, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("stick_style")) {
            ref.stickStyle = data.optInt("stick_style");
            appendExtraData(ref, "stick_style", ref.stickStyle);
        } else {
            ref.stickStyle = -1;
        }

        return true;
    }

    /**
     * An absent stick_label becomes the empty string, so later code can read it without a null
     * check.
     */
    private static boolean extractStickLabel(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39390,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39390, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("stick_label")) {
            ref.stickLabel = data.optString("stick_label", "");
            appendExtraData(ref, "stick_label", ref.stickLabel);
        } else {
            ref.stickLabel = "";
        }

        return true;
    }

    /**
     * Checks the literal gallary_style, the same text as KEY_GALLARY_STYLE. An absent key resets
     * to GALLARY_STYLE_NORMAL.
     */
    private static boolean extractGallaryDisplayStyle(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39391,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39391, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("gallary_style")) {
            ref.gallaryStyle = data.optInt(KEY_GALLARY_STYLE, GALLARY_STYLE_NORMAL);
            appendExtraData(ref, KEY_GALLARY_STYLE, ref.gallaryStyle);
        } else {
            ref.gallaryStyle = GALLARY_STYLE_NORMAL;
        }
        return true;
    }

    /**
     * is_stick resets to false when absent. A present value is stored as a JSON boolean through
     * the boolean overload.
     */
    private static boolean extractIsStick(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39392,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39392, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("is_stick")) {
            ref.is_stick = data.optBoolean("is_stick");
            appendExtraData(ref, "is_stick", ref.is_stick);
        } else {
            ref.is_stick = false;
        }

        return true;
    }

    /**
     * Unlike the style helpers above, a missing tip leaves the previous value instead of resetting
     * it. The same keep-on-absent rule holds for the ad label, tracking, log_extra, action_extra,
     * source URL, avatar, description and label helpers below.
     */
    private static boolean extractTip(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39393,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39393, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("tip")) {
            ref.tip = data.optInt("tip");
            appendExtraData(ref, "tip", ref.tip);
        }
        return true;
    }

    /**
     * The ad label is copied as text only when the key exists.
     */
    private static boolean extractAdLabel(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39394,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39394, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("ad_label")) {
            ref.adLabel = data.optString("ad_label");
            appendExtraData(ref, "ad_label", ref.adLabel);
        }
        return true;
    }

    /**
     * The field keeps the parsed list while jsonData keeps the raw string, so a stored cell
     * reparses the string on load. adTrackUrlStr is not touched here.
     */
    private static boolean extractAdTrackUrl(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39395,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39395, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("ad_track_url")) {
            String trackString = data.optString("ad_track_url");
            ref.adTrackUrl = BaseAd.parseTrackUrlStr(trackString);
            appendExtraData(ref, "ad_track_url", trackString);
        }
        return true;
    }

    /**
     * Same handling as ad_track_url, but for the click tracking URLs.
     */
    private static boolean extractAdClickTrackUrl(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39396,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39396, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("ad_click_track_url")) {
            String clickTrackString = data.optString("ad_click_track_url");
            ref.adClickTrackUrl = BaseAd.parseTrackUrlStr(clickTrackString);
            appendExtraData(ref, "ad_click_track_url", clickTrackString);
        }
        return true;
    }

    /**
     * Unlike the other helpers, this one reports whether it found anything: false for a missing
     * key, a non-array value or an empty array. Empty entries are skipped, so ["u1", "", "u2"]
     * gives a two-item list, while the three-item array is what gets stored.
     */
    public static boolean extractStatUrlList(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39397,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39397, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("stat_url_list")) {
            JSONArray urlList = data.optJSONArray("stat_url_list");
            if (urlList != null && urlList.length() != 0) {
                int len = urlList.length();
                List<String> strList = new ArrayList<String>(len);
                for (int i = 0; i < len; i++) {
                    String url = urlList.optString(i, null);
                    if (url != null && url.length() > 0) {
                        strList.add(url);
                    }
                }
                ref.statUrlList = strList;
                appendExtraData(ref, "stat_url_list", urlList);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * log_extra is kept as a string; extractAdButtonInfo and extractCellData hand it to an ad
     * button that has none of its own.
     */
    private static boolean extractLogExtra(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39398,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39398, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("log_extra")) {
            ref.logExtra = data.optString("log_extra");
            appendExtraData(ref, "log_extra", ref.logExtra);
        }
        return true;
    }

    /**
     * action_extra is copied as text when present; standalone ad extractors overwrite it again
     * from data with an empty-string default.
     */
    private static boolean extractActionErtra(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39399,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39399, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("action_extra")) {
            ref.actionExtra = data.optString("action_extra");
            appendExtraData(ref, "action_extra", ref.actionExtra);
        }
        return true;
    }

    /**
     * The source URL is mirrored as text only when present.
     */
    private static boolean extractSourceOpenUrl(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39400,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39400, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("source_open_url")) {
            ref.sourceOpenUrl = data.optString("source_open_url");
            appendExtraData(ref, "source_open_url", ref.sourceOpenUrl);
        }
        return true;
    }

    /**
     * The avatar is mirrored as text only when present.
     */
    private static boolean extractSourceAvatar(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39401,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39401, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("source_avatar")) {
            ref.sourceAvatar = data.optString("source_avatar");
            appendExtraData(ref, "source_avatar", ref.sourceAvatar);
        }
        return true;
    }

    /**
     * Reads the key named by INFO_DESC; absent, descInfo keeps its prior value.
     */
    private static boolean extractDescInfo(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39402,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39402, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has(INFO_DESC)) {
            ref.descInfo = data.optString(INFO_DESC);
            appendExtraData(ref, INFO_DESC, ref.descInfo);
        }
        return true;
    }

    /**
     * label keeps its previous value when the key is missing, matching the ListFields copy in
     * extractArticle.
     */
    private static boolean extractLabel(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39403,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39403, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("label")) {
            ref.label = data.optString("label");
            appendExtraData(ref, "label", ref.label);
        }
        return true;
    }

    /**
     * label_style is stored as a JSON number, and an absent key leaves the old style.
     */
    private static boolean extractLabelStyle(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39404,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39404, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (data.has("label_style")) {
            ref.labelStyle = data.optInt("label_style");
            appendExtraData(ref, "label_style", ref.labelStyle);
        }
        return true;
    }

    /**
     * Needs an attached article. The button's id is always replaced by getAdId, which for an
     * article cell is adId when positive and 0 otherwise. An empty button log_extra falls back to
     * ref.logExtra, so log_extra must be extracted before this runs.
     */
    private static boolean extractAdButtonInfo(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39405,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39405, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || ref.article == null || data == null) {
            return false;
        }
        if (data.has("ad_button")) {
            JSONObject button = data.optJSONObject("ad_button");
            ButtonAd btnAd = new ButtonAd(1);
            btnAd.extractFields(button);
            btnAd.mId = ref.getAdId();
            if (StringUtils.isEmpty(btnAd.mLogExtra)) {
                btnAd.mLogExtra = ref.logExtra;
            }
            ref.article.mBaseBtnAd = btnAd;
            appendExtraData(ref, "ad_button", button);
        }
        return true;
    }

    /**
     * 抽取公共信息
     */
    public static boolean extractCellData(CellRef ref, JSONObject data, boolean fromNet) {
        // Reads the fields that all cell kinds share. The current jsonData is parsed once into
        // dbData, each accepted value is put into that object through the private appendExtraData,
        // and jsonData is rewritten once at the end. Anything here that wrote jsonData directly
        // would be lost by that final write, which is why the three-argument packCommonParams is
        // used. Returns false for a null ref or data and true once it finishes.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39406, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39406, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        // Existing jsonData is the base, so keys from earlier passes survive. Text that does not
        // parse is dropped, and the cell starts from an empty object.
        String json = ref.jsonData;
        JSONObject dbData = null;
        try {
            if (!StringUtils.isEmpty(json)) {
                dbData = new JSONObject(json);
            }
            if (dbData == null) {
                dbData = new JSONObject();
            }
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
            dbData = new JSONObject();
        }
        // Icons are cleared first. If the day icon throws, the night icon is skipped too and stays
        // null.
        ref.sourceIcon = null;
        ref.sourceIconNight = null;
        try {
            if (data.has("source_icon")) {
                JSONObject iconObj;
                if (fromNet) {
                    iconObj = data.getJSONObject("source_icon");
                } else {
                    String dbJson = data.optString("source_icon");
                    iconObj = new JSONObject(dbJson);
                }
                ref.sourceIcon = ImageInfo.fromJson(iconObj, false);
                appendExtraData(ref, dbData, "source_icon", iconObj.toString());
            }
            if (data.has("source_icon_night")) {
                JSONObject iconObj;
                if (fromNet) {
                    iconObj = data.getJSONObject("source_icon_night");
                } else {
                    String dbJson = data.optString("source_icon_night");
                    iconObj = new JSONObject(dbJson);
                }
                ref.sourceIconNight = ImageInfo.fromJson(iconObj, false);
                appendExtraData(ref, dbData, "source_icon_night", iconObj.toString());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "exception in extractSourceIcon : " + e.toString());
        }

        if (data.has("source_open_url")) {
            ref.sourceOpenUrl = data.optString("source_open_url");
            appendExtraData(ref, dbData, "source_open_url", ref.sourceOpenUrl);
        }

        if (data.has("source_avatar")) {
            ref.sourceAvatar = data.optString("source_avatar");
            appendExtraData(ref, dbData, "source_avatar", ref.sourceAvatar);
        }

        try {
            // show_dislike defaults to true when missing. ad_fetch_time_s is the current time for
            // network data and the stored value otherwise. With fetch 1000 and expire 600,
            // ensureAdExpire marks the ad expired once the clock passes 1600 seconds.
            ref.showDislike = !data.has("show_dislike") || data.optBoolean("show_dislike");
            ref.ad_fetch_time_s = fromNet ? System.currentTimeMillis() / 1000 :
                    data.optLong("ad_fetch_time");
            ref.ad_expire_s = data.optLong("expire_seconds") > 0 ?
                    data.optLong("expire_seconds") : 0;
            // Network data always starts unexpired; stored data reads back the 0 or 1 written just
            // below.
            ref.ad_has_expire = fromNet ? false : data.optInt("ad_has_expire") > 0;

            appendExtraData(ref, dbData, "show_dislike", String.valueOf(ref.showDislike));
            appendExtraData(ref, dbData, "expire_seconds", ref.ad_expire_s);
            appendExtraData(ref, dbData, "ad_fetch_time", ref.ad_fetch_time_s);
            appendExtraData(ref, dbData, "ad_has_expire", ref.ad_has_expire ? 1 : 0);

            // Network data carries filter_words as an array, but the stored copy holds it as a
            // string because it is mirrored with array.toString(). An empty or missing string
            // leaves array null and filterWords untouched.
            JSONArray array = null;
            if (!fromNet) {
                String jsonStr = data.optString("filter_words");
                if (!StringUtils.isEmpty(jsonStr)) {
                    array = new JSONArray(jsonStr);
                } else {
                    array = null;
                }
            } else {
                array = data.optJSONArray("filter_words");
            }

            // Any non-null array clears the list here, even an empty one, whereas
            // extractFilterWords clears only for a non-empty array.
            if (array != null) {
                ref.filterWords.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        String id = item.optString("id");
                        String name = item.optString("name");
                        boolean selected = item.optBoolean("is_selected");

                        // Words missing an id or a name are dropped, and is_selected defaults to
                        // false.
                        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(name)) {
                            FilterWord word = new FilterWord(id, name, selected);
                            ref.filterWords.add(word);
                        }
                    }
                }
                appendExtraData(ref, dbData, "filter_words", array.toString());
            }
        } catch (Exception e) {
            // A failure anywhere in this block is logged, and the show_dislike and expiry fields
            // may already be set by then.
            Logger.e(TAG, "exception in extractFilterWords : " + e.toString(), e);
        }

        // The stick, video and gallery style fields reset to defaults when their key is absent,
        // while tip below keeps its old value.
        if (data.has("is_stick")) {
            ref.is_stick = data.optBoolean("is_stick");
            appendExtraData(ref, dbData, "is_stick", ref.is_stick);
        } else {
            ref.is_stick = false;
        }

        if (data.has("video_style")) {
            ref.videoStyle = data.optInt("video_style");
            appendExtraData(ref, dbData, "video_style", ref.videoStyle);
        } else {
            ref.videoStyle = -1;
        }

        if (data.has("stick_style")) {
            ref.stickStyle = data.optInt("stick_style");
            appendExtraData(ref, dbData, "stick_style", ref.stickStyle);
        } else {
            ref.stickStyle = -1;
        }

        if (data.has("stick_label")) {
            ref.stickLabel = data.optString("stick_label", "");
            appendExtraData(ref, dbData, "stick_label", ref.stickLabel);
        } else {
            ref.stickLabel = "";
        }

        if (data.has(KEY_GALLARY_STYLE)) {
            ref.gallaryStyle = data.optInt(KEY_GALLARY_STYLE, GALLARY_STYLE_NORMAL);
            appendExtraData(ref, dbData, KEY_GALLARY_STYLE, ref.gallaryStyle);
        } else {
            ref.gallaryStyle = GALLARY_STYLE_NORMAL;
        }

        if (data.has("tip")) {
            ref.tip = data.optInt("tip");
            appendExtraData(ref, dbData, "tip", ref.tip);
        }

        // These are read unconditionally, so a missing key overwrites the previous value with an
        // empty string, 0 or false. packCommonParams then stores only the keys present in data.
        ref.mRecommendReason = data.optString("reason");
        ref.mRecommendUrl = data.optString("recommend_url");
        ref.mSource = data.optString("source");
        ref.mSourceDesc = data.optString("source_desc");
        ref.mSourceDescOpenUrl = data.optString("source_desc_open_url");
        ref.mSubTitle = data.optString("sub_title");
        ref.mActionList = JsonUtil.extractFromJsonArray(data.optJSONArray("action_list"), FeedActionItem.class);
        ref.mSourceIconStyle = data.optInt("source_icon_style");
        ref.mIsPgcSubscribed = data.optBoolean("is_subscribe", false);
        ref.mVerifiedContent = data.optString("verified_content");
        ref.mUserVerified = data.optInt("user_verified");
        ref.mReadCount = data.optInt("read_count");

        // Works on dbData rather than jsonData, so the final write keeps these keys.
        // verified_content, user_verified and read_count are read above but not stored by this
        // overload.
        packCommonParams(ref, dbData, data);
        // Same override rule as extractInfoVisible. The flags are stored only for network data, so
        // on a stored pass the cell_flag and cell_layout_style values read back are the ones first
        // saved.
        if ((Monitor.isTestChannel() || Logger.debug()) && AppData.inst().cellFlagSettingValue > 0) {
            ref.cellFlag = AppData.inst().cellFlagSettingValue;
            ref.cellLayoutStyle = AppData.inst().cellLayoutStyle;
        } else {
            ref.cellFlag = data.optInt(CELL_FALG, DEFAULT_INFO_FLAG);
            ref.cellLayoutStyle = data.optInt(CELL_LAYOUT_STYLE, CELL_LAYOUT_STYLE_1);
        }
        if (fromNet) {
            appendExtraData(ref, dbData, CELL_FALG, ref.cellFlag);
            appendExtraData(ref, dbData, CELL_LAYOUT_STYLE, ref.cellLayoutStyle);
        }

        // log_extra is read before the ad button below, because the button falls back to it.
        if (data.has("log_extra")) {
            ref.logExtra = data.optString("log_extra");
            appendExtraData(ref, dbData, "log_extra", ref.logExtra);
        }

        if (data.has("action_extra")) {
            ref.actionExtra = data.optString("action_extra");
            appendExtraData(ref, dbData, "action_extra", ref.actionExtra);
        }

        if (data.has(INFO_DESC)) {
            ref.descInfo = data.optString(INFO_DESC);
            appendExtraData(ref, dbData, INFO_DESC, ref.descInfo);
        }

        // The button id is chosen in this order: its own id when positive; otherwise the article's
        // ListFields ad id when ListFields exist, even if that id is 0; otherwise ref.adId when
        // positive. A button with id 0, no ListFields and adId 77 gets 77.
        if (ref.article != null) {
            if (data.has("ad_button")) {
                JSONObject button = data.optJSONObject("ad_button");
                ButtonAd btnAd = new ButtonAd(1);
                btnAd.extractFields(button);
                if (btnAd.mId <= 0 && ref.article.mListFields != null) {
                    btnAd.mId = ref.article.mListFields.mAdId;
                } else if (btnAd.mId <= 0 && ref.adId > 0) {
                    btnAd.mId = ref.adId;
                }
                if (StringUtils.isEmpty(btnAd.mLogExtra)) {
                    btnAd.mLogExtra = ref.logExtra;
                }
                ref.article.mBaseBtnAd = btnAd;
                appendExtraData(ref, dbData, "ad_button", button);
            }
        }

        if (data.has("label")) {
            ref.label = data.optString("label");
            appendExtraData(ref, dbData, "label", ref.label);
        }

        if (data.has("label_style")) {
            ref.labelStyle = data.optInt("label_style");
            appendExtraData(ref, dbData, "label_style", ref.labelStyle);
        }

        if (data.has("ad_label")) {
            ref.adLabel = data.optString("ad_label");
            appendExtraData(ref, dbData, "ad_label", ref.adLabel);
        }

        // The parsed list goes to the field and the raw string to storage, matching
        // extractAdTrackUrl.
        if (data.has("ad_track_url")) {
            String trackString = data.optString("ad_track_url");
            ref.adTrackUrl = BaseAd.parseTrackUrlStr(trackString);
            appendExtraData(ref, dbData, "ad_track_url", trackString);
        }

        if (data.has("ad_click_track_url")) {
            String clickTrackString = data.optString("ad_click_track_url");
            ref.adClickTrackUrl = BaseAd.parseTrackUrlStr(clickTrackString);
            appendExtraData(ref, dbData, "ad_click_track_url", clickTrackString);
        }

        // slot_id resets to the empty string when absent, as in extractTaobaoSlotId.
        if (data.has("slot_id")) {
            ref.taobaoSlotId = data.optString("slot_id");
            appendExtraData(ref, dbData, "slot_id", ref.taobaoSlotId);
        } else {
            ref.taobaoSlotId = "";
        }

        if (data.has("video_channel_ad_type")) {
            ref.videoChannelAdType = data.optInt("video_channel_ad_type", 0);
            appendExtraData(ref, dbData, "video_channel_ad_type", ref.videoChannelAdType);
        }
        // Stored as the parsed object, so the next pass sees a nested object and optString turns
        // it back into text. A null logPb is skipped by the private appendExtraData.
        if (data.has("log_pb")) {
            String logPbStr = data.optString("log_pb");
            try {
                ref.logPb = new JSONObject(logPbStr);
            } catch (JSONException e) {
                // ignore it
            }
            appendExtraData(ref, dbData, "log_pb", ref.logPb);
        }
        // optJSONArray yields only real arrays, and the array itself is stored, so stored data
        // comes back as an array too. An empty array here sets an empty list, unlike
        // extractStatUrlList, which returns false for it.
        JSONArray urlList = data.optJSONArray("stat_url_list");
        if (urlList != null) {
            int len = urlList.length();
            List<String> strList = new ArrayList<String>(len);
            for (int i = 0; i < len; i++) {
                String url = urlList.optString(i, null);
                if (url != null && url.length() > 0) {
                    strList.add(url);
                }
            }
            ref.statUrlList = strList;
            appendExtraData(ref, dbData, "stat_url_list", urlList);
        }
        // The single write of all keys gathered in dbData.
        ref.jsonData = dbData.toString();
        return true;
    }

    /**
     * Arrays.binarySearch over 10, 16, 30, 36, 43, 44, 48, 49 returns the index when the type is
     * found and a negative insertion point otherwise. 36 gives 3 and true; 17 gives -3 and false.
     * A type added out of order can be missed.
     */
    public static boolean isOtherPersistentType(int cellType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cellType)}, null, changeQuickRedirect, true, 39407,
                new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(cellType)}, null, changeQuickRedirect,
                    true, 39407, new Class[]{int.class}, boolean.class);
        }
        return !(Arrays.binarySearch(sOtherPersistentTypeArray, cellType) < 0);
    }

    /**
     * Plain linear scan, so the order of sDislikeTypeArray does not matter. 49 returns true; 36,
     * TYPE_WENDA, is not in the list and returns false.
     */
    public static boolean isSupportDislikeType(int cellType) {
        for (int type : sDislikeTypeArray) {
            if (type == cellType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从数据库数据中抽取文章以外的cell
     */
    public static boolean extractOtherFromDb(CellRef ref, JSONObject data) {
        // Rebuilds a non-article cell from stored JSON by dispatching on cellType. Persistent
        // types with no case here, TYPE_WENDA_INVITE and TYPE_ADD_CHANNEL, return false, and so
        // does any exception, which is logged.
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39408,
                new Class[]{CellRef.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true,
                    39408, new Class[]{CellRef.class, JSONObject.class}, boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        try {
            switch (ref.cellType) {
                case TYPE_APPAD:
                case TYPE_ACTION_AD:
                    return extractAd(ref, data, false);
                case TYPE_LBSAD:
                    return extractLbsAd(ref, data, false);
                case TYPE_WENDA:
                    return extractWenda(ref, data);
                case TYPE_HUOSHAN_VIDEO_CARD:
                    return extractHuoshanCard(ref, data, false);
                case TYPE_UGCVIDEO:
                    return extractUGCVideo(ref, data, true);
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractOther" + e.toString());
        }
        return false;
    }

    /**
     * TextUtils.join takes objects, so the ints are boxed first. {10, 16} gives 10,16, and null or
     * empty input gives an empty string.
     */
    public static String getOtherPersistentTypeStr(int[] types) {
        if (PatchProxy.isSupport(new Object[]{types}, null, changeQuickRedirect, true, 39439, new Class[]{int[].class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{types}, null, changeQuickRedirect, true, 39439,
                    new Class[]{int[].class}, String.class);
        }
        if (types == null || types.length == 0) {
            return "";
        }
        Integer[] nums = new Integer[types.length];
        for (int i = 0, len = nums.length; i < len; i++) {
            nums[i] = types[i];
        }
        return TextUtils.join(",", nums);
    }

    /**
     * 抽取定义UGCVideoEntity对象
     *
     * @param ref  CellRef对象
     * @param data JSONObject 网络上返回的Ugc影视数据
     * @return 提取成功返回true，失败返回false
     */
    public static boolean extractUGCVideo(CellRef ref, JSONObject data, boolean fromNet) {
        // Fills ugcVideoEntity from data. A filter_words string is first replaced inside data
        // itself by the parsed array, so the caller's object changes. The id comes from id, else
        // from group_id, and must be positive; an entity whose own id ends up negative is rejected
        // as well.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39409, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39409, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        Object filterWordObj = data.opt("filter_words");
        // Only a string value is reparsed. If the text is not a JSON array, the exception is
        // printed and data keeps the string.
        if (filterWordObj != null && !JSONArray.class.isInstance(filterWordObj)
                && filterWordObj instanceof String) {
            try {
                JSONArray arr = new JSONArray(filterWordObj.toString());
                data.put("filter_words", arr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // group_id is used only when id is missing. An id of 0 or less rejects the cell before
        // anything on ref changes.
        long id = 0;
        if (data.has("id")) {
            id = data.optLong("id");
        } else if (data.has("group_id")) {
            id = data.optLong("group_id");
        }
        if (id <= 0) {
            return false;
        }
        ref.id = id;
        UGCVideoEntity ugcVideoEntity = new UGCVideoEntity(id);
        ugcVideoEntity.extractFields(data);
        if (ugcVideoEntity.id < 0) {
            return false;
        }
        ref.ugcVideoEntity = ugcVideoEntity;

        // Entity id 7 in category video gives the key 7-video, and the repin time is taken from
        // the entity.
        ref.key = ref.ugcVideoEntity.id + "-" + ref.category;
        ref.repinTime = ref.ugcVideoEntity.mUserRepinTime;
        // With cell_ctrls, the entity decides both flag and layout. Without them only the layout
        // changes, to 9, and cellFlag keeps its prior value.
        if (ref.ugcVideoEntity.cell_ctrls != null) {
            ref.cellFlag = ref.ugcVideoEntity.cell_ctrls.cell_flag;
            ref.cellLayoutStyle = ref.ugcVideoEntity.cell_ctrls.cell_layout_style;
        } else {
            ref.cellLayoutStyle = CELL_LAYOUT_STYLE_9;
        }

        // jsonData becomes the full input, which already carries the parsed filter_words array;
        // the filter-word keys are then appended on top.
        ref.jsonData = data.toString();
        extractFilterWords(ref, data, !fromNet);
        return true;
    }

    /**
     * 抽取定义HuoshanCardEntity对象
     *
     * @param ref     CellRef对象
     * @param data    JSONObject 网络上返回的数据
     * @param fromNet 是否来自服务器
     * @return 提取成功返回true，失败返回false
     */
    public static boolean extractHuoshanCard(CellRef ref, JSONObject data, boolean fromNet) {
        // Takes the id only from the id key. ref.id and actionExtra are set before the entity
        // parses, so they remain even when extractFields fails and false is returned.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39410, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39410, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        long id = 0;
        if (data.has("id")) {
            id = data.optLong("id");
        }
        if (id <= 0) {
            return false;
        }
        if (data.has("action_extra")) {
            ref.actionExtra = data.optString("action_extra");
        }
        ref.id = id;
        HuoshanCardEntity huoshanCardEntity = new HuoshanCardEntity();
        if (!huoshanCardEntity.extractFields(data)) {
            return false;
        }
        // Key is id-category, and jsonData becomes the whole input before the filter-word keys are
        // appended.
        ref.key = huoshanCardEntity.id + "-" + ref.category;
        ref.huoshanCard = huoshanCardEntity;

        ref.jsonData = data.toString();
        extractFilterWords(ref, data, fromNet);
        return true;
    }

    /**
     * 抽取广告
     */
    public static boolean extractAd(CellRef ref, JSONObject data, boolean fromNet) {
        // BaseAd.extractType picks the parser. Types other than 1 and 3 give false, and so does
        // any exception.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39411, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39411, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        try {
            int type = BaseAd.extractType(data);
            switch (type) {
                case 1: // 站外广告
                    return extractAppAd(ref, data, fromNet);
                case 3: // 推广类广告
                    return extractActionAd(ref, data, fromNet);
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractAd" + e.toString());
        }
        return false;
    }

    /**
     * 抽取站外广告
     */
    public static boolean extractAppAd(CellRef ref, JSONObject data, boolean fromNet) {
        // Accepts only TYPE_APPAD cells and article cells that carry an ad, and display_type must
        // pass AppAd.isDisplayTypeValid.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39412, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39412, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (ref.cellType != TYPE_APPAD && ref.cellType != TYPE_ARTICLE) {
            return false;
        }
        try {
            int dispType = data.optInt("display_type");
            if (!AppAd.isDisplayTypeValid(dispType)) {
                return false;
            }

            AppAdv18 ad = new AppAdv18(dispType);
            ad.extractFields(data);

            // These helpers write to ref before the validity check, so source, filter words and
            // stickiness can change even when the method returns false.
            extractSourceIcon(ref, data, fromNet);
            extractFilterWords(ref, data, fromNet);
            extractSourceOpenUrl(ref, data);
            extractSourceAvatar(ref, data);
            extractIsStick(ref, data);

            if (!ad.isValid()) {
                return false;
            }

            ref.appAdv18 = ad;
            ref.adId = data.optLong("id");
            ref.clickEventModel = AdEventModelFactory.createClickEventModel(ad);

            // A standalone ad cell takes its whole input as jsonData, replacing what the helpers
            // above appended; only the flag keys from extractInfoVisible are added after that. Its
            // key is the ad id, or empty when the id is not positive.
            if (ref.cellType == TYPE_APPAD) {
                ref.key = ref.adId > 0 ? String.valueOf(ref.adId) : "";
                ref.behotTime = data.optLong("behot_time");
                ref.logExtra = data.optString("log_extra");
                ref.actionExtra = data.optString("action_extra");
                ref.jsonData = data.toString();
                extractInfoVisible(ref, data, fromNet);
            } else if (ref.cellType == TYPE_ARTICLE) {
                appendExtraData(ref, "ad_data", data.toString());
                ref.adType = 3; // 文章中附带的广告
                extractInfoVisible(ref, data, fromNet);
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractAppAd : " + e.toString());
        }
        return false;
    }

    /**
     * 抽取推广类广告
     */
    public static boolean extractActionAd(CellRef ref, JSONObject data, boolean formNet) {
        // Same flow as extractAppAd, but for TYPE_ACTION_AD cells and articles. The ad id comes
        // from the parsed ad rather than from data, and an ad attached to an article gets
        // mActionType 1.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(formNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39413, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(formNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39413, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }
        if (ref.cellType != TYPE_ACTION_AD && ref.cellType != TYPE_ARTICLE) {
            return false;
        }
        try {
            int dispType = data.optInt("display_type");
            if (!ActionAd.isDisplayTypeValid(dispType)) {
                return false;
            }

            ActionAd ad = new ActionAd(dispType);
            ad.extractFields(data);
            // As in extractAppAd, these change ref before isValid. For a standalone ad, their
            // jsonData keys are replaced when jsonData is set to the input below.
            extractSourceIcon(ref, data, formNet);
            extractSourceOpenUrl(ref, data);
            extractSourceAvatar(ref, data);
            extractFilterWords(ref, data, formNet);
            extractIsStick(ref, data);

            if (!ad.isValid()) {
                return false;
            }

            ref.adId = ad.mId;
            ref.actionAd = ad;
            ref.clickEventModel = AdEventModelFactory.createClickEventModel(ad);

            if (ref.cellType == TYPE_ACTION_AD) {
                ref.key = ref.adId > 0 ? String.valueOf(ref.adId) : "";
                ref.behotTime = data.optLong("behot_time");
                ref.jsonData = data.toString();
                ref.logExtra = data.optString("log_extra");
                ref.actionExtra = data.optString("action_extra");
                extractInfoVisible(ref, data, formNet);
            } else if (ref.cellType == TYPE_ARTICLE) {
                appendExtraData(ref, "ad_data", data.toString());
                ref.adType = 3; // 文章中附带的广告
                ref.actionAd.mActionType = 1;
                extractInfoVisible(ref, data, formNet);
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractActionAd : " + e.toString());
        }
        return false;
    }

    /**
     * Reads the shared recommendation and source fields, then mirrors them into jsonData. data
     * must be non-null, since it is dereferenced without a check. Missing keys become empty
     * strings, 0 or false.
     */
    public static void extractCommonParams(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39414,
                new Class[]{CellRef.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true, 39414,
                    new Class[]{CellRef.class, JSONObject.class}, void.class);
            return;
        }
        ref.mRecommendReason = data.optString("reason");
        ref.mRecommendUrl = data.optString("recommend_url");
        ref.mSource = data.optString("source");
        ref.mSourceDesc = data.optString("source_desc");
        ref.mSourceDescOpenUrl = data.optString("source_desc_open_url");
        ref.mSubTitle = data.optString("sub_title");
        ref.mActionList = JsonUtil.extractFromJsonArray(data.optJSONArray("action_list"),
                FeedActionItem.class);
        ref.mSourceIconStyle = data.optInt("source_icon_style");
        ref.mIsPgcSubscribed = data.optBoolean("is_subscribe", false);
        ref.mVerifiedContent = data.optString("verified_content");
        ref.mUserVerified = data.optInt("user_verified");
        ref.mReadCount = data.optInt("read_count");

        packCommonParams(ref, data);
    }

    /**
     * Writes the shared fields into the given object. With data null every key is written;
     * otherwise only keys present in data are written, so values defaulted from absent keys are
     * not stored. read_count is not written here, unlike in the two-argument overload.
     */
    public static void packCommonParams(CellRef ref, JSONObject dbData, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, dbData, data}, null, changeQuickRedirect, true, 39415,
                new Class[]{CellRef.class, JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ref, dbData, data}, null, changeQuickRedirect, true, 39415,
                    new Class[]{CellRef.class, JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        if (dbData == null) {
            return;
        }

        try {
            if (data == null || data.has("reason")) {
                dbData.put("reason", ref.mRecommendReason);
            }
            if (data == null || data.has("recommend_url")) {
                dbData.put("recommend_url", ref.mRecommendUrl);
            }
            if (data == null || data.has("source")) {
                dbData.put("source", ref.mSource);
            }
            if (data == null || data.has("is_subscribe")) {
                dbData.put("is_subscribe", ref.mIsPgcSubscribed);
            }
            if (data == null || data.has("source_desc")) {
                dbData.put("source_desc", ref.mSourceDesc);
            }
            if (data == null || data.has("source_desc_open_url")) {
                dbData.put("source_desc_open_url", ref.mSourceDescOpenUrl);
            }
            if (data == null || data.has("sub_title")) {
                dbData.put("sub_title", ref.mSubTitle);
            }
            if (data == null || data.has("action_list")) {
                dbData.put("action_list", JsonUtil.toJson(ref.mActionList));
            }
            if (data == null || data.has("source_icon_style")) {
                dbData.put("source_icon_style", ref.mSourceIconStyle);
            }
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Same as the overload above plus read_count, but it parses and rewrites jsonData itself. It
     * must therefore not run inside extractCellData, whose final write would discard its result. A
     * jsonData that does not parse leaves everything unchanged.
     */
    public static void packCommonParams(CellRef ref, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{ref, data}, null, changeQuickRedirect, true, 39416,
                new Class[]{CellRef.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ref, data}, null, changeQuickRedirect, true, 39416,
                    new Class[]{CellRef.class, JSONObject.class}, void.class);
            return;
        }
        String json = ref.jsonData;
        try {
            JSONObject dbData = null;
            if (!StringUtils.isEmpty(json)) {
                dbData = new JSONObject(json);
            }
            if (dbData == null) {
                dbData = new JSONObject();
            }

            if (data == null || data.has("reason")) {
                dbData.put("reason", ref.mRecommendReason);
            }
            if (data == null || data.has("recommend_url")) {
                dbData.put("recommend_url", ref.mRecommendUrl);
            }
            if (data == null || data.has("source")) {
                dbData.put("source", ref.mSource);
            }
            if (data == null || data.has("is_subscribe")) {
                dbData.put("is_subscribe", ref.mIsPgcSubscribed);
            }
            if (data == null || data.has("source_desc")) {
                dbData.put("source_desc", ref.mSourceDesc);
            }
            if (data == null || data.has("source_desc_open_url")) {
                dbData.put("source_desc_open_url", ref.mSourceDescOpenUrl);
            }
            if (data == null || data.has("sub_title")) {
                dbData.put("sub_title", ref.mSubTitle);
            }
            if (data == null || data.has("action_list")) {
                dbData.put("action_list", JsonUtil.toJson(ref.mActionList));
            }
            if (data == null || data.has("source_icon_style")) {
                dbData.put("source_icon_style", ref.mSourceIconStyle);
            }
            if (data == null || data.has("read_count")) {
                dbData.put("read_count", ref.mReadCount);
            }
            ref.jsonData = dbData.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * 抽取本地广告对象
     *
     * @param ref  CellRef对象
     * @param data JSONObject网络返回的lbs广告信息
     * @return 抽取成功返回true，失败返回false
     */
    public static boolean extractLbsAd(CellRef ref, JSONObject data, boolean fromNet) {
        // Accepts only TYPE_LBSAD cells holding a valid LbsAd. jsonData is replaced by the input
        // before the helpers run, so their keys are stored, unlike for a standalone app ad.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39417, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 39417, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    boolean.class);
        }
        if (ref == null || data == null) {
            return false;
        }

        if (ref.cellType != TYPE_LBSAD) {
            return false;
        }
        try {
            LbsAd ad = new LbsAd();
            ad.extractFields(data);
            if (!ad.isValid()) {
                return false;
            }

            // The key is the ad id, or empty when the id is not positive; id 314 gives 314.
            ref.adId = ad.mId;
            ref.lbsAd = ad;

            ref.key = ref.adId > 0 ? String.valueOf(ref.adId) : "";
            ref.behotTime = data.optLong("behot_time");
            ref.jsonData = data.toString();
            ref.logExtra = data.optString("log_extra");
            ref.actionExtra = data.optString("action_extra");
            extractInfoVisible(ref, data, fromNet);

            extractSourceIcon(ref, data, fromNet);
            extractSourceOpenUrl(ref, data);
            extractSourceAvatar(ref, data);
            extractFilterWords(ref, data, fromNet);
            extractIsStick(ref, data);
            extractStickStyle(ref, data);
            extractStickLabel(ref, data);
            // Runs last and mirrors the common fields into jsonData through the two-argument
            // packCommonParams.
            extractCommonParams(ref, data);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractLbsAd : " + e.toString());
        }
        return false;
    }

    /**
     * 抽取不喜欢常见
     */
    private static void extractFilterWords(CellRef ref, JSONObject data, boolean fromNet) {
        // jsonData-based counterpart of the filter-word block in extractCellData. An empty array
        // leaves filterWords as it was. Network data carries an array and stored data a string.
        if (PatchProxy.isSupport(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39418, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{ref, data, new Byte(fromNet ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 39418, new Class[]{CellRef.class, JSONObject.class, boolean.class},
                    void.class);
            return;
        }
        if (ref == null || data == null) {
            return;
        }
        try {
            // Each of these four values is mirrored right away, which costs one reparse of
            // jsonData per key.
            ref.showDislike = !data.has("show_dislike") || data.optBoolean("show_dislike");
            ref.ad_fetch_time_s = fromNet ? System.currentTimeMillis() / 1000 : data
                    .optLong("ad_fetch_time");
            ref.ad_expire_s = data.optLong("expire_seconds") > 0 ?
                    data.optLong("expire_seconds") : 0;
            ref.ad_has_expire = fromNet ? false : data.optInt("ad_has_expire") > 0;

            appendExtraData(ref, "show_dislike", String.valueOf(ref.showDislike));
            appendExtraData(ref, "expire_seconds", ref.ad_expire_s);
            appendExtraData(ref, "ad_fetch_time", ref.ad_fetch_time_s);
            appendExtraData(ref, "ad_has_expire", ref.ad_has_expire ? 1 : 0);

            JSONArray array = null;
            if (!fromNet) {
                String jsonStr = data.optString("filter_words");
                if (!StringUtils.isEmpty(jsonStr)) {
                    array = new JSONArray(jsonStr);
                } else {
                    array = null;
                }
            } else {
                array = data.optJSONArray("filter_words");
            }
            if (array != null && array.length() > 0) {
                ref.filterWords.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        String id = item.optString("id");
                        String name = item.optString("name");
                        boolean selected = item.optBoolean("is_selected");

                        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(name)) {
                            FilterWord word = new FilterWord(id, name, selected);
                            ref.filterWords.add(word);
                        }
                    }
                }
                appendExtraData(ref, "filter_words", array.toString());
            }
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractFilterWords : " + e.toString(), e);
        }
    }

    /**
     * Copies a newer parse onto the instance already in the list, so holders of the old object see
     * fresh ad, label, style and source data. Lists and objects are shared by reference. key,
     * cellType, category, article, cellLayoutStyle, filterWords and the ad expiry fields stay as
     * they were. Does nothing when either argument is null or both are the same object.
     */
    public static void updateItemRefFields(CellRef old, CellRef newRef) {
        if (old == newRef || old == null || newRef == null) {
            return;
        }
        old.behotTime = newRef.behotTime;
        old.tip = newRef.tip;
        old.adId = newRef.adId;
        old.adLabel = newRef.adLabel;
        old.adTrackUrl = newRef.adTrackUrl;
        old.adTrackUrlStr = newRef.adTrackUrlStr;
        old.adClickTrackUrl = newRef.adClickTrackUrl;
        old.adClickTrackUrlStr = newRef.adClickTrackUrlStr;
        old.titleMarks = newRef.titleMarks;
        old.abstractMarks = newRef.abstractMarks;
        old.detailCount = newRef.detailCount;
        old.label = newRef.label;
        old.labelStyle = newRef.labelStyle;
        old.logExtra = newRef.logExtra;
        old.actionExtra = newRef.actionExtra;
        old.adType = newRef.adType;
        old.taobaoSlotId = newRef.taobaoSlotId;
        old.actionAd = newRef.actionAd;
        old.jsonData = newRef.jsonData;
        old.panel = newRef.panel;
        old.videoStyle = newRef.videoStyle;
        old.cellFlag = newRef.cellFlag;
        old.sourceIcon = newRef.sourceIcon;
        old.sourceIconNight = newRef.sourceIconNight;
        old.is_stick = newRef.is_stick;
        old.cardStyle = newRef.cardStyle;
        old.mediaId = newRef.mediaId;
        old.stickLabel = newRef.stickLabel;
        old.stickStyle = newRef.stickStyle;
        old.gallaryStyle = newRef.gallaryStyle;
        old.statUrlList = newRef.statUrlList;
        old.sourceAvatar = newRef.sourceAvatar;
        old.sourceOpenUrl = newRef.sourceOpenUrl;
        old.mRecommendReason = newRef.mRecommendReason;
        old.mRecommendUrl = newRef.mRecommendUrl;
        old.mSource = newRef.mSource;
        old.mSourceDesc = newRef.mSourceDesc;
        old.mSourceDescOpenUrl = newRef.mSourceDescOpenUrl;
        old.mSubTitle = newRef.mSubTitle;
        old.mActionList = newRef.mActionList;
        old.mSourceIconStyle = newRef.mSourceIconStyle;
        old.uiType = newRef.uiType;
        old.videoChannelAdType = newRef.videoChannelAdType;
        old.logPb = newRef.logPb;
        // History values overwrite the old ones only when set: a positive date or count, or
        // non-null header text.
        if (newRef.readHistoryDate > 0) {
            old.readHistoryDate = newRef.readHistoryDate;
        }

        if (newRef.pushHistoryDate > 0) {
            old.pushHistoryDate = newRef.pushHistoryDate;
        }

        if (newRef.readHistoryCount > 0) {
            old.readHistoryCount = newRef.readHistoryCount;
        }

        if (newRef.pushHistoryCount > 0) {
            old.pushHistoryCount = newRef.pushHistoryCount;
        }

        if (newRef.readHistoryHeaderText != null) {
            old.readHistoryHeaderText = newRef.readHistoryHeaderText;
        }

        if (newRef.pushHistoryHeaderText != null) {
            old.pushHistoryHeaderText = newRef.pushHistoryHeaderText;
        }
    }

    /**
     * Zero for a missing article and for any non-positive repin time.
     */
    public long getItemRepinTime() {
        if (article != null && article.mUserRepinTime > 0) {
            return article.mUserRepinTime;
        }
        return 0;
    }

    /**
     * @return true if it is a spipe item, otherwise false;
     */
    public boolean isSpipeItem() {
        return cellType == TYPE_ARTICLE || cellType == TYPE_ESSAY;
    }

    public boolean isArticle() {
        return cellType == TYPE_ARTICLE;
    }

    /**
     * tip 3 has bit 0x1 set, so this returns true; tip 2 gives false.
     */
    public boolean isHot() {
        return (tip & 1) > 0;
    }

    public boolean isRecommend() {
        return (tip & 2) > 0;
    }

    /**
     * Card detection rests only on articleList having entries, not on cellType.
     */
    public boolean isArticleCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39419, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39419,
                    new Class[0], boolean.class);
        }
        return articleList != null && articleList.size() > 0;
    }

    /**
     * clear tmp fields
     */
    @Deprecated
    public void clearTmpFields() {
        // Drops jsonData, so the next appendExtraData starts from an empty object.
        jsonData = null;
        if (article != null) {
            article.clearTmpFields();
        }
    }

    /**
     * Puts one string under key by parsing all of jsonData, adding the key and serializing again,
     * so each call costs a full reparse; null or empty jsonData counts as {}. A null cellRef,
     * empty key or null value does nothing. Unparseable jsonData is logged and left as it was,
     * without the new key.
     */
    public static void appendExtraData(CellRef cellRef, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{cellRef, key, value}, null, changeQuickRedirect, true, 39420,
                new Class[]{CellRef.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, key, value}, null, changeQuickRedirect, true, 39420,
                    new Class[]{CellRef.class, String.class, String.class}, void.class);
            return;
        }
        if (cellRef == null || StringUtils.isEmpty(key) || value == null) {
            return;
        }
        String json = cellRef.jsonData;
        JSONObject data = null;
        try {
            if (!StringUtils.isEmpty(json)) {
                data = new JSONObject(json);
            }
            if (data == null) {
                data = new JSONObject();
            }
            data.put(key, value);
            cellRef.jsonData = data.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Puts into the caller's object only and leaves cellRef.jsonData alone; extractCellData relies
     * on this and writes jsonData once at its end. T erases to Object, so numbers and booleans are
     * boxed and stored through put(String, Object). A null value is skipped, and a JSONException
     * is printed, not rethrown.
     */
    private static <T> void appendExtraData(CellRef cellRef, JSONObject data, String key, T value) {
        if (PatchProxy.isSupport(new Object[]{cellRef, data, key, value}, null, changeQuickRedirect, true, 39421,
                new Class[]{CellRef.class, JSONObject.class, String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, data, key, value}, null, changeQuickRedirect, true, 39421,
                    new Class[]{CellRef.class, JSONObject.class, String.class, Object.class}, void.class);
            return;
        }
        if (value == null) {
            return;
        }

        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Object overload, which receives JSONArray and JSONObject values, so they are stored nested
     * rather than as text. Otherwise it behaves like the string overload.
     */
    public static void appendExtraData(CellRef cellRef, String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{cellRef, key, value}, null, changeQuickRedirect, true, 39422,
                new Class[]{CellRef.class, String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, key, value}, null, changeQuickRedirect, true, 39422,
                    new Class[]{CellRef.class, String.class, Object.class}, void.class);
            return;
        }
        if (cellRef == null || StringUtils.isEmpty(key) || value == null) {
            return;
        }
        String json = cellRef.jsonData;
        JSONObject data = null;
        try {
            if (!StringUtils.isEmpty(json)) {
                data = new JSONObject(json);
            }
            if (data == null) {
                data = new JSONObject();
            }
            data.put(key, value);
            cellRef.jsonData = data.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Primitive overload: no value null check is needed, and 0 is stored like any other number.
     */
    public static void appendExtraData(CellRef cellRef, String key, int value) {
        if (PatchProxy.isSupport(new Object[]{cellRef, key, new Integer(value)}, null, changeQuickRedirect, true, 39423,
                new Class[]{CellRef.class, String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, key, new Integer(value)}, null, changeQuickRedirect, true, 39423,
                    new Class[]{CellRef.class, String.class, int.class}, void.class);
            return;
        }
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }
        String json = cellRef.jsonData;
        JSONObject data = null;
        try {
            if (!StringUtils.isEmpty(json)) {
                data = new JSONObject(json);
            }
            if (data == null) {
                data = new JSONObject();
            }
            data.put(key, value);
            cellRef.jsonData = data.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Stores a JSON boolean, not the text true or false.
     */
    public static void appendExtraData(CellRef cellRef, String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{cellRef, key, new Byte(value ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 39424, new Class[]{CellRef.class, String.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, key, new Byte(value ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 39424, new Class[]{CellRef.class, String.class, boolean.class},
                    void.class);
            return;
        }
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }
        String json = cellRef.jsonData;
        JSONObject data = null;
        try {
            if (!StringUtils.isEmpty(json)) {
                data = new JSONObject(json);
            }
            if (data == null) {
                data = new JSONObject();
            }
            data.put(key, value);
            cellRef.jsonData = data.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Carries the epoch-second and expiry values, stored as JSON numbers.
     */
    public static void appendExtraData(CellRef cellRef, String key, long value) {
        if (PatchProxy.isSupport(new Object[]{cellRef, key, new Long(value)}, null, changeQuickRedirect, true, 39425,
                new Class[]{CellRef.class, String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, key, new Long(value)}, null, changeQuickRedirect, true, 39425,
                    new Class[]{CellRef.class, String.class, long.class}, void.class);
            return;
        }
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }
        String json = cellRef.jsonData;
        JSONObject data = null;
        try {
            if (!StringUtils.isEmpty(json)) {
                data = new JSONObject(json);
            }
            if (data == null) {
                data = new JSONObject();
            }
            data.put(key, value);
            cellRef.jsonData = data.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * @return SpipeItem or null if the type is unsupported.
     */
    public SpipeItem getSpipeItem() {
        // Only article and UGC video cells return an item; every other type, TYPE_ESSAY included,
        // returns null.
        switch (cellType) {
            case TYPE_ARTICLE:
                return article;
            case TYPE_UGCVIDEO:
                return ugcVideoEntity;
            default:
                return null;
        }
    }

    /**
     * Id of the cell's content, chosen by type; ad types that keep their id in adId return it
     * directly. TYPE_LBSAD falls to the default and gives 0, while getAdId returns its adId.
     */
    public long getId() {
        long itemId = 0;
        switch (cellType) {
            case TYPE_ARTICLE:
                if (article != null) {
                    itemId = article.mGroupId;
                }
                break;
            case TYPE_AD:
                if (articleAd != null) {
                    itemId = articleAd.mAdId;
                }
                break;
            case TYPE_APPAD:
            case TYPE_ACTION_AD:
            case TYPE_TAOBAO_AD:
                itemId = adId;
                break;
            case TYPE_PANEL:
                if (panel != null) {
                    itemId = panel.id;
                }
                break;
            case TYPE_HUOSHAN_VIDEO_CARD:
                if (huoshanCard != null) {
                    itemId = huoshanCard.id;
                }
                break;
            case TYPE_UGCVIDEO:
                if (ugcVideoEntity != null) {
                    itemId = ugcVideoEntity.id;
                }
                break;
            default:
                break;
        }

        return itemId;
    }

    /**
     * For an article cell the id counts only when positive, so a negative adId reads as 0. Types
     * not listed also give 0.
     */
    public long getAdId() {
        long id = 0;
        switch (cellType) {
            case TYPE_ARTICLE:
                if (adId > 0) {
                    id = adId;
                }
                break;
            case TYPE_AD:
                if (articleAd != null) {
                    id = articleAd.mAdId;
                }
                break;
            case TYPE_APPAD:
            case TYPE_ACTION_AD:
            case TYPE_TAOBAO_AD:
            case TYPE_LBSAD:
                id = adId;
                break;
            default:
                break;
        }

        return id;
    }

    // 3 广告, 7 面板, 8 帖子, 其余为 1
    public int getItemActionV3Type() {
        // An article with adId 5 returns 3, and with adId 0 it returns 1.
        switch (cellType) {
            case TYPE_ARTICLE:
                if (adId > 0) {
                    return 3;
                }
                return 1;
            case TYPE_AD:
            case TYPE_TAOBAO_AD:
            case TYPE_APPAD:
            case TYPE_LBSAD:
                return 3;
            case TYPE_PANEL:
                return 7;
            case TYPE_POST:
                return 8;
            default:
                return 1;
        }
    }

    public boolean isUseUgcStyle() {
        return cellLayoutStyle == CellRef.CELL_LAYOUT_STYLE_2 ||
                cellLayoutStyle == CellRef.CELL_LAYOUT_STYLE_3;
    }

    /**
     * 3 and above, so layouts 3, 4 and 9 all count.
     */
    public boolean isUserUgcPostStyle() {
        return cellLayoutStyle >= CELL_LAYOUT_STYLE_3;
    }

    public boolean isPanel() {
        return cellType == TYPE_PANEL;
    }

    /**
     * 是否为列表播放的视频样式
     */
    public boolean isListPlayStyle() {
        // True for video styles 2 through 9 and for 12; the default -1, 0 and 1 give false.
        return videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_ABOVE
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN_NO_DIGG
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_SIX
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_MORE_COMMENTS
                || videoStyle == VIDEO_STYLE_AUTHOR_WITH_DIGG
                || videoStyle == VIDEO_STYLE_AUTHOR_WITHOUT_DIGG
                || videoStyle == VIDEO_STYLE_AUTHOR_FOLLOW_WITHOUT_DIGG
                || videoStyle == VIDEO_STYLE_SWITCH_INFOS;
    }

    /**
     * A stricter subset of isListPlayStyle: it leaves out styles 2 and 5, and also needs an
     * article that has video and a large image.
     */
    public boolean isNewVideoStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39426, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39426,
                    new Class[0], boolean.class);
        }
        if (article == null || !article.hasVideo() || article.mLargeImage == null) {
            return false;
        }
        return (videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN_NO_DIGG
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_SIX
                || videoStyle == VIDEO_STYLE_AUTHOR_WITH_DIGG
                || videoStyle == VIDEO_STYLE_AUTHOR_WITHOUT_DIGG
                || videoStyle == VIDEO_STYLE_AUTHOR_FOLLOW_WITHOUT_DIGG
                || videoStyle == VIDEO_STYLE_SWITCH_INFOS);
    }

    /**
     * Needs a list-play style plus an article that has video and a large image.
     */
    public boolean isListPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39427, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39427,
                    new Class[0], boolean.class);
        }
        return isListPlayStyle() && article != null && article.hasVideo() && article
                .mLargeImage != null;
    }

    /**
     * Non-positive values are ignored. The field takes the argument, but jsonData records the
     * current time in milliseconds as a string under read_time_stamp.
     */
    public void setReadTimestamp(long readTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(readTimeStamp)}, this, changeQuickRedirect, false, 39428,
                new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(readTimeStamp)}, this, changeQuickRedirect, false, 39428,
                    new Class[]{long.class}, void.class);
            return;
        }
        if (readTimeStamp <= 0) {
            return;
        }
        this.readTimeStamp = readTimeStamp;
        appendExtraData(this, READ_TIME_STAMP, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * A visible recommendation reason hides this count; otherwise the flag decides. With the
     * default 267 and no reason the digg count shows, because 267 & 0x100 is 256.
     */
    public boolean showDiggCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39429, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39429,
                    new Class[0], boolean.class);
        }
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_DIGG) > 0;
    }

    /**
     * Comment count follows the same rule, using bit 0x01.
     */
    public boolean showCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39430, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39430,
                    new Class[0], boolean.class);
        }
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_COMMENT_COUNT) > 0;
    }

    /**
     * Watching count follows the same rule, using bit 0x4000.
     */
    public boolean showWatchingCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39431, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39431,
                    new Class[0], boolean.class);
        }
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_VOLCANO_WATCHING) > 0;
    }

    /**
     * Tests the deprecated bit 0x800, which is not part of the default mask.
     */
    @Deprecated
    public boolean isShowSourceOutStyle() {
        return (cellFlag & FLAG_SOURCE_OUT) > 0;
    }

    public boolean isUseRightTopSource() {
        return cellLayoutStyle == CellRef.CELL_LAYOUT_STYLE_3;
    }

    public boolean isNewInfoLayout() {
        return cellLayoutStyle == CellRef.CELL_LAYOUT_STYLE_4;
    }

    /**
     * Bit 0x1000; no recommendation-reason check applies here.
     */
    public boolean isShowTopInfoLayout() {
        return (cellFlag & CellRef.FLAG_SHOW_TOP_INFO) > 0;
    }

    public boolean isRightInVideoCardStyle() {
        return (cellFlag & CellRef.FLAG_RIGHT_IN_CARD_VIDEO_STYLE)
                > 0;
    }

    /**
     * A nonzero mPlayVideoInFeed app setting overrides the cell and returns false. Otherwise bit
     * 0x40 decides.
     */
    public boolean shouldPlayVideoInDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39432, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39432,
                    new Class[0], boolean.class);
        }
        if (AppData.inst().getAppSettings().mPlayVideoInFeed != 0) {
            return false;
        }
        return (cellFlag & CellRef.FLAG_VIDEO_PLAY_IN_DETAIL)
                > 0;
    }

    /**
     * Bit 0x200, with no app-setting override, unlike shouldPlayVideoInDetail.
     */
    public boolean shouldAutoPlayVideoInFeed() {
        return (cellFlag & CellRef.FLAG_VIDEO_AUTO_PLAY_IN_FEED)
                > 0;
    }

    /**
     * Time follows the recommendation-reason rule, using bit 0x02.
     */
    public boolean showTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39433, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39433,
                    new Class[0], boolean.class);
        }
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_TIME) > 0;
    }

    public boolean showSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39434, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39434,
                    new Class[0], boolean.class);
        }
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_SOURCE) > 0;
    }

    /**
     * Depends only on the recommendation reason; no cellFlag bit is involved.
     */
    public boolean showSourcePgcHead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39435, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39435,
                    new Class[0], boolean.class);
        }
        return !showRecommendReason();
    }

    /**
     * True only for an article cell whose article is present and which has no ad or has adType 0,
     * with bit 0x04 set and a non-empty reason on the article. For example, cellFlag 271 with adId
     * 0 and a reason gives true, which turns off showDiggCount, showCommentCount,
     * showWatchingCount, showTime, showSource and showSourcePgcHead.
     */
    public boolean showRecommendReason() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39436, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39436,
                    new Class[0], boolean.class);
        }
        return cellType == TYPE_ARTICLE && article != null && (adId <= 0 || adType == 0) && (cellFlag & FLAG_SHOW_RECOMMEND_REASON) > 0
                && !StringUtils.isEmpty(article.mRecommendReason);
    }

    public boolean showAbstractFlag() {
        return (cellFlag & FLAG_SHOW_ABSTRACT) > 0;
    }

    /**
     * Clears expiry only for cells that getAdId reports as ads; other cells keep their values.
     */
    public void disableAdExprie() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39437, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39437, new Class[0], void.class);
            return;
        }
        if (getAdId() > 0) {
            ad_expire_s = 0;
            ad_has_expire = false;
        }
    }

    /**
     * Expired when the cell is an ad, has a positive lifetime, and fetch plus lifetime is before
     * now in seconds. Fetch 1000, expire 600 and now 1601 give true; now 1600 gives false; expire
     * 0 never expires.
     */
    public void ensureAdExpire() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39438, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39438, new Class[0], void.class);
            return;
        }
        ad_has_expire = getAdId() > 0 && ad_expire_s > 0 && ad_fetch_time_s >= 0 && ad_fetch_time_s
                + ad_expire_s < (System.currentTimeMillis() / 1000);
    }

    /**
     * Needs a positive gallery flag on the article and at least one image.
     */
    public boolean isGallaryImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39440, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39440,
                    new Class[0], boolean.class);
        }
        return article != null && article.mGallaryFlag > 0 && article
                .mImageInfoList != null && article.mImageInfoList.size() != 0;
    }

    /**
     * Writes groupId-category, without the ad id part that article keys otherwise carry; 42 in
     * category news gives 42-news.
     */
    public void updateKey(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 39441,
                new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 39441,
                    new Class[]{long.class}, void.class);
            return;
        }
        key = groupId + "-" + category;
    }

    /**
     * Equal when the class, cellType and key match. Two cells of one type with empty keys, such as
     * ads with non-positive ids, count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 39442, new Class[]{Object.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 39442,
                    new Class[]{Object.class}, boolean.class);
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CellRef cellRef = (CellRef) o;

        if (cellType != cellRef.cellType) {
            return false;
        }

        // A null key equals only another null key.
        return key != null ? key.equals(cellRef.key) : cellRef.key == null;
    }

    /**
     * Combines the same two fields as equals: 31 * cellType plus the key's hash, so type 10 with a
     * null key hashes to 310.
     */
    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39443, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39443,
                    new Class[0], int.class);
        }
        int result = cellType;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    /**
     * Articles use the article's item key and other persistent types use key; everything else
     * yields null.
     */
    public String getCellIdInDb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39444, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39444,
                    new Class[0], String.class);
        }
        switch (cellType) {
            case TYPE_ARTICLE:
                if (article != null) {
                    return article.getItemKey();
                }
                return null;
            default:
                if (CellRef.isOtherPersistentType(cellType)) {
                    return key;
                }
                return null;
        }
    }

    /**
     * True only for a non-null, non-empty action list, which comes from action_list.
     */
    public boolean hasActionList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39445, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39445,
                    new Class[0], boolean.class);
        }
        return mActionList != null && mActionList.size() > 0;
    }

    /**
     * filterWords is final and created at construction, so only its size decides the result.
     */
    public boolean hasFilterWords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39446, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39446,
                    new Class[0], boolean.class);
        }
        return filterWords != null && filterWords.size() > 0;
    }

    /**
     * Impression settings are fixed: zero durations and percentage, null extras and id, and type
     * 0.
     */
    @Override
    public long getMinViewablityDuration() {
        return 0;
    }

    @Override
    public float getMinViewabilityPercentage() {
        return 0;
    }

    @Override
    public JSONObject getImpressionExtras() {
        return null;
    }

    @Override
    public long getMinValidDuration() {
        return 0;
    }

    @Override
    public String getImpressionId() {
        return null;
    }

    @Override
    public int getImpressionType() {
        return 0;
    }
}
