/*
 * Renders two kinds of feed rows from a shared list of CellRef: cellType 48 cards, whose videos
 * are shown through a HuoshanHorizontalListWrapper kept in the card's recycler view tag, and
 * cellType 49 single short-video posts with a title, one large cover image and a play-count line.
 * onGetItemView picks the row kind, reuses or inflates a view whose plain tag holds the view
 * holder, resets a holder that was bound before, then binds data and creates fresh click listeners
 * that capture the cell and position. Clicks either open a detail schema URL after filling the
 * ParamsManager singleton with image geometry, mutable counts and a video list, or post tab and
 * category switch events on BusProvider. Each bind registers one load-more SSCallback with
 * CallbackCenter; when it fires it cancels any running ArticleQueryThread and starts a new
 * "hotsoon_video" query. mImageType, mListWrapper and mQueryRef are shared by all rows and hold
 * the values of whichever card was bound or queried last.
 */
package com.ss.android.lite.huoshan.feed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.article.common.impression.ImpressionLinearLayout;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.BatchActionHelper;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.app.ShortVideoEventHelper;
import com.ss.android.article.base.app.UGCVideoInstallHelper;
import com.ss.android.article.base.app.uiconfig.ShortVideoCoverUiConfig;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.feedcontainer.FeedConfig;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.feedcontainer.IFeedDocker;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.base.ui.WatermarkImageView;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.article.ArticleQueryHandler;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.common.bus.event.CategorySwitchEvent;
import com.ss.android.article.common.bus.event.UGCVideoTabChangeEvent;
import com.ss.android.article.common.helper.U11TopTwoLineLayDataConverter;
import com.ss.android.article.common.model.U11NewBottomInfoData;
import com.ss.android.article.common.model.U11TopTwoLineLayData;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.feed.vh.HuoshanVideoCardViewHolder;
import com.ss.android.lite.huoshan.feed.view.BaseTikTokCardVideoView;
import com.ss.android.lite.huoshan.feed.view.HuoshanCardVideoView;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the feed docker for the list adapter and as the ArticleQueryListener given to
 * mQueryHandler, although both query result callbacks below are empty, so results of its own
 * load-more queries are not handled in this class.
 */
public class HuoShanFeedPresenter implements IFeedDocker, ArticleQueryListener {

    /**
     * Matched three ways in this class: as a substring of a show_more URL, as the host of that URL
     * parsed with Uri, and as the value of its download_show_more_url query parameter.
     */
    private static final String JUMP_TO_TIKTOK_CATEGORY = "ugc_video_category";
    private static final String JUMP_TO_TIKTOK_TAB = "ugc_video_tab";
    private static final String TAG = "HuoShanFeedPresenter";
    /**
     * Display type codes that getPostDisplayType stores in the UGC holder's mDisplayType;
     * TYPE_UNKNOWN makes onMovedToRecycle stop after clearing the click listener, and the literal
     * 1 returned there for image posts equals SINGLE_IMAGE_UI_TYPE_FLAG.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int ORIGIN_TWO_IMAGE = 0;
    public static final int SINGLE_IMAGE_UI_TYPE_FLAG = 1;
    public static final int TYPE_NONE_IMAGE = 6;

    /**
     * Card prefetch_type values for which bindHorizontalBottomView builds a bottom bar;
     * prefetch_type 0 instead selects the per-child video views in recycling and in dislike
     * reporting.
     */
    public static final int LIMITED_IMAGES = 1;
    public static final int NO_LIMITED_IMAGES = 2;

    AtomicBoolean mFlingFlag;
    /**
     * Written only by onListRefreshed: the first cellType 49 cell in mList here, and the cell just
     * before it in mPriviorLastNotifyCell.
     */
    CellRef mLastReadNotifyCell;
    CellRef mPriviorLastNotifyCell;
    NetworkStatusMonitor mNetworkMonitor;
    Context mContext;
    Resources mResources;
    LayoutInflater mInflater;
    AppData mAppData;
    /**
     * The adapter's list taken from FeedConfig by reference; positions passed to onGetItemView
     * index into it.
     */
    List<CellRef> mList;
    ItemActionHelper mActionHelper;
    String mCategoryName;
    int mCategoryType;
    long mConcernId;
    int mListType;
    /**
     * Set by onEditMode and read only when a UGC row is bound, so a change appears on the next
     * bind.
     */
    boolean mShowFavoriteEdit = false;
    /**
     * Derived in init: a third of the usable screen width, with the height scaled by the item
     * image dimension ratio.
     */
    int mImageWidth;
    int mImageHeight;
    FeedListContext mListCtx;
    /**
     * Incremented before each load-more query, so every ArticleQueryObj gets a new id.
     */
    private int mQueryId = 0;
    /**
     * Holds the last started load-more thread weakly; tryCancelPrevQuery cancels it if it is still
     * reachable and clears the reference either way.
     */
    private WeakReference<ArticleQueryThread> mQueryRef = null;
    /**
     * Built with this presenter as the listener that receives query results.
     */
    private final ArticleQueryHandler mQueryHandler = new ArticleQueryHandler(this);
    /**
     * Sends the per-video dislike actions built in sendVideoDislikeAction.
     */
    private BatchActionHelper mBatchActionHelper;
    private int mImageType;
    /**
     * Static, so shared by every presenter instance; set to true after a card click starts a
     * detail page, and nothing in this class sets it back to false.
     */
    public static boolean isOriginalInDetailPlugin;
    /**
     * Kept so bindRecyclerViewContent can pass its feed impression manager to the card wrapper.
     */
    private FeedConfig mFeedConfig;
    /**
     * Points to the wrapper of the card bound most recently, not of the card being clicked. The
     * load-more callback acts on this one instance.
     */
    private HuoshanHorizontalListWrapper mListWrapper;
    private ImageView abBottomDislikeIcon;

    /**
     * Copies list, category and helpers from the config and derives the image size. With a null
     * config nothing is set and every field keeps its default. Example: a 1080 px screen with 30
     * px total padding leaves 1050, so mImageWidth is 350; with item dimensions 140 high by 210
     * wide, mImageHeight is 350 * 140 / 210 = 233, multiplied before dividing so integer division
     * drops only the final fraction.
     */
    @Override
    public void init(FeedConfig config) {
        if (config == null) {
            return;
        }
        mFeedConfig = config;
        mContext = config.mContext;
        mListCtx = config.mListCtx;
        mResources = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);
        mAppData = AppData.inst();
        mList = config.mList;
        mCategoryName = config.mCategoryName;
        mCategoryType = config.mCategoryType;
        mListType = config.mListType;
        mConcernId = config.mConcernId;
        mNetworkMonitor = config.mNetworkMonitor;
        mFlingFlag = new AtomicBoolean(false);
        int height = mResources.getDimensionPixelSize(R.dimen.item_image_height);
        int width = mResources.getDimensionPixelSize(R.dimen.item_image_width);
        int totalPadding = mResources.getDimensionPixelOffset(R.dimen.item_image_total_padding);
        int equipmentWidth = TTUtils.getEquipmentWidth(mContext) - totalPadding;
        mImageWidth = equipmentWidth / 3;
        mImageHeight = mImageWidth * height / width;
        mBatchActionHelper = new BatchActionHelper(mContext);
        mActionHelper = config.mArticleActionHelper;
    }

    @Override
    public void updateConfig(FeedConfig config) {

    }

    @Override
    public void onQueryNetwork(ArticleQueryObj result) {

    }

    private int layoutId() {
        return R.layout.feed_huoshan_card;
    }

    private int UGClayoutId() {
        return R.layout.aweme_item;
    }

    /**
     * Returns null when the list is empty, the position is outside it, or the cell type is neither
     * 48 nor 49. The keyed tag set on the returned view uses the layout id as key and false as
     * value; it is separate from the plain tag that holds the view holder.
     */
    @Override
    public View onGetItemView(int position, View convertView, ViewGroup parent,
                              boolean flinging, boolean listScrolling) {
        View view = null;
        if (!CollectionUtils.isEmpty(mList) && position >= 0 && position < mList.size()) {
            CellRef data = mList.get(position);
            // cellType 48 is a multi-video card; cellType 49 is a single UGC video post.
            if (data.cellType == 48) {
                view = getHuoShanItemView(position, data, convertView, parent);
                view.setTag(layoutId(), false);
            } else if (data.cellType == 49) {
                view = getUGCVideoItemView(position, data, convertView, parent);
                view.setTag(UGClayoutId(), false);
            }
        }

        return view;
    }

    /**
     * A recycled view whose plain tag is not a UGCVideoViewHolder is discarded and a new one
     * inflated; the holder is created once per view with the raw type from onGetRawItemViewType,
     * 19 for these cells.
     */
    private View getUGCVideoItemView(int position, CellRef data, View convertView, ViewGroup parent) {
        // 复用的view类型不匹配时重新生成view
        if (null != convertView && !(convertView.getTag() instanceof UGCVideoViewHolder)) {
            convertView = null;
        }

        UGCVideoViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(UGClayoutId(), parent, false);
            holder = new UGCVideoViewHolder(convertView, onGetRawItemViewType(data), mActionHelper, mListCtx);
            convertView.setTag(holder);
        } else {
            holder = (UGCVideoViewHolder) convertView.getTag();
        }

        // Binding runs on every call, for new and reused views alike.
        initUGCHandleHolder(data, holder, position);
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    /**
     * Same reuse rule as getUGCVideoItemView, but keyed on HuoshanVideoCardViewHolder and built
     * with raw type 0.
     */
    private View getHuoShanItemView(int position, CellRef data, View convertView, ViewGroup parent) {
        // 复用的view类型不匹配时重新生成view
        if (null != convertView && !(convertView.getTag() instanceof HuoshanVideoCardViewHolder)) {
            convertView = null;
        }

        HuoshanVideoCardViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutId(), parent, false);
            holder = new HuoshanVideoCardViewHolder(convertView, onGetRawItemViewType(data));
            convertView.setTag(holder);
        } else {
            holder = (HuoshanVideoCardViewHolder) convertView.getTag();
        }

        initHandleHolder(data, holder, position);
        return convertView;
    }

    @Override
    public void onListScroll(boolean flinging) {
    }

    /**
     * Binds a single post in a fixed order: reset a previously bound holder, mark it dirty, copy
     * the cell in, register the load-more callback, create listeners, refresh theme and font, then
     * bind views. initUGCListeners must run before onBindCellRef, which attaches
     * holder.mItemListener to the root, title, image and info views; reversed, those views would
     * get the listener from the previous bind. Cells without a ugcVideoEntity or raw_data are
     * skipped and the view is left as it was.
     */
    private void initUGCHandleHolder(CellRef data, UGCVideoViewHolder holder, int position) {
        if (holder == null || data == null || data.ugcVideoEntity == null ||
                data.ugcVideoEntity.raw_data == null) {
            return;
        }
        // mStatusDirty marks a holder bound before; the reset clears its views and listener and
        // removes the load-more callback before new data goes in.
        if (holder.mStatusDirty) {
            onMovedToRecycle(holder);
        }
        holder.mStatusDirty = true;
        // Cells routed here have cellType 49 and must be UGCVideoCell instances; any other CellRef
        // subclass throws ClassCastException.
        UGCVideoCell cell = (UGCVideoCell) data;
        holder.binddata(cell);

        // Registered on each bind under TYPE_SHORT_VIDEO_LOADMORE and removed in onMovedToRecycle;
        // the same callback object also serves the card key registered in initHandleHolder.
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_LOADMORE, mShortVideoCardLoadmore);

        // Checks holder.data, which the later steps read, rather than the argument.
        if (holder.data.ugcVideoEntity == null
                || holder.data.ugcVideoEntity.raw_data == null) {
            return;
        }

        initUGCListeners(holder, data, position);

        // 设置主题
        checkAndTryRefreshTheme(holder);

        // Font size is applied after the theme and before onBindCellRef sets the title text.
        setTextFont(holder);

        onBindCellRef(holder, cell, position);

    }

    /**
     * Binds a cellType 48 card: guard, reset if dirty, register the card load-more callback, size
     * mVideoID, store the cell, record prefetch_type, build the bottom bar, create listeners, set
     * dividers and finally hand the videos to the horizontal list wrapper. Cards with no videos
     * are skipped entirely.
     */
    private void initHandleHolder(CellRef cellRef, HuoshanVideoCardViewHolder holder, int position) {
        if (holder == null || cellRef == null || cellRef.huoshanCard == null ||
                CollectionUtils.isEmpty(cellRef.huoshanCard.data)) {
            return;
        }
        // Same reset rule as for UGC holders. This one also cancels the running query and may
        // destroy the holder's own wrapper.
        if (holder.statusDirty) {
            onMovedToRecycle(holder, (HuoshanCardCell) cellRef);
        }

        // Registered under the card key; removed again in the card onMovedToRecycle.
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_LOADMORE, mShortVideoCardLoadmore);

        // One slot per video in the card. sendVideoDislikeAction iterates over it when the card's
        // prefetch_type is 0.
        holder.mVideoID = new long[cellRef.huoshanCard.data.size()];
        // The same cell goes into mCell and data: handleRootViewClick and
        // sendCardDislikeClickEvent read mCell, while the listeners and event helpers read data.
        HuoshanCardCell cell = (HuoshanCardCell) cellRef;
        holder.mCell = cell;
        holder.statusDirty = true;
        holder.data = cell;

        HuoshanCardEntity huoshanCard = cellRef.huoshanCard;
        // mImageType is presenter-wide and is overwritten on every card bind.
        // bindHorizontalBottomView and isNotOriginCardLayout read the value of the card bound
        // last.
        mImageType = huoshanCard.prefetch_type;
        // The bottom bar is considered only when show_more exists and the first video is non-null,
        // and then only when both its title and url are non-empty.
        if (null != huoshanCard.show_more && huoshanCard.data != null && huoshanCard.data.size() > 0 && huoshanCard.data.get(0) != null) {
            if (!StringUtils.isEmpty(huoshanCard.show_more.title) && !StringUtils.isEmpty(huoshanCard.show_more.url)) {
                bindHorizontalBottomView(holder, cell, huoshanCard);
            }
        }

        // Runs after bindHorizontalBottomView because it sets a click listener on
        // mAbBottomRootLayout only when that view is non-null, and the bottom bar code calls
        // inflateAbBottomLayout before using that view.
        initListeners(holder, cellRef, position);
        boolean hideBottomDivider = cellRef.hideBottomDivider;
        // The row at position 0 never shows a top divider, whatever the cell says; other rows
        // follow hideTopDivider.
        boolean hideTopDivider = cellRef.hideTopDivider || position == 0;
        UIUtils.setViewVisibility(holder.bottomDivider, hideBottomDivider ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(holder.topDivider, hideTopDivider ? View.GONE : View.VISIBLE);

        UIUtils.setViewVisibility(holder.cardArrow, View.VISIBLE);

        // Called last, so mListWrapper ends up pointing at this card's wrapper.
        bindRecyclerViewContent(holder, cell, position);

    }

    /**
     * Builds the bottom bar only when mImageType is LIMITED_IMAGES or NO_LIMITED_IMAGES and the
     * card has at least two videos; otherwise only the upper divider is hidden. A show_more URL
     * containing "ugc_video_download" gives either a "more" bar (arrow and show_more title) or a
     * download bar (download icon and a title from a query parameter); other URLs containing one
     * of the jump strings give a "more" bar with a 10 dp margin change.
     */
    private void bindHorizontalBottomView(HuoshanVideoCardViewHolder holder, HuoshanCardCell cell, HuoshanCardEntity huoshanCard) {
        if ((mImageType == LIMITED_IMAGES || mImageType == NO_LIMITED_IMAGES) && huoshanCard.data.size() > 1 && null != huoshanCard.data.get(1)) {
            // Null when no "hotsoon_video" category exists; then a category jump is not offered,
            // while a tab jump still is.
            CategoryItem categoryItem = CategoryManager.getInstance(mContext).getCategoryItem("hotsoon_video");
            if (huoshanCard.show_more.url.contains("ugc_video_download")) {
                Uri uri = Uri.parse(huoshanCard.show_more.url);
                UGCVideoEntity firstEntity = huoshanCard.data.get(0), secondEntity = huoshanCard.data.get(1);
                // When both first videos have group_source 19, the awe_download_title parameter
                // and isInstalledAweme decide the bar. With the app installed and mBottomTitleStr
                // different from that title, the "more" bar shows; otherwise the download bar
                // shows, its open URL coming from the first video.
                if (firstEntity.raw_data != null && firstEntity.raw_data.group_source == 19
                        && secondEntity.raw_data != null && secondEntity.raw_data.group_source == 19) {
                    // 抖音
                    if (UGCVideoInstallHelper.inst().isInstalledAweme(mContext) && !StringUtils.equal(cell.huoshanCard.mBottomTitleStr, uri.getQueryParameter("awe_download_title"))) {
                        String downloadShowMoreUrl = uri.getQueryParameter("download_show_more_url");
                        if ((StringUtils.equal(downloadShowMoreUrl, JUMP_TO_TIKTOK_CATEGORY) && categoryItem != null)
                                || StringUtils.equal(downloadShowMoreUrl, JUMP_TO_TIKTOK_TAB)) {
                            holder.inflateAbBottomLayout();
                            UIUtils.setViewVisibility(holder.mAbBottomRootLayout, View.VISIBLE);
                            UIUtils.setViewVisibility(holder.mAbBottomUpperDivider, View.VISIBLE);
                            holder.mAbBottomTitle.setText(huoshanCard.show_more.title);
                            UIUtils.setViewVisibility(holder.mArrowView, View.VISIBLE);
                            UIUtils.setViewVisibility(holder.mDownloadView, View.GONE);
                        }
                    } else {

                        // Storing the title makes the installed check fail on later binds of this
                        // card, so once shown, the download bar stays even after the app is
                        // installed.
                        cell.huoshanCard.mBottomTitleStr = uri.getQueryParameter("awe_download_title");
                        holder.inflateAbBottomLayout();
                        UIUtils.setViewVisibility(holder.mAbBottomRootLayout, View.VISIBLE);
                        UIUtils.setViewVisibility(holder.mAbBottomUpperDivider, View.VISIBLE);
                        holder.mAbBottomTitle.setText(uri.getQueryParameter("awe_download_title"));
                        holder.mOpenAppUrl = firstEntity.raw_data.app_schema;
                        holder.mDownloadView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_download));
                        UIUtils.setViewVisibility(holder.mDownloadView, View.VISIBLE);
                        UIUtils.setViewVisibility(holder.mArrowView, View.GONE);
                    }
                } else if (firstEntity.raw_data != null && secondEntity.raw_data != null) {
                    // 火山
                    if (UGCVideoInstallHelper.inst().isInstalledHuoshan(mContext) && !StringUtils.equal(cell.huoshanCard.mBottomTitleStr, uri.getQueryParameter("huoshan_download_title"))) {
                        String downloadShowMoreUrl = uri.getQueryParameter("download_show_more_url");
                        if ((StringUtils.equal(downloadShowMoreUrl, JUMP_TO_TIKTOK_CATEGORY) && categoryItem != null)
                                || StringUtils.equal(downloadShowMoreUrl, JUMP_TO_TIKTOK_TAB)) {
                            holder.inflateAbBottomLayout();
                            UIUtils.setViewVisibility(holder.mAbBottomRootLayout, View.VISIBLE);
                            UIUtils.setViewVisibility(holder.mAbBottomUpperDivider, View.VISIBLE);
                            holder.mAbBottomTitle.setText(huoshanCard.show_more.title);
                            UIUtils.setViewVisibility(holder.mArrowView, View.VISIBLE);
                            UIUtils.setViewVisibility(holder.mDownloadView, View.GONE);
                        }
                    } else {
                        // Same caching rule as the group_source 19 branch, but keyed on
                        // huoshan_download_title and isInstalledHuoshan; reached when both first
                        // videos have raw_data but not both group_source 19.
                        cell.huoshanCard.mBottomTitleStr = uri.getQueryParameter("huoshan_download_title");
                        holder.inflateAbBottomLayout();
                        UIUtils.setViewVisibility(holder.mAbBottomRootLayout, View.VISIBLE);
                        UIUtils.setViewVisibility(holder.mAbBottomUpperDivider, View.VISIBLE);
                        holder.mAbBottomTitle.setText(uri.getQueryParameter("huoshan_download_title"));
                        holder.mDownloadView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_download));
                        UIUtils.setViewVisibility(holder.mDownloadView, View.VISIBLE);
                        UIUtils.setViewVisibility(holder.mArrowView, View.GONE);
                    }

                    // The open URL comes from the first video when its group_source is 16, else
                    // from the second, whichever bar was shown.
                    if (firstEntity.raw_data.group_source == 16) {
                        holder.mOpenAppUrl = firstEntity.raw_data.app_schema;
                    } else {
                        holder.mOpenAppUrl = secondEntity.raw_data.app_schema;
                    }
                } else {
                    // At least one of the first two videos lacks raw_data: no download bar, only
                    // the "more" bar when download_show_more_url names a jump target.
                    String downloadShowMoreUrl = uri.getQueryParameter("download_show_more_url");
                    if ((StringUtils.equal(downloadShowMoreUrl, JUMP_TO_TIKTOK_CATEGORY) && categoryItem != null)
                            || StringUtils.equal(downloadShowMoreUrl, JUMP_TO_TIKTOK_TAB)) {
                        holder.inflateAbBottomLayout();
                        UIUtils.setViewVisibility(holder.mAbBottomRootLayout, View.VISIBLE);
                        UIUtils.setViewVisibility(holder.mAbBottomUpperDivider, View.VISIBLE);
                        holder.mAbBottomTitle.setText(huoshanCard.show_more.title);
                        UIUtils.setViewVisibility(holder.mArrowView, View.VISIBLE);
                        UIUtils.setViewVisibility(holder.mDownloadView, View.GONE);
                    }
                }
            } else if ((huoshanCard.show_more.url.contains(JUMP_TO_TIKTOK_CATEGORY) && categoryItem != null)
                    || huoshanCard.show_more.url.contains(JUMP_TO_TIKTOK_TAB)) {
                // Here the URL is matched by substring, so a jump string anywhere in it, for
                // example in a query value, is enough.
                holder.inflateAbBottomLayout();
                UIUtils.setViewVisibility(holder.mAbBottomRootLayout, View.VISIBLE);
                UIUtils.updateLayoutMargin(holder.mAbBottomRootLayout,-3,(int)UIUtils.dip2Px(mContext,10),-3,-3);
                holder.mAbBottomTitle.setText(StringUtils.isEmpty(huoshanCard.show_more.title)
                        ? mContext.getResources().getString(R.string.tiktok_card_title) : huoshanCard.show_more.title);
                UIUtils.setViewVisibility(holder.mArrowView, View.VISIBLE);
                UIUtils.setViewVisibility(holder.abBottomDislikeIcon,View.VISIBLE);
                UIUtils.setViewVisibility(holder.mDownloadView, View.GONE);
            }
        } else {
            // The bar itself is not hidden here; on rebinds the card's onMovedToRecycle has
            // already set it GONE.
            UIUtils.setViewVisibility(holder.mAbBottomUpperDivider, View.GONE);
        }
    }

    /**
     * Switches the card from the content container to the horizontal recycler view. The wrapper
     * lives in the recycler view's tag, so one is created per view the first time and reused on
     * later binds, including a wrapper that onMovedToRecycle destroyed; attachRecyclers then
     * receives the new card, holder, position and the feed impression manager.
     */
    private void bindRecyclerViewContent(HuoshanVideoCardViewHolder holder, HuoshanCardCell cell, int position) {
        if (cell == null || holder == null || cell.huoshanCard == null || holder.mRecyclerView == null
                || cell.huoshanCard.data == null || cell.huoshanCard.data.size() <= 0) {
            return;
        }

        UIUtils.setViewVisibility(holder.contentContainer, View.GONE);
        UIUtils.setViewVisibility(holder.mRecyclerView, View.VISIBLE);
        UIUtils.setViewVisibility(holder.cardTitleLayout, View.GONE);
        UIUtils.setViewVisibility(holder.abBottomDislikeIcon,View.VISIBLE);
        if (holder.mRecyclerView.getTag() instanceof HuoshanHorizontalListWrapper) {
            mListWrapper = (HuoshanHorizontalListWrapper) holder.mRecyclerView.getTag();
        } else {
            mListWrapper = new HuoshanHorizontalListWrapper();
            holder.mRecyclerView.setTag(mListWrapper);
        }
        mListWrapper.attachRecyclers(holder.mRecyclerView, cell.huoshanCard, holder, cell, position,mFeedConfig.mFeedImpressionManager);
    }

    /**
     * Shared by both load-more keys. It starts a new query unless the last-bound wrapper reports
     * being in detail; with no card bound yet, mListWrapper is null and the query runs. Any
     * earlier query is cancelled first.
     */
    private SSCallback mShortVideoCardLoadmore = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (null == mListWrapper || !mListWrapper.getIsInDetail()) {
                tryCancelPrevQuery();
                queryData();
            }
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoLoadmore = ");
            }
            return null;
        }
    };


    @Override
    public int onGetItemViewTypeCount() {
        return 5;
    }

    @Override
    public int onGetRawItemViewType(CellRef cellRef) {
        // Raw type 19 for UGC posts and 0 for everything else, including cards; the same values
        // are passed to each holder constructor.
        if (cellRef.cellType == 49) {
            return 19;
        } else {
            return 0;
        }
    }

    @Override
    public int onGetPriority() {
        return 0;
    }

    @Override
    public void onArticleListReceived(boolean dataValid, ArticleQueryObj result) {
        // do nothing
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSetAsPrimaryPage(boolean needRefresh) {
    }

    @Override
    public void onUpdateImagePolicy(LoadImagePolicy prevPolicy) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onPreload(CellRef ref) {
        return false;
    }

    @Override
    public void onSetRefreshNotifyViewClickListener(View.OnClickListener listener) {

    }

    @Override
    public void onFling(View view) {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onFlingChanged(boolean fling) {

    }

    /**
     * Marks a cell read now. The timestamp goes on the cell in every case; for cellType 49 it also
     * goes on the video entity, whose mReadTimestamp bindTitleInfo uses to grey the title, and the
     * entity is written through DBHelper.updateReadStatus, while other cells go through
     * updateDbStatus. A null context, cell or DBHelper does nothing; a cellType 49 cell without an
     * entity keeps only the cell timestamp.
     */
    public static void updateReadStatus(Context context, CellRef data) {

        if (context == null || data == null) {
            return;
        }

        DBHelper dbHelper = DBHelper.getInstance(context);
        if (dbHelper == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        data.setReadTimestamp(now);

        if (data.cellType == 49) {
            UGCVideoEntity ugcVideoEntity = data.ugcVideoEntity;
            if (ugcVideoEntity == null) {
                return;
            }

            ugcVideoEntity.mReadTimestamp = now;
            dbHelper.updateReadStatus(ugcVideoEntity);
        } else {
            dbHelper.updateDbStatus(data);
        }
    }

    /**
     * True only for an exact match with one of three fixed category names; for those, a UGC click
     * passes a one-item video list and enter-detail type 7 to ParamsManager.
     */
    private static boolean checkForEnableLoadMore(String categoryName) {
        if (!("__all__".equals(categoryName)
                || "\u5173\u6ce8".equals(categoryName)
                || "fake".equals(categoryName))) {
            return false;
        }
        return true;
    }


    /**
     * False when the entity, show_more or its url is missing; otherwise a plain substring check.
     */
    private boolean canJump2TikTokCategory(UGCVideoViewHolder holder) {
        UGCVideoEntity ugcVideoEntity = holder.data.ugcVideoEntity;
        if (ugcVideoEntity != null && ugcVideoEntity.show_more != null
                && ugcVideoEntity.show_more.url != null) {
            return ugcVideoEntity.show_more.url.contains(JUMP_TO_TIKTOK_CATEGORY);
        }
        return false;
    }

    /**
     * Chooses whether a post shows its image. No entity gives TYPE_UNKNOWN and no image list gives
     * TYPE_NONE_IMAGE. Otherwise the image is dropped only when the load-image preference is 2 and
     * the network is neither Wi-Fi nor 4G with the 4G setting on. Example: preference 2 on 3G
     * gives 6; the same preference on 4G with isLoadImage4G true gives 1; any other preference
     * gives 1.
     */
    private int getPostDisplayType(UGCVideoCell data) {

        if (data.ugcVideoEntity == null) {
            return TYPE_UNKNOWN;
        }

        UGCVideoEntity post = data.ugcVideoEntity;
        if (post.raw_data == null || post.raw_data.thumb_image_list == null) {
            return TYPE_NONE_IMAGE;
        }
        int pref = AppData.inst().getLoadImagePref();

        NetworkUtils.NetworkType type = AppData.inst().getNetworkType();
        boolean isWifi = type == NetworkUtils.NetworkType.WIFI;
        boolean isUnder4G = AppData.inst().getAbSettings().isLoadImage4G()
                && (type == NetworkUtils.NetworkType.MOBILE_4G);

        if (!isWifi && !isUnder4G && pref == 2) {
            return TYPE_NONE_IMAGE;
        } else {
            return 1;
        }
    }


    /**
     * True only when the user is logged in and the post author's user_id equals the current user
     * id; any missing link in the chain gives false.
     */
    private boolean isSelfPost(UGCVideoViewHolder holder) {
        return !(holder.data.ugcVideoEntity == null || holder.data.ugcVideoEntity.raw_data == null
                || holder.data.ugcVideoEntity.raw_data.user == null
                || holder.data.ugcVideoEntity.raw_data.user.info == null
                || !SpipeData.instance().isLogin() ||
                holder.data.ugcVideoEntity.raw_data.user.info.user_id != SpipeData.instance().getUserId());
    }

    /**
     * Own posts get hideDislike set before binding; when the converter returns null the top layout
     * is left unbound, yet bindTitleInfo still makes it visible.
     */
    private void bindUGCVideoTopLayout(UGCVideoViewHolder holder) {
        holder.inflateU11TwoLineTopLayout();
        U11TopTwoLineLayData topData = U11TopTwoLineLayDataConverter.getInstance().convertAwemePostData(holder.data, mContext);

        if (topData != null) {
            if (isSelfPost(holder)) {
                topData.hideDislike = true;
            }
            holder.mTwoLineTopLay.bindView(topData, holder.data);
        }

    }

    /**
     * Reads raw_data.title before the null check below; initUGCHandleHolder has already ensured
     * the entity and raw_data exist.
     */
    private void bindTitleInfo(UGCVideoViewHolder holder) {
        bindUGCVideoTopLayout(holder);

        holder.mTwoLineTopLay.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(holder.data.ugcVideoEntity.raw_data.title)) {
            holder.mTitleView.setVisibility(View.GONE);
        } else {
            holder.mTitleView.setVisibility(View.VISIBLE);
            holder.mTitleView.setOnClickListener(holder.mItemListener);

            if (holder.data.ugcVideoEntity != null && holder.data.ugcVideoEntity.raw_data != null) {
                holder.mTitleView.setMaxLines(6);
                holder.mTitleView.setText(holder.data.ugcVideoEntity.raw_data.title);
                // A positive read timestamp, set by updateReadStatus on click, selects the
                // disabled title color.
                if (holder.data.ugcVideoEntity.mReadTimestamp > 0) {
                    holder.mTitleView.setTextColor(mContext.getResources().getColor(R.color.item_title_disabled));
                } else {
                    holder.mTitleView.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
                }
                holder.mTitleView.setVisibility(TextUtils.isEmpty(holder.data.ugcVideoEntity.raw_data.title) ? View.GONE : View.VISIBLE);
            }
        }

        // Unlike the card's top divider, these paddings follow only the cell flags, not the row
        // position.
        UIUtils.setViewVisibility(holder.mBottomPadding, holder.data.hideBottomDivider ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(holder.mTopPadding, holder.data.hideTopDivider ? View.GONE : View.VISIBLE);

    }

    /**
     * Posts whose first thumbnail has image_type 2 lose the play icon and watermark; others show
     * the play icon. The image is forced to a square of 187.5 dp per side, 562 px at density 3
     * after the int cast. Nothing is loaded when the thumbnail list is empty or its first entry is
     * null.
     */
    private void bindImage(UGCVideoViewHolder holder) {
        holder.inflateLargeImageLayout(mContext);
        holder.large_image.setOnClickListener(holder.mItemListener);
        UIUtils.setViewVisibility(holder.image_layout, View.VISIBLE);
        UIUtils.setViewVisibility(holder.large_image, View.VISIBLE);

        UGCVideoEntity videoEntity = holder.data.ugcVideoEntity;
        if (videoEntity != null && videoEntity.raw_data != null && videoEntity.raw_data.thumb_image_list != null && videoEntity.raw_data.thumb_image_list.size() > 0
                && videoEntity.raw_data.thumb_image_list.get(0) != null) {
            if (videoEntity.raw_data.thumb_image_list.get(0).image_type == 2) {
                holder.play_icon.setVisibility(View.GONE);
                if (holder.large_image instanceof WatermarkImageView) {
                    ((WatermarkImageView) holder.large_image).setWatermarkFlag(0);
                }
            }
            // Duration is hidden for every post that has a thumbnail.
            holder.video_duration.setVisibility(View.GONE);

            int imageHeight = (int) UIUtils.dip2Px(mContext, 187.5f);
            UIUtils.updateLayout(holder.large_image, imageHeight, imageHeight);
            holder.large_image.setImageURI(Uri.parse(videoEntity.raw_data.thumb_image_list.get(0).url));
            if (videoEntity.raw_data.thumb_image_list.get(0).image_type != 2) {
                holder.play_icon.setVisibility(View.VISIBLE);
            }
            holder.play_icon.setOnClickListener(holder.mItemListener);
        }
    }

    /**
     * Returns an empty info object when the cell, entity, raw_data or action is missing; otherwise
     * mReadNum is the play count formatted by ViewUtils.getDisplayCount followed by the play_num
     * string.
     */
    private U11NewBottomInfoData generateInfoDataByCellRef(CellRef cellRef) {
        U11NewBottomInfoData infoData = new U11NewBottomInfoData();
        if (cellRef != null && cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null
                && cellRef.ugcVideoEntity.raw_data.action != null) {
            infoData.mReadNum = ViewUtils.getDisplayCount(cellRef.ugcVideoEntity.raw_data.action.play_count) +
                    mContext.getString(R.string.play_num);
        }
        return infoData;
    }

    /**
     * The display type is computed first and stored; onMovedToRecycle later reads it to decide how
     * much to reset. The delete button follows mShowFavoriteEdit at bind time.
     */
    private void onBindCellRef(UGCVideoViewHolder holder, UGCVideoCell cellRef, int position) {
        holder.mIsNightMode = AppData.inst().isNightModeToggled();

        holder.mDisplayType = getPostDisplayType(holder.data);

        // 短视频点击进入详情页面listener
        holder.root.setOnClickListener(holder.mItemListener);

        bindTitleInfo(holder);

        bindImage(holder);

        U11NewBottomInfoData infoData = generateInfoDataByCellRef(holder.data);
        holder.mBottomInfoLay.bindData(infoData);
        holder.mBottomInfoLay.setOnClickListener(holder.mItemListener);

        holder.mDividerBelowInfoLay.setVisibility(View.VISIBLE);

        holder.delete.setVisibility(mShowFavoriteEdit ? View.VISIBLE : View.GONE);

    }

    /**
     * Preferences outside 0..3 fall back to 0, keeping the index inside U11_TITLE_FONT_SIZE; for
     * example a stored 5 uses the size at index 0.
     */
    public void setTextFont(UGCVideoViewHolder holder) {
        int style = AppData.inst().getFontSizePref();
        if (style < 0 || style > 3) {
            style = 0;
        }
        if (holder.mTitleView != null) {
            holder.mTitleView.setTextSize(Constants.U11_TITLE_FONT_SIZE[style]);
        }
    }

    /**
     * Reads the night-mode flag again and applies it to the root background, image layout, both
     * space dividers and the info layouts; the divider color is reloaded from resources on each
     * bind.
     */
    private void checkAndTryRefreshTheme(UGCVideoViewHolder holder) {
        holder.mIsNightMode = AppData.inst().isNightModeToggled();
        ThemeCompat.setCommonClickableBackground(holder.root, holder.mIsNightMode);
        holder.refreshLargeImageLayoutTheme(mContext);
        ViewUtils.refreshCommonSpaceDividerTheme(holder.mIsNightMode, holder.mTopPadding);
        ViewUtils.refreshCommonSpaceDividerTheme(holder.mIsNightMode, holder.mBottomPadding);
        holder.mDividerBelowInfoLay.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinxian1));
        holder.mBottomInfoLay.checkAndRefreshTheme();

        if (holder.u12BottomLayout != null) {
            holder.u12BottomLayout.checkAndRefreshTheme();
        }
    }

    /**
     * Each bind creates new listeners capturing this cell and position, replacing those of the
     * previous bind. mItemListener marks the post read and reports the click to the list context
     * before checking the network, so offline clicks are still recorded as read; with a network
     * and a detail_schema it fills ParamsManager and opens the schema with enter_type, source_from
     * and a decoupling category name added. Without a detail_schema nothing more happens.
     */
    private void initUGCListeners(UGCVideoViewHolder holder, CellRef data, int position) {
        // 短视频Click listener
        holder.mItemListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // 更新已读text颜色的标识
                updateReadStatus(mContext, data);

                mListCtx.handleItemClick(position, v);

                // 点击了之后 进入详情页面

                // 没有网络时弹Toast提示用户
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                            R.string.network_unavailable);
                    return;
                }

                if (data.ugcVideoEntity != null && data.ugcVideoEntity.raw_data != null && !TextUtils.isEmpty(data.ugcVideoEntity.raw_data.detail_schema)) {
                    String imageUrl = "";

                    // Stored in a shared static field for use after the detail page opens.
                    UGCVideoConstants.sListViewClickPos = position;
                    if (data.ugcVideoEntity.raw_data.thumb_image_list != null && data.ugcVideoEntity.raw_data.thumb_image_list.size() > 0) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.mTwoLineTopLay.getLayoutParams();
                        int anotherItemHeightDiff = 0;
                        if (position > 0) {
                            anotherItemHeightDiff = holder.mTopPadding.getHeight();
                        }
                        // topDown is the distance from the row top to the image: top padding (only
                        // after the first row), the top layout's margin and height, then the
                        // title's margin, height and 8 dp, or just 8 dp when the title is hidden.
                        // Example at density 3: padding 24, margin 30, layout 120 and a 60 px
                        // title with 15 margin give 24 + 150 + 15 + 60 + 24 = 273 px.
                        int topDown = anotherItemHeightDiff + (marginLayoutParams.topMargin + holder.mTwoLineTopLay.getHeight());

                        NightModeAsyncImageView imageHost = holder.large_image;
                        topDown += holder.mTitleView.getVisibility() == View.VISIBLE ? (((ViewGroup.MarginLayoutParams) holder.mTitleView.getLayoutParams()).topMargin + holder.mTitleView.getHeight() + (int) UIUtils.dip2Px(mContext, 8f)) : (int) UIUtils.dip2Px(mContext, 8f);
                        imageUrl = UGCVideoUtils.getDockerImageUrlJsonString(holder.data.category, holder.root, holder.large_image, data.ugcVideoEntity.raw_data.thumb_image_list.get(0),
                                null, holder.root.getBottom(), UGCVideoConstants.sListViewHeight, topDown);
                    }

                    String name = data.ugcVideoEntity.raw_data.detail_schema;
                    UrlBuilder builder = new UrlBuilder(name);
                    builder.addParam("enter_type", 2);
                    builder.addParam("source_from", "video_feed");
                    builder.addParam("decoupling_category_name", "hotsoon_video_detail_draw");
                    JSONObject obj = new JSONObject();
                    try {
                        if (data.ugcVideoEntity.raw_data.action != null) {
                            obj.put("digg_count", data.ugcVideoEntity.raw_data.action.digg_count);
                            obj.put("user_digg", data.ugcVideoEntity.raw_data.action.user_digg);
                            obj.put("user_repin", data.ugcVideoEntity.raw_data.action.user_repin);
                        }
                        // Image info, mutable counts and category go into the ParamsManager
                        // singleton before the activity starts; a JSONException while building the
                        // counts skips these setters, but the activity is still started.
                        ParamsManager.inst().setImageInfo(imageUrl);
                        ParamsManager.inst().setShowComment(0);
                        ParamsManager.inst().setMutableField(obj.toString());

                        ParamsManager.inst().setCategoryName(data.category);
                        // In other categories this listener sets neither a video list nor an
                        // enter-detail type.
                        if (checkForEnableLoadMore(data.category)) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(data.jsonData);
                            ParamsManager.inst().setVideoList(list);
                            ParamsManager.inst().setEnterDetailType(7);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppUtil.startAdsAppActivity(mContext, builder.build());
                    return;
                }
            }
        };

        // Handles a "more" tap on a UGC post: with show_more present, the URL host must equal a
        // jump string and the URL must contain it, and the tab jump is checked first. Each jump
        // records click_more_shortvideo and posts an event targeting "hotsoon_video". The listener
        // is only stored on the holder here.
        holder.mShowMoreListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (holder.data.ugcVideoEntity != null && holder.data.ugcVideoEntity.show_more != null) {
                    Uri uri = Uri.parse(holder.data.ugcVideoEntity.show_more.url);
                    String host = uri.getHost();
                    if (canJump2TikTokTab(holder) && JUMP_TO_TIKTOK_TAB.equals(host)) {
                        sendEventV3(holder, "click_more_shortvideo");
                        UGCVideoTabChangeEvent tabSwitchEvent = new UGCVideoTabChangeEvent();
                        tabSwitchEvent.tag = "hotsoon_video";
                        BusProvider.post(tabSwitchEvent);
                    } else if (canJump2TikTokCategory(holder) && JUMP_TO_TIKTOK_CATEGORY.equals(host)) {
                        // 切换到TikTok 类目
                        sendEventV3(holder, "click_more_shortvideo");
                        CategorySwitchEvent categorySwitchEvent = new CategorySwitchEvent();
                        categorySwitchEvent.mCategoryTargetName = "hotsoon_video";
                        BusProvider.post(categorySwitchEvent);
                    }
                } else if (canJump2TikTokTab(holder)) { // 切换到TikTokTab
                    sendEventV3(holder, "click_more_shortvideo");
                    UGCVideoTabChangeEvent tabSwitchEvent = new UGCVideoTabChangeEvent();
                    tabSwitchEvent.tag = "hotsoon_video";
                    BusProvider.post(tabSwitchEvent);
                } else if (canJump2TikTokCategory(holder)) { // 切换到TikTok 类目
                    sendEventV3(holder, "click_more_shortvideo");
                    CategorySwitchEvent categorySwitchEvent = new CategorySwitchEvent();
                    categorySwitchEvent.mCategoryTargetName = "hotsoon_video";
                    BusProvider.post(categorySwitchEvent);
                }
            }
        };
    }

    /**
     * Creates the card's three listeners for this bind and attaches the dislike and bottom-bar
     * ones; mVideoClickListener is only stored on the holder. They capture holder, cell and
     * position, so each rebind replaces them, and the card reset nulls them beforehand.
     */
    private void initListeners(final HuoshanVideoCardViewHolder holder, final CellRef cellRef, int position) {
        holder.mVideoClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (!com.ss.android.common.util.NetworkUtils.isNetworkAvailable(mContext)) {
                    UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                            R.string.network_unavailable);
                } else {
                    // The clicked row position goes into the shared static before the detail
                    // parameters are built.
                    UGCVideoConstants.sListViewClickPos = position;
                    handleRootViewClick(holder, v);
                }
            }
        };
        // Reporting runs in this order: the no-reason dislike event, the dislike flag on the cell,
        // one dislike action per video, the rt_dislike event, then the list context call with card
        // type 48.
        holder.mPopIconListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCardDislikeClickEvent(holder, "dislike_menu_no_reason");
                cellRef.dislike = true;
                sendVideoDislikeAction(holder);
                sendCardDislikeClickEvent(holder, "rt_dislike");
                mListCtx.handlePopIconClick(position, view, 48);
            }
        };
        holder.dislikeIcon.setOnClickListener(holder.mPopIconListener);
        // The dislike icon inside the bottom bar exists only when the bar was inflated.
        if(null != holder.abBottomDislikeIcon){
            holder.abBottomDislikeIcon.setOnClickListener(holder.mPopIconListener);
        }
        // Dispatches on the host of show_more.url: the tab host when the URL also contains it, the
        // category host, or the download host. For the download host the shown bar title tells
        // which variant bindHorizontalBottomView chose: the awe title, the huoshan title, the
        // show_more title of the "more" bar, or anything else, which falls back to a tab switch.
        holder.mAbBottomTitleListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (null != holder.data.huoshanCard.show_more) {
                    Uri uri = Uri.parse(holder.data.huoshanCard.show_more.url);
                    String host = uri.getHost();
                    // 0.切换到TikTokTab
                    if (JUMP_TO_TIKTOK_TAB.equals(host) && canJump2TikTokTab(holder.data.huoshanCard)) {
                        sendEventV3(holder, "click_more_shortvideo", null);
                        UGCVideoTabChangeEvent tabSwitchEvent = new UGCVideoTabChangeEvent();
                        tabSwitchEvent.tag = "hotsoon_video";
                        BusProvider.post(tabSwitchEvent);
                    } else if (JUMP_TO_TIKTOK_CATEGORY.equals(host)) {
                        // 1. 切换到TikTok 类目
                        sendEventV3(holder, "click_more_shortvideo", null);
                        CategorySwitchEvent categorySwitchEvent = new CategorySwitchEvent();
                        categorySwitchEvent.mCategoryTargetName = "hotsoon_video";
                        BusProvider.post(categorySwitchEvent);
                    } else if ("ugc_video_download".equals(host)) {
                        // 根据底部标题区分抖音和火山的下载入口
                        if (holder.mAbBottomTitle.getText() != null && StringUtils.equal(holder.mAbBottomTitle.getText().toString(), (uri.getQueryParameter("awe_download_title")))) {
                            // An installed app is opened with mOpenAppUrl, or a fixed default when
                            // that is empty; otherwise installUGCApp gets the matching download
                            // URL from the query. The download events carry the group_source
                            // value, 19 or 16, tied to that variant.
                            sendEventV3(holder, "shortvideo_app_download_feed_click", String.valueOf(19));
                            if (UGCVideoInstallHelper.inst().isInstalledAweme(mContext)) {
                                // 已经安装, 不需要跳转市场
                                if (StringUtils.isEmpty(holder.mOpenAppUrl)) {
                                    holder.mOpenAppUrl = "snssdk1128://feed";
                                }
                                AppUtil.startAdsAppActivity(mContext, holder.mOpenAppUrl);
                            } else {
                                UGCVideoUtils.installUGCApp(mContext, 19, uri.getQueryParameter("awe_download_url"));
                            }
                        } else if (holder.mAbBottomTitle.getText() != null && StringUtils.equal(holder.mAbBottomTitle.getText().toString(), (uri.getQueryParameter("huoshan_download_title")))) {
                            sendEventV3(holder, "shortvideo_app_download_feed_click", String.valueOf(16));
                            if (UGCVideoInstallHelper.inst().isInstalledHuoshan(mContext)) {
                                // 已经安装, 不需要跳转市场
                                if (StringUtils.isEmpty(holder.mOpenAppUrl)) {
                                    holder.mOpenAppUrl = "snssdk1112://main";
                                }
                                // The opened URL gets a gd_label parameter appended before the
                                // activity starts.
                                com.ss.android.common.util.UrlBuilder builder = new com.ss.android.common.util.UrlBuilder(holder.mOpenAppUrl);
                                builder.addParam("gd_label", "click_schema_huoshan2toutiao_logo_icon");
                                String instalUrl = builder.build();
                                AppUtil.startAdsAppActivity(mContext, instalUrl);
                            } else {
                                UGCVideoUtils.installUGCApp(mContext, 16, uri.getQueryParameter("huoshan_download_url"));
                            }
                        } else if (holder.mAbBottomTitle.getText() != null && StringUtils.equal(holder.mAbBottomTitle.getText().toString(), holder.data.huoshanCard.show_more.title)) {
                            sendEventV3(holder, "click_more_shortvideo", null);
                            // On the "more" bar the download_show_more_url parameter picks a
                            // category switch when it names the category target, and a tab switch
                            // for any other value.
                            if (JUMP_TO_TIKTOK_CATEGORY
                                    .equals(uri.getQueryParameter("download_show_more_url"))) {
                                CategorySwitchEvent categorySwitchEvent = new CategorySwitchEvent();
                                categorySwitchEvent.mCategoryTargetName = "hotsoon_video";
                                BusProvider.post(categorySwitchEvent);
                            } else {
                                UGCVideoTabChangeEvent tabSwitchEvent = new UGCVideoTabChangeEvent();
                                tabSwitchEvent.tag = "hotsoon_video";
                                BusProvider.post(tabSwitchEvent);
                            }

                        } else { //切换到TikTokTab
                            sendEventV3(holder, "click_more_shortvideo", null);
                            UGCVideoTabChangeEvent tabSwitchEvent = new UGCVideoTabChangeEvent();
                            tabSwitchEvent.tag = "hotsoon_video";
                            BusProvider.post(tabSwitchEvent);
                        }
                    }
                }
            }
        };
        // Only an inflated bottom bar gets the listener; bindHorizontalBottomView inflates it on
        // demand.
        if (null != holder.mAbBottomRootLayout) {
            holder.mAbBottomRootLayout.setOnClickListener(holder.mAbBottomTitleListener);
        }
        // Applies only when isNotOriginCardLayout holds, which reads the mImageType just set for
        // this card. Layout style 15 makes the title row open the bottom-bar handler; style 18
        // removes the bottom bar's listener unless the show_more URL contains the tab string;
        // other styles clear the title row listener.
        if (isNotOriginCardLayout(cellRef.huoshanCard)) {
            switch (cellRef.huoshanCard.data.get(0).cell_ctrls.cell_layout_style) {
                case 15:
                    holder.cardTitleLayout.setOnClickListener(holder.mAbBottomTitleListener);
                    break;
                case 18:
                    if (null != holder.mAbBottomRootLayout) {
                        if (canJump2TikTokTab(cellRef.huoshanCard)) {
                            break;
                        }
                        holder.mAbBottomRootLayout.setOnClickListener(null);
                    }
                    break;
                default:
                    holder.cardTitleLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Resets a UGC holder before rebinding; the load-more callback and root listener are cleared
     * for every holder, while a holder with display type -1 keeps its views as they are.
     */
    private void onMovedToRecycle(UGCVideoViewHolder holder) {
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_LOADMORE, mShortVideoCardLoadmore);
        holder.mStatusDirty = false;
        holder.root.setOnClickListener(null);

        if (holder.mDisplayType == -1) {
            return;
        }

        // Large Image
        if (holder.large_image != null) {
            holder.large_image.setVisibility(View.GONE);
        }
        UIUtils.setViewVisibility(holder.video_duration, View.GONE);
        if (holder.play_icon != null) {
            holder.play_icon.setVisibility(View.GONE);
        }
        if (holder.mTitleView != null) {
            // reset title text and scroll position
            holder.mTitleView.setText("");
            holder.mTitleView.scrollTo(0, 0);
        }

        if (null != holder.u12BottomLayout) {
            holder.u12BottomLayout.onMoveToRecycle();
            holder.u12BottomLayout.setUIVisibility(View.GONE);
        }

        // margins of the divider below the info layout
        if (holder.mDividerBelowInfoLay != null) {
            // Zeroes the side margins of the divider below the info layout.
            ViewGroup.MarginLayoutParams lpl = (ViewGroup.MarginLayoutParams) holder.mDividerBelowInfoLay.getLayoutParams();
            lpl.rightMargin = 0;
            lpl.leftMargin = 0;
            holder.mDividerBelowInfoLay.setLayoutParams(lpl);
        }

        // 顶部和底部的布局需要reset
        recycleAwemeTopAndBottom(holder);

        // 图像也要重置
        recycleImage(holder);

        // 把图像imageview隐藏
        if (holder.image_layout != null) {
            holder.image_layout.setVisibility(View.GONE);
        }

    }

    /**
     * The top and bottom paddings are hidden for every holder that reaches this method;
     * bindTitleInfo shows them again from the cell flags.
     */
    private void recycleAwemeTopAndBottom(UGCVideoViewHolder holder) {
        if (holder.mTwoLineTopLay != null) {
            holder.mTwoLineTopLay.onMovedToRecycle();
            holder.mTwoLineTopLay.setVisibility(View.GONE);
        }

        holder.mTopPadding.setVisibility(View.GONE);
        holder.mBottomPadding.setVisibility(View.GONE);
    }

    /**
     * Restores 15 dp side margins on the image layout and drops the image info and drawable, so
     * the previous post's cover is not left on a reused view.
     */
    private void recycleImage(UGCVideoViewHolder holder) {
        if (holder.image_layout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.image_layout.getLayoutParams();
            layoutParams.leftMargin = (int) UIUtils.dip2Px(NewMediaApplication.getAppContext(), 15f);
            layoutParams.rightMargin = (int) UIUtils.dip2Px(NewMediaApplication.getAppContext(), 15f);
            holder.image_layout.setLayoutParams(layoutParams);
        }

        if (holder.large_image != null) {
            ViewUtils.setImageInfo(holder.large_image, null);
            holder.large_image.setImageDrawable(null);
        }
    }

    /**
     * Resets a card holder before rebinding. For prefetch_type 0 the child video views drop their
     * callbacks; otherwise the holder's own wrapper is destroyed. Listeners and ids are cleared,
     * the load-more callback is removed and any running query is cancelled.
     */
    private void onMovedToRecycle(final HuoshanVideoCardViewHolder holder, HuoshanCardCell cell) {
        holder.mVideoID = null;
        holder.mOpenAppUrl = null;
        holder.statusDirty = false;
        if (holder.contentContainer != null) {
            holder.contentContainer.setVisibility(View.GONE);
        }

        if (cell.huoshanCard.prefetch_type == 0) {
            if (holder.contentContainer != null) {
                // Child views are visited only when the content container exists.
                for (int i = 0; i < holder.mContainerChild.size(); i++) {
                    ImpressionLinearLayout linearLayout = holder.mContainerChild.get(i);
                    if (linearLayout instanceof HuoshanCardVideoView) {
                        ((HuoshanCardVideoView) linearLayout).removeCallbacks();
                    } else if (linearLayout instanceof BaseTikTokCardVideoView) {
                        ((BaseTikTokCardVideoView) linearLayout).removeCallbacks();
                    }
                }
            }
        } else {
            // For other prefetch types the destroyed wrapper stays in the recycler view tag and is
            // reused by bindRecyclerViewContent.
            HuoshanHorizontalListWrapper wrapper = getHolderWrapper(holder);
            if (null != wrapper) {
                wrapper.destroy();
            }
        }
        if (holder.mRecyclerView != null) {
            holder.mRecyclerView.setVisibility(View.GONE);
        }
        holder.mPopIconListener = null;
        holder.mVideoClickListener = null;
        holder.mAbBottomTitleListener = null;

        if (holder.mAbBottomRootLayout != null) {
            UIUtils.setViewVisibility(holder.mAbBottomRootLayout, View.GONE);
        }

        holder.topDivider.setVisibility(View.GONE);
        holder.bottomDivider.setVisibility(View.GONE);

        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_LOADMORE, mShortVideoCardLoadmore);
        // mQueryRef is presenter-wide, so resetting any card cancels the load-more query started
        // by whichever row triggered it.
        tryCancelPrevQuery();
    }


    // -----------------------------------------------------
    private void handleRootViewClick(HuoshanVideoCardViewHolder holder, View v) {
        // Opens the detail page for one video of a card. The clicked view's tag is the video's
        // index in the card; a missing tag or an empty video list is reported through
        // ExceptionMonitor and nothing opens. Any exception below, such as a non-integer tag or an
        // index past mVideos, is caught at the end and only reported and logged.
        if (v.getTag() == null || holder.mCell == null || holder.mCell.mVideos == null || holder.mCell.mVideos.isEmpty()) {
            ExceptionMonitor.ensureNotReachHere("holder.mCell.mVideos.size() == 0");
            return;
        }

        try {
            String schemaUrl = "";
            BaseTikTokCardVideoView baseTikTokCardVideoView = null;
            HuoshanCardVideoView huoshanCardVideoView = null;
            if (v instanceof HuoshanCardVideoView) {
                huoshanCardVideoView = (HuoshanCardVideoView) v;
            } else if (v instanceof BaseTikTokCardVideoView) {
                baseTikTokCardVideoView = (BaseTikTokCardVideoView) v;
            }
            int position = (int) v.getTag();
            // The clicked video's raw JSON goes to ParamsManager only when the stored array covers
            // the index.
            if (holder.mDataJsonArray != null && holder.mDataJsonArray.length() > position) {
                Object huoshanVideoJson = holder.mDataJsonArray.get(position);
                String mHuoshanVideoString = huoshanVideoJson.toString();
                Logger.d(TAG, mHuoshanVideoString + " = mHuoshanVideoString");
                ParamsManager.inst().setVideoInfo(mHuoshanVideoString);
            }
            UGCVideoEntity data = holder.mCell.mVideos.get(position);
            if (data != null && data.raw_data != null && data.raw_data.thumb_image_list != null && data.raw_data.thumb_image_list.size() > 0) {
                int anotherItemHeightDiff = 0;
                //获取图片的imageview
                ImageView imageHost = null;
                if (null != huoshanCardVideoView) {
                    imageHost = huoshanCardVideoView.getImageView();
                } else if (null != baseTikTokCardVideoView) {
                    imageHost = baseTikTokCardVideoView.getImageView();
                }
                // topDown starts as the summed heights of the visible views above the videos: top
                // divider, upper space, title row and lower space; GONE views add nothing.
                int topDown = 0;
                if (null != holder.topDivider && holder.topDivider.getVisibility() != View.GONE) {
                    anotherItemHeightDiff += holder.topDivider.getHeight();
                }
                if (null != holder.middleTopSpace && holder.middleTopSpace.getVisibility() != View.GONE) {
                    anotherItemHeightDiff += holder.middleTopSpace.getHeight();
                }
                if (null != holder.cardTitleLayout && holder.cardTitleLayout.getVisibility() != View.GONE) {
                    anotherItemHeightDiff += holder.cardTitleLayout.getHeight();
                }
                if (null != holder.middleBottomSpace && holder.middleBottomSpace.getVisibility() != View.GONE) {
                    anotherItemHeightDiff += holder.middleBottomSpace.getHeight();
                }
                topDown += anotherItemHeightDiff;
                // 双行卡片中，按所在行数累加上方图片的高度和间距
                if (holder.mCell.huoshanCard.multi_pic_type == 4 && position > 1) {
                    // Example: index 5 is in row 5 / 2 = 2; with 300 px images and 3 dp as 9 px at
                    // density 3, topDown grows by 2 * 309 = 618. Indices 0 and 1 add nothing.
                    topDown += (position / 2) * (imageHost.getHeight() + UIUtils.dip2Px(mContext, 3));
                }
                schemaUrl = UGCVideoUtils.getDockerImageUrlJsonString(holder.mCell.category, holder.rootView, imageHost, data.raw_data.thumb_image_list.get(0),
                        null, holder.rootView.getBottom(), UGCVideoConstants.sListViewHeight, topDown);

                ParamsManager.inst().setImageInfo(schemaUrl);
            }
            // The row height is stored whether or not an image was found.
            ParamsManager.inst().setViewHeight(holder.rootView.getHeight());
            // Mutable counts are sent only when action, user and relation all exist; flags become
            // booleans, so user_digg 3 is sent as true.
            if (data != null && data.raw_data != null && data.raw_data.action != null && data.raw_data.user != null && data.raw_data.user.relation != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("is_following", data.raw_data.user.relation.is_following == 1 ? true : false);
                    obj.put("digg_count", data.raw_data.action.digg_count);
                    obj.put("user_digg", data.raw_data.action.user_digg > 0 ? true : false);
                    obj.put("comment", data.raw_data.action.comment_count);
                    obj.put("user_repin", data.raw_data.action.user_repin);
                    ParamsManager.inst().setMutableField(obj.toString());
                } catch (Exception e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            }
            ArrayList<String> videoList = new ArrayList<>();
            if (holder.mDataJsonArray != null) {
                // The settings strategy picks which card videos go into the list passed to
                // ParamsManager: 2 means from the clicked one to the end, 1 only the clicked one,
                // anything else the whole card. Example with 6 videos and index 2: strategy 0
                // gives 6, strategy 2 gives indices 2 to 5 (4 items), strategy 1 gives 1;
                // card_size below reports that count.
                int videoListStrategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();
                int startIndex = 0;
                int endIndex = holder.mDataJsonArray.length();
                if (videoListStrategy == 2) {
                    startIndex = position;
                } else if (videoListStrategy == 1) {
                    startIndex = position;
                    endIndex = position + 1;
                }
                for (int i = startIndex; i < endIndex; i++) {
                    videoList.add(holder.mDataJsonArray.get(i).toString());
                }
            }
            ParamsManager.inst().setVideoList(videoList);
            ParamsManager.inst().setCategoryName(holder.data.category);
            // Card clicks use enter-detail type 5; single posts use 7, and only in the three
            // load-more categories.
            ParamsManager.inst().setEnterDetailType(5);
            if (data != null && data.raw_data != null) {
                String name = data.raw_data.detail_schema;
                com.ss.android.common.util.UrlBuilder builder = new com.ss.android.common.util.UrlBuilder(name);
                builder.addParam("enter_type", 2);
                builder.addParam("source_from", "video_feed");
                // One-based, so index 0 is sent as card_position 1.
                builder.addParam("card_position", position + 1);
                builder.addParam("card_id", holder.data.huoshanCard.id);
                if (!TextUtils.isEmpty(holder.data.category) && "video".contains(holder.data.category)) {
                    builder.addParam("decoupling_category_name", "video_detail_draw");
                } else {
                    builder.addParam("decoupling_category_name", "hotsoon_video_feed_detail_draw");
                }
                builder.addParam("card_size", videoList.size());
                if (null != holder.mCell.logPb) {
                    builder.addParam("log_pb", holder.mCell.logPb.toString());
                }
                AppUtil.startAdsAppActivity(mContext, builder.build());
                // Set only after the activity start call returns without throwing.
                isOriginalInDetailPlugin = true;

                DetailEventManager.Companion.inst().startRecord();//打开详情页埋点

            } else {
                // Without raw_data there is no schema to open, so the ParamsManager bundle is
                // cleared of the values set above.
                ParamsManager.inst().getBundle().clear();
                ExceptionMonitor.ensureNotReachHere("HuoshanVideoPresenter not startAdsAppActivity");
            }

        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
            Logger.d(TAG, "huoshan card onclick error", e);
        }

    }


    /**
     * Starts a load-more query for "hotsoon_video": a new id, count 20, the pull-refresh flag and
     * the onMoreShortVideo control flag, with the concern id parsed from the category manager's
     * tab entry, or 0 when empty. A non-numeric concern id throws before the thread exists; the
     * exception is caught and printed and no query starts.
     */
    private void queryData() {
        if (mContext == null) {
            return;
        }
        mQueryId++;
        ArticleQueryObj obj;
        try {
            obj = new ArticleQueryObj(mQueryId, "hotsoon_video", false,
                    0L, 0L, 20, false, false, false,
                    "card", null, null, EnumSet.of(ArticleQueryObj.CtrlFlag.onMoreShortVideo),
                    1, TextUtils.isEmpty(CategoryManager.getInstance(mContext).categoryHuoshanTab.concernId) ? 0L : Long.valueOf(CategoryManager.getInstance(mContext).categoryHuoshanTab.concernId));
            obj.mIsPullingRefresh = true;
            ArticleQueryThread queryThread = new ArticleQueryThread(mContext, mQueryHandler, obj);
            // The new thread is started before the old one is cancelled and only then stored;
            // storing it first would let tryCancelPrevQuery cancel the thread just started.
            queryThread.start();
            tryCancelPrevQuery();
            mQueryRef = new WeakReference<>(queryThread);
            // The refresh event is sent only after the thread has started and been stored.
            sendRefreshEventV3("category_refresh", "hotsoon_video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no query ran or the thread object is already gone; the reference is
     * cleared either way.
     */
    private void tryCancelPrevQuery() {
        ArticleQueryThread queryThread = mQueryRef == null ? null : mQueryRef.get();
        if (queryThread != null) {
            queryThread.cancel();
        }
        mQueryRef = null;
    }

    /**
     * Takes effect for rows bound after the call; rows already bound keep their delete button
     * state until rebound.
     */
    @Override
    public void onEditMode(boolean showEdit) {

        mShowFavoriteEdit = showEdit;
    }

    /**
     * Plain substring match on show_more.url; unlike the holder overload below it does no null
     * checks.
     */
    private boolean canJump2TikTokTab(HuoshanCardEntity huoshanCard) {
        return huoshanCard.show_more.url.contains(JUMP_TO_TIKTOK_TAB);
    }

    private boolean canJump2TikTokTab(UGCVideoViewHolder holder) {
        UGCVideoEntity ugcVideoEntity = holder.data.ugcVideoEntity;
        if (ugcVideoEntity != null && ugcVideoEntity.show_more != null
                && ugcVideoEntity.show_more.url != null) {
            return ugcVideoEntity.show_more.url.contains(JUMP_TO_TIKTOK_TAB);
        }
        return false;
    }

    /**
     * True only when the last bound card had prefetch_type 0, its first video has cell_ctrls with
     * a layout style other than 1, and the cover UI config type is 1.
     */
    private boolean isNotOriginCardLayout(HuoshanCardEntity huoshanCardEntity) {
        return (mImageType == 0) && (huoshanCardEntity.data.get(0).cell_ctrls != null) && (huoshanCardEntity.data.get(0).cell_ctrls.cell_layout_style != 1) && (1 == ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUICoverType());
    }

    /**
     * Only the two listed tags produce an event; others are ignored. The download event carries
     * extraParam, the group_source value as text.
     */
    private void sendEventV3(HuoshanVideoCardViewHolder holder, String tag, String extraParam) {
        switch (tag) {
            case "click_more_shortvideo":
                ShortVideoEventHelper.mocCardClickMoreEvent(tag, holder.data.category, holder.data.huoshanCard.id);
                break;
            case "shortvideo_app_download_feed_click":
                ShortVideoEventHelper.mocCardAppDownloadEvent(tag, holder.data.category, holder.data.huoshanCard.id, extraParam);
                break;
            default:
                break;
        }
    }

    /**
     * Reports UGC post events by tag; a holder without data, or an unknown tag, sends nothing.
     */
    private void sendEventV3(UGCVideoViewHolder holder, String tag) {
        if (holder.data == null) {
            return;
        }

        switch (tag) {
            case "click_more_shortvideo":
                ShortVideoEventHelper.mocClickMoreEvent(tag, holder.data.category);
                break;
            case "dislike_menu_no_reason":
                ShortVideoEventHelper.mocDislikeEvent(tag, holder.data, holder.data.ugcVideoEntity, "");
                break;
            case "click_comment":
                ShortVideoEventHelper.mocCommentEvent(tag, holder.data,
                        holder.data.ugcVideoEntity, 0, "");
                break;
            case "rt_dislike":
                ShortVideoEventHelper.mocDislikeEvent(tag, holder.data,
                        holder.data.ugcVideoEntity, "");
                break;
            case "rt_unlike":
            case "rt_like":
                ShortVideoEventHelper.mocLikeEvent(tag, holder.data,
                        holder.data.ugcVideoEntity, 0, "");
                break;
            case "rt_share_to_platform":
                ShortVideoEventHelper.mocShareToPlatform(tag, holder.data,
                        holder.data.ugcVideoEntity, 0, "", "weitoutiao");
                break;
            default:
                break;
        }
    }

    /**
     * The event name is fixed to "category_refresh", with fixed "load_more" and "more_shortvideo"
     * values; only categoryName comes from the caller.
     */
    private void sendRefreshEventV3(String tag, String categoryName) {
        ShortVideoEventHelper.mocCardRefreshEvent("category_refresh", categoryName, "load_more", "more_shortvideo");
    }

    /**
     * Null before the card's first bind, when no wrapper has been stored in the recycler view tag
     * yet.
     */
    private HuoshanHorizontalListWrapper getHolderWrapper(HuoshanVideoCardViewHolder holder) {
        if (holder != null && holder.mRecyclerView != null
                && holder.mRecyclerView.getTag() instanceof HuoshanHorizontalListWrapper) {
            return (HuoshanHorizontalListWrapper) holder.mRecyclerView.getTag();
        }
        return null;
    }

    /**
     * With prefetch_type 0 the bound cell's videos are reported; otherwise the card's own wrapper
     * list is reported. Entries without raw_data are skipped.
     */
    private void sendCardDislikeClickEvent(HuoshanVideoCardViewHolder holder, String tag) {
        if (holder.data.huoshanCard.prefetch_type == 0) {
            if (holder.mCell != null && holder.mCell.mVideos != null) {
                for (int i = 0; i < holder.mCell.mVideos.size(); i++) {
                    UGCVideoEntity data = holder.mCell.mVideos.get(i);
                    if (data != null && data.raw_data != null) {
                        ShortVideoEventHelper.mocCardDislikeEvent(tag, holder.data, data, "");
                    }
                }
            }
        } else {
            HuoshanHorizontalListWrapper wrapper = getHolderWrapper(holder);
            if (wrapper != null && wrapper.getDataList() != null && wrapper.getDataList().size() >= 0) {
                for (int i = 0; i < wrapper.getDataList().size(); i++) {
                    UGCVideoEntity data = wrapper.getDataList().get(i);
                    if (data != null && data.raw_data != null) {
                        ShortVideoEventHelper.mocCardDislikeEvent(tag, holder.data, data, "");
                    }
                }
            }
        }
    }

    /**
     * Sends one "dislike" ItemActionV3 per video through mBatchActionHelper, using the same id as
     * group and item id and a JSON string with "extra" and an empty "filter_words" array. For
     * prefetch_type 0 the ids come from the holder.mVideoID slots and extra from the cell's
     * actionExtra; otherwise they come from each non-null entity in the wrapper list, with an
     * empty extra.
     */
    private void sendVideoDislikeAction(HuoshanVideoCardViewHolder holder) {
        if(holder.data.huoshanCard.prefetch_type == 0 ){
            if(holder == null || holder.mVideoID==null||holder.mVideoID.length<0){
                return;
            }
            for(int i=0;i<holder.mVideoID.length;i++){
                long groupID = holder.mVideoID[i];
                long itemID = holder.mVideoID[i];
                long ts = System.currentTimeMillis();
                JSONObject json = new JSONObject();
                try {
                    json.put("extra", holder.data.actionExtra);
                } catch (JSONException e){
                    Logger.e(TAG, "exception in sendDislikeAction : " + e.toString());
                }
                JSONArray filterNames = new JSONArray();
                try {
                    json.put("filter_words", filterNames);
                } catch (JSONException e){
                    Logger.e(TAG, "exception in sendDislikeAction : " + e.toString());
                }
                // The JSON text is the last constructor argument, e.g.
                // {"extra":"","filter_words":[]} in the wrapper branch.
                String aggrType = json.toString();
                ItemActionV3 action = new ItemActionV3("dislike", new ItemIdInfo(groupID, itemID, 0), 1, ts, aggrType);
                mBatchActionHelper.sendItemAction(action, null);
            }
        } else {
            HuoshanHorizontalListWrapper wrapper = getHolderWrapper(holder);
            if(wrapper != null && wrapper.getDataList() != null && wrapper.getDataList().size() >= 0){
                for(int i = 0; i < wrapper.getDataList().size(); i++){
                    if(wrapper.getDataList().get(i) == null){
                        continue;
                    }
                    long groupID = wrapper.getDataList().get(i).id;
                    long itemID = wrapper.getDataList().get(i).id;
                    long ts = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("extra", "");
                    } catch (JSONException e){
                        Logger.e(TAG, "exception in sendDislikeAction : " + e.toString());
                    }
                    JSONArray filterNames = new JSONArray();
                    try {
                        json.put("filter_words", filterNames);
                    } catch (JSONException e){
                        Logger.e(TAG, "exception in sendDislikeAction : " + e.toString());
                    }
                    String aggrType = json.toString();
                    ItemActionV3 action = new ItemActionV3("dislike", new ItemIdInfo(groupID, itemID, 0), 1, ts, aggrType);
                    mBatchActionHelper.sendItemAction(action, null);
                }
            }
        }
    }

    /**
     * Records the first cellType 49 cell and the one before it. Example: for [a, b, c] with only c
     * of type 49, i is 2, mLastReadNotifyCell is c and mPriviorLastNotifyCell is b. When the first
     * match is at index 0 or 1 the previous cell is not recorded, and when none matches both
     * fields keep their earlier values.
     */
    @Override
    public void onListRefreshed() {
        // 记录列表中第一个短视频cell及其前一个cell
        int i = 0;
        for (; i < mList.size(); i++) {
            CellRef data = mList.get(i);
            if (data.cellType == 49) {
                mLastReadNotifyCell = data;
                break;
            }
        }

        if (mLastReadNotifyCell != null && i > 1 && i < mList.size()) {
            mPriviorLastNotifyCell = mList.get(i - 1);
        }
    }
}
