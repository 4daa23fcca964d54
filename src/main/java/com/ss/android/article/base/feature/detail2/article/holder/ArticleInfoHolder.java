/*
 * Builds the block of views shown below an article's body: an optional alert text, ads, tags, a
 * like and share bar, related news and a text link. bindArticleInfo clears the first header and
 * adds one view per entry of the ArticleInfo's ordered map, in that map's iteration order. Most of
 * these views are created once and reused on later binds. The ad views are kept in fields so that
 * later theme, resume, scroll and pause calls can reach them. The second header holds a sofa view,
 * which is found in the constructor or inflated the first time it is shown. The host's scroll
 * callbacks map window bounds to visible related-news rows for impression logging, and stop an ad
 * video once it leaves the screen.
 */
package com.ss.android.article.base.feature.detail2.article.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.ad.wangmeng.WangmengDetailBottomAdHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.impression.CommonImpressionAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.DetailBannerAd;
import com.ss.android.article.base.feature.detail.model.DetailImageAd;
import com.ss.android.article.base.feature.detail.model.DetailTextLink;
import com.ss.android.article.base.feature.detail2.ad.holder.DetailAppAdViewHolder;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdGroupPicLayout;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdLargePicLayout;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdMediaLayout;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdSmallPicLayout;
import com.ss.android.article.base.feature.detail2.ad.view.DetailAdVideoLayout;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.EmotionLayoutV2;
import com.ss.android.article.base.feature.detail2.widget.RelatedNewsView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdAppView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdBannerView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdImageView;
import com.ss.android.article.base.feature.detail2.widget.ad.AdMixBannerView;
import com.ss.android.article.base.feature.detail2.widget.ad.TextLinkView;
import com.ss.android.article.base.feature.detail2.widget.tagview.TagLayout;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.article.common.ShareType;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.AppUtil;

import im.quar.autolayout.utils.AutoUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章下方信息展示模块
 */
public class ArticleInfoHolder {
    public static final String TAG = "ArticleInfoHolder";
    /**
     * Shared app state, read for the font-size preference in bindAlertText and the night-mode flag
     * in tryRefreshTheme.
     */
    private final AppData mAppData;
    final Activity mContext;

    /**
     * Emptied and refilled on every bindArticleInfo. Whichever view ends up as its first child
     * gets a 44-unit scaled top margin instead of its usual one.
     */
    public final LinearLayout mFirstHeader;
    public final ViewGroup mSecondHeader;
    /**
     * Looked up once in the constructor. setSecondHeaderVisible dereferences it directly, so the
     * second header must contain the contents_wrapper view.
     */
    public View mSecondHeaderContent;
    /**
     * Becomes true once the sofa views have been looked up or inflated. ensureSecondHeaderContent
     * checks it so that inflation runs at most once.
     */
    private boolean isInited;

    public EmotionLayoutV2 mEmotionLayout;
    public RelatedNewsView mRelatedNewsView;

    public AdImageView mAdImageLayout;
    public AdBannerView mAdBannerLayout;
    public TextLinkView mTextLinkLayout;
    public DetailAdMediaLayout mAdMediaLayout;

    public DetailAdLargePicLayout mAdLargePicLayout;
    public DetailAdSmallPicLayout mAdSmallPicLayout;
    public DetailAdGroupPicLayout mAdGroupLayout;
    public TagLayout mTagLayout;
    public AdMixBannerView mAdMixBannerLayout;

    public DetailAdVideoLayout mAdVideoLayout;
    public AdAppView mAdAppLayout;
    /**
     * Created only for an app ad with display subtype 0. refreshAppAdView and tryRefreshTheme
     * reach that ad through this field.
     */
    private DetailAppAdViewHolder mAppAdViewHolder;
    /**
     * A vertical container created on the first bindAd and reused afterwards. Its children are
     * removed at the start of each later bindAd.
     */
    public LinearLayout mAdLayout;
    private TextView mAlertText;

    /**
     * Passed as the extra value of every detail event sent through onEventWithIds.
     */
    private long mAdId;
    public View mSofaLayout;
    public TextView mSofaText;
    public Article mItem;
    /**
     * The last non-null info passed to bindArticleInfo. Click listeners read this field when they
     * fire, so they always act on the latest bind.
     */
    public ArticleInfo mInfo;
    /**
     * Applied to the emotion layout when it is created, and pushed to an existing one by
     * setIsReport.
     */
    public boolean isReport = true;
    /**
     * Reused by every onScroll call as the output of getLocationInWindow. Index 1 holds the window
     * y coordinate.
     */
    private int[] mChildPosition = new int[2];

    /**
     * Stored so that a sofa inflated later, in ensureSecondHeaderContent, still gets the listener.
     */
    private View.OnClickListener mSofaOnClickListener;

    public boolean mHasRewards;

    public DiggAnimationView mDiggAnimationView;

    /**
     * List type of the current impression adapter. onScroll tracks rows only when this value is 9,
     * which is the value used for related news.
     */
    private int mImpressionListType;
    /**
     * Replaced whenever related news is bound for a first or new item. The old adapter is flushed
     * before it is dropped.
     */
    private CommonImpressionAdapter mRelatedArticleImpressionAdapter;

    public void setDiggAnimationView(DiggAnimationView view) {
        mDiggAnimationView = view;
    }

    /**
     * Hides the sofa unless the bound info belongs to the same group as the new article. A null
     * article, or no info bound yet, also hides it.
     */
    public void bindItem(Article article) {
        mItem = article;
        if (mInfo == null || article == null || mInfo.groupId != article.mGroupId) {
            UIUtils.setViewVisibility(mSofaLayout, View.GONE);
        }
    }

    public void setSofaVisible(boolean visible) {
        if (visible) {
            showSofa();
        } else {
            hideSofa();
        }
    }

    /**
     * A null listener is ignored, so the previous one stays in place. If the sofa is not inflated
     * yet, the listener is only stored and is attached later in ensureSecondHeaderContent.
     */
    public void setSofaClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mSofaOnClickListener = listener;
            if (mSofaLayout != null) {
                mSofaLayout.setOnClickListener(mSofaOnClickListener);
            }
        }
    }

    /**
     * Inflates first, because mSofaLayout stays null until the lazy inflation has run.
     */
    private void showSofa() {
        ensureSecondHeaderContent();
        UIUtils.setViewVisibility(mSofaLayout, View.VISIBLE);
    }

    private void hideSofa() {
        UIUtils.setViewVisibility(mSofaLayout, View.GONE);
    }

    public void setSecondHeaderVisible(int visibility) {
        mSecondHeaderContent.setVisibility(visibility);
    }

    /**
     * Brings the emotion layout in line with mInfo. Nothing happens before the first bind, or
     * while no like bar has been created.
     */
    public void refreshLikeStatus() {
        ArticleInfo info = mInfo;
        if (info == null) {
            return;
        }
        if (mEmotionLayout != null) {
            // The liked state and the count both come from the info. A change still goes through
            // the digg click, so it animates; setLiked holds the state if that click was refused.
            if (mEmotionLayout.isLikeSelected() != info.isLiked()) {
                mEmotionLayout.toggleLikedState();
            }
            mEmotionLayout.setLiked(info.isLiked());
            mEmotionLayout.setLikeNum(info.getLikeCount());
        }
    }

    /**
     * Inflates the sofa header into the second header on first use, then looks up the sofa and its
     * text view and attaches any stored click listener.
     */
    private void ensureSecondHeaderContent() {
        if (!isInited) {
            isInited = true;
            LayoutInflater.from(mContext).inflate(R.layout.new_article_detail_sofa_header_content, mSecondHeader);
            mSofaLayout = mSecondHeader.findViewById(R.id.sofa_layout);
            if (mSofaLayout != null) {
                if (mSofaOnClickListener != null) {
                    mSofaLayout.setOnClickListener(mSofaOnClickListener);
                }
                mSofaText = (TextView) mSofaLayout.findViewById(R.id.sofa_text);
            }
        }
    }


    /**
     * When delaySofaViewInit is false, the sofa must already be inside secondHeader; it is looked
     * up at once and stretched to the screen width. When true, the lookup waits for
     * ensureSecondHeaderContent.
     */
    public ArticleInfoHolder(Activity context, LinearLayout firstHeader, ViewGroup secondHeader, boolean delaySofaViewInit) {
        mContext = context;
        mAppData = AppData.inst();
        mFirstHeader = firstHeader;
        mSecondHeader = secondHeader;
        mSecondHeaderContent = secondHeader.findViewById(R.id.contents_wrapper);

        if (!delaySofaViewInit) {
            isInited = true;
            mSofaLayout = secondHeader.findViewById(R.id.sofa_layout);
            if (mSofaLayout != null) {
                ViewGroup.LayoutParams params = mSofaLayout.getLayoutParams();
                params.width = UIUtils.getScreenWidth(context);
                mSofaLayout.setLayoutParams(params);
                mSofaText = (TextView) mSofaLayout.findViewById(R.id.sofa_text);
            }
        }
    }

    public void setRelatedTextSize(int level) {
        // The level indexes NEW_DETAIL_COMMENT_FONT_SIZE, so any value outside 0..3 falls back to
        // 0; for example, 5 becomes 0.
        if (level < 0 || level > 3) {
            level = 0;
        }
        if (mAlertText != null) {
            DetailStyleConfigUtils.updateTextSize(4,
                    mAlertText, Constants.NEW_DETAIL_COMMENT_FONT_SIZE[level]);
            // Line spacing is recomputed from the new text size, so it follows the size change.
            mAlertText.setLineSpacing(mAlertText.getTextSize() * 1.5f, 0);
        }
        if (null != mRelatedNewsView) {
            mRelatedNewsView.setTextSize(level);
        }
    }

    /**
     * A null info returns early and leaves the current views and fields untouched. The two
     * listeners are only forwarded to the like bar.
     */
    public void bindArticleInfo(final ArticleInfo info, long adId, final View.OnClickListener likeClickListener,
                                final View.OnClickListener reportClickListener) {
        if (info == null) {
            return;
        }
        // Because info is already non-null here, this is true when nothing was bound before or the
        // group id changed. For example, rebinding the same group keeps the existing impression
        // adapter.
        boolean firstOrNewItem = mInfo == null && info != null || mInfo != null && info != null && mInfo.groupId != info.groupId;
        mInfo = info;
        mAdId = adId;
        // The reused views must be detached before they are added again, because adding a view
        // that still has a parent throws.
        mFirstHeader.removeAllViews();
        if (!TextUtils.isEmpty(info.alertText)) {
            bindAlertText(info.alertText);
        }

        // The keys decide which binder runs. Unknown keys are skipped, and each value must have
        // the type its key is cast to, or a ClassCastException is thrown.
        for (Map.Entry<String, Object> entry : info.mOrderedInfo.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            switch (key) {
                case "ad":
                    bindAd((ArticleInfo.Ad) value);
                    break;
                case "labels":
                    bindTags((List<ArticleInfo.Tag>) value);
                    break;
                case "like_and_rewards":
                    bindLikeAndRewards((ArticleInfo.LikeAndRewards) value, likeClickListener, reportClickListener);
                    break;
                case "related_news":
                    List<ArticleInfo.RelatedNews> relatedNews = (List<ArticleInfo.RelatedNews>) value;
                    // An empty list skips both the impression setup and the binding, so the
                    // related-news view is not re-added for this item.
                    if (!relatedNews.isEmpty()) {
                        if (firstOrNewItem) {
                            initRelatedArticleImpression(relatedNews.size(), 9);
                        }
                        bindRelatedNews(relatedNews);
                    }
                    break;
                case "admin_debug":
                    bindTextLink((DetailTextLink) value);
                    break;
                default:
                    break;
            }
        }

        // Only the first child has its params replaced. The others keep a 60-unit scaled top
        // margin, or 8dp for the text link.
        if (mFirstHeader.getChildCount() > 0) {
            View child = mFirstHeader.getChildAt(0);
            child.setLayoutParams(makeLayoutParams(AutoUtils.scaleValue(44)));
        }
    }

    /**
     * With a null adInfo this returns unless the fill-ad setting is on. In that case the ad
     * container is still added, and it can stay empty if no ad from the helper is available.
     */
    private void bindAd(ArticleInfo.Ad adInfo) {
/*        Skip empty ad info unless we fill ad*/
        if (adInfo == null && !AppData.inst().getAppSettings().isFillDetailAd()) {
            return;
        }

        if (mAdLayout == null) {
            mAdLayout = new LinearLayout(mContext);
            mAdLayout.setOrientation(LinearLayout.VERTICAL);
            mAdLayout.setLayoutParams(makeLayoutParams(AutoUtils.scaleValue(60)));
        } else {
            mAdLayout.removeAllViews();
        }
        mFirstHeader.addView(mAdLayout);
        // This one params object is shared by every ad view added below. Its 8dp bottom margin
        // separates stacked ads.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.bottomMargin = (int) UIUtils.dip2Px(mContext, 8);
        // When enabled and available, an ad from the helper wins: it is laid out by image mode (4
        // group, 2 small, anything else large) and the method returns without looking at adInfo.
        if (AppData.inst().getAppSettings().isUseWangMengAd()) {
            TTFeedAd wangmengAd = WangmengDetailBottomAdHelper.inst().getAd(AppData.inst().getCurrentActivity());
            if (wangmengAd != null) {
                if (wangmengAd.getImageMode() == 4) {
                    mAdGroupLayout = new DetailAdGroupPicLayout(mContext);
                    mAdGroupLayout.bindWangmengAd(wangmengAd);
                    mAdGroupLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdGroupLayout);
                } else if (wangmengAd.getImageMode() == 2) {
                    mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext);
                    mAdSmallPicLayout.bindWangmengAd(wangmengAd);

                    mAdSmallPicLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdSmallPicLayout);
                } else {
                    mAdLargePicLayout = new DetailAdLargePicLayout(mContext);
                    mAdLargePicLayout.bindWangmengAd(wangmengAd);

                    mAdLargePicLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdLargePicLayout);
                }
                return;
            }
        }
        if (adInfo == null) {
            return;
        }
        // After this point, ads are appended in a fixed order: app, mix banner, phone, image,
        // banner, media. If two ads use the same layout class, its field keeps only the last one,
        // so later refresh and theme calls reach only that one.
        AppAdv18 appAd18 = adInfo.appAd18;
        if (appAd18 != null && appAd18.isValid()) {
            // The app ad is shown when its package is not installed, or when it is installed but
            // checkHide returns false. Otherwise only a hide event is logged.
            if (!ToolUtils.isInstalledApp(mContext, appAd18.mPackage) || !appAd18.checkHide(mContext)) {
                if (appAd18.display_subtype == 0) {
                    mAdAppLayout = new AdAppView(mContext);
                    mAdAppLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdAppLayout);
                    mAppAdViewHolder = new DetailAppAdViewHolder(mContext);
                    mAppAdViewHolder.initView(mAdAppLayout);
                    mAppAdViewHolder.bindCellRef(appAd18);
                } else if (appAd18.display_subtype == 1) {
                    mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext);
                    mAdSmallPicLayout.bindAd(appAd18);

                    mAdSmallPicLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdSmallPicLayout);
                } else if (appAd18.display_subtype == 2) {
                    mAdVideoLayout = new DetailAdVideoLayout(mContext);
                    mAdVideoLayout.setArticle(mItem);
                    mAdVideoLayout.bindAd(appAd18);

                    mAdVideoLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdVideoLayout);
                } else if (appAd18.display_subtype == 3) {
                    mAdLargePicLayout = new DetailAdLargePicLayout(mContext);
                    mAdLargePicLayout.bindAd(appAd18);

                    mAdLargePicLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdLargePicLayout);
                } else if (appAd18.display_subtype == 4) {
                    mAdGroupLayout = new DetailAdGroupPicLayout(mContext);
                    mAdGroupLayout.bindAd(appAd18);

                    mAdGroupLayout.setLayoutParams(layoutParam);
                    mAdLayout.addView(mAdGroupLayout);
                } else {
                    // An unknown subtype marks the data invalid. The tracking URL below is still
                    // sent for it, as for every subtype in this branch.
                    appAd18.mIsDataValid = false;
                }
                AppUtil.sendAdsStats(appAd18.mTrackUrl, mContext);
            } else {
                JSONObject extraObj = new JSONObject();
                try {
                    // JSONObject.put throws JSONException only for a null key or an invalid
                    // number, so the hide event is sent either way.
                    extraObj.put("log_extra", appAd18.mLogExtra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobAdClickCombiner.onAdEvent(mContext, "detail_ad", "hide", appAd18.mId, 0L, extraObj, 1);
            }
        }

        // Subtype 3 gets its own banner view and click handling. Subtypes 1, 2 and 4 reuse the
        // small, video and group layouts, and any other subtype marks the data invalid.
        if (adInfo.mixBannerAd != null && adInfo.mixBannerAd.isValid()) {
            if (adInfo.mixBannerAd.mDisplaySubtype == 3) {
                mAdMixBannerLayout = new AdMixBannerView(mContext);
                mAdMixBannerLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdMixBannerLayout);
                mAdMixBannerLayout.bindAd(adInfo.mixBannerAd);
                mAdMixBannerLayout.setImageUrl(adInfo.mixBannerAd.mImage, adInfo.mixBannerAd.mImageWidth, adInfo.mixBannerAd.mImageHeight);
                mAdMixBannerLayout.setVisibility(View.VISIBLE);
                mAdMixBannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click can arrive after a rebind, so mInfo is read when it fires
                        // rather than captured when the listener is made.
                        if (mInfo == null) {
                            return;
                        }
                        handleAdClick(mContext, mInfo.mixBannerAd);
                    }
                });
            } else if (adInfo.mixBannerAd.mDisplaySubtype == 1) {
                mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext);
                mAdSmallPicLayout.bindAd(mInfo.mixBannerAd);

                mAdSmallPicLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdSmallPicLayout);
            } else if (adInfo.mixBannerAd.mDisplaySubtype == 2) {
                mAdVideoLayout = new DetailAdVideoLayout(mContext);
                mAdVideoLayout.setArticle(mItem);
                mAdVideoLayout.bindAd(mInfo.mixBannerAd);

                mAdVideoLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdVideoLayout);
            } else if (adInfo.mixBannerAd.mDisplaySubtype == 4) {
                mAdGroupLayout = new DetailAdGroupPicLayout(mContext);
                mAdGroupLayout.bindAd(mInfo.mixBannerAd);

                mAdGroupLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdGroupLayout);
            } else {
                adInfo.mixBannerAd.mIsDataValid = false;
            }
        }

        // Phone ads support subtypes 1 to 4. There is no app-style subtype 0, so 0 marks the data
        // invalid.
        if (adInfo.phoneAd != null && adInfo.phoneAd.isValid()) {
            if (adInfo.phoneAd.mDisplaySubtype == 1) {
                mAdSmallPicLayout = new DetailAdSmallPicLayout(mContext);
                mAdSmallPicLayout.bindAd(mInfo.phoneAd);

                mAdSmallPicLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdSmallPicLayout);
            } else if (adInfo.phoneAd.mDisplaySubtype == 2) {
                mAdVideoLayout = new DetailAdVideoLayout(mContext);
                mAdVideoLayout.setArticle(mItem);
                mAdVideoLayout.bindAd(mInfo.phoneAd);

                mAdVideoLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdVideoLayout);
            } else if (adInfo.phoneAd.mDisplaySubtype == 3) {
                mAdLargePicLayout = new DetailAdLargePicLayout(mContext);
                mAdLargePicLayout.bindAd(mInfo.phoneAd);

                mAdLargePicLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdLargePicLayout);
            } else if (adInfo.phoneAd.mDisplaySubtype == 4) {
                mAdGroupLayout = new DetailAdGroupPicLayout(mContext);
                mAdGroupLayout.bindAd(mInfo.phoneAd);

                mAdGroupLayout.setLayoutParams(layoutParam);
                mAdLayout.addView(mAdGroupLayout);
            } else {
                adInfo.phoneAd.mIsDataValid = false;
            }
        }

        if (adInfo.imageAd != null && adInfo.imageAd.isValid()) {
            mAdImageLayout = new AdImageView(mContext);
            mAdImageLayout.setLayoutParams(layoutParam);
            mAdLayout.addView(mAdImageLayout);

            mAdImageLayout.setImageUrl(adInfo.imageAd.mImage, adInfo.imageAd.mImageWidth, adInfo.imageAd.mImageHeight);
            mAdImageLayout.setText(adInfo.imageAd.mLabel);
            mAdImageLayout.setVisibility(View.VISIBLE);
            mAdImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInfo == null) {
                        return;
                    }
                    handleAdClick(mContext, mInfo.imageAd);
                }
            });
        }

        if (adInfo.bannerAd != null && adInfo.bannerAd.isValid()) {
            mAdBannerLayout = new AdBannerView(mContext);
            mAdBannerLayout.setLayoutParams(layoutParam);
            mAdLayout.addView(mAdBannerLayout);
            mAdBannerLayout.setImageUrl(adInfo.bannerAd.mImage, adInfo.bannerAd.mImageWidth, adInfo.bannerAd.mImageHeight);
            mAdBannerLayout.setTitleText(adInfo.bannerAd.mTitle);
            mAdBannerLayout.setDescText(adInfo.bannerAd.mDesc);
            mAdBannerLayout.setLabelText(adInfo.bannerAd.mLabel);
            mAdBannerLayout.setVisibility(View.VISIBLE);
            mAdBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInfo == null) {
                        return;
                    }
                    handleAdClick(mContext, mInfo.bannerAd);
                }
            });
        }

        // The media layout receives the whole ArticleInfo rather than the single media ad.
        if (adInfo.mediaAd != null && adInfo.mediaAd.isValid()) {
            mAdMediaLayout = new DetailAdMediaLayout(mContext);
            mAdMediaLayout.setLayoutParams(layoutParam);
            mAdMediaLayout.bindData(mInfo);
            mAdMediaLayout.setVisibility(View.VISIBLE);
            mAdLayout.addView(mAdMediaLayout);
        }

        // The last ad gets fresh params without the shared 8dp bottom margin, so the stack has no
        // trailing gap.
        if (mAdLayout != null && mAdLayout.getChildCount() > 0) {
            mAdLayout.getChildAt(mAdLayout.getChildCount() - 1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The view is created and styled once, with the font preference clamped to 0..3, and only the
     * text changes on later binds.
     */
    private void bindAlertText(String alertText) {
        if (!TextUtils.isEmpty(alertText)) {
            if (mAlertText == null) {
                mAlertText = new TextView(mContext);
                mAlertText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
                int level = mAppData.getFontSizePref();
                if (level < 0 || level > 3) {
                    level = 0;
                }
                mAlertText.setTextSize(Constants.NEW_DETAIL_COMMENT_FONT_SIZE[level]);
                mAlertText.setLineSpacing(mAlertText.getTextSize() * 1.5f, 0);
                mAlertText.setLayoutParams(makeLayoutParams(AutoUtils.scaleValue(60)));
            }
            mFirstHeader.addView(mAlertText);
            mAlertText.setText(alertText);
        }
    }

    /**
     * Existing tags are cleared even when the new list is empty. In that case the tag layout is
     * not added back to the header.
     */
    private void bindTags(final List<ArticleInfo.Tag> tags) {
        if (null != mTagLayout) {
            mTagLayout.removeAllViews();
        }

        if (tags == null || tags.isEmpty()) {
            return;
        }

        int tagMargin = AutoUtils.scaleValue(12);

        if (mTagLayout == null) {
            mTagLayout = new TagLayout(mContext);
            mTagLayout.setHorizontalSpacing(tagMargin);
            mTagLayout.setVerticalSpacing(tagMargin);
            mTagLayout.setLayoutParams(makeLayoutParams(AutoUtils.scaleValue(60)));
        }

        mFirstHeader.addView(mTagLayout);

        // Tags are added only while their total width fits one row. For example, with a 1020-pixel
        // limit, tags of 300 pixels each with 12-pixel gaps reach 300, 612 and 924. A fourth tag
        // of 100 pixels brings the total to 1036, so it and every later tag are dropped, even
        // shorter ones.
        final int maxWidth = UIUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.detail_ad_layout_padding) * 2;
        int totalWidth = 0;
        for (int i = 0; i < tags.size(); i++) {
            final ArticleInfo.Tag tag = tags.get(i);
            // The position is 1-based for logging.
            final int position = i + 1;
            View tagView = TagLayout.makeTagView(mContext, tag.word);

            // A measure spec of 0 is UNSPECIFIED, which yields the tag's natural width with no
            // constraint.
            tagView.measure(0, 0);
            totalWidth += tagView.getMeasuredWidth();
            if (i > 0) {
                totalWidth += tagMargin;
            }
            if (totalWidth > maxWidth) {
                return;
            }

            mTagLayout.addTagView(tagView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("item_id", mInfo.itemId);
                        obj.put("position", position);
                        obj.put("keyword", tag.word);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Type 101 logs under "talk_detail" with the forum id. Every other type goes
                    // through onEventWithIds under "detail". The tag link opens in both cases.
                    if (null != mInfo && mInfo.mType == 101) {
                        MobClickCombiner.onEvent(mContext, "talk_detail", "concern_words_click", mInfo.groupId, mInfo.mForumId, obj);
                    } else {
                        onEventWithIds("concern_words_click", obj);
                    }

                    AppUtil.startAdsAppActivity(mContext, tag.link);
                }
            });
        }
    }

    /**
     * The layout is created once and reused. Each bind hides the admire button, zeroes the admire
     * count, clears the reward avatars and reapplies the listeners, the liked state and the like
     * count.
     */
    private void bindLikeAndRewards(final ArticleInfo.LikeAndRewards likeAndRewards,
                                    View.OnClickListener likeClickListener, View.OnClickListener reportClickListener) {
        if (mEmotionLayout == null) {
            mEmotionLayout = new EmotionLayoutV2(mContext);
            mEmotionLayout.setLayoutParams(makeLayoutParams(AutoUtils.scaleValue(60)));
            if (null != mDiggAnimationView) {
                mEmotionLayout.setDiggAnimationView(mDiggAnimationView);
            }
            mEmotionLayout.setIsReport(isReport);
        }

        mFirstHeader.addView(mEmotionLayout);
        mHasRewards = false;

        mEmotionLayout.setAdmireButtonVisible(false);
        mEmotionLayout.setAdmireNum(0);
        mEmotionLayout.setRewardUserAvatars(Collections.<UpdateUser>emptyList());
        mEmotionLayout.setOnShareFirstPosClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct share works only when the host is a NewDetailActivity. In any other
                // activity the tap does nothing.
                if (mContext instanceof NewDetailActivity) {
                    ((NewDetailActivity) mContext).onDirectShare(ShareType.Share.WX,"detail_middle_bar");
                }
            }
        });
        mEmotionLayout.setOnShareSecondPosClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof NewDetailActivity) {
                    ((NewDetailActivity) mContext).onDirectShare(ShareType.Share.WX_TIMELINE,"detail_middle_bar");
                }
            }
        });
        mEmotionLayout.setOnLikeClickListener(likeClickListener);
        mEmotionLayout.setOnReportClickListener(reportClickListener);
        mEmotionLayout.setLiked(likeAndRewards.isLiked);
        mEmotionLayout.setLikeNum(likeAndRewards.likeNum);
        mEmotionLayout.enableReClick(true);
    }

    /**
     * Density below 320 dpi counts as low. For example, an admire count of 1000 at 480 dpi gives
     * 8, and a count of 999 at 240 dpi gives 7.
     */
    private int getMaxAvatarCount(int admireNum) {
        boolean isLowDpi = mContext.getResources().getDisplayMetrics().densityDpi < 320;
        if (admireNum > 999) {
            return isLowDpi ? 6 : 8;
        } else {
            return isLowDpi ? 7 : 9;
        }
    }

    /**
     * Works only while the admire button is visible. The count always goes up by one, but an
     * avatar is added only if the new avatar count stays below the cap. For example, with a cap of
     * 9 the eighth avatar is added (8 < 9) but the ninth is not.
     */
    public void addAdmireAvatar(UpdateUser updateUser) {
        if (mEmotionLayout != null && mEmotionLayout.isAdmireButtonVisible() && updateUser != null) {
            int admireNum = mEmotionLayout.getAdmireNum() + 1;
            int currentAvatarNum = mEmotionLayout.getAvatarCount() + 1;
            int maxAvatarNum = getMaxAvatarCount(admireNum);
            mEmotionLayout.setAdmireNum(admireNum);
            if (currentAvatarNum < maxAvatarNum) {
                mEmotionLayout.addAdmireUserAvatar(updateUser);
            }
        }
    }

    /**
     * The view is reused. Its rows are cleared and rebuilt, using the current article's group id,
     * or 0 when no article is bound.
     */
    private void bindRelatedNews(List<ArticleInfo.RelatedNews> relatedNews) {
        if (mRelatedNewsView == null) {
            mRelatedNewsView = new RelatedNewsView(mContext);
            mRelatedNewsView.setLayoutParams(makeLayoutParams(AutoUtils.scaleValue(60)));
        } else {
            mRelatedNewsView.removeAllViews();
        }

        mFirstHeader.addView(mRelatedNewsView);
        mRelatedNewsView.bindArticleInfo(relatedNews, mItem != null ? mItem.mGroupId : 0);
    }

    private static LinearLayout.LayoutParams makeLayoutParams(int topMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        return layoutParams;
    }

    /**
     * Only the ad data is checked, not whether a view was built. An app ad counts only when its
     * package is not installed, and the ad from the helper used in bindAd is not considered.
     */
    public boolean hasAd() {
        if (mInfo == null || mInfo.mAd == null) {
            return false;
        }

        ArticleInfo.Ad ad = mInfo.mAd;

        return (ad.bannerAd != null && ad.bannerAd.isValid()) ||
                (ad.mixBannerAd != null && ad.mixBannerAd.isValid()) ||
                (ad.imageAd != null && ad.imageAd.isValid()) ||
                (ad.phoneAd != null && ad.phoneAd.isValid()) ||
                (ad.mediaAd != null && ad.mediaAd.isValid()) ||
                (ad.appAd18 != null && ad.appAd18.isValid() && !ToolUtils.isInstalledApp(mContext, ad.appAd18.mPackage)) ||
                (ad.taobaoAd != null && ad.taobaoAd.isValid());
    }

    /**
     * Refreshes each stored ad view, for example after the screen resumes. It needs both mInfo and
     * its mAd to be set.
     */
    public void refreshAppAdView() {
        if (mInfo == null || mInfo.mAd == null) {
            return;
        }
        if (mInfo.appAd != null && mInfo.appAd.isValid()) {
            if (mAppAdViewHolder != null) {
                mAppAdViewHolder.bindAppAd();
            }
        }
        if (mAdVideoLayout != null) {
            mAdVideoLayout.tryRefreshStatusOnResume();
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

    /**
     * Re-styles every view created so far, each under its own null check, so it is safe to call
     * before any bind.
     */
    public void tryRefreshTheme() {
        boolean isNightMode = mAppData.isNightModeToggled();
        if (mAlertText != null) {
            mAlertText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi2));
        }
        if (mTagLayout != null) {
            mTagLayout.refreshTheme();
        }
        if (mEmotionLayout != null) {
            mEmotionLayout.refreshTheme(isNightMode);
        }
        if (mRelatedNewsView != null) {
            mRelatedNewsView.refreshTheme();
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
        if (mAdVideoLayout != null) {
            mAdVideoLayout.refreshTheme(isNightMode);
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
     * Dereferences mItem, so bindItem must have been called first. The rewards click listeners
     * reach this method.
     */
    void onEventWithItemId(String tag) {
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("item_id", mItem.mItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(tag, extraObj);
    }

    /**
     * The event is dropped when no info is bound or its group id is 0.
     */
    void onEventWithIds(String tag, JSONObject extraObj) {
        if (mInfo != null && mInfo.groupId != 0) {
            MobClickCombiner.onEvent(mContext, "detail", tag, mInfo.groupId, mAdId, extraObj);
        }
    }

    /**
     * Type 1 goes through the app-item handler, with download confirmation. Type 2 opens the web
     * item with a click-event config. Any other type does nothing.
     */
    public void handleAdClick(Context context, BaseAd ad) {
        if (ad == null) {
            return;
        }
        if (ad.mType == 1) {
            AdsAppItem.handleAppItemAd(context, ad.mOpenUrl, ad.mPackage, ad.mDownloadUrl, ad.mWebUrl, ad.mId,
                    ad.mAppName, true, true, "detail_ad", null, "download_confirm",
                    ad.mAppName, "", ad.mAlertText, true, ad.mLogExtra);
        } else if (ad.mType == 2) {
            AdsAppItem.AppItemEventConfigure eventConfig = new AdsAppItem.AppItemEventConfigure(mContext, "detail_ad", "click", ad.mId, ad.mLogExtra);
            AdsAppItem.handleWebItemAd(context, ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation,
                    true, eventConfig);
        }
    }

    /**
     * The previous adapter is flushed and unregistered before being replaced, so its impressions
     * are not lost or double-counted. Only list type 8 puts the item's vid in the key and passes
     * 36 to build; every other type passes 37.
     */
    private void initRelatedArticleImpression(final int size, final int listType) {
        if (size <= 0 || mInfo == null) {
            return;
        }

        if (null != mRelatedArticleImpressionAdapter) {
            mRelatedArticleImpressionAdapter.packAndClearImpression();
            if (mContext instanceof LifeCycleInvoker) {
                ((LifeCycleInvoker) mContext).unregisterLifeCycleMonitor(mRelatedArticleImpressionAdapter);
            }
        }

        boolean getIdFromItem = listType == 8;
        mRelatedArticleImpressionAdapter = new CommonImpressionAdapter(Tools.buildImpressionKey(mInfo.groupId, mInfo.itemId, getIdFromItem && mItem != null ? mItem.mVid : null), listType) {
            @Override
            public String getItemId(int position) {
                String impressionId = "";
                try {
                    ArticleInfo.RelatedNews item = mInfo.mRelatedNews.get(position);
                    impressionId = item.imprId;
                } catch (Exception e) {
                    Logger.throwException(e);
                }
                if (StringUtils.isEmpty(impressionId)) {
                    MonitorToutiao.monitorDirectOnCount("monitor_related_read", "impression_id_is_null", 1.0F);
                }
                return impressionId;
            }
        };
        if (mContext instanceof LifeCycleInvoker) {
            ((LifeCycleInvoker) mContext).registerLifeCycleMonitor(mRelatedArticleImpressionAdapter);
        }
        mRelatedArticleImpressionAdapter.build(size, getIdFromItem ? 36 : 37);
        mImpressionListType = listType;
    }

    /**
     * bounds[0] and bounds[1] are the top and bottom of the visible area, in window coordinates.
     * This method turns them into the first and last visible related-news rows, or -1 and -1 when
     * none is visible. The ad-video check runs first, even when bounds is null.
     */
    public void onScroll(int[] bounds) {
        handleAdVideoScroll();

        if (null == mRelatedArticleImpressionAdapter || null == bounds) {
            return;
        }

        ViewGroup containerView = null;
        if (mImpressionListType == 9) {
            containerView = mRelatedNewsView;
        }

        int listTop = bounds[0];
        int listBottom = bounds[1];

        if (null == containerView) {
            return;
        }

        int childSize = containerView.getChildCount();
        if (childSize <= 0) {
            return;
        }

        int min = -1, max = -1;

        int visibility = containerView.getVisibility();
        if (visibility == View.VISIBLE && listBottom > listTop) {
            // Every row is assumed to be as tall as the first child. A zero height means the rows
            // are not laid out yet, so nothing is reported.
            int height = 0;
            View childView = containerView.getChildAt(0);
            View lastChildView = containerView.getChildAt(childSize - 1);

            height += childView.getHeight();
            if (height <= 0) {
                return;
            }

            childView.getLocationInWindow(mChildPosition);
            int firstChildTop = mChildPosition[1];
            lastChildView.getLocationInWindow(mChildPosition);
            // The bottom of the list is estimated as the last child's top plus one row height.
            int lastChildBottom = mChildPosition[1] + height;

            if (firstChildTop > listBottom || lastChildBottom < listTop) {
                min = -1;
                max = -1;
            } else {
                // Example: rows 100 pixels tall starting at 200, five rows, visible area 350 to
                // 900. The minimum is (350-200)/100 = 1, and the last row ends at 700, below 900,
                // so the maximum is 4.
                if (firstChildTop < listTop) {
                    min = (listTop - firstChildTop) / height;
                } else {
                    min = 0;
                }

                if (lastChildBottom < listBottom) {
                    max = childSize - 1;
                } else {
                    // With the area ending at 500 instead, (500-200)/100 = 3 with no remainder, so
                    // the maximum is 2. Row 2 spans 400 to 500, so an exact boundary does not
                    // count the next row.
                    max = (listBottom - firstChildTop) / height - ((listBottom - firstChildTop) % height == 0 ? 1 : 0);
                }
                max = Math.min(max, childSize - 1);
            }
        }

        mRelatedArticleImpressionAdapter.onScrollChange(min, max);
    }

    /**
     * The video stops when it lies wholly above the top of the screen or wholly below its bottom.
     * For example, y = -500 with a height of 400 gives -100, so it stops.
     */
    private void handleAdVideoScroll() {
        if (mAdVideoLayout != null && mAdLayout != null) {
            int[] adVideoLayoutLocation = new int[2];
            mAdVideoLayout.getLocationOnScreen(adVideoLayoutLocation);
            int y = adVideoLayoutLocation[1];
            if (y + mAdVideoLayout.getMeasuredHeight() < 0 ||
                    y > mContext.getResources().getDisplayMetrics().heightPixels) {
                mAdVideoLayout.stopVideo();
            }
        }
    }

    public void onPause() {
        if (mAdVideoLayout != null && mAdLayout != null) {
            mAdVideoLayout.stopVideo();
        }
    }

    /**
     * Unlike the other sections, a new view is built on every bind. HTTP links open in the in-app
     * browser with the link's title, and anything else goes to an ACTION_VIEW intent.
     */
    private void bindTextLink(final DetailTextLink textLink) {
        if (textLink != null) {
            mTextLinkLayout = new TextLinkView(mContext);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.bottomMargin = (int) UIUtils.dip2Px(mContext, 8);
            layoutParam.topMargin = (int) UIUtils.dip2Px(mContext, 8);
            mTextLinkLayout.setLayoutParams(layoutParam);
            mFirstHeader.addView(mTextLinkLayout);

            mTextLinkLayout.setTitleText(textLink.mTitle);
            mTextLinkLayout.setVisibility(View.VISIBLE);
            mTextLinkLayout.setTitleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TTUtils.isHttpUrl(textLink.mWebUrl)) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("title", textLink.mWebTitle);
                        intent.setData(Uri.parse(textLink.mWebUrl));
                        mContext.startActivity(intent);
                    } else {
                        Uri uri = Uri.parse(textLink.mWebUrl);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    public View getFirstHeaderView() {
        return mFirstHeader;
    }

    public View getSecondHeaderView() {
        return mSecondHeader;
    }

    /**
     * The value is stored for a like bar created later and pushed to the existing one.
     */
    public void setIsReport(boolean isReport) {
        this.isReport = isReport;
        if (mEmotionLayout != null) {
            mEmotionLayout.setIsReport(isReport);
        }
    }
}
