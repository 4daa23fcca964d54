/*
 * Moves a video view out of its page layout and onto the activity window for fullscreen playback,
 * and back again. setFullscreen routes to enterFullscreen or exitFullscreen. Entering asks the
 * screen controller service for landscape orientation and saves the view's current layout params.
 * It then reparents the view onto the decor view so it fills the window. Exiting releases the
 * orientation request under the same key and re-adds the view to its page parent with the saved
 * params. The params must be captured before the view is detached, or exit has nothing to restore.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.video.VideoView;
import com.tt.miniapp.view.webcore.AbsoluteLayout;
import com.tt.miniapphost.util.ResourceUtils;

public class VideoFullscreenController extends BaseVideoFullscreenController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VideoFullscreenController(VideoView videoView, WebViewManager.PageHost pageHost) {
        super(videoView, pageHost);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // When a Robust patch is registered for this method, the call goes to the patch instead
        // and none of the code below runs.
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6371, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6371, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (fullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    @Override
    public void enterFullscreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6372, new Class[0], Void.TYPE);
            return;
        }
        super.enterFullscreen();
        // The request is keyed by getOrientationKey(), so exitFullscreen can release exactly this
        // request.
        AppbrandApplicationImpl.getInst().getMiniAppContext().getService(BaseScreenController.class).requestOrientation(getOrientationKey(), BaseScreenController.ScreenOrientation.LANDSCAPE);
        // Saved before the view is detached, while it still holds its page layout params. If those
        // params are not AbsoluteLayout params, the cast throws.
        originalLayoutParams = (AbsoluteLayout.LayoutParams) videoView.getLayoutParams();
        Activity currentActivity = pageHost.getCurrentActivity();
        VideoView videoView = this.videoView;
        if (currentActivity != null && videoView != null) {
            // Detach from the page layout before attaching to the window's decor view
            ResourceUtils.removeFromParent(videoView);
            View decorView = currentActivity.getWindow().getDecorView();
            // The two -1 values are MATCH_PARENT, so the video covers the whole window.
            if (decorView instanceof ViewGroup) {
                ((ViewGroup) decorView).addView(videoView, new ViewGroup.LayoutParams(-1, -1));
            }
        }
    }

    @Override
    public void exitFullscreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6373, new Class[0], Void.TYPE);
        } else if (isFullscreen()) {
            super.exitFullscreen();
            AppbrandApplicationImpl.getInst().getMiniAppContext().getService(BaseScreenController.class).releaseOrientation(getOrientationKey());
            ResourceUtils.removeFromParent(videoView);
            // If the view reports no page parent, it stays detached after leaving fullscreen.
            AbsoluteLayout viewParent = videoView.getViewParent();
            if (viewParent != null) {
                viewParent.addView(videoView, originalLayoutParams);
                // Lets the page layout react to the view coming back, after it has been re-added
                // with its original params.
                viewParent.onChildReattached(videoView);
            }
        }
    }
}
