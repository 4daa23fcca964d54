/*
 * Hosts a video player inside the frame with id top_video_holder for activities that extend this
 * class. init looks up that frame once the base activity has set mRootView. tryGetVideoController
 * creates the controller on its first successful call and returns the same one afterward, while
 * getVideoController sets up the media view through VideoDependManager and returns whatever
 * controller already exists, possibly null. onPause releases the controller's media whenever one
 * was created.
 */
package com.ss.android.article.base.feature.video;

import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.newmedia.activity.BaseActivity;

public abstract class BaseVideoActivity extends BaseActivity implements IVideoControllerContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected FrameLayout mTopVideoHolder;
    protected IVideoController mVideoController;

    @Override
    public void init() {
        // Same PatchProxy guard as each method here except isStreamTab: a registered
        // implementation takes the call and the body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40862, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        if (mRootView != null) {
            View topVideoHolderView = mRootView.findViewById(R.id.top_video_holder);
            // A missing view or one of another type leaves mTopVideoHolder null, and
            // tryGetVideoController then never creates a controller.
            if (topVideoHolderView instanceof FrameLayout) {
                mTopVideoHolder = (FrameLayout) topVideoHolderView;
            }
        }
    }

    @Override
    public IVideoController tryGetVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40863, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40863, new Class[0], IVideoController.class);
        }
        // Created at most once per activity instance; stays null until init has found the frame.
        if (mVideoController == null && mTopVideoHolder != null) {
            mVideoController = VideoDependManager.getInstance().createNew(this, mTopVideoHolder, true);
        }
        return mVideoController;
    }

    @Override
    public IVideoController getVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40864, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40864, new Class[0], IVideoController.class);
        }
        VideoDependManager.getInstance().getInst().initMediaView(this, mTopVideoHolder, true, null);
        return mVideoController;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40865, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mVideoController != null) {
            mVideoController.releaseMedia();
        }
    }

    @Override
    public boolean isStreamTab() {
        return false;
    }
}
