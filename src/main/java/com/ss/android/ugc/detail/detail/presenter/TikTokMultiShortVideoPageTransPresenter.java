/*
 * Forwards bus events that scroll, extend or scroll back the multi-short-video grid to the detail
 * activity, handling them on the main thread. Construction subscribes to BusProvider and creates a
 * WeakHandler on the main looper. handleTransInfo checks the event, activity and page mode, then
 * queues the event's MultiShortVideoTransModel at the front under a MSG_* code matching the event
 * type. handleMsg resolves the fragment through tryGetFragment for grid updates, or calls the
 * activity for scroll-back. onPresenterDestroy clears pending messages, references and the bus
 * subscription and should be called when the activity goes away.
 */
package com.ss.android.ugc.detail.detail.presenter;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.ugc.detail.detail.event.MultiShortVideoPageTransInfoEvent;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.MultiShortVideoTransModel;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailFragment;

public class TikTokMultiShortVideoPageTransPresenter implements WeakHandler.IHandler {

    /**
     * Handler codes; 1, 2 and 3 match the event types scroll, load more and scroll back in
     * handleTransInfo.
     */
    private static final int MSG_SCROLL = 1;
    private static final int MSG_LOADMORE = 2;
    private static final int MSG_SCROLL_BACK = 3;

    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler mHandler;
    private TikTokDetailActivity mActivity;
    /**
     * Taken from the activity once in the constructor; later changes to the activity's field do
     * not reach this copy.
     */
    private DetailParams mDetailParams;

    public TikTokMultiShortVideoPageTransPresenter(TikTokDetailActivity mActivity) {
        this.mActivity = mActivity;
        this.mDetailParams = mActivity.mDetailParams;
        // Using the main looper means UI work in handleMsg runs on the UI thread even if the event
        // is posted elsewhere.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        // handleTransInfo starts receiving events now and keeps receiving them until
        // onPresenterDestroy unregisters it.
        BusProvider.register(this);
    }

    @Subscriber
    public void handleTransInfo(MultiShortVideoPageTransInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54144, new Class[]{MultiShortVideoPageTransInfoEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54144, new Class[]{MultiShortVideoPageTransInfoEvent.class}, void.class);
            return;
        }
        if (event == null) {
            return;
        }

        switch (event.mEventType) {

            case 1: // scroll
                if (event.mTransModel == null) {
                    return;
                }
                // Events that arrive while the activity is finishing are ignored rather than
                // queued.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Only multi-short-video pages take scroll updates.
                if (!mDetailParams.isMultiShortVideoPage()) {
                    return;
                }
                MultiShortVideoTransModel mMultiShortVideoTransModel = event.mTransModel;
                // A pooled Message carries the model in obj for the matching cast in handleMsg.
                Message scrollMsg = Message.obtain();
                scrollMsg.what = MSG_SCROLL;
                scrollMsg.obj = mMultiShortVideoTransModel;
                if (mHandler != null) {
                    // sendMessageAtFrontOfQueue places this ahead of already pending messages, so
                    // the grid reacts before other queued main-thread work.
                    mHandler.sendMessageAtFrontOfQueue(scrollMsg);
                }
                break;

            case 2: // load more
                if (event.mTransModel == null) {
                    return;
                }
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (mDetailParams == null || !mDetailParams.isMultiShortVideoPage()) {
                    return;
                }
                MultiShortVideoTransModel loadMoreModel = event.mTransModel;
                Message message = Message.obtain();
                message.what = MSG_LOADMORE;
                message.obj = loadMoreModel;
                if (mHandler != null) {
                    mHandler.sendMessageAtFrontOfQueue(message);
                }
                break;

            case 3: // scroll back
                if (event.mTransModel == null) {
                    return;
                }
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Scroll back is ignored unless the activity was opened from another detail page.
                if (!mActivity.isEnterFromOtherDetail()) {
                    return;
                }
                MultiShortVideoTransModel mSrcModel = event.mTransModel;
                Message mSrcMsg = Message.obtain();
                mSrcMsg.what = MSG_SCROLL_BACK;
                mSrcMsg.obj = mSrcModel;
                if (mHandler != null) {
                    mHandler.sendMessageAtFrontOfQueue(mSrcMsg);
                }
                break;

            default:
                break;
        }
    }

    public void onPresenterDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54145, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54145, new Class[0], void.class);
            return;
        }
        mActivity = null;
        mDetailParams = null;
        if (mHandler != null) {
            // removeCallbacksAndMessages(null) drops every pending callback and message on this
            // handler, so queued scroll, load-more and scroll-back messages are discarded instead
            // of handled after teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // After this, the bus no longer calls handleTransInfo on this presenter.
        BusProvider.unregister(this);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54146, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54146, new Class[]{Message.class}, void.class);
            return;
        }
        switch (msg.what) {
            case MSG_SCROLL:
                if (mActivity == null) {
                    return;
                }
                // Each grid case stops without effect if the activity, fragment, user-info holder
                // or model is missing when the message is handled.
                TikTokDetailFragment scrollDetailFragment = mActivity.tryGetFragment();
                if (scrollDetailFragment == null) {
                    return;
                }
                TikTokUserInfoViewHolder scrollHolder = scrollDetailFragment.getUserInfoViewHolder();
                if (scrollHolder == null) {
                    return;
                }
                MultiShortVideoTransModel mScrollModel = (MultiShortVideoTransModel) msg.obj;
                if (mScrollModel == null) {
                    return;
                }
                // The model supplies both the media ID to scroll to and the offset to apply.
                scrollHolder.scrollVideoGridViewToMedia(mScrollModel.getMediaID(), mScrollModel.getOffSet());
                break;
            case MSG_LOADMORE:
                if (mActivity == null) {
                    return;
                }
                TikTokDetailFragment detailFragment = mActivity.tryGetFragment();
                if (detailFragment == null) {
                    return;
                }
                TikTokUserInfoViewHolder viewHolder = detailFragment.getUserInfoViewHolder();
                if (viewHolder == null) {
                    return;
                }
                MultiShortVideoTransModel model = (MultiShortVideoTransModel) msg.obj;
                if (model == null) {
                    return;
                }
                // The model's data replaces or extends what the holder's grid shows; how is up to
                // updateVideoGridViewData.
                viewHolder.updateVideoGridViewData(model.getData());
                break;

            case MSG_SCROLL_BACK:
                if (mActivity == null) {
                    return;
                }
                MultiShortVideoTransModel mSrcModel = (MultiShortVideoTransModel) msg.obj;
                // An empty or null image info string skips parsing, so nothing reaches the
                // activity.
                if (mSrcModel != null && !TextUtils.isEmpty(mSrcModel.getImageInfo())) {
                    TTCoverInfo ttCoverInfo = null;
                    try {
                        // Any exception from the JSON parse is caught and ignored, leaving
                        // ttCoverInfo null.
                        ttCoverInfo = GsonDependManager.inst().fromJson(mSrcModel.getImageInfo(), TTCoverInfo.class);
                    } catch (Exception ex) {

                    }
                    if (ttCoverInfo != null) {
                        DesImgInfo imgInfo = ttCoverInfo.getExitImageInfo();
                        String imagePath = ttCoverInfo.getImagePath();
                        // Hands the exit image info and image path from the parsed cover to the
                        // activity, which was checked non-null at the top of this case.
                        mActivity.onNewImageInfo(imgInfo, imagePath);
                    }
                }
                break;
            default:
                break;

        }

    }

}
