package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.comment.event.PublishCommentEvent;
import com.ss.android.ugc.detail.detail.CommentDraftConfig;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.model.VideoModel;
import com.ss.android.ugc.detail.detail.presenter.ActionPresenter;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokEventInteractor;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.MediaUtils;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;
import com.ss.android.ugc.detail.detail.widget.ShortVideoDiggLayout;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideLayout;
import com.ss.android.ugc.detail.event.FloatLayerDimissEvent;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the short-video pager and acts as the listener for comments, user info, slide guides, feed
 * data and player callbacks, all driven through the shared mDetailParams.
 */
public class TikTokDetailActivity extends HandleSchemaBackActivity implements
        OnInternalDetailEventListener, IActionView, IExitView, ILoadMoreListener, TikTokCommentViewHolder.CommentContext,
        TikTokUserInfoViewHolder.UserInfoContext, SlideGuideLayout.SlideGuideAnimatorListener, FeedDataManager.OnDataChangedListener, PlayerManager.OnFirstPlayEndListener, PlayerManager.PlayerStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The screen size is read once, when the class loads, from the application context, and is not
     * updated afterwards.
     */
    private static final int SCREEN_WIDTH = UIUtils.getScreenWidth(AbsApplication.getInst());
    private static final int SCREEN_HEIGHT = UIUtils.getScreenHeight(AbsApplication.getInst());

    public final DetailParams mDetailParams = new DetailParams();
    private ViewPager mViewPager;
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    /**
     * This is -1 until a page is selected; option 2 resets it to -1 when the whole list is
     * replaced.
     */
    private int mSelectedPage = -1;
    private ShortVideoDetailErrorLayout mErrorLayout;
    private boolean mEnterFromOtherDetail = false;
    private boolean mHasSendGoDetail = false;
    /**
     * Both values stay -1 until option 1 first replaces an item, and only that first detail type
     * and media id are kept.
     */
    private long mReplacedDetailType = -1;
    private long mReplacedMediaId = -1;
    private ShortVideoDiggLayout mDiggLayout;
    private ActionPresenter mActionPresenter;
    private boolean mHasMore = true;
    private boolean mScrollToPre = false;
    private TikTokDetailFragment mCurrentFragment;
    private boolean mFirstPlay = true;
    private TikTokEventInteractor mEventInteractor;
    private int mLastPos;

    protected SwipeFlingScaleLayout mExitLayout;

    private int mVideoLoadMoreOption;//视频播放页翻页策略
    private SlideRightGuideLayout mSlideRightGuideLayout;
    private boolean mEnterLoadForProfile = true;

    private void initSlideRightGuideCoverView() {
        // When a patch is installed for this method, the patched body runs instead and this body
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54550, new Class[0], Void.TYPE);
            return;
        }
        // The cover is bound only when a next item exists. For example, with 3 ids and a current
        // index of 1, index 2 is used; with a current index of 2, nothing is bound.
        if (mDetailPagerAdapter != null && mDetailPagerAdapter.getData() != null && mDetailPagerAdapter.getData().size() > mDetailParams.getCurIndex() + 1) {
            Media nextMedia = DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailPagerAdapter.getData().get(mDetailParams.getCurIndex() + 1));
            if (nextMedia != null) {
                VideoModel videoModel = nextMedia.getVideoModel();
                if (videoModel != null) {
                    mSlideRightGuideLayout.bindCover(videoModel.getCoverModel());
                }
            }
        }
    }

    @Override
    public void handleUserInfoAvatarClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54551, new Class[0], Void.TYPE);
            return;
        }
        // The float layer is hidden and the click is logged even while finishing; only opening the
        // author page is skipped.
        tryHideFloatLayer();
        DetailEventUtil.mocClickAvatarEvent(mDetailParams.getMedia(), mDetailParams, "draw_bottom");
        if (!isFinishing()) {
            doAuthorClick();
        }
    }

    @Override
    public void mocUserInfoFollowClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54552, new Class[0], Void.TYPE);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.mocUserInfoFollowClick();
        }
    }

    @Override
    public void handleUserInfoNameClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54553, new Class[0], Void.TYPE);
            return;
        }
        tryHideFloatLayer();
        DetailEventUtil.mocClickNickNameEvent(mDetailParams.getMedia(), mDetailParams, "draw_bottom");
        if (!isFinishing()) {
            doAuthorClick();
        }
    }

    @Override
    public void handleCloseComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54554, new Class[0], Void.TYPE);
            return;
        }
        DetailEventUtil.mocCommentHideEvent(mDetailParams.getMedia(), mDetailParams, mDetailParams.getCommentSourcePlace(), "button");
        tryHideFloatLayer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 54555, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 54555, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // For request 1, a logged-in user gets a PublishCommentEvent posted; otherwise the
        // commenting flag is cleared.
        if (requestCode == 1) {
            if (SpipeData.instance().isLogin()) {
                BusProvider.post(new PublishCommentEvent());
            } else {
                CommentDraftConfig.setIsCommenting(false);
            }
        }
    }

    /**
     * 内部更新状状态
     */
    private void updateCommonViewInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54556, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailParams.getMedia() == null) return;
        TTCoverInfo coverInfo = mDetailParams.getMedia().getCover();
        this.resetDiggLayout(mDetailParams.getMedia().getVideoModel(), coverInfo);
    }

    private ShortVideoDiggLayout getShortVideoDiggLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54557, new Class[0], ShortVideoDiggLayout.class)) {
            return (ShortVideoDiggLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54557, new Class[0], ShortVideoDiggLayout.class);
        }
        if (mDiggLayout == null) {
            // The stub is inflated on the first call only. The inflated layout is cached because a
            // ViewStub can be inflated once, and it is sized right away if media is already set.
            mDiggLayout = (ShortVideoDiggLayout) ((ViewStub) findViewById(R.id.digg_layout_view_stub)).inflate();
            Media media = mDetailParams.getMedia();
            if (media != null) {
                resetDiggLayout(media.getVideoModel(), media.getCover());
            }
        }
        return mDiggLayout;
    }

    private void resetDiggLayout(VideoModel videoModel, TTCoverInfo coverModel) {
        if (PatchProxy.isSupport(new Object[]{videoModel, coverModel}, this, changeQuickRedirect, false, 54558, new Class[]{VideoModel.class, TTCoverInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoModel, coverModel}, this, changeQuickRedirect, false, 54558, new Class[]{VideoModel.class, TTCoverInfo.class}, Void.TYPE);
            return;
        }
        // The layout is resized to the screen only when a cover or a video model exists; with both
        // null it is left as it is.
        if (coverModel != null) {
            UGCVideoUtils.resetBackAndDigg(mDiggLayout, SCREEN_WIDTH, SCREEN_HEIGHT);
        } else if (videoModel != null) {
            UGCVideoUtils.resetBackAndDigg(mDiggLayout, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    /**
     * 播放从用户信息页选中的视频，按翻页策略替换当前条目、替换整个列表或跳转新页面
     */
    public void playVideoFromUserInfoPage(MediaUtils.MediaSelectInfo selectedItemInfo) {
        if (PatchProxy.isSupport(new Object[]{selectedItemInfo}, this, changeQuickRedirect, false, 54559, new Class[]{MediaUtils.MediaSelectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedItemInfo}, this, changeQuickRedirect, false, 54559, new Class[]{MediaUtils.MediaSelectInfo.class}, Void.TYPE);
            return;
        }
        if (mCurrentFragment != null) {
            BusProvider.post(new FloatLayerDimissEvent(R.id.user_info_float_layout_root, "video_play"));
        }
        // An empty selection stops here, after the user-info layer dismissal has already been
        // posted.
        if (CollectionUtils.isEmpty(selectedItemInfo.mMediaList)) return;
        mScrollToPre = false;
        dismissGuideLayout(false);

        // Option 1 keeps the pager and swaps only the current entry for the first selected media.
        if (mVideoLoadMoreOption == 1) {
            if (mEventInteractor != null) {
                mEventInteractor.sendStayPageEvent();
            }
            tryHideFloatLayer();
            onFloatLayerHide();
            // The stay-page event, the stop and the unregister must run before the detail type
            // becomes 1 and the media id changes, or they would target the new item.
            stopPlay(mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex()), mDetailParams.getDetailType());
            syncData();
            FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), this);
            if (mReplacedDetailType < 0) {
                mReplacedDetailType = mDetailParams.getDetailType();
            }
            if (mReplacedMediaId < 0) {
                mReplacedMediaId = mDetailParams.getMediaId();
            }

            mDetailParams.setPrepared(false);
            mDetailParams.setDetailType(1L);
            resetWaitPrepare();
            mEnterLoadForProfile = false;

            FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), this);
            // The old id is kept so the adapter can find the entry it replaces.
            long oldMediaId = mDetailParams.getMediaId();
            mDetailParams.setMedia(selectedItemInfo.mMediaList.get(0));
            mDetailParams.setMediaId(mDetailParams.getMedia().getId());
            mDetailPagerAdapter.replaceDataItem(mDetailParams.getMediaId(), oldMediaId);
            if (mCurrentFragment != null) {
                setScaleListener(mCurrentFragment);
                mCurrentFragment.setDetailType(mDetailParams.getDetailType());
            }

            if (mActionPresenter != null) {
                mActionPresenter.setKey(mDetailParams.getDetailType());
            }

            // Log fields and the common view are updated only when URL info is present.
            if (mDetailParams.getUrlInfo() != null) {
                mDetailParams.getUrlInfo().setEnterFrom("click_pgc");
                mDetailParams.getUrlInfo().setCategoryName("profile");
                mDetailParams.getUrlInfo().setListEntrance("draw_profile");
                mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
                mDetailParams.getUrlInfo().setMediaID(mDetailParams.getMedia().getId());
                mDetailParams.getUrlInfo().setUserID(mDetailParams.getMedia().getUserId());
                mDetailParams.getUrlInfo().setGroupID(mDetailParams.getMedia().getGroupID());
                mDetailParams.getUrlInfo().setGroupSource(mDetailParams.getMedia().getGroupSource());
                mDetailParams.getUrlInfo().setCanLoadmore(true);
                mDetailParams.setShowComment(0);
                updateCommonViewInternal();
            }

            // Per-video counters are reset so the new item is handled as a first play.
            mDetailParams.setCommentPublishNum(0);
            mFirstPlay = true;
            mDetailParams.setFirstSendStayPage(true);
            mDetailParams.setFirstSendVideoOver(true);
        } else if (mVideoLoadMoreOption == 2) {
            if (mEventInteractor != null) {
                mEventInteractor.sendStayPageEvent();
            }
            tryHideFloatLayer();
            onFloatLayerHide();
            stopPlay(mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex()), mDetailParams.getDetailType());
            syncData();
            FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), this);
            mDetailParams.setCurIndex(0);
            // DetailHelper counts from 1, so index 0 is stored as position 1.
            DetailHelper.setCurrentPosition(mDetailParams.getCurIndex() + 1);
            mSelectedPage = -1;
            mDetailParams.setPrepared(false);
            // The previous detail type is kept so its feed map can be cleared once the type has
            // switched to 1.
            long prveDetail = mDetailParams.getDetailType();
            mDetailParams.setDetailType(1L);
            resetWaitPrepare();

            mEnterLoadForProfile = false;

            FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), this);

            List<Long> ids = new ArrayList<>();
            for (Media media : selectedItemInfo.mMediaList) {
                ids.add(media.getId());
            }
            mDetailPagerAdapter.setData(ids, true);
            // Setting the adapter again makes the pager rebuild its pages for the new ids before
            // the fragment at 0 is read.
            mViewPager.setAdapter(mDetailPagerAdapter);
            mViewPager.setCurrentItem(mDetailParams.getCurIndex());
            mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(0);
            mDetailParams.setMedia(selectedItemInfo.mMediaList.get(0));
            mDetailParams.setMediaId(mDetailParams.getMedia().getId());
            if (mActionPresenter != null) {
                mActionPresenter.setKey(mDetailParams.getDetailType());
            }
            if (mCurrentFragment != null) {
                setScaleListener(mCurrentFragment);
                mCurrentFragment.setDetailType(mDetailParams.getDetailType());
            }
            showBottomLayout();
            if (mExitLayout != null) {
                mExitLayout.enableSwipeHorizontal();
            }
            if (mDetailParams.getUrlInfo() != null) {
                mDetailParams.getUrlInfo().setEnterFrom("click_pgc");
                mDetailParams.getUrlInfo().setCategoryName("profile");
                mDetailParams.getUrlInfo().setListEntrance("draw_profile");
                mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
                mDetailParams.getUrlInfo().setMediaID(mDetailParams.getMedia().getId());
                mDetailParams.getUrlInfo().setUserID(mDetailParams.getMedia().getUserId());
                mDetailParams.getUrlInfo().setGroupID(mDetailParams.getMedia().getGroupID());
                mDetailParams.getUrlInfo().setGroupSource(mDetailParams.getMedia().getGroupSource());
                mDetailParams.getUrlInfo().setCanLoadmore(true);

                mDetailParams.setShowComment(0);
                updateCommonViewInternal();
            }
            mLastPos = 1;
            DetailHelper.setLastPosition(1);
            mDetailParams.setCommentPublishNum(0);
            mFirstPlay = true;
            mDetailParams.setFirstSendStayPage(true);
            mDetailParams.setFirstSendVideoOver(true);
            // The multi-page enter is reported only when this page was entered from another detail
            // page.
            if (mEnterFromOtherDetail) {
                VideoPlayController.onMultiPageEnterEnd(mDetailParams.getDetailType(), mDetailParams.getMediaId(), 0);
            }
            if (prveDetail != mDetailParams.getDetailType()) {
                FeedDataManager.inst().clearMap(prveDetail);
            }
        } else if (mVideoLoadMoreOption == 3) {
            Media media = selectedItemInfo.mMediaList.get(0);
            if (media != null && !StringUtils.isEmpty(media.getDetailSchema())) {
                mDetailParams.setMultiShortVideoPage(true);
                if (mActionPresenter != null) {
                    mActionPresenter.setKey(mDetailParams.getDetailType());
                }
                ImageView imageView = null;
                // Image info is stored only if the cover view is still available.
                if (selectedItemInfo.mCoverViewRef != null) {
                    imageView = (ImageView) selectedItemInfo.mCoverViewRef.get();
                }
                if (imageView != null) {
                    ParamsManager.inst().setImageInfo(MediaUtils.getFloatLayerImageUrlJsonString(imageView, media,
                            selectedItemInfo.mMediaItemPosition, (int) UIUtils.dip2Px(getApplicationContext(), 1)));
                    ParamsManager.inst().setViewHeight(imageView.getHeight());
                }
                UrlBuilder builder = new UrlBuilder(media.getDetailSchema());
                builder.addParam("video_load_more_option", 2);
                builder.addParam("enter_detail_type", 1L);
                builder.addParam("video_list_entrance", "draw_profile");
                AppUtil.startAdsAppActivity(this, builder.build());
            }
            return;
        }
        // This tail runs for options 1 and 2 and for any other option value. Other values skip
        // every state change above.
        tryPlay(null);
        // The stored value for this detail type goes up by one for each selection, for example
        // from 4 to 5.
        SharedPreferencesUtil.setDownloadStartTime(mDetailParams.getDetailType(), SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType()) + 1);

        //是否显示滑动到右边引导
        if (SharedPreferencesUtil.getCanShowSlideRightGuide()) {
            SharedPreferencesUtil.setCanShowSlide(false);
        }
        mHasMore = true;
        if (mDetailPagerAdapter != null) {
            // Loading more starts from the adapter position of the current media id.
            tryLoadMore((int) (mDetailPagerAdapter.getMediaPos(mDetailParams.getMediaId())), mDetailParams.getDetailType());
        }
        DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams);
    }

    /**
     * 根据视频id更新当前视频的通用视图和日志信息
     */
    public void updateCommonView(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{mediaId}, this, changeQuickRedirect, false, 54560, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaId}, this, changeQuickRedirect, false, 54560, new Class[]{long.class}, Void.TYPE);
            return;
        }

        if (mCurrentFragment != null) {
            mCurrentFragment.setVideoInfoLayoutVisible(View.VISIBLE);
        }
        // These visibility changes happen even when no media is found below.
        UIUtils.setViewVisibility(mErrorLayout, View.GONE);

        mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mediaId));
        // If no media exists for this id, the method returns before any logging or view update.
        if (mDetailParams.getMedia() == null) return;
        // Existing log info on the media is kept; URL info fills it only when it is missing.
        if (mDetailParams.getMedia().getLogInfo() == null && mDetailParams.getUrlInfo() != null) {
            mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
        }

        // log_pb is parsed from the URL info JSON only when the media has none. A parse failure is
        // printed, and the update continues without a log_pb.
        if (mDetailParams.getMedia().getLog_pb() == null && mDetailParams.getUrlInfo() != null && !StringUtils.isEmpty(mDetailParams.getUrlInfo().getLogPb())) {
            String logPbJson = mDetailParams.getUrlInfo().getLogPb();
            UGCVideoEntity.LogPb logPb = null;
            try {
                logPb = GsonDependManager.inst().fromJson(logPbJson, UGCVideoEntity.LogPb.class);
                mDetailParams.getMedia().setLog_pb(logPb);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // This sends the go-detail event at most once per activity. playVideoFromUserInfoPage
        // sends its own event without checking this flag.
        if (!mHasSendGoDetail) {
            DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams);
            mHasSendGoDetail = true;
        }
        updateCommonViewInternal();

    }


}
