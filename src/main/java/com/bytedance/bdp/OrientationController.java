/*
 * Switches a task's current activity into and out of full screen. Entering runs a fixed list of
 * page controllers, hides the system UI on the given view, requests an orientation and sets window
 * flag 1024. Exiting calls cleanup on those controllers, shows the system UI again, requests
 * PORTRAIT and clears that flag. Orientation and flag changes do nothing when the task has no
 * current activity. Audio focus requests and releases go to the AudioFocusManager singleton
 * together with the same task.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.bytedance.bdp.appbase.service.protocol.media.entity.AudioFocusRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.util.ViewUtil;
import com.tt.miniapphost.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class OrientationController extends BaseScreenController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the first enterFullScreen and reused after that; it stays null until then, so an
     * earlier exitFullScreen skips cleanup.
     */
    private List<FullScreenPageController> controllers;
    private final BaseTask host;

    public OrientationController(BaseTask baseTask) {
        super(baseTask);
        this.host = baseTask;
    }

    private void applyOrientation(ScreenOrientation screenOrientation) {
        int orientation;
        if (PatchProxy.isSupport(new Object[]{screenOrientation}, this, changeQuickRedirect, false, 5831, new Class[]{ScreenOrientation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{screenOrientation}, this, changeQuickRedirect, false, 5831, new Class[]{ScreenOrientation.class}, Void.TYPE);
            return;
        }
        Activity currentActivity = this.host.getCurrentActivity();
        if (currentActivity != null) {
            // values are ActivityInfo.SCREEN_ORIENTATION_* constants
            switch (screenOrientation.ordinal()) {
                case 0:
                    orientation = 0;
                    break;
                case 1:
                    orientation = 8;
                    break;
                case 2:
                    orientation = 1;
                    break;
                case 3:
                    orientation = 9;
                    break;
                case 4:
                    orientation = 6;
                    break;
                case 5:
                    orientation = 7;
                    break;
                // Ordinals with no case fall back to 1, the same value as ordinal 2.
                default:
                    orientation = 1;
                    break;
            }
            ResourceUtils.setRequestedOrientation(currentActivity, orientation);
        }
    }

    private void setFullscreen(boolean z) {
        Window window;
        // The boolean is boxed as a Byte so it can be passed to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5830, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5830, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Activity currentActivity = this.host.getCurrentActivity();
        if (currentActivity != null && (window = currentActivity.getWindow()) != null) {
            // Only flag bit 1024 changes: setFlags masks with it on entry and clearFlags removes
            // it on exit, leaving other window flags as they are.
            if (z) {
                window.setFlags(1024, 1024);
            } else {
                window.clearFlags(1024);
            }
        }
    }

    @Override
    public void exitFullScreen(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5832, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5832, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (this.controllers != null) {
            // cleanup runs in the order the controllers were added, not in reverse.
            for (FullScreenPageController handler : this.controllers) {
                handler.cleanup();
            }
        }
        if (view != null) {
            ViewUtil.setSystemUiVisible(view, true);
        }
        // Exit always requests PORTRAIT, whatever orientation was used on entry.
        applyOrientation(ScreenOrientation.PORTRAIT);
        setFullscreen(false);
    }

    @Override
    public void enterFullScreen(View view, ScreenOrientation screenOrientation) {
        if (PatchProxy.isSupport(new Object[]{view, screenOrientation}, this, changeQuickRedirect, false, 5833, new Class[]{View.class, ScreenOrientation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, screenOrientation}, this, changeQuickRedirect, false, 5833, new Class[]{View.class, ScreenOrientation.class}, Void.TYPE);
            return;
        }
        // Built once; later entries reuse the same six controller instances, in the same order.
        if (this.controllers == null) {
            this.controllers = new ArrayList<>();
            this.controllers.add(new PageVisibilityHandler(this.host));
            this.controllers.add(new TitleBarVisibilityController(this.host));
            this.controllers.add(new StatusBarHandler(this.host));
            this.controllers.add(new NavigationBarHandler(this.host));
            this.controllers.add(new HomeTabBarController(this.host));
            this.controllers.add(new PageRefreshController(this.host));
        }
        for (FullScreenPageController handler : this.controllers) {
            handler.dispatch();
        }
        if (view != null) {
            ViewUtil.setSystemUiVisible(view, false);
        }
        applyOrientation(screenOrientation);
        setFullscreen(true);
    }

    @Override
    public AudioFocusRequest.FocusResult requestAudioFocus(AudioFocusRequest audioFocusRequest) {
        if (PatchProxy.isSupport(new Object[]{audioFocusRequest}, this, changeQuickRedirect, false, 5834, new Class[]{AudioFocusRequest.class}, AudioFocusRequest.FocusResult.class)) {
            return (AudioFocusRequest.FocusResult) PatchProxy.accessDispatch(new Object[]{audioFocusRequest}, this, changeQuickRedirect, false, 5834, new Class[]{AudioFocusRequest.class}, AudioFocusRequest.FocusResult.class);
        } else if (audioFocusRequest == null) {
            return AudioFocusRequest.FocusResult.FOCUS_REQUEST_FAILED;
        } else {
            return AudioFocusManager.getInstance().requestFocus(this.host, audioFocusRequest);
        }
    }

    @Override
    public void releaseAudioFocus(AudioFocusRequest audioFocusRequest) {
        if (PatchProxy.isSupport(new Object[]{audioFocusRequest}, this, changeQuickRedirect, false, 5835, new Class[]{AudioFocusRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{audioFocusRequest}, this, changeQuickRedirect, false, 5835, new Class[]{AudioFocusRequest.class}, Void.TYPE);
        } else if (audioFocusRequest != null) {
            AudioFocusManager.getInstance().releaseFocus(this.host, audioFocusRequest);
        }
    }
}
