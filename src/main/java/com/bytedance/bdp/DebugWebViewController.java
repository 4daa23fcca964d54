/*
 * Keeps one process-wide debug WebView for a mini-app. initDebugWebView removes any earlier debug
 * WebView from its parent and creates a new one. The new view starts hidden, exposes a WebBridge
 * to scripts as "ttJSCore", loads a bundled asset page, fills the given container and is
 * registered with the app's WebViewManager. isWebViewVisible and toggleWebViewVisibility reach the
 * view through debugRender, so before the first init they return false or do nothing.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.util.WebViewUtil;
import com.tt.miniapp.webbridge.WebBridge;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.ResourceUtils;

public class DebugWebViewController {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Holder idiom: the JVM creates the instance lazily and once, on the first getInstance call.
   */
  private static final class SingletonHolder {
    static final DebugWebViewController INSTANCE = new DebugWebViewController();
  }
  
  /**
   * Replaced on every initDebugWebView; this is the only route to the current debug WebView.
   */
  private DebugWebViewRender debugRender;
  
  public static DebugWebViewController getInstance() {
    return SingletonHolder.INSTANCE;
  }
  
  private WebView getDebugWebView() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7971, new Class[0], WebView.class))
      return (WebView)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7971, new Class[0], WebView.class); 
    return (this.debugRender == null) ? null : this.debugRender.getWebView();
  }
  
  public void initDebugWebView(AppbrandApplicationImpl paramAppbrandApplicationImpl, Activity paramActivity, ViewGroup paramViewGroup) {
    if (PatchProxy.isSupport(new Object[] { paramAppbrandApplicationImpl, paramActivity, paramViewGroup }, this, changeQuickRedirect, false, 7972, new Class[] { AppbrandApplicationImpl.class, Activity.class, ViewGroup.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramAppbrandApplicationImpl, paramActivity, paramViewGroup }, this, changeQuickRedirect, false, 7972, new Class[] { AppbrandApplicationImpl.class, Activity.class, ViewGroup.class }, void.class);
      return;
    } 
    AppBrandLogger.d("DebugWebViewControl", "initDebugWebView");
    // This static call turns on content debugging for every WebView in the process, not only this
    // one.
    WebView.setWebContentsDebuggingEnabled(true);
    WebView webView = getDebugWebView();
    // Detaching the previous view means that calling init again leaves at most one debug WebView
    // attached.
    if (webView != null)
      ResourceUtils.removeFromParent(webView); 
    webView = new WebView(paramActivity);
    int i = View.generateViewId();
    this.debugRender = new DebugWebViewRender(paramAppbrandApplicationImpl, webView, i);
    webView.addJavascriptInterface(new WebBridge(paramAppbrandApplicationImpl, this.debugRender), "ttJSCore");
    webView.getSettings().setJavaScriptEnabled(true);
    // 8 is View.GONE, so the view stays hidden until toggleWebViewVisibility shows it.
    webView.setVisibility(8);
    webView.loadUrl("file:///android_asset/debugTTGame.html");
    // -1 is MATCH_PARENT in both dimensions, so the view fills the container.
    paramViewGroup.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    WebViewUtil.setupWebView(paramActivity, webView);
    WebViewManager webViewManager = paramAppbrandApplicationImpl.getWebViewManager();
    // If the app has no WebViewManager, the render is never registered.
    if (webViewManager != null)
      webViewManager.addRender(this.debugRender); 
  }
  
  public boolean isWebViewVisible() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7973, new Class[0], boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7973, new Class[0], boolean.class)).booleanValue(); 
    WebView webView = getDebugWebView();
    // 0 is View.VISIBLE; INVISIBLE and GONE both count as not visible.
    return (webView == null) ? false : ((webView.getVisibility() == 0));
  }
  
  public void toggleWebViewVisibility() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7974, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7974, new Class[0], void.class);
      return;
    } 
    WebView webView = getDebugWebView();
    if (webView == null)
      return; 
    int i;
    // VISIBLE becomes GONE (8); INVISIBLE or GONE becomes VISIBLE (0).
    if (webView.getVisibility() == 0) {
      i = 8;
    } else {
      i = 0;
    } 
    webView.setVisibility(i);
  }
}
