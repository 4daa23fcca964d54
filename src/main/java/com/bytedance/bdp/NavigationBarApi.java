/*
 * Carries out navigation-bar requests: setting the title and colors, refreshing the host title
 * bar, toggling gesture interactivity, showing a loading state and updating the bar. Every action
 * runs in a Runnable posted through ThreadUtils.postOnMain. Results go to the ServiceCallback:
 * code 1 when a manager, render, page or title bar is missing or the render call fails, and code 2
 * for a rejected front color. Some methods look up the render inside the posted task. Others look
 * it up on the calling thread and capture it, so their lookup failures are reported before
 * anything is posted.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.WebRender;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapphost.AdHostDelegate;
import com.tt.miniapphost.AppbrandContext;

public class NavigationBarApi extends NavigationBarService {
    /**
     * Robust patch hook shared by the methods below: when isSupport reports a patch,
     * accessDispatch handles the call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void sendMessage(final String title, final ServiceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{title, callback}, this, changeQuickRedirect, false, 6968, new Class[]{String.class, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, callback}, this, changeQuickRedirect, false, 6968, new Class[]{String.class, ServiceCallback.class}, Void.TYPE);
        } else {
            // The manager and render are looked up inside the task. The title therefore goes to
            // whichever render is current when the task runs, and the callback is invoked from
            // that task.
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6974, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6974, new Class[0], Void.TYPE);
                    } else {
                        WebViewManager webViewManager = AppbrandApplicationImpl.getInst().getWebViewManager();
                        if (webViewManager != null) {
                            WebRender render = webViewManager.getCurrentIRender();
                            if (render != null) {
                                render.setNavigationBarTitle(title);
                                // Returning right after onSuccess keeps the missing-render failure
                                // below from also being reported.
                                callback.onSuccess();
                                return;
                            }

                            callback.onFailed(1, "Can't get current render.");
                        } else {
                            callback.onFailed(1, "Can't get web view manager");
                        }

                    }
                }
            }, true);
        }
    }

    @Override
    public void onClose(final ServiceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 6967, new Class[]{ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 6967, new Class[]{ServiceCallback.class}, Void.TYPE);
        } else {
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6973, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6973, new Class[0], Void.TYPE);
                    } else {
                        // Works on the title bar held by the current activity's host delegate. A
                        // missing delegate and a missing title bar give different messages, both
                        // with code 1.
                        AdHostDelegate host = AppbrandContext.getInst().getCurrentActivity().getAdHostDelegate();
                        if (host != null) {
                            TitleBar titleBar = host.getTitleBar();
                            if (titleBar != null) {
                                titleBar.refresh();
                                callback.onSuccess();
                                return;
                            }

                            callback.onFailed(1, "Can't get title bar.");
                        } else {
                            callback.onFailed(1, "Can't get current page.");
                        }

                    }
                }
            }, true);
        }
    }

    @Override
    public void setActive(final boolean active) {
        if (PatchProxy.isSupport(new Object[]{active ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 6966, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{active ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 6966, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6972, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6972, new Class[0], Void.TYPE);
                    } else {
                        // This method takes no callback, so the caller never learns whether the
                        // change took effect.
                        GestureViewManager.getInstance().setInteractive(active);
                    }
                }
            }, true);
        }
    }

    @Override
    public void onStateChanged(final int frontColor, final int backgroundColor, final ServiceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(frontColor), Integer.valueOf(backgroundColor), callback}, this, changeQuickRedirect, false, 6969, new Class[]{Integer.TYPE, Integer.TYPE, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(frontColor), Integer.valueOf(backgroundColor), callback}, this, changeQuickRedirect, false, 6969, new Class[]{Integer.TYPE, Integer.TYPE, ServiceCallback.class}, Void.TYPE);
            return;
        }

        // Masking with 16777215, which is 0xFFFFFF, drops the alpha byte before six uppercase hex
        // digits are formatted. Opaque white, 0xFFFFFFFF, becomes "#FFFFFF".
        final String frontColorText = String.format("#%06X", new Object[]{frontColor & 16777215});
        final String backgroundColorText = String.format("#%06X", new Object[]{backgroundColor & 16777215});
        // Only the front color is checked, on the calling thread and before anything is posted.
        // 0xFF000000 yields "#000000" and passes; 0xFF333333 yields "#333333" and fails with code
        // 2. The background color is passed on unchecked.
        if (!TextUtils.equals(frontColorText.toUpperCase(), "#ffffff".toUpperCase()) && !TextUtils.equals(frontColorText, "#000000")) {
            callback.onFailed(2, "frontColor should pass #ffffff or #000000 string");
        } else {
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6975, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6975, new Class[0], Void.TYPE);
                    } else {
                        WebViewManager webViewManager = AppbrandApplicationImpl.getInst().getWebViewManager();
                        WebRender render = webViewManager != null ? webViewManager.getCurrentIRender() : null;
                        if (render != null) {
                            render.setNavigationBarColor(frontColorText, backgroundColorText);
                            callback.onSuccess();
                        } else {
                            callback.onFailed(1, "Can't get current render");
                        }

                    }
                }
            }, true);
        }
    }

    @Override
    public void setNavigationBarLoading(final boolean loading, final ServiceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{loading ? (byte)1 : (byte)0, callback}, this, changeQuickRedirect, false, 6970, new Class[]{Boolean.TYPE, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loading ? (byte)1 : (byte)0, callback}, this, changeQuickRedirect, false, 6970, new Class[]{Boolean.TYPE, ServiceCallback.class}, Void.TYPE);
        } else if (TextUtils.equals("custom", ActivityUtils.getNavigationStyle())) {
            callback.onFailed(1, "Can't use with custom navigation bar.");
        } else {
            WebViewManager webViewManager = AppbrandApplicationImpl.getInst().getWebViewManager();
            if (webViewManager == null) {
                callback.onFailed(1, "Can't get web view manager.");
            } else {
                // The render is captured now, so the posted task acts on this render even if
                // another one becomes current before the task runs.
                final WebViewManager.IRender render = webViewManager.getCurrentIRender();
                if (render == null) {
                    callback.onFailed(1, "Can't get current render.");
                } else {
                    ThreadUtils.postOnMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6976, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6976, new Class[0], Void.TYPE);
                            } else {
                                // Any Throwable from the render, not only an Exception, becomes a
                                // code-1 failure, so the callback still gets a result.
                                try {
                                    render.setNavigationBarLoading(loading);
                                    callback.onSuccess();
                                } catch (Throwable e) {
                                    callback.onFailed(1, "Failed to set.");
                                }

                            }
                        }
                    }, true);
                }
            }
        }
    }

    /**
     * Asks the current render to refresh its navigation bar, with the same style, manager and
     * render checks as setNavigationBarLoading.
     */
    @Override
    public void onMessage(final ServiceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 6971, new Class[]{ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 6971, new Class[]{ServiceCallback.class}, Void.TYPE);
        } else if (TextUtils.equals("custom", ActivityUtils.getNavigationStyle())) {
            callback.onFailed(1, "Can't use with custom navigation bar.");
        } else {
            WebViewManager webViewManager = AppbrandApplicationImpl.getInst().getWebViewManager();
            if (webViewManager == null) {
                callback.onFailed(1, "Can't get web view manager.");
            } else {
                final WebViewManager.IRender render = webViewManager.getCurrentIRender();
                if (render == null) {
                    callback.onFailed(1, "Can't get current render.");
                } else {
                    ThreadUtils.postOnMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6977, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6977, new Class[0], Void.TYPE);
                            } else {
                                // Same capture-and-catch pattern as setNavigationBarLoading: a
                                // failure inside updateNavigationBar is reported as code 1 from
                                // the main-thread task.
                                try {
                                    render.updateNavigationBar();
                                    callback.onSuccess();
                                } catch (Throwable e) {
                                    callback.onFailed(1, "Failed to set.");
                                }

                            }
                        }
                    }, true);
                }
            }
        }
    }

    /**
     * Passes the task to NavigationBarService; this class keeps no instance state of its own.
     */
    public NavigationBarApi(BaseTask task) {
        super(task);
    }
}
