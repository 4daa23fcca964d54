/*
 * Resumes or pauses the mini app's current web render on request and reports the outcome through a
 * ServiceCallback. subscribe resumes the render and unsubscribe pauses it. Each posts its work to
 * the main thread, looks up the WebViewManager and then its current WebRender, and calls onFailed
 * with code 1 and a message if either lookup gives null. Otherwise it changes the render state and
 * then calls onSuccess. The callback is therefore reached from the posted Runnable, not from
 * within subscribe or unsubscribe.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.WebRender;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;

public class RenderPauseHandler extends EventHandler {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void subscribe(final ServiceCallback callback) {
    if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 6535, new Class[]{ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 6535, new Class[]{ResultCallback.class}, Void.TYPE);
    } else {
      // The lookup and the resume run inside a Runnable handed to ThreadUtils.postOnMain, so the
      // render is touched from the main thread.
      ThreadUtils.postOnMain(new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          WebViewManager webViewManager;
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6537, new Class[0], Void.TYPE);
          } else if ((webViewManager = AppbrandApplicationImpl.getInst().getWebViewManager()) == null) {
            callback.onFailed(1, "Can't get web view manager.");
          } else {
            WebRender currentIRender = webViewManager.getCurrentIRender();
            // A missing render ends the run right after onFailed, so onSuccess is never called on
            // that path.
            if (currentIRender == null) {
              callback.onFailed(1, "Can't get current render.");
              return;
            }
            // onSuccess follows resume directly, so it signals that resume was called, without any
            // later check of the render's state.
            currentIRender.resume();
            callback.onSuccess();
          }
        }
      }, true);
    }
  }

  @Override
  public void unsubscribe(final ServiceCallback callback) {
    if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 6536, new Class[]{ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 6536, new Class[]{ResultCallback.class}, Void.TYPE);
    } else {
      ThreadUtils.postOnMain(new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6538, new Class[0], Void.TYPE);
            return;
          }
          WebViewManager webViewManager = AppbrandApplicationImpl.getInst().getWebViewManager();
          if (webViewManager == null) {
            callback.onFailed(1, "Can't get web view manager.");
            return;
          }
          WebRender currentIRender = webViewManager.getCurrentIRender();
          if (currentIRender == null) {
            callback.onFailed(1, "Can't get current render.");
            return;
          }
          // Mirrors subscribe, with the same two failure checks and messages, but pauses the
          // render instead of resuming it.
          currentIRender.pause();
          callback.onSuccess();
        }
      }, true);
    }
  }

  public RenderPauseHandler(BaseAppContext baseTask) {
    super(baseTask);
  }
}
