/*
 * Hosts the task center page in a WebView and keeps it in step with the fragment lifecycle.
 * onCreateView inflates the layout; initWebViewSettings then configures the WebView, builds the
 * TTAndroidObject bridge, installs TTWebViewClient with it and loads the URL from providerWebUrl.
 * The lifecycle callbacks then share that bridge: becoming visible or resuming refreshes the task
 * center, hiding or pausing inside MainActivity reports the task view as hidden, and onDestroy
 * releases it. The isFirstVisible flag makes the first onResume skip its refresh, because
 * onPageFinished already refreshes after the initial load.
 */
package com.ss.android.article.calendar.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.LocalSettingUtils;
import com.bytedance.common.utility.Logger;

import java.util.HashMap;

public class TaskCenterFragment extends AbsFragment {
    public static final String TAG = "TaskCenterFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bridge shared with TTWebViewClient. It stays null until initWebViewSettings runs, and stays
     * null if the WebView or its settings are missing, so every lifecycle method checks it.
     */
    protected TTAndroidObject mTTAndroidObject;
    private WebView mWebView;
    /**
     * True until the first onResume completes; after that every resume may refresh.
     */
    private boolean isFirstVisible = true;

    /**
     * Public and non-final, so a subclass can return false to turn off resume refreshes; here it
     * always allows them.
     */
    public boolean needOnResumeRefresh() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 42372, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 42372, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 42373, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 42373, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View inflate = layoutInflater.inflate(R.layout.task_center_fragment, viewGroup, false);
        this.mWebView = (WebView) inflate.findViewById(R.id.task_center_web_view);
        // Settings and the page load happen here, so the page starts loading as soon as the view
        // exists, before onActivityCreated.
        initWebViewSettings();
        return inflate;
    }

    private void initWebViewSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42374, new Class[0], Void.TYPE);
            return;
        }
        WebView webView = this.mWebView;
        // Without the WebView or its settings nothing is set up: the bridge stays null and no page
        // loads.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }
        // JavaScript and DOM, database and app cache storage are turned on for the page's scripts;
        // zoom and multi-window support are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(false);
        settings.setBuiltInZoomControls(false);
        // The bridge is created before the client so the same instance reaches both the page
        // binding and TTWebViewClient. The client gets the application context, not the activity.
        this.mTTAndroidObject = new TTAndroidObject();
        this.mTTAndroidObject.setWebView(this.mWebView, getActivity());
        this.mWebView.setWebViewClient(new TTWebViewClient(ArticleApplication.getAppContext(), this.mTTAndroidObject));
        String providerWebUrl = providerWebUrl();
        Logger.d(TAG, "url:" + providerWebUrl);
        // With the local BOE switch on, the same URL is loaded with an extra X-Use-Boe: 1 request
        // header; otherwise a plain load is issued.
        if (LocalSettingUtils.getInstance().getBoeSwitch()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("X-Use-Boe", "1");
            this.mWebView.loadUrl(providerWebUrl, hashMap);
            return;
        }
        this.mWebView.loadUrl(providerWebUrl);
    }

    public String providerWebUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42375, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42375, new Class[0], String.class);
        }
        // Appends the fixed path to the base URL from the settings: a base of "B" gives
        // "B/calendar/taskcenter", and a base ending in a slash gives a double slash.
        return TaskCenterUtils.getUrl() + "/calendar/taskcenter";
    }

    public void updateFragment() {
    }

    @Override
    public void onHiddenChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42376, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42376, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(z);
        Logger.d(TAG, "onHiddenChanged#" + z);
        // Becoming visible (z false) refreshes. Becoming hidden notifies the bridge, but only when
        // the fragment is hosted in MainActivity.
        if (!z) {
            TTAndroidObject tTAndroidObject = this.mTTAndroidObject;
            if (tTAndroidObject != null) {
                tTAndroidObject.refreshTaskCenter();
            }
        } else if (this.mTTAndroidObject != null && (getActivity() instanceof MainActivity)) {
            this.mTTAndroidObject.sendTaskHidden();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42377, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        Logger.d(TAG, "taskCenter#onResume");
        if (needOnResumeRefresh()) {
            // The first resume follows the initial page load, whose onPageFinished already
            // refreshes, so only later resumes refresh here.
            if (this.mTTAndroidObject != null && !this.isFirstVisible) {
                this.mTTAndroidObject.refreshTaskCenter();
            }
        }
        // Cleared on every resume, even when refreshing is turned off, so the skip applies to the
        // first resume only.
        this.isFirstVisible = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42378, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pausing also reports the task view as hidden, again only under MainActivity.
        // onHiddenChanged sends the same notice, so hiding and then pausing delivers it twice.
        if (this.mTTAndroidObject != null && (getActivity() instanceof MainActivity)) {
            this.mTTAndroidObject.sendTaskHidden();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42379, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        TTAndroidObject tTAndroidObject = this.mTTAndroidObject;
        if (tTAndroidObject != null) {
            // Lets the bridge release what it holds once the fragment is destroyed; the WebView
            // itself is not touched here.
            tTAndroidObject.onDestroy();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42380, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }
}
