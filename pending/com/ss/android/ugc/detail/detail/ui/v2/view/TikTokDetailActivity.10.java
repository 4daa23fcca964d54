package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.ShortVideoShareHelper;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.ScreenCoordinateModel;
import com.ss.android.ugc.detail.detail.presenter.ActionPresenter;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoSettings;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideStrategy;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightPowerGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;
import org.json.JSONObject;

// This file shows part of a larger activity class: the part that handles the detail screen's
// double-tap digg, share, guide overlays, retry and loading views, and the slide guide task.
// Members used here but declared elsewhere in the class:
//   private Runnable mShowShareChannel
//   private void ensureSlideGuide()
//   private boolean supportLoadMore(long l)
//   private ShortVideoDetailErrorLayout getErrorLayout()
//   private boolean canDigg()
//   private boolean isFloatLayerVisible()
//   public TikTokDetailFragment tryGetFragment()
//   public void syncData()
//   public void finish()
//   public TikTokDetailViewHolder getCurrentDetailViewHolder()
//   private void doLoadMore(boolean z, long l)
//   private void safePostDelay(Runnable runnable, long l)
//   private void initSlideRightGuideCoverView()
//   private ShortVideoDiggLayout getShortVideoDiggLayout()
public class TikTokDetailActivity extends HandleSchemaBackActivity implements OnInternalDetailEventListener, IActionView, IExitView, ILoadMoreListener, TikTokCommentViewHolder.CommentContext, TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener, FeedDataManager.OnDataChangedListener, PlayerManager.OnFirstPlayEndListener, PlayerManager.PlayerStateListener {
    /**
     * In every method, when PatchProxy reports support for that method id, the call is handed to
     * the Robust patch dispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 0: no guide, 1: image guide, 2: power guide
    private int curSlideRightGuideStyle;
    private TikTokDetailFragment mCurrentFragment;
    private View mLoadingAndFreeFlowRoot;
    private View mLoadingView;
    private View mFreeFlowHint;
    private boolean mFreeFlow;
    protected SwipeFlingScaleLayout mExitLayout;
    private SlideRightGuideLayout mSlideRightGuideLayout;
    private SlideRightPowerGuideLayout mSlideRightPowerGuideLayout;
    private SlideGuideLayout mSlideGuideLayout;
    private DesImgInfo mExitImgInfo;
    private ShortVideoShareHelper mShareHelper = new ShortVideoShareHelper(215);
    public final DetailParams mDetailParams = new DetailParams();
    private ActionPresenter mActionPresenter;
    protected AlertDialog mDownloadDialog;
    private final Handler mHandler = new Handler();

    private boolean mIsScrolling = false;
    public ShowSlideGuideTask showSlideGuideTask = new ShowSlideGuideTask();

    public void updateCommentWhenDetailSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54561, new Class[0], Void.TYPE);
            return;
        }
        // Only the cached media is replaced, using the current detail type and media id; no view
        // is touched here.
        mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailParams.getMediaId()));


    }

    private void onClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54562, new Class[0], Void.TYPE);
            return;
        }
        // Data is synced and the close event is logged before the player's finish hook and the
        // exit itself run.
        syncData();
        DetailEventUtil.mocCloseEvent(mDetailParams.getMedia(), mDetailParams, "btn_close");
        VideoPlayController.beforeFinish(mDetailParams);
        onCloseToFinish();
    }


    public void onCloseToFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54563, new Class[0], Void.TYPE);
            return;
        }
        // The scale-out exit needs both the exit layout and the exit image info. Without either,
        // the activity finishes with no animation.
        if (mExitLayout != null && mExitImgInfo != null) {
            mExitLayout.scaleOut();
        } else {
            finish();
        }
    }

    public void dismissGuideLayout(boolean isScrolling) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isScrolling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54564, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isScrolling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54564, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The image guide is exited only when its root is fully opaque. The power guide is
        // cancelled only while it is showing, and the slide guide is always hidden.
        if (mSlideRightGuideLayout != null && mSlideRightGuideLayout.getSwipeRightRootView().getAlpha() == 1) {
            mSlideRightGuideLayout.exitGuide(false, isScrolling);
        }
        if (mSlideRightPowerGuideLayout != null && mSlideRightPowerGuideLayout.isShow()) {
            mSlideRightPowerGuideLayout.cancelPowerGuide();
        }
        if (mSlideGuideLayout != null) {
            mSlideGuideLayout.hideAllGuideView();
        }
    }

    public void doAuthorClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54565, new Class[0], Void.TYPE);
            return;
        }
        long userId = mDetailParams.getMedia().getUserId();
        // Reaching this case is reported as unexpected, and the screen closes instead of opening
        // the author's profile.
        if (mDetailParams.getDetailType() == userId) {
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity mDetailParams.getDetailType() == userId");
            finish();
        } else {
            DetailHelper.goProfile(this, userId, mDetailParams.getMedia().getGroupID(), "detail_short_video", "ies_video");
        }
    }

    private void ensureLoadAndFreeFlowView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54566, new Class[0], Void.TYPE);
            return;
        }
        // The stub is inflated only once and the inflated root is kept; after that, the stub is no
        // longer in the hierarchy to be found.
        if (mLoadingAndFreeFlowRoot == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.loading_and_free_flow_view_stub);
            mLoadingAndFreeFlowRoot = viewStub.inflate();
            mLoadingView = mLoadingAndFreeFlowRoot.findViewById(R.id.loading);
            mFreeFlowHint = mLoadingAndFreeFlowRoot.findViewById(R.id.free_flow_hint);
        }
    }

    public void showVideoLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54567, new Class[0], Void.TYPE);
            return;
        }
        // Loading is shown only in free-flow mode. hideLoading never inflates, so it may run
        // before these views exist.
        if (mFreeFlow) {
            ensureLoadAndFreeFlowView();
            UIUtils.setViewVisibility(mLoadingView, View.VISIBLE);
            UIUtils.setViewVisibility(mFreeFlowHint, View.VISIBLE);
        }

    }

    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54568, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mLoadingView, View.INVISIBLE);
        UIUtils.setViewVisibility(mFreeFlowHint, View.INVISIBLE);
    }


    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54609, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54609, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54610, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54610, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }
            // The return value is the superclass result, whether or not a digg was handled.
            boolean handle = super.onDoubleTap(e);
            // Double taps are ignored until a detail view holder exists.
            if (getCurrentDetailViewHolder() != null) {
                onDoubleClick(e.getX(), e.getY());
            }
            return handle;
        }
    }

    private boolean toggleDigg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54569, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54569, new Class[0], Boolean.TYPE);
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.toggleDigg();
        }
        // Always returns true, even when there is no fragment to toggle.
        return true;
    }

    public void updateCommentView(long count) {
        if (PatchProxy.isSupport(new Object[]{new Long(count)}, this, changeQuickRedirect, false, 54570, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(count)}, this, changeQuickRedirect, false, 54570, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        if (mCurrentFragment != null) {
            mCurrentFragment.updateCommentView(count);
        }

    }

    private ScreenCoordinateModel getDoubleClickAnchorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54571, new Class[0], ScreenCoordinateModel.class)) {
            return (ScreenCoordinateModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54571, new Class[0], ScreenCoordinateModel.class);
        }
        ScreenCoordinateModel model = null;
        // The fragment is looked up before the field is read; with no fragment the result is null.
        tryGetFragment();
        if (mCurrentFragment != null) {
            model = mCurrentFragment.getNotDoubleClickCoordinate();
        }
        return model;
    }

    public void onDoubleClick(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 54572, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 54572, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Double tap does nothing without a live, undeleted media or when digging is not allowed.
        if (mDetailParams.getMedia() == null || mDetailParams.getMedia().isDeleted() || !canDigg()) {
            return;
        }
        ScreenCoordinateModel coordinateModel = getDoubleClickAnchorView();
        // A null anchor means no zone checks, so a tap anywhere on the screen can digg.
        if (coordinateModel != null) {
            boolean doNotDigg = false;

            int detailControlUIType = AppData.inst().getAbSettings().getHuoshanDetailControlUIType();
            if (detailControlUIType == 4 || detailControlUIType == 2) {
                //安全边界包括从上到下，从左到右
                if (coordinateModel.getX() > 0 && coordinateModel.getY() > 0 && coordinateModel.getBottomY() > 0) {
                    if ((x >= coordinateModel.getX()) && (y >= coordinateModel.getY())) {
                        doNotDigg = true;
                    } else if (y >= coordinateModel.getBottomY()) {
                        doNotDigg = true;
                    }
                }
            } else {
                //只检查底部边界
                if (coordinateModel.getBottomY() > 0 && (y >= coordinateModel.getBottomY())) {
                    doNotDigg = true;
                }
            }
            if (doNotDigg) {
                return;
            }

            // Taps at or above a positive top edge are also ignored, whatever the UI type.
            if (coordinateModel.getTopY() > 0 && (y <= coordinateModel.getTopY())) {
                return;
            }
        }
        DetailEventUtil.mocVideoLikeEvent(mDetailParams.getMedia(),
                mDetailParams, "double_like", true);
        // The like animation plays on every accepted double tap, but the digg request and toggle
        // run only while the user has not dugg. A second double tap therefore never undoes a digg.
        getShortVideoDiggLayout().showLikeView(x, y);
        if (mDetailParams.getMedia().getUserDigg() == 0) {
            if (ShortVideoSettings.inst().showShareChannelAfterLike()) {
                // Removing the callback first keeps repeated likes from stacking several
                // share-channel posts; only the last one fires, 800 ms after it was posted.
                mHandler.removeCallbacks(mShowShareChannel);
                safePostDelay(mShowShareChannel, 800);
            }
            mActionPresenter.diggAction(mDetailParams.getMedia().getId());
            toggleDigg();
        }
    }

    public void onShare(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 54573, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 54573, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        // The argument is checked here, but the event and the share both use the media held in
        // mDetailParams.
        if (media == null || media.getVideoModel() == null) {
            return;
        }
        if (media.isDeleted()) {
            ToastUtils.showToast(this, R.string.media_can_not_op);
            return;
        }
        DetailEventUtil.mocBottomShareClickEvent(mDetailParams.getMedia(), mDetailParams);
        DetailHelper.setDisplayMode(1);
        JSONObject eventExtra = DetailEventUtil.getCommonParams(mDetailParams.getMedia(), mDetailParams);
        mShareHelper.onClickBottomShare(this, mDetailParams.getMedia(), eventExtra);
    }

    public void setScaleListener(SwipeFlingScaleLayout.ScaleListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 54574, new Class[]{SwipeFlingScaleLayout.ScaleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 54574, new Class[]{SwipeFlingScaleLayout.ScaleListener.class}, Void.TYPE);
            return;
        }
        if (mExitLayout != null) {
            mExitLayout.setScaleListener(listener);
        }
    }

    private void onRetryClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54575, new Class[0], Void.TYPE);
            return;
        }
        // When offline, only a toast is shown; the error layout stays as it is and no load is
        // started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.not_network_tip);
            return;
        }

        getErrorLayout().showLoading();

        doLoadMore(true, mDetailParams.getDetailType());
        DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "video_draw_retry");
    }

    public boolean isPrimaryPage(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54576, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54576, new Class[]{Long.TYPE}, Boolean.TYPE);
        }
        // A page is primary when its id equals the media id this screen was opened with.
        return mDetailParams.getMediaId() == mediaId;
    }

    private void startMillsTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54577, new Class[0], Void.TYPE);
            return;
        }
        // Drops any pending task first, so only one timed guide is queued at a time.
        showSlideGuideTask.removeFromHandler();
        int sec = SlideRightGuideStrategy.getTTHuoshanSwipeStrongPrompt().showAfterDelay();
        if (ensureSlideGuideShow() && sec < 1000000) {
            // The delay is configured in seconds and converted to milliseconds, so 5 becomes 5000.
            // A value of 1000000 or more turns off the timed guide, and it also caps the product
            // below int overflow: 999999 * 1000 is about 1.0e9, under the int limit of about
            // 2.1e9.
            safePostDelay(showSlideGuideTask, sec * 1000);
            showSlideGuideTask.isTaskInQueue = true;
        }
    }

    private void showSlideGuideAfterLoop(int loop) {
        if (PatchProxy.isSupport(new Object[]{new Integer(loop)}, this, changeQuickRedirect, false, 54578, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(loop)}, this, changeQuickRedirect, false, 54578, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Shows the guide at once when the play loop count matches the configured count. Any
        // pending timed task is removed so it does not fire as well.
        if (ensureSlideGuideShow() && SlideRightGuideStrategy.getTTHuoshanSwipeStrongPrompt().showAfterLoopCount() == loop) {
            if (showSlideGuideTask.isTaskInQueue) {
                mHandler.removeCallbacks(showSlideGuideTask);
            }
            showSlideGuideTask.run();
        }
    }

    class ShowSlideGuideTask implements Runnable {

        boolean isTaskInQueue = false;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54611, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54611, new Class[0], Void.TYPE);
                return;
            }
            // The guide layouts are built before the checks, because the cases below use them
            // directly.
            ensureSlideGuide();
            if (ensureSlideGuideShow()) {
                // The style is reset to 0 before showing, which makes ensureSlideGuideShow return
                // false afterwards, so each guide is shown at most once. Styles other than 1 and 2
                // show nothing and stay unchanged.
                switch (curSlideRightGuideStyle) {
                    case 2:
                        curSlideRightGuideStyle = 0;
                        mSlideRightPowerGuideLayout.showPowerGuide();
                        DetailEventUtil.mocDetailDrawGuideShowEvent(mDetailParams, mDetailParams.getMedia());
                        // Showing a guide restarts the video-view count tracked since the last
                        // guide.
                        SharedPreferencesUtil.setAfterGuideVVCount(0);
                        break;
                    case 1:
                        curSlideRightGuideStyle = 0;
                        initSlideRightGuideCoverView();
                        mSlideRightGuideLayout.showGuide(false);
                        DetailEventUtil.mocDetailDrawGuideShowEvent(mDetailParams, mDetailParams.getMedia());
                        SharedPreferencesUtil.setAfterGuideVVCount(0);
                }
            }
            // Cleared on every run, even when no guide was shown.
            isTaskInQueue = false;
        }

        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54612, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54612, new Class[0], Void.TYPE);
                return;
            }
            // Cancels the power guide and exits the image guide, each only if it was created.
            if (mSlideRightPowerGuideLayout != null) {
                mSlideRightPowerGuideLayout.cancelPowerGuide();
            }
            if (mSlideRightGuideLayout != null) {
                mSlideRightGuideLayout.exitGuide(true, false);
            }
        }

        /**
         * Only a queued task is removed; the flag itself is cleared only by run.
         */
        public void removeFromHandler() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54613, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54613, new Class[0], Void.TYPE);
                return;
            }
            if (showSlideGuideTask.isTaskInQueue) {
                mHandler.removeCallbacks(showSlideGuideTask);
            }
        }
    }

    public boolean ensureSlideGuideShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54579, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54579, new Class[0], Boolean.TYPE);
        }
        // Every open dialog, overlay or scroll blocks the guide. It is also blocked when no style
        // is pending or the detail type does not support load more.
        if (mIsScrolling) {
            return false;
        }

        if (mShareHelper != null && mShareHelper.isDialogShowing()) {
            return false;
        }

        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            return false;
        }

        if (mCurrentFragment != null && mCurrentFragment.isPublishCommentDialogShowing()) {
            return false;
        }

        if (curSlideRightGuideStyle == 0) {
            return false;
        }

        if (isFloatLayerVisible()) {
            return false;
        }

        if (!supportLoadMore(mDetailParams.getDetailType())) {
            return false;
        }
        return true;
    }

    @Override
    public void onDataChanged(int position, int delta, int rightCount, Object object) {
    }

    @Override
    public void onLoopPlayEnd() {
    }

}
