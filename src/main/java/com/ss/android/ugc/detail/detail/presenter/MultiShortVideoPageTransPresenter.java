/*
 * Relays scroll, load-more and scroll-back events from the message bus to the detail activity on
 * the main thread. The constructor registers with BusProvider and binds a WeakHandler to the main
 * looper. handleTransInfo filters each MultiShortVideoPageTransInfoEvent by activity state and
 * page mode, then posts its MultiShortVideoTransModel at the front of the queue under a MSG_* code
 * equal to the event type. handleMsg applies it to the current fragment's user-info view holder,
 * or to the activity for scroll-back. onPresenterDestroy unregisters from the bus and drops the
 * activity, params and handler.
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

public class MultiShortVideoPageTransPresenter implements WeakHandler.IHandler {
    /**
     * Message codes read by handleMsg; each equals the event type that produces it (1 scroll, 2
     * load more, 3 scroll back).
     */
    private static final int MSG_SCROLL = 1;
    private static final int MSG_LOADMORE = 2;
    private static final int MSG_SCROLL_BACK = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler mHandler;
    private TikTokDetailActivity mActivity;
    /**
     * Copied from mActivity.mDetailParams at construction, so a later reassignment of that field
     * on the activity is not seen here.
     */
    private DetailParams mDetailParams;

    public MultiShortVideoPageTransPresenter(TikTokDetailActivity mActivity) {
        this.mActivity = mActivity;
        this.mDetailParams = mActivity.mDetailParams;
        // Bound to the main looper, so handleMsg runs on the UI thread whatever thread delivers
        // the bus event.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        // From here until onPresenterDestroy, handleTransInfo receives bus events.
        BusProvider.register(this);
    }

    @Subscriber
    public void handleTransInfo(MultiShortVideoPageTransInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54141, new Class[]{MultiShortVideoPageTransInfoEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54141, new Class[]{MultiShortVideoPageTransInfoEvent.class}, void.class);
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
                // A finishing activity gets no further UI updates, so the event is dropped before
                // any message is built.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Scroll and load more only apply when the detail page is in multi-short-video
                // mode.
                if (!mDetailParams.isMultiShortVideoPage()) {
                    return;
                }
                MultiShortVideoTransModel mMultiShortVideoTransModel = event.mTransModel;
                // Message.obtain reuses a pooled Message; the model travels in obj and is cast
                // back in handleMsg.
                Message scrollMsg = Message.obtain();
                scrollMsg.what = MSG_SCROLL;
                scrollMsg.obj = mMultiShortVideoTransModel;
                if (mHandler != null) {
                    // Front-of-queue posting makes this the next message handled, ahead of work
                    // already waiting on the main looper.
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
                // Scroll back is relayed only when the activity was entered from another detail
                // page.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54142, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54142, new Class[0], void.class);
            return;
        }
        // With mActivity null, any message still delivered to handleMsg returns at its first
        // check.
        mActivity = null;
        mDetailParams = null;
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
        // Unregistering stops the bus from delivering further events to this presenter.
        BusProvider.unregister(this);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54143, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54143, new Class[]{Message.class}, void.class);
            return;
        }
        switch (msg.what) {
            case MSG_SCROLL:
                if (mActivity == null) {
                    return;
                }
                // The fragment and view holder are looked up at handling time; a missing fragment,
                // holder or model ends the case with no effect.
                TikTokDetailFragment scrollDetailFragment = mActivity.getCurrentFragment();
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
                scrollHolder.scrollVideoGridViewToMedia(mScrollModel.getMediaID(), mScrollModel.getOffSet());
                break;
            case MSG_LOADMORE:
                if (mActivity == null) {
                    return;
                }
                TikTokDetailFragment detailFragment = mActivity.getCurrentFragment();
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
                viewHolder.updateVideoGridViewData(model.getData());
                break;

            case MSG_SCROLL_BACK:
                if (mActivity == null) {
                    return;
                }
                // Scroll back needs a non-empty image info string, which is parsed as JSON into
                // TTCoverInfo.
                MultiShortVideoTransModel mSrcModel = (MultiShortVideoTransModel) msg.obj;
                if (mSrcModel != null && !TextUtils.isEmpty(mSrcModel.getImageInfo())) {
                    TTCoverInfo ttCoverInfo = null;
                    try {
                        // Any parse exception is swallowed and leaves ttCoverInfo null, so the
                        // case ends without touching the activity.
                        ttCoverInfo = GsonDependManager.inst().fromJson(mSrcModel.getImageInfo(), TTCoverInfo.class);
                    } catch (Exception ex) {

                    }
                    if (ttCoverInfo != null) {
                        DesImgInfo imgInfo = ttCoverInfo.getExitImageInfo();
                        String imagePath = ttCoverInfo.getImagePath();
                        // The parsed cover's exit image info and image path go to the activity,
                        // already known non-null from the check at the top of this case.
                        mActivity.onNewImageInfo(imgInfo, imagePath);
                    }
                }
                break;
            default:
                break;

        }

    }

}
