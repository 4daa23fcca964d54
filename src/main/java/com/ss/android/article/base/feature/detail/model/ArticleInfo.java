/*
 * Parses the JSON payload of an article detail response into a mutable model of counts, flags,
 * related content, ads, Q&A data and video extras. A JSON string or object enters through
 * extractFields. That method reads top-level keys in a fixed order and hands sub-blocks to
 * parseOrderedInfo, parseAd, parseGalleryAdditionalInfo and the video link and search-label
 * extractors. parseOrderedInfo runs before the top-level "ad" key is read, so a later top-level ad
 * replaces mAd while the typed ad fields keep any valid ad parsed earlier. Like state lives in a
 * LikeAndRewards block, which the like getters and setters read and change in place.
 */
package com.ss.android.article.base.feature.detail.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.article.common.model.detail.RelatedGalleryItem;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.comment.CommentListData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.model.RelatedQaItem;
import com.ss.android.article.base.feature.model.RelatedVideoAlbum;
import com.ss.android.article.base.feature.model.VideoDetailSearchLabel;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.AdsAppBaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and mutable, and parsing only writes keys that are present (with a few
 * noted resets), so values from an earlier parse survive a later one that lacks those keys.
 */
public class ArticleInfo {
    /**
     * The two-argument constructor passes TYPE_ARTICLE; the value ends up in mType and is not read
     * anywhere in this class.
     */
    public static final int TYPE_ARTICLE = 100;
    public static final int TYPE_POST = 101;

    /**
     * Shared by all instances; every guarded method passes it with its own index to
     * PatchProxy.isSupport, and when that returns true the call goes through
     * PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * context, script and mCspScript are copied verbatim with optString, so a missing key leaves
     * an empty string rather than null.
     */
    public String context;
    public String script;
    public String mCspScript;

    /**
     * Stamped with System.currentTimeMillis at the start of every JSONObject parse, even when a
     * later JSONException cuts the parse short.
     */
    public long fetchTime;
    public int flags;
    public int mDetailShowFlags;
    /**
     * groupId and itemId are fixed at construction; parsing never changes the identity of the
     * object.
     */
    public final long groupId;
    public final long itemId;
    /**
     * The final lists are created once in the constructor and only appended to by extractFields;
     * nothing here clears them, so a second parse adds to what the first one left.
     */
    public final List<Article> relatedNews;
    public final List<Article> relatedVideoList;
    public final List<RelatedQaItem> relatedQA;
    public final List<RelatedGalleryItem> relatedGallery;
    /**
     * Null until a "related_gallery_labels" array arrives, then replaced by a new list on each
     * parse that carries that key.
     */
    public List<PicLabel> relatedGalleryLabels;
    /**
     * Holds the whole raw "related_gallery" array, including items that were dropped from
     * relatedGallery because they produced no article.
     */
    public JSONArray relatedGalleryJsonArray;
    public final List<Article> relatedGalleryArticle;
    public final List<RelatedVideoAlbum> relatedAlbum;
    /**
     * Filled only when extractFields runs with fromDetail true; the non-detail path fills
     * relatedVideoList and relatedAlbum instead.
     */
    public final List<NewVideoRef> newRelatedVideoList;
    public String relatedVideoTitle;
    public String relatedVideoSectionTitle;
    /**
     * Read from "related_video_section", defaulting to 0.
     */
    public int videoDetailRelatedSize;
    public int relatedVideoAggrType;
    public long relatedVideoGroupId;
    public long relatedVideoItemId;
    public String relatedVideoSchema;
    public String relatedVideoUrl;
    public boolean showVideoIcon;
    public ImageInfo relatedVideoLargeImage;
    /**
     * Receives only label_list entries whose name and label are both non-empty.
     */
    public final List<ArticleTag> tagList;
    public int userCount;
    /**
     * A single parse adds at most five users.
     */
    public final List<SpipeUser> userList;
    /**
     * The counters start at -1, and extractFields also uses -1 as the default, so -1 means the
     * server sent no value.
     */
    public int diggCount = -1;
    public int buryCount = -1;
    public int repinCount = -1;
    public int commntCount = -1;
    public String mRichTextTitle;                   // 带有Span的标题
    public boolean banBury;
    public boolean banComment;
    public boolean banDigg;
    /**
     * Set from the integer key "delete"; any positive value counts as deleted.
     */
    public boolean deleted;
    public boolean userBury;
    public boolean userDigg;
    public boolean userlike;
    /**
     * Comes from "like_count" and is separate from mLikeAndRewards.likeNum, which the like methods
     * below read and change.
     */
    public int likeCount = -1;
    /**
     * One entry per element of "gallery_additional", in array order.
     */
    public List<GalleryAdditionalInfo> mGalleryAdditionalInfo = new ArrayList<>();
    /**
     * Set only by the "like_and_rewards" block of ordered_info, so it stays null when that block
     * is absent and the like methods then do nothing.
     */
    private LikeAndRewards mLikeAndRewards;

    public String likeDesc;
    private VideoDetailSearchLabel mVideoDetailSearchLabel;

    /**
     * Returns 0, not -1, when no like_and_rewards block was parsed.
     */
    public int getLikeCount() {
        if (null != mLikeAndRewards) {
            return mLikeAndRewards.likeNum;
        }
        return 0;
    }

    /**
     * The increment goes straight into the shared LikeAndRewards object, which is the same
     * instance stored in mOrderedInfo, so views reading either see the new count.
     */
    public void increaseLikeCount() {
        if (null != mLikeAndRewards) {
            mLikeAndRewards.likeNum++;
        }
    }

    /**
     * Never goes below zero: with likeNum 0 the call changes nothing, with likeNum 3 it leaves 2.
     */
    public void decreaseLikeCount() {
        if (null != mLikeAndRewards && mLikeAndRewards.likeNum > 0) {
            mLikeAndRewards.likeNum--;
        }
    }

    /**
     * False when no like_and_rewards block exists, whatever the server said elsewhere.
     */
    public boolean isLiked() {
        return null != mLikeAndRewards && mLikeAndRewards.isLiked;
    }

    /**
     * Silently ignored when no like_and_rewards block exists.
     */
    public void setLiked(boolean liked) {
        if (null != mLikeAndRewards) {
            mLikeAndRewards.isLiked = liked;
        }
    }

    /**
     * alertText and the share and display strings below use optString with a null fallback, so
     * they are null rather than empty when absent.
     */
    public String alertText;
    public String shareUrl;
    public String actionDesc;
    public String displayUrl;
    public String displayTitle;
    public CommentListData commentData;
    public boolean isAppActivity;
    /**
     * Set only by the four-argument constructor; getVideoExtendLink returns a link only when this
     * is positive.
     */
    public long mAdId;
    public long mForumId;
    /**
     * Written both by an "admin_debug" ordered_info block and by a top-level "admin_debug" key;
     * the top-level read happens later in extractFields, so it wins when both exist.
     */
    public DetailTextLink textLink;
    /**
     * The typed ad fields from bannerAd through recomImageAd are assigned by parseAd only when the
     * sub-ad reports isValid, and are never reset to null.
     */
    public DetailBannerAd bannerAd;
    public DetailMixBannerAd mixBannerAd;
    public DetailPhoneAd phoneAd;
    public DetailImageAd imageAd;
    public DetailTaobaoAd taobaoAd;
    public AppAdv18 appAd;
    public DetailImageTitleBarAd imageTitleBarAd;
    public DetailMediaAd mediaAd;
    public DetailRecomImageAd recomImageAd;
    /**
     * The raw "image" object nested in "image_recom", kept alongside the parsed recomImageAd.
     */
    public JSONObject recomImageAdJsonObject;
    /**
     * The footer strings start empty and are replaced only when a "link" object is present.
     */
    public String footerUrl = "";
    public String footerText = "";
    public JSONObject logPb;
    /**
     * True only when "forum_link" has both a non-empty url and a non-empty text.
     */
    public boolean showForumEntrance;
    public String forumEntranceUrl;
    public String forumEntranceText;
    public PgcUser mPgcUser;
    /**
     * From "is_wenda"; any positive value counts.
     */
    public boolean isWenda;
    public String mWendaEtag;
    public WendaNextPage mWendaNextPage;
    public WendaData mWendaData;

    /**
     * These three flags are bits 1, 2 and 4 of "info_flag".
     */
    public boolean showDetailLike;
    public boolean showDetailWeixin;
    public boolean showDetailMoments;

    // video detail
    public int mVideoWatchCount;
    /**
     * Filled from the "video_label_html" key.
     */
    public String mVideoAbstract;
    public String mWebviewTrackKey;

    /**
     * Receives only filter_words entries with both a non-empty id and a non-empty name; all are
     * created unselected.
     */
    public final List<FilterWord> dislikeItems = new ArrayList<>();

    /** "ad"、"labels"、"related_news"、"like_and_rewards"、"admin_debug" 的排序信息。  */
    public LinkedHashMap<String, Object> mOrderedInfo = new LinkedHashMap<>();
    /**
     * The same list instance is also stored in mOrderedInfo under "related_news".
     */
    public List<RelatedNews> mRelatedNews;
    /**
     * Replaced only when "partner_video" is present; otherwise the earlier value stays.
     */
    public ThirdVideoPartnerData thirdVideoPartnerData;
    public int mReadCount;

    /**
     * One entry of the "related_news" ordered_info block; openPageUrl has already been passed
     * through AdsAppBaseActivity.tryConvertScheme.
     */
    public static class RelatedNews {
        public String title;
        public String openPageUrl;
        public String typeName;
        public String typeColor;
        public String typeColorNight;
        public long groupId;
        public long itemId;
        public int aggrType;
        public String imprId;
    }

    /**
     * One entry of "related_gallery_labels"; searchNumber comes from "search_num" and imageList
     * from ImageInfo.optImageList.
     */
    public static class PicLabel {
        public String label;
        public String title;
        public String link;
        public List<ImageInfo> imageList;
        public int searchNumber;
    }

    /**
     * infos is set only when hasInfo is true and the entry has an "infos" array; otherwise it
     * stays null.
     */
    public static class GalleryAdditionalInfo {
        public boolean hasInfo;
        public JSONArray infos;
    }

    /**
     * rewardsList gets one avatar Uri for every non-null reward object, but rewardsUserList only
     * gets the users that UpdateUser.extract returns non-null, so the two lists can differ in
     * length.
     */
    public static class LikeAndRewards {
        public int likeNum;
        public boolean isLiked;
        public int rewardsNum;
        public String rewardsOpenUrl;
        public String rewardsListUrl;
        public List<Uri> rewardsList;
        public List<UpdateUser> rewardsUserList;
    }

    /**
     * One entry of the "labels" ordered_info block; link is converted through
     * AdsAppBaseActivity.tryConvertScheme.
     */
    public static class Tag {
        public String word;
        public String link;
    }

    /**
     * Groups every sub-ad parsed from one ad object, including ones that failed isValid; only the
     * valid ones are also copied into the matching ArticleInfo fields.
     */
    public static class Ad {
        public DetailBannerAd bannerAd;
        public DetailMixBannerAd mixBannerAd;
        public DetailPhoneAd phoneAd;
        public DetailImageAd imageAd;
        public DetailTaobaoAd taobaoAd;
        public AppAdv18 appAd18;
        public DetailImageTitleBarAd imageTitleBarAd;
        public DetailMediaAd mediaAd;
        public DetailRecomImageAd recomImageAd;
    }

    /**
     * An ad call-to-action link attached to a video, carried between components through a Parcel.
     */
    public static class VideoExtendLink implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Unless redirected through PatchProxy, createFromParcel delegates to the Parcel
         * constructor, which must read fields in the same order writeToParcel writes them.
         */
        public static final Creator<VideoExtendLink> CREATOR = new Creator<VideoExtendLink>() {
            @Override
            public VideoExtendLink createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this,
                        changeQuickRedirect, false, 34925, new Class[]{Parcel.class},
                        VideoExtendLink.class)) {
                    return (VideoExtendLink) PatchProxy.accessDispatch(new Object[]{in}, this,
                            changeQuickRedirect, false, 34925, new Class[]{Parcel.class},
                            VideoExtendLink.class);
                }
                return new VideoExtendLink(in);
            }

            @Override
            public VideoExtendLink[] newArray(int size) {
                // Required by the Parcelable contract; it only allocates an empty array of the
                // given size.
                return new VideoExtendLink[size];
            }
        };

        public final long id;
        public final String url;
        public final String wapTitle;
        public final String name;
        public final boolean openDirect;
        public final boolean isDownloadApp;
        public final boolean openNewPage;
        public final String packageName;

        /**
         * Parameter order is name before wapTitle; extractVideoExtendLink passes "button_text" as
         * name, so callers must keep this order.
         */
        VideoExtendLink(long id,String url,String name,String wapTitle,String packageName, boolean openDirect,
                        boolean isDownloadApp, boolean openNewPage) {
            this.id = id;
            this.url = url;
            this.name = name;
            this.wapTitle = wapTitle;
            this.packageName = packageName;
            this.openDirect = openDirect;
            this.isDownloadApp = isDownloadApp;
            this.openNewPage = openNewPage;
        }

        /**
         * Read order is id, url, name, wapTitle, packageName, then three bytes for the booleans;
         * any change here must be mirrored in writeToParcel.
         */
        public VideoExtendLink(Parcel in) {
            this.id = in.readLong();
            this.url = in.readString();
            this.name = in.readString();
            this.wapTitle = in.readString();
            this.packageName = in.readString();
            this.openDirect = in.readByte() != 0;
            this.isDownloadApp = in.readByte() != 0;
            this.openNewPage = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this,
                    changeQuickRedirect, false, 34924,
                    new Class[]{Parcel.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this,
                        changeQuickRedirect, false, 34924,
                        new Class[]{Parcel.class, int.class}, Void.TYPE);
                return;
            }
            // Write order mirrors the Parcel constructor exactly, and each boolean becomes a
            // single byte of 1 or 0.
            dest.writeLong(this.id);
            dest.writeString(url);
            dest.writeString(this.name);
            dest.writeString(wapTitle);
            dest.writeString(packageName);
            dest.writeByte((byte) (openDirect ? 1 : 0));
            dest.writeByte((byte) (isDownloadApp ? 1 : 0));
            dest.writeByte((byte) (openNewPage ? 1 : 0));
        }
    }

    public static class AlertText {
        /** alert text. */
        public String text;
    }

    /**
     * Filled by extractVideoExtendLink; reach it through getVideoExtendLink, which hides it when
     * mAdId is not positive.
     */
    private VideoExtendLink videoExtendLink;
    public AdVideoInfo mAdVideoInfo;
    public ButtonAd mBtnAdInfo;
    /**
     * Defaults to true and is recomputed on every parse from "ignore_web_transform", which itself
     * defaults to 1.
     */
    public boolean mDisAllowWebTrans = true;
    public String h5Extra;

    /**
     * Shorthand for an article-typed model with no ad id.
     */
    public ArticleInfo(long groupId, long itemId) {
        this(groupId, itemId, TYPE_ARTICLE);
    }

    /**
     * Creates every final list empty so extractFields can append without null checks; mAdId stays
     * 0 unless the four-argument constructor is used.
     */
    public ArticleInfo(long groupId, long itemId, int type) {
        this.relatedNews = new ArrayList<Article>();
        this.relatedVideoList = new ArrayList<Article>();
        this.relatedGallery = new ArrayList<RelatedGalleryItem>();
        this.relatedGalleryArticle= new ArrayList<Article>();
        this.relatedQA = new ArrayList<RelatedQaItem>();
        this.relatedAlbum = new ArrayList<RelatedVideoAlbum>();
        this.newRelatedVideoList = new ArrayList<NewVideoRef>();
        this.relatedGalleryJsonArray = null;
        this.videoDetailRelatedSize = 0;
        this.tagList = new ArrayList<ArticleTag>();
        this.userList = new ArrayList<SpipeUser>();
        this.groupId = groupId;
        this.itemId = itemId;
        this.mType = type;
    }

    /**
     * Chains to the three-argument constructor first, so all lists exist before mAdId is set.
     */
    public ArticleInfo(long groupId, long itemId, long adId, int type) {
        this(groupId, itemId, type);
        this.mAdId = adId;
    }

    /**
     * Returns null for non-ad content even if a link was parsed: with mAdId 0 the stored link is
     * ignored.
     */
    public VideoExtendLink getVideoExtendLink(){
        if(mAdId > 0) {
            return videoExtendLink;
        }else {
            return null;
        }
    }
    /**
     * parse video extend link json data
     * @param json
     */
    private void extractVideoExtendLink(JSONObject json) {
        // Reads the "video_extend_link" object and replaces videoExtendLink; when the key is
        // absent the earlier link is kept.
        if (PatchProxy.isSupport(new Object[]{json}, this,
                changeQuickRedirect, false, 34917, new Class[]{JSONObject.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{json}, this,
                    changeQuickRedirect, false, 34917, new Class[]{JSONObject.class},
                    void.class);
            return;
        }
        if (json != null) {
            final JSONObject linkJsonObj = json.optJSONObject("video_extend_link");
            if (linkJsonObj != null) {
                final long id = linkJsonObj.optLong("id");
                final String url = linkJsonObj.optString("url");
                final String text = linkJsonObj.optString("button_text");
                final String wapTitle = linkJsonObj.optString("wap_title");
                final int openDirect = linkJsonObj.optInt("open_direct");
                final int isDownloadApp = linkJsonObj.optInt("is_download_app");
                final int openNewPage = linkJsonObj.optInt("open_new_page");
                final String packageName = linkJsonObj.optString("package_name");
                // Each boolean is true only for the exact value 1, so "open_direct": 2 gives
                // false.
                videoExtendLink = new VideoExtendLink(id,url,text,wapTitle,packageName, (openDirect == 1), (isDownloadApp == 1), (openNewPage == 1));
            }
        }
    }

    /**
     * Treats the string as a detail response by passing fromDetail true. When the string is not
     * valid JSON the exception is swallowed before any field is touched, so the object stays as it
     * was.
     */
    public void extractFields(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this,
                changeQuickRedirect, false, 34918, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this,
                    changeQuickRedirect, false, 34918, new Class[]{String.class}, void.class);
            return;
        }
        try {
            // The JSONObject constructor throws here for malformed input, which skips the whole
            // parse.
            JSONObject json = new JSONObject(data);
            extractFields(json, true);
        } catch (JSONException e) {

        }
    }

    /**
     * Reads every supported key from one response. fromDetail picks how "related_video_toutiao" is
     * read and whether a top-level "ad" is parsed. Nested parsers that use getJSONObject, getLong
     * or getString throw JSONException, which the outer catch swallows, so one malformed entry
     * stops all keys read after it while keeping everything read before.
     */
    public void extractFields(JSONObject json, boolean fromDetail) {
        if (PatchProxy.isSupport(new Object[]{json, new Byte(fromDetail ? (byte) 1 : (byte)0)}, this,
                changeQuickRedirect, false, 34919,
                new Class[]{JSONObject.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{json, new Byte(fromDetail ? (byte) 1 : (byte)0)}, this,
                    changeQuickRedirect, false, 34919,
                    new Class[]{JSONObject.class, boolean.class},
                    void.class);
            return;
        }

        try {
            // Set before any key is read, so it records the attempt even when parsing aborts.
            fetchTime = System.currentTimeMillis();

            mWebviewTrackKey = json.optString("webview_track_key");
            context = json.optString("context");
            adVideoLandingUrl = json.optString("landing_page_url");
            script = json.optString("script");
            mCspScript = json.optString("csp_script");
            mGroupFlags = json.optInt("group_flags");

            // Parsed into a fresh object and assigned only after extractFields returns, so a
            // throwing parse leaves the old partner data in place.
            JSONObject partnerJson = json.optJSONObject("partner_video");
            if (null != partnerJson) {
                ThirdVideoPartnerData videoPartnerData = new ThirdVideoPartnerData();
                videoPartnerData.extractFields(partnerJson);
                thirdVideoPartnerData = videoPartnerData;
            }

            // ban_comment, delete, ban_digg and ban_bury all count any positive integer as true.
            int banCommentInt = json.optInt("ban_comment");
            banComment = (banCommentInt > 0);

            int deletedInt = json.optInt("delete");
            deleted = (deletedInt > 0);

            isAppActivity = AbsApiThread.optBoolean(json, "is_activity", false);

            flags = json.optInt("flags");
            mDetailShowFlags = json.optInt("detail_show_flags", 0);
            mArticlePosition = json.optInt("article_position");
            mRichTextTitle = json.optString("title_rich_span");
            // Runs early, so the like_and_rewards, labels, related_news and ordered ad data are in
            // place before the top-level ad and admin_debug keys are read.
            parseOrderedInfo(json.optJSONArray("ordered_info"));
            mReadCount = json.optInt("read_count", 0);

            int ban_digg = json.optInt("ban_digg", 0);
            banDigg = (ban_digg > 0);

            int ban_bury = json.optInt("ban_bury", 0);
            banBury = (ban_bury > 0);

            // "related_wenda"
            JSONArray relatedQAJson = json.optJSONArray("related_wenda");
            // Only items that pass RelatedQaItem.isValid are kept; null array slots are skipped.
            if (relatedQAJson != null) {
                int len = relatedQAJson.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonobj = relatedQAJson.getJSONObject(i);
                    if (jsonobj != null) {
                        RelatedQaItem item = new RelatedQaItem();
                        item.extractFields(jsonobj);
                        if (item.isValid()) {
                            relatedQA.add(item);
                        }
                    }
                }
            }

            // 提取关联"related_news"
            JSONArray relatedNewsList = json.optJSONArray("related_news");
            // Entries with a non-positive group_id are skipped; the rest become Articles keyed by
            // group_id, item_id and aggr_type and are then filled from the same object.
            if (relatedNewsList != null) {
                int len = relatedNewsList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonobj = relatedNewsList.getJSONObject(i);
                    long groupId = jsonobj.optLong("group_id");
                    if (groupId > 0L) {
                        long itemId = jsonobj.optLong("item_id");
                        int aggrType = jsonobj.optInt("aggr_type");
                        Article article = new Article(groupId, itemId, aggrType);
                        JsonUtil.updateObjectFromJson(jsonobj, article);
                        relatedNews.add(article);
                    }
                }
            }

            // 提取关联"related_gallery"
            try {
                // Wrapped in its own try so any failure in gallery items is logged and the
                // remaining keys are still parsed.
                JSONArray relatedGalleryList = json.optJSONArray("related_gallery");
                if (relatedGalleryList != null) {
                    relatedGalleryJsonArray = relatedGalleryList;

                    int len = relatedGalleryList.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj = relatedGalleryList.getJSONObject(i);
                        RelatedGalleryItem relatedGalleryItem = new RelatedGalleryItem();
                        relatedGalleryItem.extractFields(jsonobj);
                        // Items whose parse produced no article are left out of both
                        // relatedGallery and relatedGalleryArticle, keeping the two lists
                        // index-aligned.
                        if (relatedGalleryItem.mArticle != null) {
                            relatedGallery.add(relatedGalleryItem);
                            relatedGalleryArticle.add(relatedGalleryItem.mArticle);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 提取关联"related_video" or "related_video_toutiao"
            if (!fromDetail) {
                // Non-detail path: "related_video_toutiao" entries with a positive group_id become
                // plain Articles in relatedVideoList.
                JSONArray relatedVideoList = json.optJSONArray("related_video_toutiao");
                if (relatedVideoList != null) {
                    int len = relatedVideoList.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj = relatedVideoList.getJSONObject(i);
                        long groupId = jsonobj.optLong("group_id");
                        if (groupId > 0L) {
                            long itemId = jsonobj.optLong("item_id");
                            int aggrType = jsonobj.optInt("aggr_type");
                            Article article = new Article(groupId, itemId, aggrType);
                            JsonUtil.updateObjectFromJson(jsonobj, article);
                            this.relatedVideoList.add(article);
                        }
                    }
                }

                // Every "video_subject" entry becomes an album, without validation.
                relatedVideoList = json.optJSONArray("video_subject");
                if (relatedVideoList != null) {
                    for (int i = 0; i < relatedVideoList.length(); i++) {
                        JSONObject jsonobj = relatedVideoList.getJSONObject(i);
                        RelatedVideoAlbum album = new RelatedVideoAlbum();
                        album.extractFields(jsonobj);
                        relatedAlbum.add(album);
                    }
                }

                // A single "album" object is appended to the same relatedAlbum list after the
                // video_subject entries.
                JSONObject oneRelatedVideoAlbum = json.optJSONObject("album");
                if (null != oneRelatedVideoAlbum) {
                    RelatedVideoAlbum album = new RelatedVideoAlbum();
                    album.extractFields(oneRelatedVideoAlbum);
                    relatedAlbum.add(album);
                }
            } else {
                // Detail path: each entry becomes a NewVideoRef whose type depends on card_type,
                // in the order checked below.
                JSONArray relatedVideoList = json.optJSONArray("related_video_toutiao");
                if (relatedVideoList != null) {
                    int len = relatedVideoList.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj = relatedVideoList.getJSONObject(i);
                        // The null fallback keeps logExtra null, not empty, when the key is
                        // missing.
                        String logExtra = jsonobj.optString("log_extra", null);
                        String cardType = jsonobj.optString("card_type");

                        JSONObject logPb = null;
                        try {
                            // A missing "log_pb" gives an empty string, which the JSONObject
                            // constructor rejects; the exception is caught and logPb stays null.
                            String logPbStr = jsonobj.optString("log_pb");
                            logPb = new JSONObject(logPbStr);
                        } catch (Exception e) {

                        }

                        // Album cards become type 1 and are added without checking group_id.
                        if (StringUtils.equal(cardType, "video_subject") || StringUtils.equal(cardType, "album")) {
                            NewVideoRef videoRef = new NewVideoRef(1);
                            videoRef.relatedVideoAlbum = new RelatedVideoAlbum();
                            videoRef.relatedVideoAlbum.extractFields(jsonobj);
                            videoRef.logExtra = logExtra;
                            videoRef.logPbJsonObj = logPb;
                            newRelatedVideoList.add(videoRef);
                            continue;
                        }
                        // Ad cards become type 3 for a text link and type 4 for a video ad, per
                        // the Chinese note below.
                        if (TextUtils.equals(cardType, "ad_textlink") || TextUtils.equals(cardType, "ad_video")) {
                            // 3: 文字链广告，4: 视频广告
                            int videoRefType = TextUtils.equals(cardType, "ad_textlink") ? 3 : 4;
                            // Only video ads need a positive group_id; a text-link ad with
                            // group_id 0 goes on.
                            long groupId = jsonobj.optLong("group_id");
                            // 文字链广告的group_id可以为0
                            if (videoRefType == 4 && groupId <= 0L) {
                                continue;
                            }

                            long itemId = jsonobj.optLong("item_id");
                            int aggrType = jsonobj.optInt("aggr_type");
                            NewVideoRef newVideoRef = new NewVideoRef(videoRefType);
                            newVideoRef.label = jsonobj.optString("show_tag");
                            newVideoRef.logExtra = logExtra;
                            newVideoRef.logPbJsonObj = logPb;
                            // If Article or creative-ad parsing throws, the fields set so far are
                            // kept and the check below decides whether the entry is dropped.
                            try {
                                newVideoRef.article = new Article(groupId, itemId, aggrType);
                                JsonUtil.updateObjectFromJson(jsonobj, newVideoRef.article);
                                newVideoRef.mRelatedAd = new NewRelatedCreativeAd(videoRefType);
                                newVideoRef.mRelatedAd.extractFields(jsonobj);
                            } catch (Exception e) {

                            }

                            // 如果没有封面图 source title，广告id，不添加
                            if (newVideoRef.article == null
                                    || newVideoRef.article.mMiddleImage == null
                                    || TextUtils.isEmpty(newVideoRef.article.mSource)
                                    || TextUtils.isEmpty(newVideoRef.article.mTitle)
                                    || newVideoRef.mRelatedAd == null
                                    || newVideoRef.mRelatedAd.mId <= 0L
                                    // 文字链广告没有mWebUrl时不添加
                                    || (videoRefType == 3
                                        && TextUtils.isEmpty(newVideoRef.mRelatedAd.mWebUrl))) {
                                // An ad entry is dropped when it lacks an article, middle image,
                                // source, title or creative ad with a positive id, and a text-link
                                // ad is also dropped without a web URL.
                                continue;
                            }
                            newRelatedVideoList.add(newVideoRef);
                            continue;
                        }

                        // Every remaining card type needs a positive group_id; "video" cards
                        // become type 0 and any other card type becomes type 2.
                        long groupId = jsonobj.optLong("group_id");
                        if (groupId > 0L) {
                            long itemId = jsonobj.optLong("item_id");
                            int aggrType = jsonobj.optInt("aggr_type");
                            int videoRefType = StringUtils.equal(cardType, "video") ? 0 : 2;
                            NewVideoRef newVideoRef = new NewVideoRef(videoRefType);
                            newVideoRef.article = new Article(groupId, itemId, aggrType);
                            JsonUtil.updateObjectFromJson(jsonobj, newVideoRef.article);
                            try {
                                // A failing creative-ad parse is swallowed here, so non-ad entries
                                // are still added even without a usable mRelatedAd.
                                newVideoRef.mRelatedAd = new NewRelatedCreativeAd(videoRefType);
                                newVideoRef.mRelatedAd.extractFields(jsonobj);
                            } catch (Exception e) {

                            }
                            newVideoRef.label = jsonobj.optString("show_tag");
                            newVideoRef.logExtra = logExtra;
                            newVideoRef.logPbJsonObj = logPb;
                            newRelatedVideoList.add(newVideoRef);
                        }

                    }
                }
            }

            // The single "related_video" object fills the relatedVideo* fields;
            // relatedVideoLargeImage is set only when "large_image" is present.
            videoDetailRelatedSize = json.optInt("related_video_section", 0);
            JSONObject relatedVideo = json.optJSONObject("related_video");
            if (null != relatedVideo) {
                relatedVideoUrl = relatedVideo.optString("open_page_url");
                relatedVideoTitle = relatedVideo.optString("title");
                showVideoIcon = relatedVideo.optBoolean("show_video_icon");
                relatedVideoSchema = relatedVideo.optString("outer_schema");
                relatedVideoGroupId = relatedVideo.optLong("group_id");
                relatedVideoItemId = relatedVideo.optLong("item_id");
                relatedVideoAggrType = relatedVideo.optInt("aggr_type");
                relatedVideoSectionTitle = relatedVideo.optString("section_title");
                JSONObject relatedVideoImage = relatedVideo.optJSONObject("large_image");
                if (null != relatedVideoImage) {
                    relatedVideoLargeImage = ImageInfo.fromJson(relatedVideoImage, true);
                }
            }

            // 提取"repin_user_count"
            userCount = json.optInt("repin_user_count", 0);

            // 提取"repin_users"
            JSONArray userJsonList = json.optJSONArray("repin_users");
            // getLong throws when an entry has no "user_id", which aborts every key after this one
            // through the outer catch.
            if (userJsonList != null) {
                int len = userJsonList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonobj = userJsonList.getJSONObject(i);
                    long userId = jsonobj.getLong("user_id");
                    if (userId > 0L) {
                        SpipeUser user = new SpipeUser(userId);
                        user.mAvatarUrl = jsonobj.optString("avatar_url");
                        userList.add(user);
                    }
                    // Checked after each entry, so at most five users are kept even if the array
                    // is longer.
                    if (userList.size() >= 5) {
                        break;
                    }
                }
            }
            // Keeps the count consistent with the list: repin_user_count 2 with four valid users
            // gives userCount 4.
            if (userCount < userList.size()) {
                // 用户数不能比top5的用户数还少
                userCount = userList.size();
            }

            // 提取文章标签"label_list"
            JSONArray tagJsonList = json.optJSONArray("label_list");
            // getString throws when "name" or "label" is missing, which ends the whole parse at
            // this point.
            if (tagJsonList != null) {
                int len = tagJsonList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonobj = tagJsonList.getJSONObject(i);
                    String name = jsonobj.getString("name");
                    String label = jsonobj.getString("label");
                    if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(label)) {
                        tagList.add(new ArticleTag(name, label));
                    }
                }
            }

            // 提取卡片标签"filter_words"
            try {
                // Guarded by its own try so a bad filter word is logged and parsing continues.
                JSONArray dislikeArray = json.optJSONArray("filter_words");
                if (dislikeArray != null) {
                    int len = dislikeArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj = dislikeArray.getJSONObject(i);
                        if (jsonobj != null) {
                            String id = jsonobj.optString("id");
                            String name = jsonobj.optString("name");
                            if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(name)) {
                                FilterWord filterWord = new FilterWord(id, name, false);
                                dislikeItems.add(filterWord);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Digg wins over bury: if both "user_digg" and "user_bury" are true, userBury is
            // forced to false.
            this.userDigg = AbsApiThread.optBoolean(json, "user_digg", false);
            this.userBury = AbsApiThread.optBoolean(json, "user_bury", false);
            if (this.userDigg) {
                this.userBury = false;
            }

            // The counters default to -1 so callers can tell an absent count from a real zero.
            diggCount = json.optInt("digg_count", -1);
            buryCount = json.optInt("bury_count", -1);
            repinCount = json.optInt("repin_count", -1);
            commntCount = json.optInt("comment_count", -1);

            userlike = AbsApiThread.optBoolean(json, "user_like", false);
            likeCount = json.optInt("like_count", -1);
            likeDesc = json.optString("like_desc", null);
            alertText = json.optString("alert_text", null);

            // Example: info_flag 5 (binary 101) turns on showDetailLike and showDetailMoments and
            // leaves showDetailWeixin off.
            int infoFlag = json.optInt("info_flag", 0);
            showDetailLike = (infoFlag & 1) == 1;
            showDetailWeixin = (infoFlag & 2) == 2;
            showDetailMoments = (infoFlag & 4) == 4;

            shareUrl = json.optString("share_url", null);
            displayUrl = json.optString("display_url", null);
            displayTitle = json.optString("display_title", null);
            actionDesc = json.optString("action_desc", null);

            // Replaced on every parse, becoming null when "log_pb" is absent.
            logPb = json.optJSONObject("log_pb");

            JSONObject link = json.optJSONObject("link");
            if (link != null) {
                footerText = link.optString("text");
                footerUrl = link.optString("url");
            }

            // A top-level ad is parsed only for non-detail responses; detail responses get their
            // ad from ordered_info.
            JSONObject adJson = json.optJSONObject("ad");
            if (!fromDetail && !(adJson == null)) {
                parseAd(adJson);
            }

            // Runs after parseOrderedInfo, so this object replaces any textLink that ordered_info
            // set.
            JSONObject linkObj = json.optJSONObject("admin_debug");
            if (linkObj != null) {
                textLink = new DetailTextLink();
                textLink.extractFields(linkObj);
            }

            // Reset to false on every parse unless a usable forum link is present;
            // forumEntranceUrl and forumEntranceText keep old values when hidden.
            JSONObject forumLinkObj = json.optJSONObject("forum_link");
            if (forumLinkObj == null) {
                showForumEntrance = false;
            } else {
                String link2 = forumLinkObj.optString("url");
                String linkText = forumLinkObj.optString("text");
                if ((StringUtils.isEmpty(link2)) || (StringUtils.isEmpty(linkText))) {
                    showForumEntrance = false;
                } else {
                    showForumEntrance = true;
                    forumEntranceUrl = link2;
                    forumEntranceText = linkText;
                }
            }

            // The result is assigned even when "media_info" is absent, so mPgcUser tracks the
            // latest parse.
            JSONObject user = json.optJSONObject("media_info");
            this.mPgcUser = PgcUser.extractFromMediaInfoJson(user);

            JSONObject wendaNextStruct = json.optJSONObject("next_item_struct");
            int wendaInt = json.optInt("is_wenda");
            isWenda = wendaInt > 0;
            mWendaEtag = json.optString("etag");
            mWendaNextPage = WendaNextPage.extract(wendaNextStruct);
            JSONObject wendaData = json.optJSONObject("wenda_data");
            // When a next-answer struct exists, its four values are written into the "wenda_data"
            // object; if that object came from the input it is the same instance, so the caller's
            // JSON is changed too.
            if (mWendaNextPage != null) {
                if(wendaData == null){
                    wendaData = new JSONObject();
                }
                wendaData.put("all_answer_text", mWendaNextPage.all_answer_text);
                wendaData.put("next_answer_schema", mWendaNextPage.next_answer_schema);
                wendaData.put("next_answer_text", mWendaNextPage.next_answer_text);
                wendaData.put("has_next", mWendaNextPage.has_next);
            }
            // Assigned on every parse from whatever wendaData holds, including null when neither
            // key was present.
            mWendaData = WendaData.extract(wendaData);
            this.mVideoWatchCount = json.optInt("video_watch_count");
            this.mVideoAbstract = json.optString("video_label_html");
            // Unlike most blocks, the ad video info and ad button are reset to null when their
            // keys are absent.
            JSONObject videoAdInfo = json.optJSONObject("ad_video_info");
            if (videoAdInfo != null) {
                mAdVideoInfo = new AdVideoInfo();
                mAdVideoInfo.extractFields(videoAdInfo);
            } else {
                mAdVideoInfo = null;
            }

            JSONObject adBtnInfo = json.optJSONObject("ad_button");
            if (adBtnInfo != null) {
                mBtnAdInfo = new ButtonAd(1);
                mBtnAdInfo.extractFields(adBtnInfo);
            } else {
                mBtnAdInfo = null;
            }

            // These two run at the end because they only add fields and never throw JSONException.
            extractVideoExtendLink(json);

            extractVideoSearchLabel(json);

            // Example: a missing key gives 1, so web transform stays disallowed; an explicit 0
            // allows it.
            int ignoreWebTransform = json.optInt("ignore_web_transform", 1);
            mDisAllowWebTrans = ignoreWebTransform > 0;
            h5Extra = json.optString("h5_extra");

            // 提取"related_gallery_labels"
            try {
                JSONArray galleryLabelList = json.optJSONArray("related_gallery_labels");

                if (null != galleryLabelList) {
                    relatedGalleryLabels = new ArrayList<>();

                    int len = galleryLabelList.length();
                    for (int i = 0; i < len; i++) {
                        // optJSONObject can return null for a non-object slot, in which case the
                        // failure is caught by the surrounding catch and logged.
                        JSONObject jsonobj = galleryLabelList.optJSONObject(i);
                        PicLabel picLabel = new PicLabel();
                        picLabel.label = jsonobj.optString("label");
                        picLabel.title = jsonobj.optString("title");
                        picLabel.link = AdsAppBaseActivity.tryConvertScheme(jsonobj.optString("link"));
                        picLabel.searchNumber = jsonobj.optInt("search_num");
                        picLabel.imageList = ImageInfo.optImageList(jsonobj.optJSONArray("image_list"), false);

                        relatedGalleryLabels.add(picLabel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any failure inside the gallery additional parse is logged and ignored, since it is
            // the last step.
            try {
                JSONArray galleryAddtionalInfos = json.optJSONArray("gallery_additional");
                parseGalleryAdditionalInfo(galleryAddtionalInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {

        }
    }

    /**
     * 解析详情页各模块的排序信息，必要时插入网盟广告位
     */
    private void parseOrderedInfo(JSONArray array) {
        // Builds mOrderedInfo from "ordered_info", keeping the server's module order through
        // LinkedHashMap insertion order, and sets mAd, mRelatedNews, mLikeAndRewards and textLink
        // as side effects.
        if (PatchProxy.isSupport(new Object[]{array}, this,
                changeQuickRedirect, false, 34920,
                new Class[]{JSONArray.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{array}, this,
                    changeQuickRedirect, false, 34920,
                    new Class[]{JSONArray.class},
                    void.class);
            return;
        }

        // With no ordered_info array, mOrderedInfo keeps its current contents.
        if (array == null)
            return;

        // A placeholder ad is inserted only when the server did not already send an "ad" module.
        boolean appendAd = true;
        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject obj = array.optJSONObject(i);
            String name = obj.optString("name");
            if ("ad".equals(name)) {
                appendAd = false;
                break;
            }
        }

        // Both app settings must be on; the placeholder has no "data" and carries is_wangmeng 1,
        // which the "ad" case below turns into a null map value.
        if (appendAd && AppData.inst().getAppSettings().isFillDetailAd() && AppData.inst().getAppSettings().isUseWangMengAd()) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", "ad");
                object.put("is_wangmeng", 1);//是否是网盟广告
                JSONArray array1 = new JSONArray();
                // The insert index is clamped into 0 to the array length. Example:
                // ["labels","related_news"] has length 2, so ioc stays 1 and the result is
                // ["labels", ad, "related_news"]. An empty array gives ioc 0, putting the
                // placeholder first.
                int low = 1;
                int high = array.length();
                int ioc = 1;//插入广告的位置
                if (ioc < low) {
                    ioc = 0;
                } else if (ioc >= high) {
                    ioc = high;
                }
                // Copies the elements before the insert index, then the placeholder, then the
                // rest, into a new array that replaces the local reference.
                for (int j = 0; j < ioc; j++) {
                    array1.put(array.opt(j));
                }
                array1.put(object);
                for (int j = ioc; j < array.length(); j++) {
                    array1.put(array.opt(j));
                }
                array = array1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Second pass: each module's data is parsed and stored under its name in array order;
        // names not handled by the switch are ignored.
        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject json = array.optJSONObject(i);
            String name = json.optString("name");

            switch (name) {
                // A real ad goes through parseAd and the resulting mAd is stored. A placeholder
                // without data stores null so its position is still reserved. An ad entry that has
                // neither data nor the placeholder mark is not stored.
                case "ad":
                    JSONObject adObj = json.optJSONObject("data");
                    //是否是网盟广告
                    int isWangmeng = json.optInt("is_wangmeng", 0);
                    if (adObj != null) {
                        //组装mAd广告数据
                        parseAd(adObj);
                        mOrderedInfo.put(name, mAd);
                    } else if (isWangmeng == 1) {//广告数据为空
                        mOrderedInfo.put(name, null);
                    }
                    break;
                // Every slot of the "labels" data array becomes a Tag, with no filtering of empty
                // words.
                case "labels":
                    JSONArray tagList = json.optJSONArray("data");
                    if (tagList != null) {
                        List<Tag> temp = new ArrayList<>();
                        for (int j = 0, len1 = tagList.length(); j < len1; j++) {
                            JSONObject tagObj = tagList.optJSONObject(j);
                            Tag tag = new Tag();
                            tag.word = tagObj.optString("word");
                            tag.link = AdsAppBaseActivity.tryConvertScheme(tagObj.optString("link"));
                            temp.add(tag);
                        }
                        mOrderedInfo.put(name, temp);
                    }
                    break;
                // Null slots are skipped; the resulting list is shared between mRelatedNews and
                // mOrderedInfo.
                case "related_news":
                    JSONArray relatedNews = json.optJSONArray("data");
                    if (relatedNews != null) {
                        List<RelatedNews> newsList = new ArrayList<>();
                        for (int j = 0, len1 = relatedNews.length(); j < len1; j++) {
                            JSONObject newsObj = relatedNews.optJSONObject(j);
                            if (newsObj != null) {
                                RelatedNews news = new RelatedNews();
                                news.title = newsObj.optString("title");
                                news.openPageUrl = AdsAppBaseActivity.tryConvertScheme(newsObj.optString
                                        ("open_page_url"));
                                news.typeName = newsObj.optString("type_name");
                                news.typeColor = newsObj.optString("type_color");
                                news.typeColorNight = newsObj.optString("type_color_night");
                                news.groupId = newsObj.optLong("group_id");
                                news.itemId = newsObj.optLong("item_id");
                                news.aggrType = newsObj.optInt("aggr_type");
                                news.imprId = newsObj.optString("impr_id");
                                newsList.add(news);
                            }
                        }
                        mRelatedNews = newsList;
                        mOrderedInfo.put(name, newsList);
                    }
                    break;
                // The created object becomes mLikeAndRewards, so later like changes through the
                // accessor methods show up in this map entry too.
                case "like_and_rewards":
                    JSONObject likeAndRewards = json.optJSONObject("data");
                    if (likeAndRewards != null) {
                        LikeAndRewards likeAndRewardsObj = new LikeAndRewards();

                        likeAndRewardsObj.likeNum = likeAndRewards.optInt("like_num");
                        likeAndRewardsObj.isLiked = likeAndRewards.optInt("user_like") != 0;
                        likeAndRewardsObj.rewardsNum = likeAndRewards.optInt("rewards_num");
                        likeAndRewardsObj.rewardsOpenUrl = AdsAppBaseActivity.tryConvertScheme(likeAndRewards.optString("rewards_open_url"));
                        likeAndRewardsObj.rewardsListUrl = AdsAppBaseActivity.tryConvertScheme(likeAndRewards.optString("rewards_list_url"));
                        likeAndRewardsObj.rewardsList = new ArrayList<>();
                        likeAndRewardsObj.rewardsUserList = new ArrayList<>();

                        JSONArray rewardsList = likeAndRewards.optJSONArray("rewards_list");
                        if (rewardsList != null) {
                            for (int j = 0, len1 = rewardsList.length(); j < len1; j++) {
                                JSONObject rewardsObj = rewardsList.optJSONObject(j);
                                if (rewardsObj != null) {
                                    UpdateUser rewardsUser = UpdateUser.extract(rewardsObj, true);
                                    if (rewardsUser != null) {
                                        likeAndRewardsObj.rewardsUserList.add(rewardsUser);
                                    }
                                    // The avatar Uri is added even when UpdateUser.extract
                                    // returned null for the same object.
                                    likeAndRewardsObj.rewardsList.add(Uri.parse(rewardsObj.optString("avatar_url")));
                                }
                            }
                        }
                        mOrderedInfo.put(name, likeAndRewardsObj);
                        this.mLikeAndRewards = likeAndRewardsObj;
                    }
                    break;
                // Without data the stored value is whatever textLink already held, possibly null,
                // but the key is still put to keep the module position.
                case "admin_debug":
                    JSONObject adminDebug = json.optJSONObject("data");
                    if (adminDebug != null) {
                        textLink = new DetailTextLink();
                        textLink.extractFields(adminDebug);
                    }
                    mOrderedInfo.put(name, textLink);
                    break;
            }
        }
    }

    /**
     * Rebuilds mAd from one ad object, filling each known sub-ad that is present and copying each
     * valid one into the matching ArticleInfo field. mAd is replaced before the null check, so
     * even a null argument leaves a fresh, empty Ad.
     */
    private void parseAd(JSONObject adObj) {
        if (PatchProxy.isSupport(new Object[]{adObj}, this,
                changeQuickRedirect, false, 34921, new Class[]{JSONObject.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{adObj}, this,
                    changeQuickRedirect, false, 34921, new Class[]{JSONObject.class},
                    void.class);
            return;
        }

        mAd = new Ad();
        if (adObj == null) {
            return;
        }
        mAd = new Ad();

        // Each sub-ad follows the same pattern: parse into mAd, then promote it to the top-level
        // field only when isValid returns true, so an invalid ad never clears a valid one from an
        // earlier parse.
        JSONObject bannerObj = adObj.optJSONObject("banner");
        if (bannerObj != null) {
            mAd.bannerAd = new DetailBannerAd();
            mAd.bannerAd.extractFields(bannerObj);
            if (mAd.bannerAd.isValid()) {
                bannerAd = mAd.bannerAd;
            }
        }

        JSONObject imageObj = adObj.optJSONObject("image");
        if (imageObj != null) {
            mAd.imageAd = new DetailImageAd();
            mAd.imageAd.extractFields(imageObj);
            if (mAd.imageAd.isValid()) {
                imageAd = mAd.imageAd;
            }
        }

        // The taobao sub-ad is skipped entirely, not even stored in mAd, when AppData reports the
        // SDK as disabled.
        JSONObject taobaoObj = adObj.optJSONObject("taobaosdk");
        if (taobaoObj != null) {
            if (AppData.inst().isTaoBaoSdkEnable()) {
                mAd.taobaoAd = new DetailTaobaoAd();
                mAd.taobaoAd.extractFields(taobaoObj);
                if (mAd.taobaoAd.isValid()) {
                    taobaoAd = mAd.taobaoAd;
                }
            }
        }

        JSONObject appObj = adObj.optJSONObject("app");
        if (appObj != null) {
            // The app sub-ad is built with AppAdv18(1).
            mAd.appAd18 = new AppAdv18(1);
            mAd.appAd18.extractFields(appObj);
            if (mAd.appAd18.isValid()) {
                appAd = mAd.appAd18;
            }
        }

        JSONObject mixBannerObj = adObj.optJSONObject("mixed");
        if (mixBannerObj != null) {
            mAd.mixBannerAd = new DetailMixBannerAd();
            mAd.mixBannerAd.extractFields(mixBannerObj);
            if (mAd.mixBannerAd.isValid()) {
                mixBannerAd = mAd.mixBannerAd;
            }
        }

        JSONObject phoneObj = adObj.optJSONObject("phone");
        if (phoneObj != null) {
            mAd.phoneAd = new DetailPhoneAd();
            mAd.phoneAd.extractFields(phoneObj);
            if (mAd.phoneAd.isValid()) {
                phoneAd = mAd.phoneAd;
            }
        }

        JSONObject mediaObj = adObj.optJSONObject("media");
        if (mediaObj != null) {
            mAd.mediaAd = new DetailMediaAd();
            mAd.mediaAd.extractFields(mediaObj);
            if (mAd.mediaAd.isValid()) {
                mediaAd = mAd.mediaAd;
            }
        }

        JSONObject imageTitleBarObj = adObj.optJSONObject("image_titlebar");
        if (imageTitleBarObj != null) {
            mAd.imageTitleBarAd = new DetailImageTitleBarAd();
            mAd.imageTitleBarAd.extractFields(imageTitleBarObj);
            if (mAd.imageTitleBarAd.isValid()) {
                imageTitleBarAd = mAd.imageTitleBarAd;
            }
        }

        // The nested "image" JSON is kept raw whenever it exists, whether or not the parsed
        // recommendation ad turns out valid.
        JSONObject recomImageObj = adObj.optJSONObject("image_recom");
        if (recomImageObj != null) {
            JSONObject recomImage = recomImageObj.optJSONObject("image");
            if (recomImage != null) {
                recomImageAdJsonObject = recomImage;
            }
            mAd.recomImageAd = new DetailRecomImageAd();
            mAd.recomImageAd.extractFields(recomImageObj);
            if (mAd.recomImageAd.isValid()) {
                recomImageAd = mAd.recomImageAd;
            }
        }
    }

    /**
     * Set from the constructor's type argument; TYPE_ARTICLE unless a caller passes another value.
     */
    public int mType;
    /**
     * Read from "article_position" on every parse, defaulting to 0.
     */
    public int mArticlePosition;

    /**
     * 图集每张图片的额外信息
     *
     * @param array "gallery_additional"
     */
    private void parseGalleryAdditionalInfo(JSONArray array) {
        // Appends one GalleryAdditionalInfo per element of the array; a null array leaves the list
        // as it was.
        if (PatchProxy.isSupport(new Object[]{array}, this,
                changeQuickRedirect, false, 34922, new Class[]{JSONArray.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{array}, this,
                    changeQuickRedirect, false, 34922, new Class[]{JSONArray.class},
                    void.class);
            return;
        }

        if (array == null)
            return;

        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject entry = array.optJSONObject(i);
            GalleryAdditionalInfo info = new GalleryAdditionalInfo();
            // The entry is added before its fields are read, so every array element yields a list
            // entry.
            mGalleryAdditionalInfo.add(info);

            // Any non-zero "has_info" counts as true; "infos" is read only in that case.
            info.hasInfo = (entry.optInt("has_info", 0) != 0);
            if (info.hasInfo) {
                JSONArray infos = entry.optJSONArray("infos");
                if (infos != null) {
                    info.infos = infos;
                }
            }
        }
    }

    /**
     * Converts "video_detail_tags" to a VideoDetailSearchLabel through GsonDependManager, leaving
     * the previous label when the key is missing or not an object.
     */
    private void extractVideoSearchLabel(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 34923, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 34923, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // has is checked first, and optJSONObject then rejects a key whose value is not an object.
        if (json == null || !json.has("video_detail_tags")) {
            return;
        }

        JSONObject labelJsonObj = json.optJSONObject("video_detail_tags");
        if (labelJsonObj == null) {
            return;
        }

        // The object is turned back into a string so the Gson-based mapper can bind it to
        // VideoDetailSearchLabel.
        mVideoDetailSearchLabel = GsonDependManager.inst().fromJson(labelJsonObj.toString(), VideoDetailSearchLabel.class);
    }

    /**
     * Returns the last parsed label, or null if no parse has supplied one.
     */
    public VideoDetailSearchLabel getVideoDetailSearchLabel() {
        return mVideoDetailSearchLabel;
    }

    /**
     * Read from "group_flags" on every parse, defaulting to 0.
     */
    public int mGroupFlags;
    /**
     * Holds the most recent Ad built by parseAd, from ordered_info or the top-level "ad" key,
     * whichever ran last.
     */
    public Ad mAd;
    /**
     * Filled from "landing_page_url" on every parse, as an empty string when absent.
     */
    public String adVideoLandingUrl;
}
