package com.ss.android.ugc.detail.detail.ui.v2.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.article.common.account.ISpipeUserClient;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.UrlInfo;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.GuideFlowLayout;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokEventInteractor;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.ActionUtils;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightPowerGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.video.PlayerManager;

public class TikTokDetailActivity extends HandleSchemaBackActivity implements OnInternalDetailEventListener,
        IActionView,
        IExitView,
        ILoadMoreListener,
        TikTokCommentViewHolder.CommentContext, TikTokUserInfoViewHolder.UserInfoContext, SlideGuideLayout.SlideGuideAnimatorListener,
        FeedDataManager.OnDataChangedListener, PlayerManager.OnFirstPlayEndListener, PlayerManager.PlayerStateListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final DetailParams mDetailParams = new DetailParams();

    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    private TikTokEventInteractor mEventInteractor;
    private ISpipeUserClient mFollowClient;
    private TikTokDetailFragment mCurrentFragment;

    /**
     * -1 means no selected page is waiting for the pager to settle.
     */
    private int mSelectedPage = -1;

    private int mCurrentRepeatCount;
    /**
     * -1 means no repeat count is saved.
     */
    private int mCurrentRepeatCountBackup = -1;

    private ShortVideoDetailErrorLayout mErrorLayout;
    private SlideRightPowerGuideLayout mSlideRightPowerGuideLayout;


    private GuideFlowLayout mGuideFlowLayout;
    private int mLastPos;
    private boolean mPageChanged;

    private boolean mScrollToPre = false;
    private boolean mIsScrolling = false;

    private String mSyncEnterFrom;
    private String mSyncCategoryName;
    private String mSyncLineEntrance;
    private ViewPager mViewPager;


    /**
     * These three fields stay at -1 unless a type swap is pending.
     */
    private long mReplacedDetailType = -1;
    private long mReplacedMediaId = -1;
    private int mWaitingForReplaceIndex = -1;

    private GuideFlowLayout getGuideFlowViewLayout() {
        // If a replacement for this method is installed, it runs in place of the body below and
        // the method returns its result. Every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54461, new Class[0], GuideFlowLayout.class)) {
            return (GuideFlowLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54461, new Class[0], GuideFlowLayout.class);
        }
        // A ViewStub can be inflated only once, so the inflated layout is kept and reused on later
        // calls.
        if (mGuideFlowLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.short_video_guide_flow_root_view_stub);
            mGuideFlowLayout = (GuideFlowLayout) stub.inflate();
            mGuideFlowLayout.setGuideFlowCallback(new GuideFlowLayout.GuideFlowCallback() {
                @Override
                public void handleGuideFlowClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54580, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54580, new Class[0], Void.TYPE);
                        return;
                    }
                    if (mCurrentFragment != null) {
                        mCurrentFragment.handleVideoTopTypeClick(mGuideFlowLayout);
                    }
                }
            });
        }
        return mGuideFlowLayout;
    }


    private void onMediaChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54462, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailParams.getMedia() != null && mDetailParams.getMedia().isGuideFlowVideo()) {
            getGuideFlowViewLayout().show(mDetailParams.getMedia().getDownloadText(), mDetailParams.getMedia().getGroupSource());
        } else {
            // Hiding does not inflate the stub, so mGuideFlowLayout stays null until a guide-flow
            // video is first shown.
            UIUtils.setViewVisibility(mGuideFlowLayout, View.GONE);
        }
    }


    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54463, new Class[0], Void.TYPE);
            return;
        }
        mEventInteractor.onCreate();
        mFollowClient = new ISpipeUserClient() {
            @Override
            public void onUserActionDone(int action, int platform, BaseUser baseUser) {
                if (PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(platform), baseUser}, this, changeQuickRedirect, false, 54598, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(platform), baseUser}, this, changeQuickRedirect, false, 54598, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE);
                    return;
                }
                // The adapter data holds media ids as Long values. Each cached media is updated
                // only when the current media is non-null.
                if (mDetailPagerAdapter != null && mDetailPagerAdapter.getData() != null) {
                    Media media;
                    for (int i = 0; i < mDetailPagerAdapter.getData().size(); i++) {

                        media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), (Long) mDetailPagerAdapter.getData().get(i));
                        if (media != null && mDetailParams.getMedia() != null) {
                            ActionUtils.syncFollowInfo(media, baseUser);
                            DetailManager.inst().updateMedia(mDetailParams.getDetailType(), media);
                        }

                    }
                }
                // The current media is synced again after the loop, including when the adapter has
                // no data.
                Media media = mDetailParams.getMedia();
                ActionUtils.syncFollowInfo(media, baseUser);
                DetailManager.inst().updateMedia(mDetailParams.getDetailType(), media);

            }

            @Override
            public void onUserLoaded(int platform, BaseUser baseUser) {

            }
        };

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54599, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54599, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // curIndex still holds the previous page here, because it is only updated in
                // onPageScrolled. For example, moving from 3 to 2 sets mScrollToPre.
                mScrollToPre = position < mDetailParams.getCurIndex();

                // Reselecting the same position counts as a page change only when the current
                // video comes from draw.
                if (position != mDetailParams.getCurIndex() || isCurrentVideoFromDraw()) {

                    Logger.d("TikTok", "onpagechanged " + System.currentTimeMillis());
                    mPageChanged = true;

                    if (mEventInteractor != null) {
                        mEventInteractor.sendStayPageEvent();
                    }
                    mDetailParams.setFirstSendStayPage(false);
                    syncData();
                    if (mReplacedDetailType > 0) {
                        // curIndex has not moved yet, so this records the index of the page being
                        // left. onPageScrolled replaces the item at that index.
                        mWaitingForReplaceIndex = mDetailParams.getCurIndex();
                        // Unregister while getDetailType still returns the old type. Register
                        // again under the new type after the swap, so the listener never sits
                        // under both types.
                        FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), TikTokDetailActivity.this);
                        long typeHolder = mDetailParams.getDetailType();
                        // These lines swap the values, so mReplacedDetailType now holds the type
                        // just left.
                        mDetailParams.setDetailType(mReplacedDetailType);
                        mReplacedDetailType = typeHolder;
                        // Copy the current log info to the media stored under the swapped-out detail type
                        UrlInfo urlInfo = mDetailParams.getMedia().getLogInfo();
                        DetailManager.inst().getMedia(mReplacedDetailType, mDetailParams.getMediaId()).setLogInfo(urlInfo.clone());
                        FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), TikTokDetailActivity.this);
                    }

                    // The fragment is looked up after the swap, so setDetailType receives the new
                    // type.
                    mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(position);

                    if (mCurrentFragment != null) {
                        setScaleListener(mCurrentFragment);
                        mCurrentFragment.setDetailType(mDetailParams.getDetailType());
                    }

                    mDetailParams.setMediaId(mDetailPagerAdapter.getMediaId(position));
                    mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailParams.getMediaId()));
                    onMediaChange();

                    if (mDetailParams.getMedia() != null && mDetailParams.getUrlInfo() != null) {
                        // The saved entry values are applied only while a swap is pending.
                        if (mReplacedDetailType > 0) {
                            mDetailParams.getUrlInfo().setEnterFrom(mSyncEnterFrom);
                            mDetailParams.getUrlInfo().setCategoryName(mSyncCategoryName);
                            mDetailParams.getUrlInfo().setListEntrance(mSyncLineEntrance);
                            mDetailParams.getUrlInfo().setCanLoadmore(true);
                        }

                        if (mCurrentFragment != null) {
                            mCurrentFragment.setVideoInfoLayoutVisible(View.VISIBLE);
                        }
                        UIUtils.setViewVisibility(mErrorLayout, View.GONE);

                        // The shared UrlInfo is attached to the new media, then refilled with that
                        // media's ids.
                        mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
                        mDetailParams.getUrlInfo().setMediaID(mDetailParams.getMedia().getId());
                        mDetailParams.getUrlInfo().setUserID(mDetailParams.getMedia().getUserId());
                        mDetailParams.getUrlInfo().setGroupID(mDetailParams.getMedia().getGroupID());
                        mDetailParams.getUrlInfo().setGroupSource(mDetailParams.getMedia().getGroupSource());
                        mDetailParams.getUrlInfo().setAppDownloadFlag(mDetailParams.getMedia().getAppDownloadFlag());

                        updateCommonViewInternal();

                    }
                    // This is a one-based count: curIndex 4 gives 5.
                    mLastPos = mDetailParams.getCurIndex() + 1;
                    DetailHelper.setLastPosition(mLastPos);//看到了第多少个视频
                    // The count of published comments starts again from zero on each page change.
                    mDetailParams.setCommentPublishNum(0);
                    dismissGuideLayout(false);

                    // A backup of -1 means none is saved, and the current repeat count is kept.
                    if (mCurrentRepeatCountBackup != -1) {
                        mCurrentRepeatCount = mCurrentRepeatCountBackup;
                    }
                    if (mCurrentRepeatCountBackup != -1) {
                        mCurrentRepeatCount = mCurrentRepeatCountBackup;
                    }

                    if(shouldShowDownloadGuide()){
                        // This adds one to the stored counter for the current detail type, once
                        // per page change, while the download guide applies.
                        SharedPreferencesUtil.setDownloadStartTime(mDetailParams.getDetailType(), SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType()) + 1);
                    }

                } else {
                    // On a reselect the current fragment is refreshed, but no page-change work
                    // runs.
                    mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(position);
                    mPageChanged = false;
                }

                // During a swap, page-change handling uses the type of the page just left.
                if (mReplacedDetailType > 0) {
                    TikTokDetailActivity.this.onPageChanged(position, mReplacedDetailType);
                } else {
                    TikTokDetailActivity.this.onPageChanged(position, mDetailParams.getDetailType());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 54600, new Class[]{int.class, float.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 54600, new Class[]{int.class, float.class, int.class}, Void.TYPE);
                    return;
                }

                // The pager has come to rest on mSelectedPage when the offset is effectively zero.
                // Resetting mSelectedPage to -1 below makes this block run once per settle.
                if (position == mSelectedPage && positionOffset < 1.0E-10f) {
                    if (Logger.debug()) {
                        Logger.e("TikTokDetailActivity", position + " = position");
                        Logger.e("TikTokDetailActivity", mDetailParams.getCurIndex() + " = curIndex");
                    }
                    Logger.d("TikTok", "onpagesrolled " + System.currentTimeMillis());
                    // This reads curIndex before setCurIndex moves it, so the video of the page
                    // being left is the one stopped.
                    long mediaId2 = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());

                    // While a type swap is pending, mReplacedDetailType holds the type the
                    // outgoing video was loaded under, so that type is used to stop it.
                    if (mReplacedDetailType > 0) {
                        stopPlay(mediaId2, mReplacedDetailType);
                    } else {
                        stopPlay(mediaId2, mDetailParams.getDetailType());
                    }
                    mDetailParams.setPrepared(false);
                    mDetailParams.setCurIndex(position);
                    resetWaitPrepare();
                    if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
                        PlayerManager.inst().release();
                    }
                    tryPlay(null);
                    mSelectedPage = -1;

                    // The swap finishes only after the pager settles. The old type's map is
                    // cleared and the adapter item is replaced. All three swap fields then return
                    // to -1, so every "> 0" check is false again.
                    if (mReplacedDetailType > 0) {
                        FeedDataManager.inst().clearMap(mReplacedDetailType);
                        mDetailPagerAdapter.replaceDataItem(mReplacedMediaId, mDetailPagerAdapter.getMediaId(mWaitingForReplaceIndex));
                        mWaitingForReplaceIndex = -1;
                        mReplacedMediaId = -1;
                        mReplacedDetailType = -1;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 54601, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 54601, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Only an active drag counts as scrolling. Settling and idle both clear the flag.
                mIsScrolling = (state == ViewPager.SCROLL_STATE_DRAGGING);

                // When the user starts a drag, the power guide is cancelled.
                if (mIsScrolling && mSlideRightPowerGuideLayout != null) {
                    mSlideRightPowerGuideLayout.cancelPowerGuideVPCause();
                }
            }
        });

    }

}
