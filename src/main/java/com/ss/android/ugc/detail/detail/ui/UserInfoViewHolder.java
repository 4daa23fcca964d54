/*
 * Drives a floating panel about the author of the current detail media: a header with avatar, name
 * and close button, and a three-column grid of that author's videos loaded page by page. The
 * constructor finds the views, then builds the grid adapter, layout and status indicator, then
 * wires listeners, creates the presenter around the status indicator, registers on the message bus
 * and asks for the first page. New pages reach the grid through StatusIndicator.showNewData, which
 * appends to the adapter; further pages are requested by scrolling to the bottom or through the
 * footer. mSelectedMediaIndex is shared by grid taps, programmatic scrolling and the runnable
 * posted after a scroll. onDestroyView must be called to release the presenter, the handler and
 * the bus registration.
 */
package com.ss.android.ugc.detail.detail.ui;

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
import com.ss.android.ugc.detail.comment.presenter.DetailUserInfoFloatPresenter;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.DetailUserInfoFloatAdapter;
import com.ss.android.ugc.detail.detail.adapter.DetailVideoViewHolder;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.utils.MediaUtils;
import com.ss.android.ugc.detail.detail.utils.RecyclerViewUtils;
import com.ss.android.ugc.detail.event.FloatLayerDimissEvent;
import com.ss.android.ugc.detail.util.FrescoHelper;
import com.ss.android.ugc.detail.util.VideoPlayController;

import java.util.List;

/**
 * Implements WeakHandler.IHandler so it can back the WeakHandler it creates, and
 * OnInternalDetailEventListener so grid taps come back to it as detail events.
 */
@Deprecated
public class UserInfoViewHolder implements
                                WeakHandler.IHandler,
                                OnInternalDetailEventListener{
    /**
     * Every method first asks PatchProxy.isSupport with its own id; when that reports a redirect,
     * the arguments go to PatchProxy.accessDispatch, its result is returned and the body below is
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TikTokDetailActivity mActivity;
    private ViewGroup mUserInfoRootView;
    private LinearLayout mUserInfoTitleLayout;
    private RelativeLayout mUserInfoTitleContentLayout;
    private AsyncImageView mUserInfoAvatar;
    private TextView mUserInfoNameTv;
    private ImageView mFollowBtn;
    private RecyclerView mUserInfoVideoGridView;
    private ImageView mUserInfoCloseImg;
    private RelativeLayout mUserInfoCloseLayout;
    /**
     * Type keys for updateItemRelationCount; any other string makes that method do nothing.
     */
    public static final String UPDATE_TYPE_DIGG = "digg";
    public static final String UPDATE_TYPE_COMMENT = "comment";
    private StatusIndicator mStatusIndicator;
    private WeakHandler mHandler;
    private ISpipeUserClient mUserClient;
    private UserInfoContext mUserInfoContext;
    /**
     * Source of the media whose author is shown; read for the media id, the user id, name and
     * avatar, and the detail type used when pushing media updates.
     */
    private final DetailData mDetailData;
    private DetailFragment mFragment;

    /**
     * Adapter index of the grid item treated as selected, -1 until a tap or a scroll sets one;
     * directional searches in getMediaIdIndexInHolder start from it, and the posted scroll
     * runnable reads it when it runs.
     */
    private int mSelectedMediaIndex = -1;
    private DetailUserInfoFloatAdapter mDetailUserInfoFloatAdapter;

    private DetailUserInfoFloatPresenter mDetailUserInfoFloatPresenter;
    public UserInfoViewHolder(ViewGroup viewGroup, TikTokDetailActivity activity, DetailFragment detailFragment,
                              UserInfoContext userInfoContext, DetailData detailData) {
        mDetailData = detailData;
        mUserInfoRootView = viewGroup;
        mActivity = activity;
        mFragment = detailFragment;
        mUserInfoContext = userInfoContext;
        // Bound to the main looper so runnables posted from scrollVideoGridViewToMedia touch the
        // grid on the UI thread.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        bindView();
        initView();
        bindListener();

        // Must come after initView, because mStatusIndicator is only assigned there; created
        // earlier, the presenter would hold null.
        mDetailUserInfoFloatPresenter = new DetailUserInfoFloatPresenter(mStatusIndicator,
                mDetailData.getMediaId(),this.mDetailData, DetailHelper.getsUrlInfo());
        BusProvider.register(this);
        // First page, so loadMore is false; later pages pass true.
        userInfoQueryData(false);
    }

    /**
     * Copies a count from the current media into the matching grid item, and only when id is the
     * current media's id and it has item stats. Example: current media id 42 with a digg count,
     * updateItemRelationCount(42, "digg") passes that digg count to the adapter; id 43, or type
     * "share", changes nothing. The adapter is built in initView, so it exists once the
     * constructor has returned.
     */
    public void updateItemRelationCount(long id,String type) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), type}, this, changeQuickRedirect, false, 54323, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), type}, this, changeQuickRedirect, false, 54323, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        Media media = mDetailData.getMedia();
        if (media != null && media.getId() == id && media.getItemStats() != null) {
            if (UPDATE_TYPE_COMMENT.equals(type)){
                mDetailUserInfoFloatAdapter.updateItemRelationCount(id, media.getItemStats().getCommentCount(), type);
            } else if (UPDATE_TYPE_DIGG.equals(type)){
                mDetailUserInfoFloatAdapter.updateItemRelationCount(id, media.getItemStats().getDiggCount(), type);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Handles only events of type 62 whose param is a MediaUtils.MediaSelectInfo; all others, and
     * any event while the activity is finishing, are ignored.
     */
    @Override
    public void onInternalDetailEvent(DetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54324, new Class[]{DetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54324, new Class[]{DetailEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.getEventType() == 62) {
            if (mDetailUserInfoFloatAdapter == null) {
                return;
            }
            if (!mActivity.isFinishing()) {
                Object object =  event.getParam();
                if (null != object && object instanceof MediaUtils.MediaSelectInfo) {
                    MediaUtils.MediaSelectInfo mediaSelectInfo = (MediaUtils.MediaSelectInfo) object;
                    // Fills the play list from the adapter starting at the tapped media id, using
                    // mode 0 (the posted scroll runnable uses mode 1).
                    mediaSelectInfo.mMediaList =
                            mDetailUserInfoFloatAdapter.getMediaListFromMediaIdIndex(mediaSelectInfo.mMediaId, 0);
                    // Records the tapped item as the selection, searched for from index 0, so
                    // later directional scrolls start from it.
                    mSelectedMediaIndex = mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaSelectInfo.mMediaId, 0, true);

                    if (null != mUserInfoVideoGridView) {
                        // Flags a cell clipped by the grid: 1 when its top is above the grid's
                        // top, 2 when its bottom is below the grid's bottom; a fully visible cell
                        // keeps whatever value it already had. Example: grid top 200 and item top
                        // 150 gives 1.
                        if ((mediaSelectInfo.mMediaItemTop)
                                < mUserInfoVideoGridView.getTop()) {
                            mediaSelectInfo.mMediaItemPosition = 1;
                        } else if ((mediaSelectInfo.mMediaItemBottom)
                                > mUserInfoVideoGridView.getBottom()) {
                            mediaSelectInfo.mMediaItemPosition = 2;
                        }
                    }

                    // The activity receives the completed info, list and clip flag included, to
                    // start playback.
                    mActivity.playVideoFromUserInfoPage(mediaSelectInfo);
                }
            }
        }
    }

    /**
     * Single entry point for paging; the constructor asks for the first page, and the scroll
     * listener, StatusIndicator.loadMore and ResultFooter.loadMore ask for the next one.
     */
    private void userInfoQueryData(boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54325, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54325, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mDetailUserInfoFloatPresenter.queryData(loadMore);
    }

    public View getRootView() {
        return mUserInfoRootView;
    }

    /**
     * Must run before initView and bindListener, which both dereference the views looked up here.
     */
    private void bindView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54326, new Class[0], Void.TYPE);
            return;
        }
        mUserInfoTitleLayout = mUserInfoRootView.findViewById(R.id.user_info_title_layout);
        mUserInfoTitleContentLayout = mUserInfoRootView.findViewById(R.id.title_content_user_info);

        mUserInfoAvatar = mUserInfoRootView.findViewById(R.id.avatar_user_info);
        mUserInfoNameTv = mUserInfoRootView.findViewById(R.id.name_user_info);
        mFollowBtn = mUserInfoRootView.findViewById(R.id.follow_user_info);

        mUserInfoCloseLayout = mUserInfoRootView.findViewById(R.id.wrapper_close_user_info);
        mUserInfoCloseImg =  mUserInfoRootView.findViewById(R.id.close_user_info);

        mUserInfoVideoGridView = mUserInfoRootView.findViewById(R.id.user_video_gridview);
        // The grid gap comes from a dimension resource and is applied through SpaceItemDecoration.
        int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.detail_user_info_grid_item_space);
        mUserInfoVideoGridView.addItemDecoration(new SpaceItemDecoration(itemSpace));


        // Placeholder head shown until initView binds the author's avatar URL, and kept when there
        // is no media.
        mUserInfoAvatar.setImageResource(R.drawable.ic_default_head_small);

    }

    /**
     * Returns -1 when the detail data has no media.
     */
    private long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54327, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54327, new Class[0], Long.TYPE)).longValue();
        }
        if (null != mDetailData.getMedia())
            return mDetailData.getMedia().getUserId();
        else
            return -1;
    }

    /**
     * Finds the adapter index of mediaId, or -1 when there is no adapter or the search fails. A
     * positive direction searches from the selection with flag true, a negative one with flag
     * false, and zero first checks the selected index itself. Example: selection 4 holding mediaId
     * with direction 0 returns 4 without a search; otherwise it searches from 0 with flag true.
     */
    private int getMediaIdIndexInHolder(long mediaId, int direction) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Integer(direction)}, this, changeQuickRedirect, false, 54328, new Class[]{Long.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Integer(direction)}, this, changeQuickRedirect, false, 54328, new Class[]{Long.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (null == mDetailUserInfoFloatAdapter) {
            return -1;
        }
        if (direction > 0) {
            return mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaId,mSelectedMediaIndex,true);
        } else if (direction < 0) {
            return mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaId,mSelectedMediaIndex,false);
        } else {
            // from current
            if (mDetailUserInfoFloatAdapter.getMediaIdAtIndex(mSelectedMediaIndex) == mediaId) {
                return mSelectedMediaIndex;
            } else {
                return mDetailUserInfoFloatAdapter.getMediaIdIndexInList(mediaId,0,true);
            }
        }
    }

    /**
     * Moves the grid to mediaId and makes it the selection, then reports that cell's cover image
     * once the current call has returned.
     */
    public void scrollVideoGridViewToMedia(long mediaId, int direction) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Integer(direction)}, this, changeQuickRedirect, false, 54329, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Integer(direction)}, this, changeQuickRedirect, false, 54329, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null == mUserInfoVideoGridView) {
            return;
        }

        int pos = getMediaIdIndexInHolder(mediaId, direction);
        // A media not found leaves the selection and scroll position untouched and posts nothing.
        if (pos == -1) {
            return;
        } else {
            mSelectedMediaIndex = pos;
        }

        // Scrolls only as far as needed for the cell at pos to be fully visible.
        RecyclerViewUtils.ensurePositionCompletelyShown(pos, mUserInfoVideoGridView);

        // mHandler is null after onDestroyView, so nothing is posted once the panel is torn down.
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54335, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54335, new Class[0], Void.TYPE);
                        return;
                    }

                    // The activity may have finished or lost its params by the time the runnable
                    // runs.
                    if (null == mActivity || mActivity.isFinishing() || mActivity.mDetailParams == null) {
                        return;
                    }

                    // The cover info is only sent back on multi short video pages.
                    if (! mActivity.mDetailParams.isMultiShortVideoPage()) {
                        return;
                    }

                    // Reads the selection when the runnable runs rather than reusing the pos
                    // captured before posting, so a newer selection wins.
                    int pos = mSelectedMediaIndex;

                    if (pos < 0 || pos == DetailHelper.INVALID_MEDIA_ID) {
                        return;
                    }

                    // Null when that position has no laid-out holder, in which case nothing is
                    // sent; the cast requires grid holders to be DetailVideoViewHolder.
                    DetailVideoViewHolder detailVideoViewHolder = (DetailVideoViewHolder) mUserInfoVideoGridView.findViewHolderForLayoutPosition(pos);
                    if (null == detailVideoViewHolder)
                        return;

                    MediaUtils.MediaSelectInfo mediaSelectInfo = detailVideoViewHolder.getMediaSelectInfo();

                    // Play list from the selected media id with mode 1, unlike the tap path, which
                    // uses 0.
                    mediaSelectInfo.mMediaList = mDetailUserInfoFloatAdapter.getMediaListFromMediaIdIndex(mediaSelectInfo.mMediaId, 1);

                    ImageView imageView;
                    // The cover view is held through a reference that may be unset or cleared,
                    // giving a null image and skipping the send below.
                    if (null == mediaSelectInfo.mCoverViewRef) {
                        imageView = null;
                    }else{
                        imageView = (ImageView) mediaSelectInfo.mCoverViewRef.get();
                    }



                    // Sending needs the grid, a live cover view and a non-empty list, since the
                    // first list entry is read below.
                    if (null != mUserInfoVideoGridView && null != imageView &&
                            !CollectionUtils.isEmpty(mediaSelectInfo.mMediaList)) {
                        // calculate position
                        if ((mediaSelectInfo.mMediaItemTop)
                                < mUserInfoVideoGridView.getTop()) {
                            mediaSelectInfo.mMediaItemPosition = 1;
                        } else if ((mediaSelectInfo.mMediaItemBottom)
                                > mUserInfoVideoGridView.getBottom()) {
                            mediaSelectInfo.mMediaItemPosition = 2;
                        }

                        // Sends JSON built from the cover view, the first media of the list, the
                        // clip flag and one dip converted to pixels for the current display.
                        VideoPlayController.sendBackUpdatedImageInfo(MediaUtils.getFloatLayerImageUrlJsonString(imageView, mediaSelectInfo.mMediaList.get(0), mediaSelectInfo.mMediaItemPosition, (int) UIUtils.dip2Px(mActivity.getApplicationContext(), 1)));
                    }
                }
            });
        }

    }

    /**
     * Feeds an externally supplied page through the same showNewData path the presenter uses; null
     * or empty lists, or a call before the indicator exists, are ignored.
     */
    public void updateVideoGridViewData(List<Media> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 54330, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 54330, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (CollectionUtils.isEmpty(list) || mStatusIndicator == null) {
            return;
        }

        mStatusIndicator.showNewData(list);

    }

    /**
     * Builds the grid stack: media adapter inside a header/footer adapter, three-span layout,
     * hidden footer and the status indicator, then binds avatar and name when media is present.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54331, new Class[0], Void.TYPE);
            return;
        }
        getUserId();

        mUserInfoCloseImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_info_float_close));

        // With no item animator, appended pages and count updates redraw without change
        // animations.
        mUserInfoVideoGridView.setItemAnimator(null);
        mUserInfoVideoGridView.setNestedScrollingEnabled(true);

        mDetailUserInfoFloatAdapter = new DetailUserInfoFloatAdapter(this, mActivity);

        // The wrapper adds header and footer rows, so grid positions and media adapter indices
        // differ by the header count.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDetailUserInfoFloatAdapter);

        mUserInfoVideoGridView.setAdapter(headerAndFooterRecyclerViewAdapter);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                                 public static ChangeQuickRedirect changeQuickRedirect;

                                                 @Override
                                                 public int getSpanSize(int viewType) {
                                                     if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, 54336, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                                                         return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, 54336, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                                                     }
                                                     if (mDetailUserInfoFloatAdapter != null) {
                                                         int headerCount = headerAndFooterRecyclerViewAdapter.getHeaderViewsCount();
                                                         if (viewType < headerCount || viewType >= headerCount + mDetailUserInfoFloatAdapter.getItemCount()) {
                                                             return 3;
                                                         }
                                                     }
                                                     return 1;
                                                 }
                                             }
        );
        mUserInfoVideoGridView.setLayoutManager(mGridLayoutManager);


        // Inflated against the grid for its layout params but not attached; the wrapping adapter
        // shows it as the footer.
        View footerView = LayoutInflater.from(mActivity).inflate(R.layout.list_footer_content, mUserInfoVideoGridView, false);
        ResultFooter resultFooter = new ResultFooter(footerView);
        // Hidden until the status indicator has something to show.
        resultFooter.hide();
        headerAndFooterRecyclerViewAdapter.addFooterView(resultFooter.getView());

        // Joins the empty-data retry layout, the footer and the media adapter; the presenter
        // receives this object in the constructor.
        mStatusIndicator = new StatusIndicator((EmptyDataStatusIndicatorLayout) mUserInfoRootView.findViewById(R.id.user_info_click_to_retry_when_no_data), resultFooter, mDetailUserInfoFloatAdapter) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Emptiness is read before adding so the first page can be told apart. Example: empty
            // adapter and 12 media gives addData(list, true) and a scroll to the top; the next 12
            // give addData(list, false) with no scroll.
            public void showNewData(List list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 54337, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 54337, new Class[]{List.class}, Void.TYPE);
                    return;
                }

                boolean isAdapterEmpty = mDetailUserInfoFloatAdapter.isEmpty();

                mDetailUserInfoFloatAdapter.addData(list,isAdapterEmpty);

                if (isAdapterEmpty) {
                    mUserInfoVideoGridView.scrollToPosition(0);
                }

                // When the page was opened from another detail page, each new page is also
                // forwarded to VideoPlayController.
                if (mActivity != null && mActivity.isEnterFromOtherDetail() && !CollectionUtils.isEmpty(list)) {
                    VideoPlayController.sendLoadMoreData(list);
                }
            }


            // Retry or paging from the indicator requests the next page.
            public void loadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54338, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54338, new Class[0], Void.TYPE);
                    return;
                }
                userInfoQueryData(true);

            }
        };

        // Without media the grid is still fully set up; only the avatar and name binding is
        // skipped.
        if(null == mDetailData.getMedia()){
            return;
        }

        // The avatar is decoded as a square at the panel avatar width.
        int userInfoImageSize = mActivity.getResources().getDimensionPixelSize(R.dimen.detail_float_avatar_width);
        if (null != mUserInfoAvatar) {
            mUserInfoAvatar.setAlpha(0.95f);

            // Slightly translucent avatar, loaded by URL at that square size.
            FrescoHelper.bindImage(mUserInfoAvatar, mDetailData.getMedia().getUserAvatarUrl(), userInfoImageSize, userInfoImageSize);
        }

        if(null != mUserInfoNameTv) {
            mUserInfoNameTv.setText(mDetailData.getMedia().getUserName());
        }

    }

    /**
     * Sets the title bar and grid backgrounds from default_window_bg, skipping views that were not
     * bound.
     */
    public void onUserInfoNightModeChange(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54332, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54332, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        Resources resources = mActivity.getResources();
        if (mUserInfoTitleLayout != null) {
            mUserInfoTitleLayout.setBackgroundColor(resources.getColor(R.color.default_window_bg));
        }


        if (mUserInfoVideoGridView != null) {
            mUserInfoVideoGridView.setBackgroundColor(resources.getColor(R.color.default_window_bg));
        }

    }



    /**
     * Relies on bindView having found the avatar, name, grid and close views.
     */
    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54333, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54333, new Class[0], Void.TYPE);
            return;
        }
        // Keeps follow state in the grid's data in step with user actions on this author.
        mUserClient = new ISpipeUserClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onUserActionDone(int action, int error, BaseUser user) {
                if (PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(error), user}, this, changeQuickRedirect, false, 54339, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(error), user}, this, changeQuickRedirect, false, 54339, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
                    return;
                }
                ViewCompat.isAttachedToWindow(mFollowBtn);
                // Reads the user's id straight from user, so user must be non-null.
                long userId = user.mUserId;
                if (mDetailUserInfoFloatAdapter != null) {
                    List<Media> list = mDetailUserInfoFloatAdapter.getData();
                    // Each media by the same author is updated, not just the first, because the
                    // grid holds several videos by that user.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && list.get(i).getUserId() == userId) {
                            list.get(i).setUserIsFollowing(user.isFollowing() ? 1 : 0);
                            // Pushes the changed media into DetailManager under the current detail
                            // type, and also under type 1 when the current type is not 1, so type
                            // 1 never gets the same update twice.
                            DetailManager.inst().updateMedia(mDetailData.getDetailType(), list.get(i));
                            if(mDetailData.getDetailType() != 1L){
                                DetailManager.inst().updateMedia(1L, list.get(i));
                            }
                        }
                    }
                }
            }



            public void onUserLoaded(int error, BaseUser user) {
                if (PatchProxy.isSupport(new Object[]{new Integer(error), user}, this, changeQuickRedirect, false, 54340, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(error), user}, this, changeQuickRedirect, false, 54340, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE);
                    return;
                }
                ViewCompat.isAttachedToWindow(mFollowBtn);
            }
        };

        // Avatar and name taps are forwarded to the host through UserInfoContext.
        mUserInfoAvatar.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54341, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54341, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mUserInfoContext.handleUserInfoAvatarClick();
            }
        });
        mUserInfoNameTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54342, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54342, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mUserInfoContext.handleUserInfoNameClick();
            }
        });
        mUserInfoVideoGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54343, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54343, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Idle state only, so paging is checked once per fling rather than on every scroll
                // step.
                if (newState == 0) {
                    // The count is from the wrapping adapter, so header and footer rows are
                    // included.
                    int count = mUserInfoVideoGridView.getAdapter().getItemCount();
                    // The presenter decides whether another page may be requested, and the bottom
                    // must be visible.
                    if (count > 0 && mDetailUserInfoFloatPresenter.canAutoLoadMore()) {
                        if (RecyclerViewUtils.isBottomVisible(mUserInfoVideoGridView, count)) {
                            userInfoQueryData(true);
                        }
                    }
                }
            }
        });

        mUserInfoCloseLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54344, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54344, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The dismiss event carries the panel root id and the source "button", and is
                // posted before the activity hides the float layer.
                BusProvider.post(new FloatLayerDimissEvent(R.id.user_info_float_layout_root, "button"));
                mActivity.tryHideFloatLayer();
            }
        });

    }

    /**
     * Releases the presenter with onDestroy then onDestroyView, drops pending what-0 messages,
     * nulls the handler so scrollVideoGridViewToMedia stops posting, and leaves the bus.
     */
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54334, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54334, new Class[0], Void.TYPE);
            return;
        }
        if (null != mDetailUserInfoFloatPresenter) {
            mDetailUserInfoFloatPresenter.onDestroy();
            mDetailUserInfoFloatPresenter.onDestroyView();
        }

        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
        BusProvider.unregister(this);
    }

    /**
     * Host callbacks for the panel; avatar taps and name taps are forwarded here.
     */
    public interface UserInfoContext {

        void handleUserInfoAvatarClick();
        void handleUserInfoNameClick();
        void mocUserInfoFollowClick();
    }

    /**
     * Footer whose loadMore asks the enclosing holder for the next page, the same request the
     * scroll listener makes.
     */
    private class ResultFooter extends ListFooter {
        public static ChangeQuickRedirect changeQuickRedirect;

        ResultFooter(View footer) {
            super(footer);
        }

        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54345, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54345, new Class[0], Void.TYPE);
                return;
            }
            UserInfoViewHolder.this.userInfoQueryData(true);
        }
    }


}
