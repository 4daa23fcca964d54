package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.theme.ThemeR;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder, PendingLoadImageHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean[] tempPolicy = new boolean[3];
    private AvatarLoader mAuthorVideoAvatarLoader;
    private AvatarLoader mPgcHeadLoader;
    int videoStyle;
    boolean right_single = false;
    public Article item;

    private boolean mIsAutoPlay = false;
    ArticleShareHelper mArticleShareHelper;
    private boolean mShowListDigg;

    private int feedItemHorizontalMargin;


    public boolean getIsAutoPlay() {
        return mIsAutoPlay;
    }

    public void setIsAutoPlay(boolean isAutoPlay) {
        this.mIsAutoPlay = isAutoPlay;
    }

    public void setArticleShareHelper(
            ArticleShareHelper articleShareHelper) {
        this.mArticleShareHelper = articleShareHelper;
    }

    public ArticleViewHolder(Context mContext, NetworkStatusMonitor mNetworkMonitor, FeedListContext mListCtx,
                             ItemActionHelper mActionHelper, ShareHelper mShareHelper, int mItemViewType, DateTimeFormat mDateTimeFormat, int mStyle, int mShowComment,
                             int mShowPopIcon, int mShowSourceRightDeleteSize, AtomicBoolean mFlingFlag, PopupToast mPopupToast, int mFeedAlignStyle,
                             DiggAnimationView mDiggAnimationView) {
        super(mContext, mNetworkMonitor, mListCtx, mActionHelper, mItemViewType, mDateTimeFormat, mStyle, mShowComment,
                mShowPopIcon, mShowSourceRightDeleteSize, mFeedAlignStyle);
        this.mFlingFlag = mFlingFlag;
        this.mPopupToast = mPopupToast;
        this.mDiggAnimationView = mDiggAnimationView;
        // Without app data, list digg stays off.
        if (mAppData != null) {
            mShowListDigg = mAppData.showListDigg();
        }
        feedItemHorizontalMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
    }

    public ArticleViewHolder(Context mContext, NetworkStatusMonitor mNetworkMonitor, FeedListContext mListCtx,
                             ItemActionHelper mActionHelper, ShareHelper mShareHelper, int mItemViewType, DateTimeFormat mDateTimeFormat, int mStyle, int mShowComment,
                             int mShowPopIcon, int mShowSourceRightDeleteSize, AtomicBoolean mFlingFlag, PopupToast mPopupToast,
                             DiggAnimationView mDiggAnimationView) {
        // This overload passes 0 as the feed align style.
        this(mContext, mNetworkMonitor, mListCtx, mActionHelper, mShareHelper, mItemViewType, mDateTimeFormat, mStyle,
                mShowComment, mShowPopIcon, mShowSourceRightDeleteSize, mFlingFlag, mPopupToast, 0, mDiggAnimationView);
    }

    /**
     * Registered as a pre-draw listener, so it runs after right_title is measured but before it is
     * drawn. It removes itself first, so each registration acts once. Returning false cancels the
     * current frame so the layout changes below are applied before anything is shown.
     */
    private ViewTreeObserver.OnPreDrawListener mRightTitleOnPreDrawableListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38359, new Class[0],
                    boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38359,
                        new Class[0], boolean.class);
            }
            right_title.getViewTreeObserver().removeOnPreDrawListener(this);
            // A title longer than two lines leaves no room beside the right image, so the info row
            // moves from the right-hand group to the full-width group under the image.
            if (right_title.getLineCount() > 2) {
                rightInfoViewGroup.setVisibility(View.GONE);
                // The hidden right-hand group is released as if recycled, so only infoViewGroup
                // holds bound info data.
                rightInfoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                // The bind order sets the order in which fields are written into the model, which
                // infoViewGroup then renders in one call.
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindPopicon(model);
                bindTime(model);
                bindLabelOrSourceIcon(model);
                bindCommentCount(model);
                bindSource(model);
                bindRecommendReason(model);
                bindDiggCount(model);
                infoViewGroup.bindView(model);
                adjustLikeParams();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image_right_layout.getLayoutParams();
                // The info row now sits under the image, so the image keeps no bottom gap of its
                // own.
                params.bottomMargin = 0;
                params = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                // Top gap under the image: 5dp when both spacing settings are on, 6dp when only
                // the cell-spacing setting is on, otherwise the feed_info_layout_image_gap
                // dimension.
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        params.topMargin = (int) UIUtils.dip2Px(mContext, 5f);
                    } else {
                        params.topMargin = (int) UIUtils.dip2Px(mContext, 6f);
                    }
                } else {
                    params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
                }
                return false;
            } else {
                // A one-line title with the top source row visible is padded to two lines so the
                // row keeps a stable height.
                if (right_title.getLineCount() <= 1 && UIUtils.isViewVisible(mTopSourceLayout)) {
                    right_title.setMinLines(2);
                }
                return true;
            }
        }
    };

    /**
     * Same one-shot pre-draw pattern. A title that fits on one line sets right_single and rebinds
     * the comment, cancelling this frame so the rebind is drawn.
     */
    private ViewTreeObserver.OnPreDrawListener mRightTitleSinglelineListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38360, new Class[0],
                    boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38360,
                        new Class[0], boolean.class);
            }
            right_title.getViewTreeObserver().removeOnPreDrawListener(this);
            if (right_title.getLineCount() == 1) {
                right_single = true;
                bindComment();
                return false;
            } else {
                right_single = false;
                return true;
            }
        }
    };

    private final View.OnClickListener mPlayVideoListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38361,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38361,
                        new Class[]{View.class}, void.class);
                return;
            }
            // Items that play in the detail page drop the remembered in-list play key for this
            // category, are marked read and are handled as an ordinary item click.
            if (mCellRef.shouldPlayVideoInDetail()) {
                mAppData.removeLastVideoPlayKey(mCellRef.category);
                BaseItemViewHolder.updateReadStatus(mContext, mCellRef);
                mListCtx.handleItemClick(mPosition, view);
                return;
            }
            // Style 9 shows the switch-info row in place of the divider and collapses the row on
            // every other visible holder, so at most one row shows it.
            if (videoStyle == 9) {
                UIUtils.setViewVisibility(mSwitchInfoLayout, View.VISIBLE);
                divider.setVisibility(View.GONE);
                bindComment();
                closeOtherSwithInfo(root);
            }
            // The play key is stored before tryPlayVideo so the category remembers which cell was
            // last played.
            mAppData.setLastVideoPlayKey(mCellRef.category, mCellRef.key);
            tryPlayVideo();
        }
    };


    /**
     * Acts only when v's direct parent is a ListView with more than one child. Children whose tag
     * is not an ArticleViewHolder, and v itself, are skipped.
     */
    static void closeOtherSwithInfo(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 38298, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 38298,
                    new Class[]{View.class}, void.class);
            return;
        }
        if (v == null || !(v.getParent() instanceof ListView)) {
            return;
        }
        final ListView lv = (ListView) v.getParent();
        if (lv.getChildCount() <= 1) {
            return;
        }
        int count = lv.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = lv.getChildAt(i);
            if (item == v || item == null) {
                continue;
            }
            if (item.getTag() instanceof ArticleViewHolder) {
                ArticleViewHolder holder = (ArticleViewHolder) item.getTag();
                if (holder.mSwitchInfoLayout != null && holder.mSwitchInfoLayout.getVisibility() == View.VISIBLE) {
                    holder.mSwitchInfoLayout.setVisibility(View.GONE);
                    // Collapsing a row puts back a visible 2dp divider in the theme colour for the
                    // current night mode.
                    holder.divider.setVisibility(View.VISIBLE);
                    UIUtils.updateLayoutMargin(holder.divider,0,-3,0,-3);
                    UIUtils.updateLayout(holder.divider,-3, (int) UIUtils.dip2Px(holder.mContext, 2f));
                    holder.divider.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, holder.mIsNightMode));
                }
            }
        }
    }

    /**
     * Returns -1 for null input, a cell type other than 0, or an ad with a non-zero ad type.
     * Otherwise: 4 gallery, 2 large image, 1 image list, 0 middle image, 3 no image. When several
     * flags are set the precedence is large, then list, then middle.
     */
    public static int getCellRefArticleDisplayType(CellRef article, int requestWidth, int maxImageHeight, NetworkStatusMonitor networkMonitor) {
        if (PatchProxy.isSupport(new Object[]{article, new Integer(requestWidth), new Integer(maxImageHeight), networkMonitor},
                null, changeQuickRedirect, true, 38299,
                new Class[]{CellRef.class, int.class, int.class, NetworkStatusMonitor.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{article, new Integer(requestWidth),
                            new Integer(maxImageHeight), networkMonitor}, null, changeQuickRedirect, true, 38299,
                    new Class[]{CellRef.class, int.class, int.class, NetworkStatusMonitor.class}, int.class);
        }
        if (article == null || article.article == null || article.cellType != 0)
            return -1;
        if (article.adId > 0 && article.adType != 0) {
            return -1;
        }

        if (article.isGallaryImage()) {
            return 4;
        }

        // tempPolicy is one static array shared by every call, so calls must not overlap. It is
        // cleared first because getImagePolicy returns early without writing it when its input is
        // invalid, which leaves all three flags false and gives 3.
        Arrays.fill(tempPolicy, false);
        getImagePolicy(requestWidth, maxImageHeight, networkMonitor, article, tempPolicy);

        if (tempPolicy[0]) {
            return 2;
        } else if (tempPolicy[1]) {
            return 1;
        } else if (tempPolicy[2]) {
            return 0;
        } else {
            return 3;
        }
    }


    /***
     *
     * @param useImageInfo   空，或者 useImageInfo[0] : useLargeImage;  useImageInfo[1] : useImageList;   useImageInfo[2] : useMiddleImage
     */
    private static int getImagePolicy(int requestWidth, int maxImageHeight, NetworkStatusMonitor networkMonitor, CellRef article, boolean[] useImageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestWidth), new Integer(maxImageHeight), networkMonitor,
                        article, useImageInfo}, null, changeQuickRedirect, true, 38300,
                new Class[]{int.class, int.class, NetworkStatusMonitor.class, CellRef.class, boolean[].class},
                int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(requestWidth),
                            new Integer(maxImageHeight), networkMonitor, article, useImageInfo}, null,
                    changeQuickRedirect, true, 38300,
                    new Class[]{int.class, int.class, NetworkStatusMonitor.class, CellRef.class, boolean[].class},
                    int.class);
        }
        if (article == null || article.article == null || useImageInfo == null || useImageInfo.length < 3) {
            return 0;
        }
        boolean isAd = article.adId > 0;
        Article a = article.article;

        int imagePref = AppData.inst().getLoadImagePref();

        boolean loadPic = AppData.inst().getAbSettings().isLoadImage4G();
        NetworkUtils.NetworkType networkType = networkMonitor.getNetworkType();
        boolean isWifiOn = networkMonitor.isWifiOn();
        boolean isNetworkOn = networkMonitor.isNetworkOn();

        boolean useLargeImage = false;
        boolean useImageList = false;
        boolean useMiddleImage = false;
        int imageHeight = FeedHelper.getArticleHeight(a.mLargeImage, requestWidth, isAd, maxImageHeight);
        if (imageHeight > 0) {
            useLargeImage = true;
        }
        if (a.mImageInfoList != null && !a.mImageInfoList.isEmpty()) {
            useImageList = true;
        }
        if (a.mMiddleImage != null) {
            useMiddleImage = true;
        }
        // A video item with videoStyle 0 never uses the large image, even when one is present.
        if (article != null && article.videoStyle == 0 && a.hasVideo()) {
            useLargeImage = false;
        }

        // Full choice is allowed on Wi-Fi, on any network with pref 1, for ads unless pref is 2,
        // on 4G when the 4G setting is on, or for list-play items. The order is large, then list,
        // then middle, and at most one flag survives.
        if (isWifiOn || (isNetworkOn && imagePref == 1) || (isAd && imagePref != 2) || (loadPic && networkType == NetworkUtils.NetworkType.MOBILE_4G) || article.isListPlay()) {
            if (useLargeImage) {
                // use large image
                useImageList = false;
                useMiddleImage = false;
            } else if (useImageList) {
                useMiddleImage = false;
            }
        } else {
            // Offline, the large image is always dropped. An image list wins over a middle image.
            // With no list, the middle flag stays as computed.
            if (!isNetworkOn) {
                if (useImageList) {
                    useLargeImage = false;
                    useMiddleImage = false;
                } else {
                    useLargeImage = false;
                }
            } else {
                // Online but restricted, only the middle image is used. An item with only an image
                // list is reported as middle (1 → 0), and an item with neither shows no image.
                if (useMiddleImage) {
                    useLargeImage = false;
                    useImageList = false;
                    // use middle image
                } else if (useImageList) {
                    useLargeImage = false;
                    useImageList = false;
                    useMiddleImage = true;
                } else {
                    useLargeImage = false;
                    // no image
                }
            }
        }

        useImageInfo[0] = useLargeImage;
        useImageInfo[1] = useImageList;
        useImageInfo[2] = useMiddleImage;

        return imageHeight;
    }

    private PopupToast mPopupToast;
    private AtomicBoolean mFlingFlag;
    public DiggAnimationView mDiggAnimationView;


    void onDiggOrBuryClick(boolean isDigg, DiggLayout buryLayout, DiggLayout digglayout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout}, this,
                changeQuickRedirect, false, 38301, new Class[]{boolean.class, DiggLayout.class, DiggLayout.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout},
                    this, changeQuickRedirect, false, 38301,
                    new Class[]{boolean.class, DiggLayout.class, DiggLayout.class}, void.class);
            return;
        }
        View locationView = isDigg ? digglayout:buryLayout;
        // An item takes one vote only. A prior digg blocks a bury and a prior bury blocks a digg,
        // and each case shows its own hint.
        if (item.mUserDigg) {
            showToast(locationView, R.drawable.close_popup_textpage, R.string.ss_hint_digg);
            return;
        }
        if (item.mUserBury) {
            showToast(locationView, R.drawable.close_popup_textpage, R.string.ss_hint_bury);
            return;
        }

        onEvent(isDigg ? "video_list_digg" : "video_list_bury");
        // The ad id is sent only when the bound cell wraps this same article. Otherwise 0 is sent.
        long adID = (mCellRef != null && mCellRef.article == item) ? mCellRef.adId : 0;
        // The local counts change first, then the layouts read the updated values.
        applyItemAction(item, adID, isDigg);
        refreshDiggBury(isDigg, buryLayout,digglayout);
    }

    /**
     * PopupToast is created lazily when none was passed in. Nothing is shown without a location
     * view or context.
     */
    private void showToast(View locationView, int iconId, int msgResId) {
        if (PatchProxy.isSupport(new Object[]{locationView, new Integer(iconId), new Integer(msgResId)}, this,
                changeQuickRedirect, false, 38302, new Class[]{View.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{locationView, new Integer(iconId), new Integer(msgResId)}, this,
                    changeQuickRedirect, false, 38302, new Class[]{View.class, int.class, int.class}, void.class);
            return;
        }
        if (locationView != null && mContext != null) {
            if (mPopupToast == null) {
                mPopupToast = new PopupToast(mContext);
            }
            mPopupToast.showToast(locationView, iconId, msgResId);
        }
    }

    void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 38303,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 38303,
                    new Class[]{String.class}, void.class);
            return;
        }
        // Empty tags are dropped and no event is logged.
        if (mContext == null || StringUtils.isEmpty(tag)) {
            return;
        }
        MobClickCombiner.onEvent(mContext, "xiangping", tag);
    }

    private void refreshDiggBury(boolean isDigg, DiggLayout buryLayout, DiggLayout digglayout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout}, this,
                changeQuickRedirect, false, 38304, new Class[]{boolean.class, DiggLayout.class, DiggLayout.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout},
                    this, changeQuickRedirect, false, 38304,
                    new Class[]{boolean.class, DiggLayout.class, DiggLayout.class}, void.class);
            return;
        }
        DiggLayout targetLayout = isDigg ? digglayout : buryLayout;

        if (item != null && buryLayout != null && digglayout != null && targetLayout != null) {
            // Author-video layouts only run the click animation. Other layouts get fresh count
            // text first. In both cases the selected state follows the item's vote flags.
            if (buryLayout == mAuthorVideoBury || digglayout == mAuthorVideoDigg) {
                targetLayout.onDiggClick();
            }
            else {
                digglayout.setText(ViewUtils.getDisplayCount(item.mDiggCount));
                buryLayout.setText(ViewUtils.getDisplayCount(item.mBuryCount));
                targetLayout.onDiggClick();
            }
            digglayout.setSelected(item.mUserDigg);
            buryLayout.setSelected(item.mUserBury);
        }
    }

    private void applyItemAction(final Article info, long adId, final boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{info, new Long(adId), new Byte(isDigg ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 38305, new Class[]{Article.class, long.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{info, new Long(adId), new Byte(isDigg ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 38305,
                    new Class[]{Article.class, long.class, boolean.class}, void.class);
            return;
        }
        if (mActionHelper != null && mAppData != null && info != null) {
            // Action code 1 is a digg and 2 is a bury. Flag and count are updated before sending,
            // so the UI does not wait for the request.
            int action = 1;
            if (isDigg) {
                info.mUserDigg = true;
                info.mDiggCount = info.mDiggCount + 1;
                action = 1;
            } else {
                info.mUserBury = true;
                info.mBuryCount = info.mBuryCount + 1;
                action = 2;
            }

            SpipeItem.UserActionState userActionState = new SpipeItem.UserActionState();
            userActionState.userDigg = info.mUserDigg ? 1 : 0;
            userActionState.diggCount = info.mDiggCount;
            userActionState.userBury = info.mUserBury ? 1 : 0;
            userActionState.buryCount = info.mBuryCount;
            // Other holders of the same group id are told the new vote state through
            // CallbackCenter, keyed by mGroupId.
            CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED,
                    BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, info.mGroupId, userActionState);

            mActionHelper.sendItemAction(action, info, adId);
        }
    }


    public void setAuthorVideoAvatarLoader(AvatarLoader authorVideoAvatarLoader) {
        this.mAuthorVideoAvatarLoader = authorVideoAvatarLoader;
    }

    public void setPgcHeadLoader(AvatarLoader pgcHeadLoader) {
        this.mPgcHeadLoader = pgcHeadLoader;
    }


}
