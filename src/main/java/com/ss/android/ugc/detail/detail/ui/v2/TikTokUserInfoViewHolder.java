/*
 * Builds and runs a floating panel that shows a user's header (avatar, name, close button) above a
 * three-column grid of that user's videos. The grid is loaded page by page through a presenter.
 * The constructor's order matters: bindView finds the views, initView builds the adapter, layout
 * manager, footer and StatusIndicator, and bindListener wires clicks and scrolling. Only then is
 * the presenter created around that StatusIndicator and the first page requested. Loaded pages
 * flow from the presenter into StatusIndicator.showNewData and on into the adapter.
 * mSelectedMediaIndex is shared by event handling, grid scrolling and the posted cover-info task,
 * and the event bus registration made in the constructor is undone in onDestroyView.
 */
package com.ss.android.ugc.detail.detail.ui.v2;

import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.ui.HeaderAndFooterRecyclerViewAdapter;
import com.ss.android.article.common.account.ISpipeUserClient;
import com.ss.android.image.AsyncImageView;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.comment.presenter.TikTokDetailUserInfoFloatPresenter;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.DetailUserInfoFloatAdapter;
import com.ss.android.ugc.detail.detail.adapter.DetailVideoViewHolder;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.EmptyDataStatusIndicatorLayout;
import com.ss.android.ugc.detail.detail.ui.SpaceItemDecoration;
import com.ss.android.ugc.detail.detail.ui.StatusIndicator;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailFragment;
import com.ss.android.ugc.detail.detail.utils.MediaUtils;
import com.ss.android.ugc.detail.detail.utils.RecyclerViewUtils;
import com.ss.android.ugc.detail.event.FloatLayerDimissEvent;
import com.ss.android.ugc.detail.util.FrescoHelper;
import com.ss.android.ugc.detail.util.VideoPlayController;

import java.util.List;

/**
 * Acts as the WeakHandler callback for its main-looper handler and as a listener for internal
 * detail events; most methods start with a PatchProxy check that, when it reports support,
 * dispatches the call there and skips the body below.
 */
public class TikTokUserInfoViewHolder implements WeakHandler.IHandler, OnInternalDetailEventListener {

    /**
     * Static field passed to every PatchProxy.isSupport and accessDispatch call in this class and
     * in its anonymous and inner classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapter index of the currently selected video, -1 until a selection is made; it is written
     * by onInternalDetailEvent and scrollVideoGridViewToMedia, and read both as the search start
     * in getMediaIdIndexInHolder and by the posted runnable.
     */
    private int mSelectedMediaIndex = -1;//当前选中云播放的ugc视频

    private ViewGroup mUserInfoRootView;
    private TikTokDetailActivity mActivity;
    private TikTokDetailFragment mFragment;
    private UserInfoContext mUserInfoContext;
    /**
     * Source of the current media, its id and the detail type; it is fixed for the life of the
     * holder.
     */
    private final DetailParams mDetailData;
    /**
     * Posts the deferred cover-info work; onDestroyView sets it to null, and
     * scrollVideoGridViewToMedia checks for null before posting.
     */
    private WeakHandler mHandler;
    private TikTokDetailUserInfoFloatPresenter mDetailUserInfoFloatPresenter;

    /**
     * Created in initView and handed to the presenter in the constructor, so it must exist before
     * the presenter is built.
     */
    private StatusIndicator mStatusIndicator;

    private ISpipeUserClient mUserClient;
    private LinearLayout mUserInfoTitleLayout;
    private RelativeLayout mUserInfoTitleContentLayout;
    private AsyncImageView mUserInfoAvatar;
    private TextView mUserInfoNameTv;
    private ImageView mFollowBtn;
    private RelativeLayout mUserInfoCloseLayout;
    private ImageView mUserInfoCloseImg;

    private RecyclerView mUserInfoVideoGridView;

    /**
     * Wrapped in a HeaderAndFooterRecyclerViewAdapter, so grid positions count headers before the
     * adapter's own items and the footer after them.
     */
    private DetailUserInfoFloatAdapter mDetailUserInfoFloatAdapter;

    /**
     * Accepted values of the type argument of updateItemRelationCount; any other string changes
     * nothing.
     */
    public final static String UPDATE_TYPE_COMMENT = "comment";
    public final static String UPDATE_TYPE_DIGG = "digg";

    /**
     * Callbacks supplied by the owner; avatar and name clicks are forwarded to the first two
     * methods.
     */
    public interface UserInfoContext {

        void handleUserInfoAvatarClick();

        void handleUserInfoNameClick();

        void mocUserInfoFollowClick();
    }

    public void updateItemRelationCount(long mediaId, String type) {
        if (PatchProxy.isSupport(new Object[]{mediaId, type}, this, changeQuickRedirect, false, 54387, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaId, type}, this, changeQuickRedirect, false, 54387, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Counts are read from the detail's current media, not from the grid item, so an update
        // only applies when the ids match. For example, mediaId 100 with type "digg" pushes media
        // 100's digg count into the adapter, while a mismatched id or missing stats returns
        // without change.
        Media media = mDetailData.getMedia();
        if (media == null || media.getId() != mediaId || media.getItemStats() == null) {
            return;
        }
        if (UPDATE_TYPE_COMMENT.equals(type)) {
            mDetailUserInfoFloatAdapter.updateItemRelationCount(mediaId, media.getItemStats().getCommentCount(), type);
        } else if (UPDATE_TYPE_DIGG.equals(type)) {
            mDetailUserInfoFloatAdapter.updateItemRelationCount(mediaId, media.getItemStats().getDiggCount(), type);
        }
    }

    @Override
    public void onInternalDetailEvent(DetailEvent detailEvent) {
        if (PatchProxy.isSupport(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54388, new Class[]{DetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54388, new Class[]{DetailEvent.class}, Void.TYPE);
            return;
        }
        if (detailEvent == null) {
            return;
        }
        // Only event type 62 is handled here, which the existing comment labels as a media switch;
        // every other type is ignored.
        if (detailEvent.getEventType() == 62) {//switch media
            if (mDetailUserInfoFloatAdapter == null) {
                return;
            }
            // Skipped while the activity is finishing, so no playback is started from a closing
            // screen.
            if (!mActivity.isFinishing()) {
                Object obj = detailEvent.getParam();
                if (obj != null && obj instanceof MediaUtils.MediaSelectInfo) {
                    MediaUtils.MediaSelectInfo mediaSelectInfo = (MediaUtils.MediaSelectInfo) obj;
                    // The list is filled and the selected index recorded before handing off, so
                    // later scrolls search from this item.
                    mediaSelectInfo.mMediaList = mDetailUserInfoFloatAdapter.
                            getMediaListFromMediaIdIndex(mediaSelectInfo.mMediaId, 0);
                    mSelectedMediaIndex = mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaSelectInfo.mMediaId, 0, true);
                    if(mUserInfoVideoGridView != null){
                        // The position flag becomes 1 when the item's top is above the grid's top
                        // and 2 when its bottom is below the grid's bottom; otherwise it keeps the
                        // value it came with. For example, with grid top 200 and item top 150 it
                        // is set to 1.
                        if(mediaSelectInfo.mMediaItemTop < mUserInfoVideoGridView.getTop())
                            mediaSelectInfo.mMediaItemPosition = 1;
                        else if(mediaSelectInfo.mMediaItemBottom > mUserInfoVideoGridView.getBottom())
                            mediaSelectInfo.mMediaItemPosition = 2;
                    }
                    mActivity.playVideoFromUserInfoPage(mediaSelectInfo);
                }
            }
        }
    }

    /**
     * Single entry point for every load: the constructor passes false for the first page, while
     * the scroll listener, StatusIndicator.loadMore and the footer pass true for the next page.
     */
    private void userInfoQueryData(boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54389, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54389, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mDetailUserInfoFloatPresenter.queryData(loadMore);
    }

    public TikTokUserInfoViewHolder(ViewGroup rootView, TikTokDetailActivity activity, TikTokDetailFragment fragment, UserInfoContext userInfoContext,
                                    DetailParams mDetailParams) {
        mDetailData = mDetailParams;
        mUserInfoRootView = rootView;
        mActivity = activity;
        mFragment = fragment;
        mUserInfoContext = userInfoContext;
        // Bound to the main looper so posted work runs on the UI thread.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);

        // Order matters: initView uses the views found by bindView, and bindListener attaches
        // listeners to those same views.
        bindView();
        initView();
        bindListener();

        // Must follow initView, because mStatusIndicator is created there; built any earlier, the
        // presenter would receive null.
        mDetailUserInfoFloatPresenter = new TikTokDetailUserInfoFloatPresenter(mStatusIndicator, mDetailData.getMediaId(),
                mDetailData.getDetailType(), DetailHelper.getsUrlInfo());
        BusProvider.register(this);
        // Requests the first page right away; its results arrive through
        // mStatusIndicator.showNewData.
        userInfoQueryData(false);
    }

    public View getRootView() {
        return mUserInfoRootView;
    }

    private void bindView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54390, new Class[0], Void.TYPE);
            return;
        }
        mUserInfoTitleLayout = (LinearLayout) mUserInfoRootView.findViewById(R.id.user_info_title_layout);
        mUserInfoTitleContentLayout = (RelativeLayout) mUserInfoRootView.findViewById(R.id.title_content_user_info);
        mUserInfoAvatar = (AsyncImageView) mUserInfoRootView.findViewById(R.id.avatar_user_info);
        mUserInfoNameTv = (TextView) mUserInfoRootView.findViewById(R.id.name_user_info);
        mFollowBtn = (ImageView) mUserInfoRootView.findViewById(R.id.follow_user_info);
        mUserInfoCloseLayout = (RelativeLayout) mUserInfoRootView.findViewById(R.id.wrapper_close_user_info);
        mUserInfoCloseImg = (ImageView) mUserInfoRootView.findViewById(R.id.close_user_info);

        mUserInfoVideoGridView = (RecyclerView) mUserInfoRootView.findViewById(R.id.user_video_gridview);
        // The spacing dimension is read in pixels and applied between grid items by
        // SpaceItemDecoration.
        int widthPixels = mActivity.getResources().getDimensionPixelSize(R.dimen.detail_user_info_grid_item_space);
        mUserInfoVideoGridView.addItemDecoration(new SpaceItemDecoration(widthPixels));

        // Placeholder shown until initView binds the real avatar URL, and kept when the detail has
        // no media.
        if(mUserInfoAvatar != null) {
            mUserInfoAvatar.setImageResource(R.drawable.ic_default_head_small);
        }
    }

    private long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54391, new Class[0], Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54391, new Class[0], Long.TYPE);
        }
        // Returns -1 when the detail has no media.
        long userId = -1;
        if (null != mDetailData.getMedia()) {
            Media media = mDetailData.getMedia();
            if (null != media) {
                userId = media.getUserId();
            }
        }
        return userId;
    }

    /**
     * 获取某个mediaId在adapter列表里的index
     */
    private int getMediaIdIndexInHolder(long mediaId, int direction) {
        if (PatchProxy.isSupport(new Object[]{mediaId, direction}, this, changeQuickRedirect, false, 54392, new Class[]{Long.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{mediaId, direction}, this, changeQuickRedirect, false, 54392, new Class[]{Long.TYPE, Integer.TYPE}, Integer.TYPE);
        }
        // An adapter that has not been built yet is reported as not found (-1), the same as a
        // missing id.
        if (mDetailUserInfoFloatAdapter == null) {
            return -1;
        }
        // A positive direction searches forward from the current selection and a negative one
        // backward. With zero, the current selection is reused if it already holds the id, and
        // otherwise the list is searched forward from 0. For example, if index 4 holds id 77, a
        // call with id 77 and direction 0 returns 4 without searching.
        if (direction > 0) { // 正向
            return mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaId, mSelectedMediaIndex, true);
        } else if (direction < 0) { // 反向
            return mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaId, mSelectedMediaIndex, false);
        } else { // 不定向
            if (mDetailUserInfoFloatAdapter.getMediaIdAtIndex(mSelectedMediaIndex) == mediaId) {
                return mSelectedMediaIndex;
            } else {
                return mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaId, 0, true);
            }
        }
    }


    /**
     * 滚动到mediaItem
     */
    public void scrollVideoGridViewToMedia(long mediaId, int direction) {
        if (PatchProxy.isSupport(new Object[]{mediaId, direction}, this, changeQuickRedirect, false, 54393, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaId, direction}, this, changeQuickRedirect, false, 54393, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.mUserInfoVideoGridView == null) {
            return;
        }
        // -1 means the id was not found in the adapter, so neither the selection nor the grid
        // changes.
        int holderIndex = getMediaIdIndexInHolder(mediaId, direction);
        if (holderIndex == -1) {
            return; //do not find,return.
        }
        // Stored before posting so the runnable reads the new selection.
        mSelectedMediaIndex = holderIndex;
        // Scrolls only as far as needed for the item at that index to be fully visible.
        RecyclerViewUtils.ensurePositionCompletelyShown(holderIndex, this.mUserInfoVideoGridView);
        if(this.mHandler != null){
            // Posting lets the scroll above be applied before the view holder at the selected
            // position is looked up.
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54399, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54399, new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs only while the activity is alive and the detail is a multi short-video
                    // page.
                    if (mActivity != null && !mActivity.isFinishing()
                            && mActivity.mDetailParams != null && mActivity.mDetailParams.isMultiShortVideoPage()) {
                        if (mSelectedMediaIndex >= 0 && mSelectedMediaIndex != DetailHelper.INVALID_MEDIA_ID) {
                            // findViewHolderForLayoutPosition returns null when that position has
                            // no laid-out holder, and the task then stops.
                            DetailVideoViewHolder detailVideoViewHolder = (DetailVideoViewHolder) mUserInfoVideoGridView.findViewHolderForLayoutPosition(mSelectedMediaIndex);
                            if (detailVideoViewHolder == null) {
                                return;
                            }
                            MediaUtils.MediaSelectInfo mediaSelectInfo = detailVideoViewHolder.getMediaSelectInfo();
                            // Here the list is fetched with argument 1, whereas the media-switch
                            // event uses 0.
                            mediaSelectInfo.mMediaList = mDetailUserInfoFloatAdapter.
                                    getMediaListFromMediaIdIndex(mediaSelectInfo.mMediaId, 1);
                            ImageView imageView;
                            // The cover view is held by a reference that may already be cleared; a
                            // missing cover stops the task.
                            if (mediaSelectInfo.mCoverViewRef == null) {
                                imageView = null;
                            } else {
                                imageView = (ImageView) mediaSelectInfo.mCoverViewRef.get();
                            }
                            if (mUserInfoVideoGridView == null || imageView == null
                                    // data maybe empty, in this case, we don't need to send back the cover info.
                                    || CollectionUtils.isEmpty(mediaSelectInfo.mMediaList)) {
                                return;
                            }
                            // Same position rule as in onInternalDetailEvent: 1 above the grid's
                            // top edge, 2 below its bottom edge, otherwise unchanged.
                            if(mediaSelectInfo.mMediaItemTop < mUserInfoVideoGridView.getTop())
                                mediaSelectInfo.mMediaItemPosition = 1;
                            else if(mediaSelectInfo.mMediaItemBottom > mUserInfoVideoGridView.getBottom())
                                mediaSelectInfo.mMediaItemPosition = 2;
                            // Sends back image info built from the cover view, the first media in
                            // the list, the position flag and 1 dp converted to pixels.
                            VideoPlayController.sendBackUpdatedImageInfo(
                                    MediaUtils.
                                            getFloatLayerImageUrlJsonString(imageView,
                                                    mediaSelectInfo.mMediaList.get(0),
                                                    mediaSelectInfo.mMediaItemPosition,
                                                    (int) UIUtils.dip2Px(mActivity.getApplicationContext(), 1)));
                        }
                    }
                }
            });
        }
    }

    public void updateVideoGridViewData(List<Media> dataList){
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 54394, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 54394, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Null or empty lists are ignored; otherwise the data goes through showNewData, so it
        // follows the same reset-or-append rule as presenter results.
        if(!CollectionUtils.isEmpty(dataList) && mStatusIndicator != null)
            mStatusIndicator.showNewData(dataList);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54395, new Class[0], Void.TYPE);
            return;
        }
        getUserId();
        mUserInfoCloseImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_info_float_close));

        // Removing the item animator means data changes show up without animation.
        mUserInfoVideoGridView.setItemAnimator(null);
        mUserInfoVideoGridView.setNestedScrollingEnabled(true);
        // The adapter receives this holder along with the activity.
        mDetailUserInfoFloatAdapter = new DetailUserInfoFloatAdapter(this, mActivity);
        final HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mDetailUserInfoFloatAdapter);
        mUserInfoVideoGridView.setAdapter(headerAndFooterAdapter);

        // Three columns; getSpanSize below decides how many columns each position uses.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 54400, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 54400, new Class[]{Integer.TYPE}, Integer.TYPE);
                }
                if (mDetailUserInfoFloatAdapter != null) {
                    int headerCount = headerAndFooterAdapter.getHeaderViewsCount();
                    // Header and footer rows span all 3 columns while media items take 1. With 1
                    // header and 10 items, positions 0 and 11 get 3 and positions 1 to 10 get 1.
                    if (pos < headerCount || pos >= headerCount + mDetailUserInfoFloatAdapter.getItemCount()) {
                        // header/footer will have separate line
                        return 3;
                    }
                }
                return 1;
            }
        });
        mUserInfoVideoGridView.setLayoutManager(gridLayoutManager);

        // Inflated against the grid for layout params but not attached to it; the adapter adds it
        // as a footer, and it starts hidden.
        final View footView = LayoutInflater.from(mActivity).inflate(R.layout.list_footer_content,
                mUserInfoVideoGridView, false);
        final ResultFooter resultFooter = new ResultFooter(footView);
        resultFooter.hide();
        headerAndFooterAdapter.addFooterView(resultFooter.getView());

        // Takes the empty-data layout, the footer and the adapter, and overrides how new data is
        // applied and how more is requested.
        mStatusIndicator = new StatusIndicator(((EmptyDataStatusIndicatorLayout) mUserInfoRootView.findViewById(R.id.user_info_click_to_retry_when_no_data)), resultFooter, mDetailUserInfoFloatAdapter) {
            @Override
            public void showNewData(List dataList) {
                if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 54401, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 54401, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                // The first batch into an empty adapter replaces the data and scrolls to the top,
                // while later batches are appended.
                boolean isReset = mDetailUserInfoFloatAdapter.isEmpty();

                mDetailUserInfoFloatAdapter.addData(dataList, isReset);
                if (isReset) {
                    mUserInfoVideoGridView.scrollToPosition(0);
                }
                // When the page was entered from another detail, each non-empty batch is also
                // forwarded through VideoPlayController.
                if (mActivity != null)
                    if(mActivity.isEnterFromOtherDetail() && !CollectionUtils.isEmpty(dataList)){
                        //update the dataHolder when entering from other detail
                        VideoPlayController.sendLoadMoreData(dataList);
                    }
            }

            @Override
            public void loadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54402, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54402, new Class[0], Void.TYPE);
                    return;
                }
                // Requests the next page through the same presenter path used by the scroll
                // listener and the footer.
                userInfoQueryData(true);
            }
        };

        // Without media, the avatar keeps its placeholder and the name stays unset.
        Media media = mDetailData.getMedia();
        if (null == media) {
            return;
        }
        // The same dimension is used for both width and height of the requested avatar image.
        int imageSize = mActivity.getResources().getDimensionPixelSize(R.dimen.detail_float_avatar_width);
        if(mUserInfoAvatar != null) {
            mUserInfoAvatar.setAlpha(0.95f);
            FrescoHelper.bindImage(mUserInfoAvatar, mDetailData.getMedia().getUserAvatarUrl(), imageSize, imageSize);
        }
        if(mUserInfoNameTv != null) {
            mUserInfoNameTv.setText(mDetailData.getMedia().getUserName());
        }
    }

    public void onUserInfoNightModeChange(boolean isNight){
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54396, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54396, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Both the title layout and the grid get the default_window_bg color from the current
        // resources.
        Resources resources = mActivity.getResources();
        if(mUserInfoTitleLayout != null)
            mUserInfoTitleLayout.setBackgroundColor(resources.getColor(R.color.default_window_bg));// table bottom and title top
        if(mUserInfoVideoGridView != null)
            mUserInfoVideoGridView.setBackgroundColor(resources.getColor(R.color.default_window_bg));
    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54397, new Class[0], Void.TYPE);
            return;
        }
        // On a user action, every media in the grid by that user gets the new follow flag (1 or 0)
        // and is written back through DetailManager.
        mUserClient = new ISpipeUserClient() {
            @Override
            public void onUserActionDone(int action, int errorCode, BaseUser user) {
                if (PatchProxy.isSupport(new Object[]{action, errorCode, user}, this, changeQuickRedirect, false, 54403, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{action, errorCode, user}, this, changeQuickRedirect, false, 54403, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
                    return;
                }
                ViewCompat.isAttachedToWindow(mFollowBtn);
                // The user passed in is used without a null check.
                long userId = user.mUserId;
                if (mDetailUserInfoFloatAdapter != null) {
                    List<Media> mediaList = mDetailUserInfoFloatAdapter.getData();
                    for (int i = 0; i < mediaList.size(); i++) {
                        Media item = mediaList.get(i);
                        if (item != null && item.getUserId() == userId) {
                            item.setUserIsFollowing(user.isFollowing() ? 1 : 0);
                            DetailManager.inst().updateMedia(mDetailData.getDetailType(), item);

                            // The media is also updated under detail type 1; the check avoids a
                            // second identical update when the current type is already 1.
                            if(mDetailData.getDetailType() != 1L)
                                DetailManager.inst().updateMedia(1L, item);
                        }
                    }
                }
            }

            @Override
            public void onUserLoaded(int errorCode, BaseUser user) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), user}, this, changeQuickRedirect, false, 54404, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), user}, this, changeQuickRedirect, false, 54404, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE);
                    return;
                }
                ViewCompat.isAttachedToWindow(mFollowBtn);
            }
        };
        // Avatar and name taps are forwarded to the owner through UserInfoContext.
        mUserInfoAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54405, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54405, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mUserInfoContext.handleUserInfoAvatarClick();
            }
        });
        mUserInfoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54406, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54406, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mUserInfoContext.handleUserInfoNameClick();
            }
        });
        // Loads more only once scrolling stops, when the grid is non-empty, the presenter allows
        // auto-loading and the bottom is visible. The item count here comes from the wrapping
        // adapter, so it includes the footer.
        mUserInfoVideoGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54407, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54407, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int itemCount = mUserInfoVideoGridView.getAdapter().getItemCount();
                    if (itemCount > 0 && mDetailUserInfoFloatPresenter.canAutoLoadMore()
                            && RecyclerViewUtils.isBottomVisible(mUserInfoVideoGridView, itemCount)) {
                        userInfoQueryData(true);
                    }
                }
            }
        });
        mUserInfoCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54408, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54408, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The dismiss event is posted on the bus first, then the activity is asked to hide
                // the float layer.
                BusProvider.post(new FloatLayerDimissEvent(R.id.user_info_float_layout_root, "button"));
                mActivity.tryHideFloatLayer();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {

    }

    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54398, new Class[0], Void.TYPE);
            return;
        }
        // Calls the presenter's onDestroy and then its onDestroyView, in that order.
        if (mDetailUserInfoFloatPresenter !=  null) {
            mDetailUserInfoFloatPresenter.onDestroy();
            mDetailUserInfoFloatPresenter.onDestroyView();
        }

        // Setting the handler to null makes any later scrollVideoGridViewToMedia call skip
        // posting.
        if(mHandler != null){
            mHandler.removeMessages(0);
            mHandler = null;
        }
        // Matches the registration made in the constructor.
        BusProvider.unregister(this);
    }

    /**
     * Footer whose load-more action requests the next page through userInfoQueryData(true).
     */
    private class ResultFooter extends ListFooter {

        ResultFooter(View view) {
            super(view);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54409, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54409, new Class[0], Void.TYPE);
                return;
            }
            userInfoQueryData(true);
        }
    }
}
