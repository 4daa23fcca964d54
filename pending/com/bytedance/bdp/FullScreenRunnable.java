/*
 * Applies a fullscreen video request to a web view, then runs a script in it. For a NestWebView,
 * its VideoFullScreenHelper (created and attached on first use) receives the video tag and an
 * orientation mapped from degrees. Any view then loads the script as a javascript: URL, and the
 * host is told the call succeeded.
 */
package com.bytedance.bdp;

import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.util.VideoFullScreenHelper;
import com.tt.miniapp.view.webcore.NestWebView;

public class FullScreenRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RenderHost host;
    final WebView webView;
    final String videoTag;
    final int orientation;
    final String script;
    FullScreenRunnable(RenderHost host, WebView webView, String videoTag, int orientation, String script) {
        this.host = host;
        this.webView = webView;
        this.videoTag = videoTag;
        this.orientation = orientation;
        this.script = script;
    }

    @Override
    public void run() {
        // When a hot patch is installed for this method, the patched version runs instead and this
        // body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5404, new Class[0], Void.TYPE);
            return;
        }
        WebView webView = this.webView;
        if (webView instanceof NestWebView) {
            NestWebView nestWebView = (NestWebView) webView;
            VideoFullScreenHelper videoFullScreenHelper = nestWebView.getVideoFullScreenHelper();
            if (videoFullScreenHelper == null) {
                videoFullScreenHelper = new VideoFullScreenHelper();
                nestWebView.setVideoFullScreenHelper(videoFullScreenHelper);
            }
            videoFullScreenHelper.setVideoTag(this.videoTag);
            int i = this.orientation;
            // 90 maps to landscape, -90 to reverse landscape, and any other value, such as 0 or
            // 180, to portrait.
            videoFullScreenHelper.setOrientation(i == -90 ? VideoFullScreenHelper.ScreenOrientation.REVERSE_LANDSCAPE : i == 90 ? VideoFullScreenHelper.ScreenOrientation.LANDSCAPE : VideoFullScreenHelper.ScreenOrientation.PORTRAIT);
        }
        this.webView.loadUrl("javascript:" + this.script);
        // Success is reported as soon as the script is handed to the view, without waiting for the
        // script's own outcome.
        this.host.invokeCallback(this.host.buildOkResult());
    }
}
