/*
 * Builds and keeps up to date the related-content area under a video detail page: an alert line,
 * related album rows, related video rows, a large related-video card, an ad block and a text link,
 * all placed inside two header views handed in by the caller. The constructor caches the views
 * once; bindItem and then bindArticleInfo fill them for one article, reusing or rebuilding rows
 * and mutating the ArticleInfo lists (inserting the current article and ad entries). Lifecycle,
 * theme and text-size calls fan out to the per-row holders stored as view tags. An impression
 * adapter, rebuilt when the group id changes, is fed visible row ranges through
 * calculateVisiblePosition.
 */
package com.ss.android.article.base.feature.detail2.video.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.wangmeng.WangmengDetailRelateAdHelper;
import com.ss.android.ad.wangmeng.WangmengDetailRelateExpressAdHelper;
import com.ss.android.ad.wangmeng.WangmengVideoDetailBottomAdHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.CommonImpressionAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.DetailAd;
import com.ss.android.article.base.feature.detail.model.DetailBannerAd;
import com.ss.android.article.base.feature.detail.model.DetailImageAd;
import com.ss.android.article.base.feature.detail.model.DetailTextLink;
import com.ss.android.article.base.feature.detail.presenter.RelatedAlbumHolder;
import com.ss.android.article.base.feature.detail.presenter.RelatedNewsViewHolder;
import com.ss.android.article.base.feature.detail2.ad.holder.DetailAppAdViewHolder;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdGroupPicLayout;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdLargePicLayout;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdMediaLayout;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdSmallPicLayout;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.SimpleTextView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdAppView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdBannerView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdImageView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdMixBannerView;
import com.ss.android.article.base.feature.detail2.widget.ad.TextLinkView;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.article.base.feature.model.RelatedQaItem;
import com.ss.android.article.base.feature.model.RelatedVideoAlbum;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no view of its own: it only fills views looked up in mFirstHeader and mSecondHeader, and
 * finds each row's holder again later through the row view's tag, so every row must have its
 * holder set as a tag before any refresh pass runs.
 */
public class VideoRelatedHolder {


    public final static String TAG = "VideoRelatedHolder";
    private static final int TYPE_AD_CAR = 1;
    /**
     * Redirect hook read by the PatchProxy checks at the top of most methods: when isSupport
     * reports a redirect, accessDispatch runs the replacement with the same arguments (booleans
     * boxed as a Byte, ints as Integer) and the method body is skipped. Each method passes its own
     * numeric id and parameter classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity mContext;
    private final AppData mAppData;
    private final LayoutInflater mInflater;
    private final NetworkStatusMonitor networkMonitor;
    private final LinearLayout mFirstHeader;
    private final View mSecondHeader;
    /**
     * Created lazily by bindAd and re-attached as the last child of mFirstHeader on each bind;
     * setupForVideoPage may move it again.
     */
    public LinearLayout mAdLayout;
    /**
     * Tracks which related-video rows were on screen; replaced only when the article's group id
     * changes, and the old one is packed and unregistered first.
     */
    private CommonImpressionAdapter mRelatedArticleImpressionAdapter;
    /**
     * List type the current impression adapter was built for; calculateVisiblePosition only acts
     * when it is 8.
     */
    private int mImpressionListType;
    private final ImageLoader mAdImageLoader;
    private final int mAdImageWidth;
    private final int imageWidth;
    private final int imageHeight;
    private final int largeWidth;
    private final int maxLargeHeight;
    private ImageLoader imageLoader;
    private ImageLoader largeImageLoader;
    private boolean mIsShowRecommend;
    private TextView mAlertText;
    private LinearLayout mRelatedAlbums;
    private DetailAppAdViewHolder mAppAdViewHolder;
    private AdAppView mAdAppLayout;
    private AdImageView mAdImageLayout;
    private AdBannerView mAdBannerLayout;
    private AdMixBannerView mAdMixBannerLayout;
    private TextLinkView mTextLinkLayout;
    private DetailAdMediaLayout mAdMediaLayout;
    private DetailAdLargePicLayout mAdLargePicLayout;
    private DetailAdSmallPicLayout mAdSmallPicLayout;
    private DetailAdGroupPicLayout mAdGroupLayout;
    public LinearLayout mVideoDetailRelated;
    private SimpleTextView mVideoDetailMoreText;
    public View mSecondHeaderContent;
    private View mSofaLayout;
    public TextView mSofaText;
    private View mRecommendRoot;
    private TextView mRecommendDesc;
    private RecyclerView mRecommendRecycler;
    private View mInfoContentContainer;
    public RelativeLayout mVideoLayout;
    private ImageView mVideoImage;
    private TextView mVideoTitle;
    private LinearLayout mRelateCarAdContainer;
    /**
     * Read only by getPagcBottomDivederVisible; any positive value hides the divider.
     */
    private int mCarAdSize;
    /**
     * Article set by bindItem; its group id is passed to row holders and its video id feeds the
     * impression key.
     */
    public Article mItem;
    /**
     * Last ArticleInfo bound; its groupId is compared with new data to decide whether rows and
     * impressions must be reset, and click handlers read ad data from it.
     */
    public ArticleInfo mInfo;
    /**
     * Theme the views were last styled for; tryRefreshTheme does nothing while this still matches
     * AppData.
     */
    private boolean mIsNightMode = false;
    /**
     * Plain holder for a view handed in through setRelateClickItem; nothing in this class reads it
     * besides the getter.
     */
    private View mClickItem;

    public VideoRelatedHolder(Activity context, NetworkStatusMonitor networkMonitor,
                              LayoutInflater inflater,
                              LinearLayout firstHeader,
                              View secondHeader,
                              ImageLoader adImageLoader,
                              ImageLoader imageLoader,
                              ImageLoader largeImageLoader,
                              int imageWidth,
                              int imageHeight,
                              int largeWidth,
                              int maxLargeHeight,
                              int adImageWidth
    ) {
        mContext = context;
        mAppData = AppData.inst();
        mInflater = inflater;
        mFirstHeader = firstHeader;
        mSecondHeader = secondHeader;
        mAdImageLoader = adImageLoader;
        mAdImageWidth = adImageWidth;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.largeWidth = largeWidth;
        this.maxLargeHeight = maxLargeHeight;
        this.imageLoader = imageLoader;
        this.largeImageLoader = largeImageLoader;
        this.networkMonitor = networkMonitor;
        // Snapshot the current theme so the first tryRefreshTheme call only restyles if the mode
        // has changed since construction.
        mIsNightMode = mAppData.isNightModeToggled();

        // 视频related推荐
        mRecommendRoot = mFirstHeader.findViewById(R.id.recommend_container);
        // The recommend block and its views all live inside mFirstHeader, so the header passed in
        // must already contain these ids or the later calls on them fail.
        mRecommendRoot.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommend_mian_bg));
        mRecommendDesc = mFirstHeader.findViewById(R.id.recomment_desc);
        mRecommendRecycler = mFirstHeader.findViewById(R.id.recommend_recycler_view);
        // 视频细节内容区域
        mInfoContentContainer = mFirstHeader.findViewById(R.id.second_header_content);
        mAlertText = (TextView) firstHeader.findViewById(R.id.alert_text);
        mVideoLayout = firstHeader.findViewById(R.id.video_content);
        mVideoImage = firstHeader.findViewById(R.id.video_image);
        mVideoTitle = firstHeader.findViewById(R.id.video_title);
        mRelatedAlbums = firstHeader.findViewById(R.id.related_album_contents);
        mRelateCarAdContainer = firstHeader.findViewById(R.id.related_car_ad_content);
        mVideoDetailRelated = firstHeader.findViewById(R.id.video_detail_related_videos_contents);
        mVideoDetailMoreText = firstHeader.findViewById(R.id.video_detail_more_text);
        mSecondHeaderContent = mSecondHeader.findViewById(R.id.contents_wrapper);
        mSofaLayout = mSecondHeader.findViewById(R.id.sofa_layout);
        // The sofa text is searched inside mSofaLayout rather than the whole second header, so
        // mSofaLayout must be found first.
        mSofaText = (TextView) mSofaLayout.findViewById(R.id.sofa_text);

        // The first header takes its background from the shared style config before any content is
        // bound.
        DetailStyleConfigUtils.updateBackgroundColor(1, mFirstHeader);

        mRecommendDesc.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));

    }

    /**
     * Records the article and, when it belongs to a different group from the last bound info (or
     * either side is null), hides the sofa and, unless the detail-optimize setting is on, hides
     * the related video list until bindArticleInfo decides again.
     */
    public void bindItem(Article item) {

        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 37380, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 37380, new Class[]{Article.class}, Void.TYPE);
            return;
        }

        mItem = item;

        // Comparing against mInfo, not the previous mItem, means rows bound for the same group id
        // survive a rebind of the same article.
        if (mInfo == null || item == null || mInfo.groupId != item.mGroupId) {
            if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize()) {
                showVideoDetailRelatedVideosLayout(false);
            }

            mSofaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the sofa block in the second header; bindItem hides it again on each group
     * change.
     */
    public void setSofaVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37381, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37381, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        mSofaLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the content wrapper of the second header is changed; the sofa layout beside it keeps
     * its own visibility.
     */
    public void setSecondHeaderVisible(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 37382, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 37382, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        mSecondHeaderContent.setVisibility(visibility);
    }

    /**
     * Applies a font size taken from RelatedNewsViewHolder.RELATED_FONT_SIZE to the titles of
     * related video rows and album rows already built; rows built later get whatever size their
     * holder sets.
     */
    public void setRelatedTextSize(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 37383, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 37383, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        if (mVideoDetailRelated != null) {
            // Any index outside 0..3 falls back to 0, so a stored setting of 5 or -1 shows the
            // size at index 0 instead of reading past the table.
            if (index < 0 || index > 3) {
                index = 0;
            }
            for (int i = 0; i < mVideoDetailRelated.getChildCount(); i++) {
                Object tag = mVideoDetailRelated.getChildAt(i).getTag();
                // The related video list also holds ad and album rows, so only tags that are
                // NewRelatedViewHolder get the new size.
                NewRelatedViewHolder holder = tag instanceof NewRelatedViewHolder ? (NewRelatedViewHolder) tag : null;
                if (holder != null) {
                    holder.title.setTextSize(RelatedNewsViewHolder.RELATED_FONT_SIZE[index]);
                }
            }
        }

        // The album list only ever holds rows tagged with RelatedAlbumHolder by bindArticleInfo,
        // so its tags are cast directly.
        if (mRelatedAlbums != null) {
            if (index < 0 || index > 3) {
                index = 0;
            }
            for (int i = 0; i < mRelatedAlbums.getChildCount(); i++) {
                RelatedAlbumHolder holder = (RelatedAlbumHolder) mRelatedAlbums.getChildAt(i).getTag();
                if (holder != null) {
                    holder.title.setTextSize(RelatedNewsViewHolder.RELATED_FONT_SIZE[index]);
                }
            }
        }
    }

    /**
     * Forwards resume to every ad row in the related video list; other row kinds and the ad block
     * are not touched here.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37384, new Class[0], Void.TYPE);
            return;
        }

        // Rows whose tag is missing or of another holder type are skipped, so mixed lists of
        // video, album and ad rows are safe to walk.
        if (mVideoDetailRelated != null && mVideoDetailRelated.getChildCount() > 0) {
            int size = mVideoDetailRelated.getChildCount();
            View childAt;
            for (int i = 0; i < size; i++) {
                childAt = mVideoDetailRelated.getChildAt(i);
                if (childAt == null
                        || childAt.getTag() == null
                        || !(childAt.getTag() instanceof NewRelatedAdViewHolder)) {
                    continue;
                }
                NewRelatedAdViewHolder holder = (NewRelatedAdViewHolder) childAt.getTag();
                holder.onResume();
            }
        }
    }

    /**
     * Mirrors onResume for the ad rows, then unbinds the app-ad holder; the matching bindAppAd
     * call happens in refreshAppAdView.
     */
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37385, new Class[0], Void.TYPE);
            return;
        }

        if (mVideoDetailRelated != null && mVideoDetailRelated.getChildCount() > 0) {
            int size = mVideoDetailRelated.getChildCount();
            View childAt;
            for (int i = 0; i < size; i++) {
                childAt = mVideoDetailRelated.getChildAt(i);
                if (childAt == null
                        || childAt.getTag() == null
                        || !(childAt.getTag() instanceof NewRelatedAdViewHolder)) {
                    continue;
                }
                NewRelatedAdViewHolder holder = (NewRelatedAdViewHolder) childAt.getTag();
                holder.onPause();
            }
        }

        if (mAppAdViewHolder != null) {
            mAppAdViewHolder.unbindAppAd();
        }
    }

    /**
     * Asks the first album row inside the related video list to show its video subject, and only
     * when the current article has a positive subject id.
     */
    public void showRelatedVideoSubject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37386, new Class[0], Void.TYPE);
            return;
        }

        RelatedAlbumHolder holder = null;
        // for related videos
        if (mVideoDetailRelated != null && mVideoDetailRelated.getChildCount() > 0 && mItem != null && mItem.mVideoSubjectId > 0) {
            // Stops at the first RelatedAlbumHolder found; later album rows in the same list are
            // left as they are.
            for (int i = 0; i < mVideoDetailRelated.getChildCount(); i++) {
                View childView = mVideoDetailRelated.getChildAt(i);
                if (childView.getTag() instanceof RelatedAlbumHolder) {
                    holder = (RelatedAlbumHolder) childView.getTag();
                    break;
                }
            }
            if (holder != null) {
                holder.showVideoSubject();
            }
        }
    }

    /**
     * Toggles the whole album list between VISIBLE and GONE.
     */
    private void showRelatedAlbumLayout(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37387, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37387, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        int visibility = show ? View.VISIBLE : View.GONE;
        UIUtils.setViewVisibility(mRelatedAlbums, visibility);
    }

    /**
     * The "more" button is shown and hidden together with the related video list so it never
     * appears without the rows above it.
     */
    private void showVideoDetailRelatedVideosLayout(boolean show) {

        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37388, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37388, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        int visibility = show ? View.VISIBLE : View.GONE;
        UIUtils.setViewVisibility(mVideoDetailRelated, visibility);
        UIUtils.setViewVisibility(mVideoDetailMoreText, visibility);
    }

    /**
     * Binds one ArticleInfo in a fixed order: alert text, album rows, related video rows and
     * impressions, the "more" button, the large video card, then the ad block and text link. The
     * `from` value only matters when the detail-optimize setting is on: 1 to 4 keep the related
     * video list from being forced visible and stop the current article being inserted into it.
     */
    public void bindArticleInfo(final Article article, final ArticleInfo info, int from) {

        if (PatchProxy.isSupport(new Object[]{article, info, from}, this, changeQuickRedirect, false, 37389, new Class[]{Article.class, ArticleInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, info, from}, this, changeQuickRedirect, false, 37389, new Class[]{Article.class, ArticleInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // A group change is detected on null to non-null or on a different groupId; losing info
        // (non-null to null) does not count, so impressions are left alone in that case.
        boolean groupIdChanged = false;
        // null -> not null
        if (mInfo == null && info != null) {
            groupIdChanged = true;
            // not null -> diff group id
        } else if (mInfo != null && info != null && mInfo.groupId != info.groupId) {
            groupIdChanged = true;
        }
        // Stored before the null check below, so a null info clears mInfo and later click handlers
        // that test mInfo return early.
        mInfo = info;

        // show/hide related Videos
        if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize()) {
            // With the optimize setting off the list is hidden here and shown again by
            // bindRelatedVideo once it has rows to show.
            showVideoDetailRelatedVideosLayout(false);
        } else {
            boolean needDetailRefer = from != 2 && from != 1 && from != 3 && from != 4;

            if (needDetailRefer) {
                UIUtils.setViewVisibility(mVideoDetailRelated, View.VISIBLE);
            }
        }

        // With no info the recommend block is hidden and nothing else is rebound: alert, albums,
        // videos and ads keep whatever the previous bind left.
        if (info == null) {
            // hide 推荐
            mIsShowRecommend = false;
            UIUtils.setViewVisibility(mRecommendRoot, View.GONE);
            return;
        }

        // show ALert Text
        if (!StringUtils.isEmpty(info.alertText)) {
            // Empty or null alert text hides the line instead of showing a blank row.
            mAlertText.setVisibility(View.VISIBLE);
            mAlertText.setText(info.alertText);
        } else {
            mAlertText.setVisibility(View.GONE);
        }

        // show RelatedAlbums
        int albumSize = info.relatedAlbum.size();
        // Existing album rows are reused by index, missing ones inflated, and extra ones removed.
        // For example 2 existing rows and 4 albums reuse rows 0 and 1 and inflate rows 2 and 3; 5
        // existing rows and 2 albums rebind rows 0 and 1 and remove rows 2 to 4.
        int albumChildCount = mRelatedAlbums.getChildCount();
        if (albumSize > 0) {
            showRelatedAlbumLayout(true);
            for (int i = 0; i < Math.max(albumChildCount, albumSize); i++) {
                if (i < albumSize) {
                    RelatedAlbumHolder holder = null;
                    if (i < albumChildCount) {
                        View childView = mRelatedAlbums.getChildAt(i);
                        View divider = childView.findViewById(R.id.divider);
                        // Only the first row hides its divider; a reused row at a later index
                        // keeps its divider as it was.
                        if (i == 0) {
                            divider.setVisibility(View.GONE);
                        }
                        childView.setVisibility(View.VISIBLE);
                        holder = (RelatedAlbumHolder) childView.getTag();
                    } else {
                        // New rows get their holder built and set as the view tag right away,
                        // since later passes and reuse find the holder only through the tag.
                        View newChild = mInflater.inflate(getAlbumVideoItemLayout(), mRelatedAlbums, false);
                        View divider = newChild.findViewById(R.id.divider);
                        if (i == 0) {
                            divider.setVisibility(View.GONE);
                        }
                        mRelatedAlbums.addView(newChild, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        holder = new RelatedAlbumHolder(mContext, networkMonitor,
                                imageLoader, largeImageLoader, imageWidth, imageHeight, largeWidth, maxLargeHeight);
                        holder.initView(newChild);
                        newChild.setTag(holder);
                    }

                    if (holder != null) {
                        RelatedVideoAlbum item = info.relatedAlbum.get(i);
                        holder.bindItem(item, mItem != null ? mItem.mGroupId : 0);
                    }
                } else if (i < albumChildCount) {
                    // drop the album views left over from a longer previous list
                    mRelatedAlbums.removeViews(i, albumChildCount - i);
                    // Removing every remaining row at once leaves nothing for later iterations, so
                    // the loop ends here.
                    break;
                }
            }
        } else {
            showRelatedAlbumLayout(false);
        }

        // related videos
        int relatedChildCount = mVideoDetailRelated.getChildCount();
        // The display limit starts at the full list size and is cut to info.videoDetailRelatedSize
        // only when that is positive and smaller: a limit of 3 on 6 entries shows 3, a limit of 0
        // or 8 shows all 6.
        int validRelatedVideoItemCount = info.newRelatedVideoList.size();
        int videoDetailRelatedSize = validRelatedVideoItemCount;
        if (info.videoDetailRelatedSize > 0 && info.videoDetailRelatedSize < info.newRelatedVideoList.size()) {
            videoDetailRelatedSize = info.videoDetailRelatedSize;
        }
        // init impression
        int impressionSize = info.newRelatedVideoList.size();
        // Impressions are set up before bindRelatedVideo runs, so the adapter is sized from the
        // list as received, before the current article or any ad entry is inserted.
        if (impressionSize > 0) {

            if (groupIdChanged) {
                initRelatedArticleImpression(impressionSize, 8);
            }
            bindRelatedVideo(article, info, false, from, relatedChildCount, videoDetailRelatedSize, impressionSize);
        } else {
            // An empty related video list only logs a stat; rows from an earlier bind are not
            // cleared on this path.
            MobClickCombiner.onEvent(mContext, "video_detail", "related_video_stat", 2, 0);
        }

        // A fresh listener is set on each bind so the button always appends from the latest
        // article and info captured here.
        mVideoDetailMoreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37407, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37407, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Load more passes zero counts and from -1; bindRelatedVideo then works from
                // info.videoDetailRelatedSize to the end of the list, skips the current-article
                // insert and hides the button.
                bindRelatedVideo(article, info, true, -1, 0, 0, 0);
                MobClickCombiner.onEvent(mContext, "video", "detail_loadmore_relatedVideo");
            }
        });

        // show Related Video Large Image
        if (info.relatedVideoLargeImage != null && info.relatedVideoLargeImage.isValid()) {
            UIUtils.setViewVisibility(mVideoLayout, View.VISIBLE);
            // Height follows the image's aspect ratio at the ad image width; a non-positive result
            // keeps the layout height from the XML.
            int height = getVideoViewHeight(info.relatedVideoLargeImage);
            if (height > 0) {
                final ViewGroup.LayoutParams params = mVideoImage.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    mVideoImage.setLayoutParams(params);
                }
            }
            if (mAdImageLoader != null) {
                mAdImageLoader.bindImage(mVideoImage, info.relatedVideoLargeImage, false);
            }
            mVideoTitle.setText(info.relatedVideoTitle);

            // The click goes through onRelatedVideoClick with the related ids, links and this
            // page's group id as the source.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37408, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37408, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (info == null) {
                        return;
                    }
                    onRelatedVideoClick(info.relatedVideoGroupId, info.relatedVideoItemId, info.relatedVideoAggrType,
                            info.groupId, info.relatedVideoUrl, info.relatedVideoSchema);
                }
            };

            mVideoLayout.setOnClickListener(onClickListener);
        } else {
            UIUtils.setViewVisibility(mVideoLayout, View.GONE);
        }

        // The ad block and text link are bound last so they are appended to the first header after
        // the content rows.
        bindAd(info.mAd);
        bindTextLink(info.textLink);


    }

    /**
     * INVISIBLE rather than GONE when car ads are present, so the divider keeps its space in the
     * layout.
     */
    public int getPagcBottomDivederVisible() {
        return mCarAdSize > 0 ? View.INVISIBLE : View.VISIBLE;
    }

    /**
     * Clears the content of every plain video row without removing the row views, used when the
     * optimize path skips a rebuild for `from` values 1, 3 and 4.
     */
    private void resetRelateVideos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37390, new Class[0], Void.TYPE);
            return;
        }

        int childCount = 0;
        if (mVideoDetailRelated != null) {
            childCount = mVideoDetailRelated.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = mVideoDetailRelated.getChildAt(i);
                Object tag = childView.getTag();
                if (tag instanceof NewRelatedViewHolder) {
                    NewRelatedViewHolder holder = (NewRelatedViewHolder) tag;
                    holder.resetHolder();
                }
            }
        }
    }

    /**
     * Builds or extends the related-video rows in mVideoDetailRelated. On a first bind (loadMore
     * false) the earlier rows are removed first, then rows run from 0 up to videoDetailRelatedSize.
     * On load more, rows run from info.videoDetailRelatedSize
     * to the end of the list, appending whatever the first bind left out. Returns early when info,
     * its list or the container is null.
     */
    private void bindRelatedVideo(Article article, ArticleInfo info, boolean loadMore, int from, int relatedChildCount, int videoDetailRelatedSize, int allRelatedSize) {
        // Every early return in this method keeps the rows already in the container.
        if (PatchProxy.isSupport(new Object[]{article, info, new Byte(loadMore ? (byte) 1 : (byte) 0), new Integer(from), new Integer(relatedChildCount), new Integer(videoDetailRelatedSize), new Integer(allRelatedSize)}, this, changeQuickRedirect, false, 37391, new Class[]{Article.class, ArticleInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, info, new Byte(loadMore ? (byte) 1 : (byte) 0), new Integer(from), new Integer(relatedChildCount), new Integer(videoDetailRelatedSize), new Integer(allRelatedSize)}, this, changeQuickRedirect, false, 37391, new Class[]{Article.class, ArticleInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }


        if (info == null || info.newRelatedVideoList == null || mVideoDetailRelated == null) {
            return;
        }

        // When the share-strong setting is on, the list's top margin is pulled up by 8dp; the -3
        // arguments are passed for the other three sides.
        if (AppData.inst().getAbSettings().isVideoDetailShareStrong()) {
            UIUtils.updateLayoutMargin(mVideoDetailRelated, -3, (int) UIUtils.dip2Px(mVideoDetailRelated.getContext(), -8), -3, -3);
        }
        boolean needDetailRefer = from != 2
                && from != 1
                && from != 3
                && from != 4;

        // Size before any insertion; it picks the insert slot and is compared with the limit to
        // decide whether the limit grows.
        int realShowSize = info.newRelatedVideoList.size();
        // Only the first bind with the optimize setting on inserts the current article as a type-0
        // row. Example: 6 entries with limit 3 insert it at index 3, giving 7 entries, and the
        // limit stays 3 so it is first in load more; 2 entries with limit 2 append it at index 2
        // and raise the limit to 3 so it shows.
        if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && !loadMore) {
            // Without a detail referrer or an article the rows are not rebuilt; for `from` 1, 3
            // and 4 the existing rows are only reset in place.
            if (!needDetailRefer || article == null) {
                if (from == 1 || from == 3 || from == 4) {
                    resetRelateVideos();
                }
                return;
            }

            NewVideoRef item = new NewVideoRef(0);
            item.article = article;
            // 插入self item
            // if size == 3, insert self at position 3 [0-3]
            if (realShowSize >= 4) {
                // insert to position 3
                info.newRelatedVideoList.add(3, item);
            } else {
                // insert to last
                info.newRelatedVideoList.add(realShowSize, item);
            }
            // insert done, add size
            if (realShowSize == videoDetailRelatedSize) {
                videoDetailRelatedSize = videoDetailRelatedSize + 1;
            }
            // allRelatedSize is a local copy, so the impression adapter built earlier keeps the
            // count from before the insert.
            allRelatedSize = allRelatedSize + 1;
        } else if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize()) {
            showVideoDetailRelatedVideosLayout(true);
        }

        // A first bind rebuilds the list from scratch and shows "more" only when the server limit
        // is positive and smaller than the full count including insertions; load more hides the
        // button for good.
        if (!loadMore) {
            mVideoDetailMoreText.setVisibility(info.videoDetailRelatedSize > 0 && info.videoDetailRelatedSize < allRelatedSize ? View.VISIBLE : View.GONE);
            mVideoDetailRelated.removeAllViews();
            relatedChildCount = 0;
        } else {
            mVideoDetailMoreText.setVisibility(View.GONE);
        }

        // Every plain video row built here is told it sits on a video detail page.
        int fromType = NewRelatedViewHolder.TYPE_DETAIL_VIDEO;

        // For example, a limit of 3 on a 6-entry list gives 0..3 on the first bind. On load more it
        // gives 3..6.
        int childCount = loadMore ? info.newRelatedVideoList.size() : Math.max(relatedChildCount, videoDetailRelatedSize);
        // Row range before ad handling: first bind covers 0 up to the limit, load more covers the
        // server limit up to the list end, e.g. limit 3 of 7 entries gives 0..3 and then 3..7.
        int size = loadMore ? info.videoDetailRelatedSize : 0;

        // swap ad slots for third-party ads, or put one at the start of the range when none was placed
        buildVideoRefWithExpressAd(info, size, childCount);
        // Load more reads the size again because buildVideoRefWithExpressAd may have inserted an
        // ad entry; the first bind keeps its count, so an ad inserted at index 0 pushes the last
        // entry of the range beyond it.
        if (loadMore) {
            childCount = info.newRelatedVideoList.size();
        }

        // One row is appended per list entry in the range, choosing the holder by the entry's
        // type: 0 and 2 plain video, 3 and 4 own ad, 101 third-party ad, anything else an album
        // row.
        while (size < childCount) {
            // On the first bind entries at or beyond the display limit or the full count are not
            // built.
            if (!loadMore && (size >= videoDetailRelatedSize || size >= allRelatedSize)) {
                if (size < relatedChildCount) {
                    mVideoDetailRelated.removeViews(size, relatedChildCount - size);
                    break;
                }
            } else {
                // 根据type来构建不同的viewholder
                if (info.newRelatedVideoList.get(size).type == 0 || info.newRelatedVideoList.get(size).type == 2) {
                    // Each branch adds the view to the container before building its holder and
                    // tags the view with it, so resume, pause, theme and text-size passes can find
                    // the holder.
                    View childView = mInflater.inflate(getRelatedVideoItemLayout(), mVideoDetailRelated, false);
                    mVideoDetailRelated.addView(childView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    NewRelatedViewHolder holder = new NewRelatedViewHolder(mContext, networkMonitor, imageLoader, largeImageLoader,
                            imageWidth, imageHeight, largeWidth, maxLargeHeight, this);
                    holder.initView(childView);
                    childView.setTag(holder);
                    // Label and log extra are set on the holder around bindItem, and the parent
                    // group id (0 when no article is set) is passed so the row knows which page it
                    // came from.
                    holder.setLableString(info.newRelatedVideoList.get(size).label);
                    NewVideoRef item = info.newRelatedVideoList.get(size);
                    holder.bindItem(item, mItem != null ? mItem.mGroupId : 0, fromType);
                    holder.setAdLogExtra(info.newRelatedVideoList.get(size).logExtra);
                } else if (info.newRelatedVideoList.get(size).type == 3 ||
                        info.newRelatedVideoList.get(size).type == 4) {
                    View childView = mInflater.inflate(getRelatedVideoItemLayout(), mVideoDetailRelated, false);
                    mVideoDetailRelated.addView(childView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Own ad rows use the same item layout as video rows but a holder that also
                    // receives onResume and onPause from this class.
                    NewRelatedAdViewHolder holder = new NewRelatedAdViewHolder(mContext, networkMonitor, imageLoader, largeImageLoader,
                            imageWidth, imageHeight, largeWidth, maxLargeHeight, this);
                    holder.initView(childView);
                    childView.setTag(holder);
                    holder.setLableString(info.newRelatedVideoList.get(size).label);
                    holder.setAdLogExtra(info.newRelatedVideoList.get(size).logExtra);
                    holder.bindItem(info.newRelatedVideoList.get(size));
                } else if (info.newRelatedVideoList.get(size).type == 101) {
                    // Type 101 entries are filled by buildVideoRefWithExpressAd; the flag chooses
                    // between the express ad layout and the plain item layout with a feed ad.
                    if (info.newRelatedVideoList.get(size).supNativeExpressAd) {
                        View childView = mInflater.inflate(getRelatedVideoExpressAdItemLayout(), mVideoDetailRelated, false);
                        mVideoDetailRelated.addView(childView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        WangMengNewRelatedExpressAdHolder holder = new WangMengNewRelatedExpressAdHolder(mContext, networkMonitor, imageLoader, largeImageLoader,
                                imageWidth, imageHeight, largeWidth, maxLargeHeight, this);
                        holder.initView(childView);
                        childView.setTag(holder);
                        NewVideoRef adRef = info.newRelatedVideoList.get(size);
                        TTNativeExpressAd ad = info.newRelatedVideoList.get(size).ttNativeExpressAd;
                        // The dislike callback captures this entry and its view, so dismissing the
                        // ad removes both from the list and the container without a rebind.
                        holder.bindWagmengAd(ad, new WangMengNewRelatedExpressAdHolder.DisLikeCallback() {

                            @Override
                            public void onDislike() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37409, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37409, new Class[0], Void.TYPE);
                                    return;
                                }

                                info.newRelatedVideoList.remove(adRef);
                                mVideoDetailRelated.removeView(childView);

                            }
                        });
                    } else {
                        View childView = mInflater.inflate(getRelatedVideoItemLayout(), mVideoDetailRelated, false);
                        mVideoDetailRelated.addView(childView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        WangMengNewRelatedAdViewHolder holder = new WangMengNewRelatedAdViewHolder(mContext, networkMonitor, imageLoader, largeImageLoader,
                                imageWidth, imageHeight, largeWidth, maxLargeHeight, this);
                        holder.initView(childView);
                        childView.setTag(holder);
                        holder.bindWagmengAd(info.newRelatedVideoList.get(size).mTTFeedAd);
                    }

                } else {

                    // Album entries reuse the album row layout; only the entry at index 0 hides
                    // its divider.
                    View newChild = mInflater.inflate(getAlbumVideoItemLayout(), mVideoDetailRelated, false);
                    View divider = newChild.findViewById(R.id.divider);
                    if (size == 0) {
                        divider.setVisibility(View.GONE);
                    }
                    mVideoDetailRelated.addView(newChild, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    RelatedAlbumHolder holder = new RelatedAlbumHolder(mContext, networkMonitor,
                            imageLoader, largeImageLoader, imageWidth, imageHeight, largeWidth, maxLargeHeight);
                    holder.initView(newChild);
                    holder.bindItem(info.newRelatedVideoList.get(size).relatedVideoAlbum, mItem != null ? mItem.mGroupId : 0);
                    newChild.setTag(holder);
                }
            }
            // The index advances on every pass, including entries skipped past the display limit.
            size++;
        }


    }

    /**
     * Turns own-ad slots into third-party ad slots within [pos, total) of newRelatedVideoList,
     * changing entries in place. Each slot of type 2, 3 or 4 asks the helper for an ad and, when
     * one comes back, becomes type 101 carrying it; slots with no ad available keep their type.
     */
    private void buildVideoRefWithExpressAd(ArticleInfo info, int pos, int total) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(pos), new Integer(total)}, this, changeQuickRedirect, false, 37392, new Class[]{ArticleInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Integer(pos), new Integer(total)}, this, changeQuickRedirect, false, 37392, new Class[]{ArticleInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        //网盟sdk总开关
        boolean useWangAd = AppData.inst().getAppSettings().isUseWangMengAd();
        //切换用FeedAd还是ExpressAd
        boolean showVideoExpressAd = AppData.inst().getAppSettings().isEnableShowVideoDetailExpressAd();

        // Logs the two settings that decide whether and which third-party ad type is requested.
        Logger.d(TAG, "showVideoExpressAd:" + showVideoExpressAd + " useWangAd:" + useWangAd);

        //是否真正展示了广告(用来做无广告填充)
        boolean hasShowWangadAd = false;
        // With the master setting off nothing in the list changes and neither branch below runs.
        if (useWangAd) {
            for (int i = pos; i < total; i++) {
                if (info.newRelatedVideoList.get(i).type == 3 ||
                        info.newRelatedVideoList.get(i).type == 4 ||
                        info.newRelatedVideoList.get(i).type == 2) {
                    //替换广告数据
                    if (showVideoExpressAd) {
                        TTNativeExpressAd ad = WangmengDetailRelateExpressAdHelper.inst().getAd(mContext);
                        if (ad == null) {
                            continue;
                        }
                        Logger.e(TAG, "bindLeftOrRightRelatedVideo: replace ad");
                        // Type 101 is what makes bindRelatedVideo build a third-party ad holder
                        // for this slot.
                        info.newRelatedVideoList.get(i).type = 101;
                        info.newRelatedVideoList.get(i).supNativeExpressAd = true;
                        info.newRelatedVideoList.get(i).ttNativeExpressAd = ad;
                        hasShowWangadAd = true;
                    } else {
                        TTFeedAd ad = WangmengDetailRelateAdHelper.inst().getAd(mContext);
                        if (ad == null) {
                            continue;
                        }
                        Logger.e(TAG, "bindLeftOrRightRelatedVideo: replace ad");
                        info.newRelatedVideoList.get(i).type = 101;
                        info.newRelatedVideoList.get(i).mTTFeedAd = ad;
                        hasShowWangadAd = true;
                    }
                }
            }
        }

        //「是否无广告填充」的配置是否打开，以及是否展示了网盟广告
        if (!hasShowWangadAd && AppData.inst().getAppSettings().isFillDetailAd() && useWangAd) {
            // Fill mode: when no slot was swapped and the fill setting is on, one new type-101
            // entry is inserted at pos, the first index of the range, shifting the rest one place
            // down; nothing is inserted if the helper has no ad.
            if (showVideoExpressAd) {
                TTNativeExpressAd ad = WangmengDetailRelateExpressAdHelper.inst().getAd(mContext);
                if (ad != null) {
                    NewVideoRef item = new NewVideoRef(101);
                    item.ttNativeExpressAd = ad;
                    item.supNativeExpressAd = true;
                    info.newRelatedVideoList.add(pos, item);
                }
            } else {
                TTFeedAd ad = WangmengDetailRelateAdHelper.inst().getAd(mContext);
                if (ad != null) {
                    NewVideoRef item = new NewVideoRef(101);
                    item.mTTFeedAd = ad;
                    info.newRelatedVideoList.add(pos, item);
                }
            }
        }
    }


    /**
     * Layout for rows that show a third-party express ad.
     */
    private int getRelatedVideoExpressAdItemLayout() {
        return R.layout.new_related_video_express_ad_layout;
    }

    /**
     * Shared row layout for plain video, own ad and third-party feed ad rows.
     */
    private int getRelatedVideoItemLayout() {
        return R.layout.new_related_videos_item;
    }

    /**
     * Row layout for album entries in both the album list and the related video list.
     */
    private int getAlbumVideoItemLayout() {
        return R.layout.related_album_layout;
    }

    /**
     * 根据图片大小计算视频显示的高度
     */
    private int getVideoViewHeight(ImageInfo imageInfo) {

        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 37393, new Class[]{ImageInfo.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 37393, new Class[]{ImageInfo.class}, Integer.TYPE);
        }

        // -1 tells the caller to keep the current height; it covers a missing image view or an
        // invalid image.
        if (mVideoImage == null || imageInfo == null || !imageInfo.isValid()) {
            return -1;
        }

        // Scales the image height to the ad image width: a 640x360 image at width 1080 gives
        // 1080*360/640 = 607 after integer division.
        return ((mAdImageWidth * imageInfo.mHeight) / imageInfo.mWidth);
    }

    // 大视频click
    private void onRelatedVideoClick(long groupId, long itemId, int aggrType, long fromGroupId, String webUrl, String openUrl) {

        // Opens the large related video in one of three ways, in order: the app link when that app
        // is installed, else the web url, else a new detail page for the group.
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), new Integer(aggrType), new Long(fromGroupId), webUrl, openUrl}, this, changeQuickRedirect, false, 37394, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), new Integer(aggrType), new Long(fromGroupId), webUrl, openUrl}, this, changeQuickRedirect, false, 37394, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }


        // Both the target group and the source group must be positive; otherwise the click does
        // nothing and logs nothing.
        if (groupId <= 0 || fromGroupId <= 0) {
            return;
        }
        // Any exception from starting an activity is caught and printed so a bad link cannot crash
        // the page.
        try {
            // The click is logged before any navigation, so it is counted even when starting the
            // activity later fails.
            onEvent("click_large_video");
            //优先跳转优酷
            if (!StringUtils.isEmpty(openUrl) && AppUtil.isAppInstalled(mContext, "com.youku.phone", openUrl)) {
                // The app link is used only when it is non-empty and the named package is
                // installed; its event is logged separately.
                AppUtil.startAdsAppActivity(mContext, openUrl);
                MobClickCombiner.onEvent(mContext, "detail", "enter_youku");
                return;
            }
            //跳h5
            if (!StringUtils.isEmpty(webUrl)) {
                // The web url may be turned into an app scheme before launch.
                AppUtil.startAdsAppActivity(mContext, AdsAppBaseActivity.tryConvertScheme(webUrl));
                return;
            }
            //跳落地页
            Intent intent = new Intent(mContext, NewDetailActivity.class);
            // The detail page opens in single-item mode for the given group, item and aggregation
            // type, marked as coming from a related click.
            intent.putExtra("view_single_id", true);
            intent.putExtra("group_id", groupId);
            intent.putExtra("item_id", itemId);
            intent.putExtra("aggr_type", aggrType);
            intent.putExtra("detail_source", "click_related");
            if (fromGroupId > 0) {
                intent.putExtra("from_gid", fromGroupId);
            }
            mContext.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the bound info has at least one valid banner, mixed banner, image, phone or media
     * ad, or a valid app ad whose package is not yet installed; third-party ads and text links are
     * not counted.
     */
    public boolean hasAd() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37395, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37395, new Class[0], Boolean.TYPE);
        }

        if (mInfo != null
                && mInfo.mAd != null) {
            ArticleInfo.Ad ad = mInfo.mAd;

            if ((ad.bannerAd != null && ad.bannerAd.isValid())
                    ||
                    (ad.mixBannerAd != null && ad.mixBannerAd.isValid())
                    ||
                    (ad.imageAd != null && ad.imageAd.isValid())
                    ||
                    (ad.phoneAd != null && ad.phoneAd.isValid())
                    ||
                    (ad.mediaAd != null && ad.mediaAd.isValid())
                    ||
                    (ad.appAd18 != null && ad.appAd18.isValid()
                            && !ToolUtils.isInstalledApp(mContext, ad.appAd18.mPackage))
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Meant for when the page comes back: rebinds the app-ad holder if the info's app ad is valid,
     * then lets the picture ad layouts refresh their state.
     */
    public void refreshAppAdView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37396, new Class[0], Void.TYPE);
            return;
        }

        if (mInfo != null
                && mInfo.mAd != null) {
            // This tests mInfo.appAd, not the app ad inside mInfo.mAd that bindAd used to build
            // the holder.
            if (mInfo.appAd != null
                    && mInfo.appAd.isValid()) {
                if (mAppAdViewHolder != null) {
                    mAppAdViewHolder.bindAppAd();
                }
            }
            if (mAdLargePicLayout != null) {
                mAdLargePicLayout.tryRefreshStatusOnResume();
            }
            if (mAdSmallPicLayout != null) {
                mAdSmallPicLayout.tryRefreshStatusOnResume();
            }
            if (mAdGroupLayout != null) {
                mAdGroupLayout.tryRefreshStatusOnResume();
            }

        }
    }

    /**
     * Restyles everything only when the night-mode flag differs from the one last applied; the
     * flag is updated first so repeated calls do nothing.
     */
    public void tryRefreshTheme() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37397, new Class[0], Void.TYPE);
            return;
        }

        Resources res = mContext.getResources();
        boolean newMode = mAppData.isNightModeToggled();
        if (mIsNightMode != newMode) {
            // 刷新
            mIsNightMode = newMode;
        } else {
            // already the same
            return;
        }

        // Colors and drawables come from theme-aware resource ids, so the same ids give the new
        // mode's values.
        int colorResId = R.color.article_detail_color;

        DetailStyleConfigUtils.updateBackgroundColor(1, mFirstHeader);
        mSecondHeaderContent.setBackgroundColor(mContext.getResources().getColor(colorResId));

        int drawableSeletorResId = R.drawable.bg_detail_action_like;
        int drawableResId = R.drawable.bg_detail_action;
        mVideoLayout.setBackgroundDrawable(mContext.getResources().getDrawable(
                drawableResId));
        res.getColorStateList(R.color.detail_action_count_text);
        mSofaText.setTextColor(res.getColor(R.color.ssxinzi5));
        // Video rows and album rows in the related list are restyled through their holders; ad
        // rows are not restyled here.
        int size = mVideoDetailRelated.getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = mVideoDetailRelated.getChildAt(i);
            if (childView.getTag() instanceof NewRelatedViewHolder) {
                NewRelatedViewHolder holder = (NewRelatedViewHolder) childView.getTag();
                holder.tryRefreshTheme();
            } else if (childView.getTag() instanceof RelatedAlbumHolder) {
                RelatedAlbumHolder holder = (RelatedAlbumHolder) childView.getTag();
                holder.tryRefreshTheme();
            }
        }
        mVideoDetailMoreText.setTextColor(res.getColorStateList(R.color.ssxinzi1));
        mVideoDetailMoreText.setRightDrawable(res.getDrawable(R.drawable.related_video_more));
        mVideoDetailMoreText.setBottomDividerColor(res.getColor(R.color.ssxinxian1));

        // Album list tags are cast without a type check, which holds because this list only gets
        // RelatedAlbumHolder tags.
        size = mRelatedAlbums.getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = mRelatedAlbums.getChildAt(i);
            RelatedAlbumHolder holder = (RelatedAlbumHolder) childView.getTag();
            holder.tryRefreshTheme();
        }

        mVideoTitle.setTextColor(res.getColorStateList(R.color.ssxinzi8));

        if (mTextLinkLayout != null) {
            mTextLinkLayout.refreshTheme(newMode);
        }

        // Ad views and the alert text are handled last by refreshAdView.
        refreshAdView();
    }

    /**
     * Passes the current night-mode flag to every ad view that has been created; views never
     * created stay null and are skipped.
     */
    private void refreshAdView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37398, new Class[0], Void.TYPE);
            return;
        }

        boolean isNightMode = mAppData.isNightModeToggled();
        if (mAlertText != null) {
            mAlertText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi2));
        }
        if (mAdAppLayout != null) {
            mAdAppLayout.refreshTheme(isNightMode);
        }
        if (mAppAdViewHolder != null) {
            mAppAdViewHolder.tryRefreshTheme();
        }
        if (mAdMixBannerLayout != null) {
            mAdMixBannerLayout.refreshTheme(isNightMode);
        }
        if (mAdSmallPicLayout != null) {
            mAdSmallPicLayout.refreshTheme(isNightMode);
        }
        if (mAdLargePicLayout != null) {
            mAdLargePicLayout.refreshTheme(isNightMode);
        }
        if (mAdImageLayout != null) {
            mAdImageLayout.refreshTheme(isNightMode);
        }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.refreshTheme(isNightMode);
        }
        if (mTextLinkLayout != null) {
            mTextLinkLayout.refreshTheme(isNightMode);
        }
        if (mAdMediaLayout != null) {
            mAdMediaLayout.refreshTheme(isNightMode);
        }
        if (mAdGroupLayout != null) {
            mAdGroupLayout.refreshTheme(isNightMode);
        }
    }

    /**
     * Logs one event under the detail category with the given label.
     */
    void onEvent(String label) {

        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 37399, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 37399, new Class[]{String.class}, Void.TYPE);
            return;
        }

        MobClickCombiner.onEvent(mContext, "detail", label);
    }

    /**
     * Shows a leaving-app toast, then opens the ad by type: 1 goes through the app download or
     * open path with a confirm step, 2 opens the ad web page with its click event settings; other
     * types only log.
     */
    public void handleAdClick(Context context, DetailAd detailAd) {

        if (PatchProxy.isSupport(new Object[]{context, detailAd}, this, changeQuickRedirect, false, 37400, new Class[]{Context.class, DetailAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, detailAd}, this, changeQuickRedirect, false, 37400, new Class[]{Context.class, DetailAd.class}, Void.TYPE);
            return;
        }

        // A null ad does nothing, not even the toast or the stat.
        if (detailAd == null)
            return;
        ToastUtils.showToast(context, R.string.goto_third_party_web);
        if (detailAd.mType == 1) {
            AdsAppItem.handleAppItemAd(context, detailAd.mOpenUrl, detailAd.mPackage, detailAd.mDownloadUrl, detailAd.mWebUrl, detailAd.mId, detailAd.mAppName, true, true, "detail_ad", null, "download_confirm", detailAd.mAppName, "", detailAd.mAlertText, true, detailAd.mLogExtra);
        } else if (detailAd.mType == 2) {
            AdsAppItem.AppItemEventConfigure eventConfigure = new AdsAppItem.AppItemEventConfigure(context, "detail_ad", "click", detailAd.mId, detailAd.mLogExtra, 1);
            AdsAppItem.handleWebItemAd(context, detailAd.mOpenUrl, detailAd.mWebUrl, detailAd.mWebTitle, detailAd.mOrientation, true, eventConfigure);
        }
        // The stat reads the group id from mInfo, which the click listeners check for null before
        // calling.
        MobClickCombiner.onEvent(context, "video", "detail_selfad", mInfo.groupId, 0);
    }

    /**
     * Moves the ad block to the end of its parent, but only when the "more" button sits in that
     * same parent.
     */
    public void setupForVideoPage() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37401, new Class[0], Void.TYPE);
            return;
        }

        if (mAdLayout != null && mVideoDetailMoreText != null) {
            ViewParent parent = mAdLayout.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                // indexOfChild gives -1 when the button is elsewhere, in which case the order is
                // left alone.
                int index = vp.indexOfChild(mVideoDetailMoreText);
                if (-1 < index) {
                    // Removing then adding puts the ad block after every other child, and so after
                    // the "more" button.
                    vp.removeView(mAdLayout);
                    vp.addView(mAdLayout);
                }
            }
        }
    }

    /**
     * Creates the impression adapter for the current info; allSize is the number of positions it
     * tracks and listType picks which list its keys come from.
     */
    private void initRelatedArticleImpression(int allSize, int listType) {

        if (PatchProxy.isSupport(new Object[]{new Integer(allSize), new Integer(listType)}, this, changeQuickRedirect, false, 37402, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(allSize), new Integer(listType)}, this, changeQuickRedirect, false, 37402, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Needs mInfo for the page key, so a zero size or missing info keeps the previous adapter.
        if (allSize <= 0 || mInfo == null) {
            return;
        }

        // The old adapter's impressions are packed before it is dropped and unhooked from the
        // activity lifecycle, so they are not lost or reported twice.
        if (mRelatedArticleImpressionAdapter != null) {
            mRelatedArticleImpressionAdapter.packAndClearImpression();
            if (mContext instanceof LifeCycleInvoker) {
                ((LifeCycleInvoker) mContext).unregisterLifeCycleMonitor(mRelatedArticleImpressionAdapter);
            }
        }

        final boolean fromVideo = listType == 8;
        // The page key uses the group and item ids, plus the current article's video id only for
        // list type 8.
        mRelatedArticleImpressionAdapter = new CommonImpressionAdapter(Tools.buildImpressionKey(mInfo.groupId, mInfo.itemId,
                fromVideo && mItem != null ? mItem.mVid : null), listType) {

            @Override
            public String getItemId(int position) {

                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 37410, new Class[]{Integer.TYPE}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 37410, new Class[]{Integer.TYPE}, String.class);
                }

                // Only one of these lists is chosen by listType; the others stay null so their
                // blocks below are skipped.
                List<Article> relativeNews = null;
                List<RelatedQaItem> relativeQaList = null;
                List<NewVideoRef> relateVideosList = null;

                if (mInfo != null) {
                    switch (listType) {
                        case 10:
                            relativeNews = mInfo.relatedGalleryArticle;
                            break;
                        case 9:
                            relativeNews = mInfo.relatedNews;
                            break;
                        case 17:
                            relativeQaList = mInfo.relatedQA;
                            break;
                        case 11:
                            relateVideosList = mInfo.newRelatedVideoList;
                            break;

                        case 8:
                            relateVideosList = mInfo.newRelatedVideoList;
                            break;
                        default:
                            break;
                    }
                }

                // The default key from the base class is kept unless a matching list entry gives a
                // better one.
                String key = super.getItemId(position);
                if (0 <= position && relativeNews != null && position < relativeNews.size()) {
                    Article item = relativeNews.get(position);
                    if (item != null) {
                        // Entries with a group id of 0 or 1 are keyed by their page url, then open
                        // url, then the default if both are empty.
                        if (item.mGroupId <= 1) {
                            if (!TextUtils.isEmpty(item.mOpenPageUrl)) {
                                key = item.mOpenPageUrl;
                            } else {
                                key = item.mOpenUrl;
                            }
                            if (TextUtils.isEmpty(key)) {
                                key = super.getItemId(position);
                            }
                        } else {
                            key = Tools.buildImpressionKey(item.mGroupId, item.mItemId, fromVideo ? item.mVid : null);
                        }
                    }
                }
                // Q&A entries are keyed as question id, underscore, answer id, e.g. 12_34.
                if (listType == 17 && relativeQaList != null && position < relativeQaList.size()) {
                    RelatedQaItem item = relativeQaList.get(position);
                    if (item != null) {
                        key = item.questionId + "_" + item.answerId;
                    }
                }
                if ((listType == 8 || listType == 11) && relateVideosList != null && position < relateVideosList.size()) {
                    // position indexes newRelatedVideoList directly, and that list may include the
                    // inserted current article and any inserted ad. Entries without an article,
                    // such as ads, keep the default key.
                    Article item = relateVideosList.get(position).article;
                    if (item != null)
                        key = Tools.buildImpressionKey(item.mGroupId, item.mItemId, fromVideo ? item.mVid : null);
                }
                return key;
            }
        };

        // Registering with the activity lets the adapter follow the page lifecycle; the old one
        // was unregistered above.
        if (mContext instanceof LifeCycleInvoker) {
            ((LifeCycleInvoker) mContext).registerLifeCycleMonitor(mRelatedArticleImpressionAdapter);
        }
        // The second argument picks one of two codes by whether this is the video list.
        mRelatedArticleImpressionAdapter.build(allSize,
                fromVideo ? 36 : 37);
        // Stored only after a successful build so calculateVisiblePosition matches the adapter
        // actually in use.
        mImpressionListType = listType;
    }

    /**
     * Works out which related video rows fall inside visibleRange (top and bottom in window
     * coordinates) and passes their first and last index to the impression adapter; -1 for both
     * means none visible.
     */
    public void calculateVisiblePosition(final int[] visibleRange) {
        if (PatchProxy.isSupport(new Object[]{visibleRange}, this, changeQuickRedirect, false, 37403, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibleRange}, this, changeQuickRedirect, false, 37403, new Class[]{int[].class}, Void.TYPE);
            return;
        }

        // With no adapter or range nothing is reported, so the previous visible range stays in
        // effect.
        if (mRelatedArticleImpressionAdapter == null || visibleRange == null) {
            return;
        }

        // Only the related video list is tracked; other list types return without reporting.
        ViewGroup vg = null;
        if (mImpressionListType == 8) {
            vg = this.mVideoDetailRelated;
        }
        if (vg == null) {
            return;
        }
        final int childCount = vg.getChildCount();
        if (childCount <= 0) {
            return;
        }
        int firstVisibleChildIndex = -1;
        int lastVisibleChildIndex = -1;
        // A hidden list or an empty range reports -1, -1 so the adapter treats every row as off
        // screen.
        if (vg.getVisibility() == View.VISIBLE && visibleRange[1] > visibleRange[0]) {
            final View firstChild = vg.getChildAt(0);
            final View lastChild = vg.getChildAt(childCount - 1);
            // All rows are assumed to share the first row's height; a height of 0 before layout
            // returns without reporting.
            final int childHeight = firstChild.getHeight();
            if (childHeight <= 0) {
                return;
            }
            final int[] location = new int[2];
            firstChild.getLocationInWindow(location);
            final int firstChildTop = location[1];
            lastChild.getLocationInWindow(location);
            // The list bottom is the last row's top plus one row height.
            final int lastChildBottom = location[1] + childHeight;
            // A list fully above or below the range keeps both indexes at -1.
            if (firstChildTop > visibleRange[1] || lastChildBottom < visibleRange[0]) {
                // child is invisible
            } else {
                // Rows scrolled off the top are counted by whole row heights: top 100, height 200
                // and range top 350 give (350-100)/200 = 1.
                if (firstChildTop < visibleRange[0]) {
                    final int offsetIndex = (visibleRange[0] - firstChildTop) / childHeight;
                    firstVisibleChildIndex = offsetIndex;
                } else {
                    firstVisibleChildIndex = 0;
                }
                if (lastChildBottom < visibleRange[1]) {
                    lastVisibleChildIndex = childCount - 1;
                } else {
                    // The bottom index counts rows from the first row's top, dropping one when the
                    // range ends exactly on a row edge. Top 100, height 200, bottom 900 and 5 rows
                    // give 800/200 = 4 with no remainder, so index 3.
                    final int modeIndex = (visibleRange[1] - firstChildTop) / childHeight;
                    final int rest = (visibleRange[1] - firstChildTop) % childHeight;
                    lastVisibleChildIndex = rest == 0 ? modeIndex - 1 : modeIndex;
                    lastVisibleChildIndex = Math.min(lastVisibleChildIndex, childCount - 1);
                }
            }
        }
        mRelatedArticleImpressionAdapter.onScrollChange(firstVisibleChildIndex, lastVisibleChildIndex);
    }

    /**
     * Rebuilds the ad block under the first header. A third-party ad from the bottom-ad helper,
     * when enabled and available, wins and is the only view; otherwise each valid ad kind in the
     * info (app, mixed banner, phone, image, banner) adds its own view, so several can stack.
     */
    private void bindAd(ArticleInfo.Ad ad) {

        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 37404, new Class[]{ArticleInfo.Ad.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 37404, new Class[]{ArticleInfo.Ad.class}, Void.TYPE);
            return;
        }

        // With no ad and the fill setting off the block is emptied but stays attached; with the
        // fill setting on the method goes on to try a third-party ad even without server ads.
        if (ad == null && !AppData.inst().getAppSettings().isFillDetailAd()) {
            if (mAdLayout != null) {
                mAdLayout.removeAllViews();
            }
            return;
        }

        // The block is built once and emptied on later binds, so views from a previous article
        // never stay.
        if (mAdLayout == null) {
            mAdLayout = new LinearLayout(mContext);
            mAdLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            mAdLayout.removeAllViews();
        }

        // Picture layouts get only a bottom margin; boxed views use the second params with 15dp
        // sides and 8dp above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 8f);

        int contentMargin = (int) UIUtils.dip2Px(mContext, 15f);
        // Removing before adding keeps the block from being added twice and puts it at the end of
        // the header.
        mFirstHeader.removeView(mAdLayout);
        mFirstHeader.addView(mAdLayout);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.bottomMargin = (int) UIUtils.dip2Px(mContext, 8f);
        layoutParams1.topMargin = (int) UIUtils.dip2Px(mContext, 8f);
        layoutParams1.leftMargin = contentMargin;
        layoutParams1.rightMargin = contentMargin;

        // The third-party request uses the app's current activity rather than mContext.
        if(AppData.inst().getAppSettings().isUseWangMengAd()) {
            TTFeedAd ttFeedAd = WangmengVideoDetailBottomAdHelper.inst().getAd(AppData.inst().getCurrentActivity());
            if (ttFeedAd != null) {
                // Image mode 4 gets the group picture layout, 2 the small picture layout, and any
                // other mode the large picture layout.
                if (ttFeedAd.getImageMode() == 4) {
                    mAdGroupLayout = new DetailAdGroupPicLayout(mContext);
                    mAdGroupLayout.bindWangmengAd(ttFeedAd);
                    mAdGroupLayout.setLayoutParams(layoutParams1);
                    mAdLayout.addView(mAdGroupLayout);
                } else if (ttFeedAd.getImageMode() == 2) {
                    mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext);
                    mAdSmallPicLayout.bindWangmengAd(ttFeedAd);
                    mAdSmallPicLayout.setLayoutParams(layoutParams1);
                    mAdLayout.addView(mAdSmallPicLayout);
                } else {
                    mAdLargePicLayout = new DetailAdLargePicLayout(mContext);
                    mAdLargePicLayout.bindWangmengAd(ttFeedAd);
                    mAdLargePicLayout.setLayoutParams(layoutParams1);
                    mAdLayout.addView(mAdLargePicLayout);
                }

                // Returning here skips every server ad in the info, even valid ones.
                return;
            }
        }

        // Reached with a null ad when the fill setting is on but no third-party ad came back; the
        // block stays empty.
        if (ad == null) {
            return;
        }


        // An app ad whose package is installed and which asks to be hidden is not shown; a hide
        // event with its log extra is sent instead.
        if (ad.appAd18 != null && ad.appAd18.isValid()) {

            if (ToolUtils.isInstalledApp(mContext, ad.appAd18.mPackage) && ad.appAd18.checkHide(mContext)) {
                // 用户已安装应用，广告不展示
                JSONObject extra = new JSONObject();
                try {
                    extra.put("log_extra", ad.appAd18.mLogExtra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobAdClickCombiner.onAdEvent(mContext, "detail_ad", "hide", ad.appAd18.mId, 0, extra, 1);
            } else {
                // Subtype 0 is the app ad view driven by DetailAppAdViewHolder, 1 small picture, 3
                // large picture, 4 group picture; an unknown subtype marks the ad data invalid.
                if (ad.appAd18.display_subtype == 0) {
                    mAdAppLayout = new AdAppView(mContext);
                    mAdAppLayout.setLayoutParams(layoutParams1);
                    mAdLayout.addView(mAdAppLayout);
                    mAppAdViewHolder = new DetailAppAdViewHolder(mContext);
                    mAppAdViewHolder.initView(mAdAppLayout);
                    mAppAdViewHolder.bindCellRef(ad.appAd18);
                } else if (ad.appAd18.display_subtype == 1) {
                    mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext, 1);
                    mAdSmallPicLayout.bindAd(ad.appAd18);
                    mAdSmallPicLayout.setLayoutParams(layoutParams);
                    mAdLayout.addView(mAdSmallPicLayout);
                } else if (ad.appAd18.display_subtype == 2) {
                } else if (ad.appAd18.display_subtype == 3) {
                    mAdLargePicLayout = new DetailAdLargePicLayout(mContext, 1);
                    mAdLargePicLayout.bindAd(ad.appAd18);
                    mAdLargePicLayout.setLayoutParams(layoutParams);
                    mAdLayout.addView(mAdLargePicLayout);
                } else if (ad.appAd18.display_subtype == 4) {
                    mAdGroupLayout = new DetailAdGroupPicLayout(mContext, 1);
                    mAdGroupLayout.bindAd(ad.appAd18);
                    mAdGroupLayout.setLayoutParams(layoutParams);
                    mAdLayout.addView(mAdGroupLayout);
                } else {
                    // not supported yet
                    ad.appAd18.mIsDataValid = false;
                }
                // The tracking url is sent for every shown app ad subtype, including one just
                // marked invalid.
                AppUtil.sendAdsStats(ad.appAd18.mTrackUrl, mContext);
            }
        }


        // Subtype 3 shows a large picture for one kind of mixed banner and the mixed banner view
        // otherwise; 1 and 4 reuse the small and group picture layouts; other values mark the data
        // invalid.
        if (ad.mixBannerAd != null && ad.mixBannerAd.isValid()) {
            if (ad.mixBannerAd.mDisplaySubtype == 3) {
                if (ad.mixBannerAd.isTongTouAd) { // 统头广告
                    mAdLargePicLayout = new DetailAdLargePicLayout(mContext, 1);
                    mAdLargePicLayout.bindAd(ad.mixBannerAd);
                    mAdLargePicLayout.setLayoutParams(layoutParams);
                    mAdLayout.addView(mAdLargePicLayout);
                } else {
                    mAdMixBannerLayout = new AdMixBannerView(mContext);
                    mAdMixBannerLayout.setLayoutParams(layoutParams1);
                    mAdLayout.addView(mAdMixBannerLayout);
                    mAdMixBannerLayout.bindAd(ad.mixBannerAd);
                    mAdMixBannerLayout.setImageUrl(ad.mixBannerAd.mImage, ad.mixBannerAd.mImageWidth, ad.mixBannerAd.mImageHeight);
                    mAdMixBannerLayout.setVisibility(View.VISIBLE);
                    // The click reads the ad from mInfo at click time, so it follows whatever info
                    // is bound when tapped.
                    mAdMixBannerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37411, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37411, new Class[]{View.class}, Void.TYPE);
                                return;
                            }

                            if (mInfo == null) {
                                return;
                            }
                            handleAdClick(mContext, mInfo.mixBannerAd);
                        }
                    });
                }
            } else if (ad.mixBannerAd.mDisplaySubtype == 1) {
                // These layout fields hold only the latest view of their class, so if several ad
                // kinds use the same layout, later refresh calls reach only the last one built.
                mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext, 1);
                mAdSmallPicLayout.bindAd(mInfo.mixBannerAd);
                mAdSmallPicLayout.setLayoutParams(layoutParams);
                mAdLayout.addView(mAdSmallPicLayout);
            } else if (ad.mixBannerAd.mDisplaySubtype == 2) {
            } else if (ad.mixBannerAd.mDisplaySubtype == 4) {
                mAdGroupLayout = new DetailAdGroupPicLayout(mContext, 1);
                mAdGroupLayout.bindAd(mInfo.mixBannerAd);
                mAdGroupLayout.setLayoutParams(layoutParams);
                mAdLayout.addView(mAdGroupLayout);
            } else {
                //not supported yet
                ad.mixBannerAd.mIsDataValid = false;
            }
        }


        // Phone ads map subtypes the same way as mixed banners: 1 small, 3 large, 4 group picture,
        // others marked invalid.
        if (ad.phoneAd != null && ad.phoneAd.isValid()) {
            if (ad.phoneAd.mDisplaySubtype == 1) {
                mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext, 1);
                mAdSmallPicLayout.bindAd(mInfo.phoneAd);
                mAdSmallPicLayout.setLayoutParams(layoutParams);
                mAdLayout.addView(mAdSmallPicLayout);
            } else if (ad.phoneAd.mDisplaySubtype == 2) {
            } else if (ad.phoneAd.mDisplaySubtype == 3) {
                mAdLargePicLayout = new DetailAdLargePicLayout(mContext, 1);
                mAdLargePicLayout.bindAd(mInfo.phoneAd);
                mAdLargePicLayout.setLayoutParams(layoutParams);
                mAdLayout.addView(mAdLargePicLayout);
            } else if (ad.phoneAd.mDisplaySubtype == 4) {
                mAdGroupLayout = new DetailAdGroupPicLayout(mContext, 1);
                mAdGroupLayout.bindAd(mInfo.phoneAd);
                mAdGroupLayout.setLayoutParams(layoutParams);
                mAdLayout.addView(mAdGroupLayout);
            } else {
                //not supported yet
                ad.phoneAd.mIsDataValid = false;
            }
        }

        // Image ads show a picture sized from the ad's own width and height plus a label, and open
        // through handleAdClick.
        if (ad.imageAd != null && ad.imageAd.isValid()) {
            mAdImageLayout = new AdImageView(mContext);
            mAdImageLayout.setLayoutParams(layoutParams1);
            mAdLayout.addView(mAdImageLayout);
            mAdImageLayout.setImageUrl(ad.imageAd.mImage, ad.imageAd.mImageWidth, ad.imageAd.mImageHeight);
            mAdImageLayout.setText(ad.imageAd.mLabel);
            mAdImageLayout.setVisibility(View.VISIBLE);

            mAdImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37412, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37412, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (mInfo == null) {
                        return;
                    }
                    handleAdClick(mContext, mInfo.imageAd);
                }
            });
        }

        // Banner ads show image, title, description and label, and open through handleAdClick like
        // image ads.
        if (ad.bannerAd != null && ad.bannerAd.isValid()) {
            mAdBannerLayout = new AdBannerView(mContext);
            mAdBannerLayout.setLayoutParams(layoutParams1);
            mAdLayout.addView(mAdBannerLayout);
            mAdBannerLayout.setImageUrl(ad.bannerAd.mImage, ad.bannerAd.mImageWidth, ad.bannerAd.mImageHeight);
            mAdBannerLayout.setTitleText(ad.bannerAd.mTitle);
            mAdBannerLayout.setDescText(ad.bannerAd.mDesc);
            mAdBannerLayout.setLabelText(ad.bannerAd.mLabel);
            mAdBannerLayout.setVisibility(View.VISIBLE);
            mAdBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37413, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37413, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (mInfo == null) {
                        return;
                    }
                    handleAdClick(mContext, mInfo.bannerAd);
                }
            });
        }
    }

    /**
     * Replaces the text-link view with a new one for the given link, added at the end of the first
     * header with 8dp above and below and 15dp at the sides.
     */
    private void bindTextLink(final DetailTextLink textLink) {

        if (PatchProxy.isSupport(new Object[]{textLink}, this, changeQuickRedirect, false, 37405, new Class[]{DetailTextLink.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textLink}, this, changeQuickRedirect, false, 37405, new Class[]{DetailTextLink.class}, Void.TYPE);
            return;
        }


        if (textLink != null) {
            // Removing the previous view first keeps one text link in the header across rebinds.
            mFirstHeader.removeView(mTextLinkLayout);
            mTextLinkLayout = new TextLinkView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 8f);
            layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 8f);
            layoutParams.rightMargin = (int) UIUtils.dip2Px(mContext, 15f);
            layoutParams.leftMargin = (int) UIUtils.dip2Px(mContext, 15f);
            mTextLinkLayout.setLayoutParams(layoutParams);
            mFirstHeader.addView(mTextLinkLayout);
            mTextLinkLayout.setTitleText(textLink.mTitle);
            mTextLinkLayout.setVisibility(View.VISIBLE);
            mTextLinkLayout.setTitleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37414, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37414, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // Http links open in the in-app browser with the link's title; any other link
                    // is handed to the system as a view intent.
                    if (TTUtils.isHttpUrl(textLink.mWebUrl)) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("title", textLink.mWebTitle);
                        intent.setData(Uri.parse(textLink.mWebUrl));
                        mContext.startActivity(intent);
                    } else {
                        // Parsing or launching a non-http link may fail, e.g. when no app handles
                        // it; the error is printed and the click does nothing.
                        try {
                            Uri web = Uri.parse(textLink.mWebUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, web);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Installs the touch listener on the recommend list; a null listener or a missing list leaves
     * the current one in place.
     */
    public void setOnTouchListener(View.OnTouchListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37406, new Class[]{View.OnTouchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37406, new Class[]{View.OnTouchListener.class}, Void.TYPE);
            return;
        }


        if (listener != null && mRecommendRecycler != null) {
            mRecommendRecycler.setOnTouchListener(listener);
        }
    }

    /**
     * Stores the view so other code can fetch it later through getRelatedClickItem; nothing else
     * here uses it.
     */
    public void setRelateClickItem(View v){
        mClickItem = v;
    }

    public View getRelatedClickItem(){
        return mClickItem;
    }
}
