/*
 * Shows a third-party login page in a WebView and turns its final redirect into an activity
 * result. init reads an http(s) URL from the launching intent and uses its platform query
 * parameter to pick a title and a PlatformItem. When enabled, it shows a bar offering to recommend
 * the app on that platform, then configures the WebView and loads the URL. MyWebViewClient routes
 * URL overrides through onLoadUrl, which lets ordinary pages load but turns a snssdk-scheme URL
 * into the result and finishes. MyWebChromeClient drives the progress bar, which updateProgress,
 * hideDelayed and hideProgressBar show and hide through mHandler and the shared mHideCallback.
 */
package com.ss.android.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.R;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ISsoContext;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.webview.WebViewClientDelegate;

public class AuthActivity extends BaseActivity implements ISsoContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    View mBottomBar;
    /**
     * Read from resources in init; it gates both the bottom bar and the recommendation step in
     * onLoadUrl.
     */
    boolean mEnableRecommend = false;
    Handler mHandler;
    /**
     * Hides the progress bar. hideDelayed posts it with a delay and updateProgress removes it;
     * using one shared instance lets any pending hide be cancelled.
     */
    Runnable mHideCallback;
    /**
     * Stays null when the URL has no platform parameter or SpipeData lists no platform with that
     * name. Every later use checks for null first.
     */
    PlatformItem mPlatformItem = null;
    ProgressBar mProgressBar;
    CheckBox mRecommendCheckBox;
    SpipeData mSpipe;
    private TextView mSsAuth;
    WebView mWebview;

    @Override
    public boolean allowSsoRecommendation() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.ss_auth_activity;
    }

    @Override
    public void init() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32244, new Class[0], Void.TYPE)) {
            super.init();
            // The handler is created here in init, so mHideCallback runs on the thread that ran
            // init.
            this.mHandler = new Handler();
            this.mHideCallback = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32251, new Class[0], Void.TYPE)) {
                        AuthActivity.this.hideProgressBar();
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32251, new Class[0], Void.TYPE);
                    }
                }
            };
            // Only URLs starting with http (which includes https) are accepted. A missing data URI
            // or any other scheme finishes the activity before any view or the WebView is set up.
            String url = getIntent().getDataString();
            if (url == null || !url.startsWith("http")) {
                finish();
                return;
            }
            this.mTitleView.setText(R.string.ss_authorize_title);
            String platform = null;
            // A parse failure is swallowed and leaves the default authorize title; platform stays
            // null if reading it failed.
            try {
                Uri u = Uri.parse(url);
                platform = u.getQueryParameter("platform");
                if (platform != null) {
                    PlatformItem item = PlatformItem.getByName(platform);
                    if (item != null) {
                        this.mTitleView.setText(item.mVerbose);
                    }
                }
            } catch (Exception e) {
            }
            this.mSpipe = SpipeData.instance();
            if (platform != null) {
                // The item used for recommendation comes from SpipeData's list, matched by exact
                // name, and the first match wins. It is not the item that getByName returned for
                // the title.
                for (PlatformItem item2 : this.mSpipe.getPlatforms()) {
                    if (item2.mName.equals(platform)) {
                        this.mPlatformItem = item2;
                        break;
                    }
                }
            }
            this.mSsAuth = (TextView) findViewById(R.id.ss_recommend_auth);
            this.mEnableRecommend = getResources().getBoolean(R.bool.enable_recommend_upon_auth);
            this.mBottomBar = findViewById(R.id.ss_bottom_bar);
            this.mRecommendCheckBox = (CheckBox) findViewById(R.id.ss_checkbox);
            // The bar appears only when the feature is on, the platform is known and its
            // recommendation has not been shown yet. For example, sina_weibo gets the weibo text
            // and a checked box, and qzone_sns gets the other text and an unchecked box. Any other
            // name gets the other text with the box checked.
            if (this.mEnableRecommend && this.mPlatformItem != null && !this.mPlatformItem.mRecommendShowed) {
                this.mBottomBar.setVisibility(0);
                if ("sina_weibo".equals(this.mPlatformItem.mName) || "qq_weibo".equals(this.mPlatformItem.mName)) {
                    this.mSsAuth.setText(R.string.ss_recommend_upon_auth_weibo);
                } else {
                    this.mSsAuth.setText(R.string.ss_recommend_upon_auth_other);
                }
                if ("qzone_sns".equals(this.mPlatformItem.mName)) {
                    this.mRecommendCheckBox.setChecked(false);
                } else {
                    this.mRecommendCheckBox.setChecked(true);
                }
            }
            this.mProgressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
            // Cookie acceptance is switched on for the shared CookieManager before the page loads,
            // so cookies set by the login pages are kept.
            CookieManager.getInstance().setAcceptCookie(true);
            this.mWebview = (WebView) findViewById(R.id.ss_webview);
            WebSettings set = this.mWebview.getSettings();
            set.setJavaScriptEnabled(true);
            set.setSupportZoom(true);
            set.setSupportMultipleWindows(false);
            set.setBuiltInZoomControls(true);
            this.mWebview.setWebViewClient(new MyWebViewClient());
            this.mWebview.setWebChromeClient(new MyWebChromeClient());
            // Both clients are set before this load, so the first page already reports progress
            // and its redirects already reach onLoadUrl.
            AccountDependManager.inst().loadWebViewUrl(url, this.mWebview);
            Logger.d("Spipe_Auth", "url: " + url);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32244, new Class[0], Void.TYPE);
    }

    boolean onLoadUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 32245, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 32245, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Logger.d("AuthActivity", "loading url: " + url);
        if (!url.startsWith("snssdk")) {
            return false;
        }
        if (this.mEnableRecommend) {
            // Any failure while parsing the URL or recommending is swallowed, so the callback
            // result is still delivered.
            try {
                if (!StringUtils.isEmpty(Uri.parse(url).getQueryParameter("session_key"))) {
                    if (!(this.mPlatformItem == null || this.mPlatformItem.mRecommendShowed)) {
                        // The checkbox state decides the outcome. Checked triggers the
                        // recommendation and logs auth_recommend_on; unchecked only logs
                        // auth_recommend_off.
                        if (this.mRecommendCheckBox.isChecked()) {
                            this.mSpipe.recommendAppUponAuth(this, this.mPlatformItem);
                            MobClickCombiner.onEvent(this, "xiangping", "auth_recommend_on");
                        } else {
                            MobClickCombiner.onEvent(this, "xiangping", "auth_recommend_off");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        Intent intent = new Intent();
        intent.putExtra("callback", url);
        if (this.mPlatformItem != null) {
            intent.putExtra("platform", this.mPlatformItem.mName);
        }
        // -1 is RESULT_OK. The intent carries the raw snssdk URL under callback, and adds the
        // platform name only when mPlatformItem was found.
        setResult(-1, intent);
        finish();
        return true;
    }

    class MyWebViewClient extends WebViewClientDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;

        MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 32253, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 32253, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            // True stops the WebView from loading the snssdk callback URL; false lets it load
            // normal pages itself.
            return AuthActivity.this.onLoadUrl(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (!PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 32254, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error schedules the same delayed hide as full progress does.
                AuthActivity.this.hideDelayed();
                return;
            }
            PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 32254, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            if (PatchProxy.isSupport(new Object[]{webview, handler, error}, this, changeQuickRedirect, false, 32255, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webview, handler, error}, this, changeQuickRedirect, false, 32255, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                return;
            }
            Logger.w("AuthActivity", "ssl error: " + error);
            // Refuse pages whose certificate fails validation
            handler.cancel();
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 32252, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                AuthActivity.this.updateProgress(newProgress);
                // Progress of 100 or more schedules the delayed hide; lower values only update the
                // bar through updateProgress.
                if (newProgress >= 100) {
                    AuthActivity.this.hideDelayed();
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 32252, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Sets the value and cancels any pending hide, so a new load starting within 500 ms of the
     * last one reaching 100 keeps the bar showing. If the bar is not already VISIBLE (0) it fades
     * in; otherwise only the value changes.
     */
    void updateProgress(int percent) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 32246, new Class[]{Integer.TYPE}, Void.TYPE)) {
            this.mProgressBar.setProgress(percent);
            this.mHandler.removeCallbacks(this.mHideCallback);
            if (this.mProgressBar.getVisibility() == 0) {
                return;
            }
            this.mProgressBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            this.mProgressBar.setVisibility(0);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 32246, new Class[]{Integer.TYPE}, Void.TYPE);
    }

    public void hideProgressBar() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32247, new Class[0], Void.TYPE)) {
            // Only a VISIBLE (0) bar is faded out and set to GONE (8), so repeated calls do not
            // replay the animation.
            if (this.mProgressBar.getVisibility() != 0) {
                return;
            }
            this.mProgressBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            this.mProgressBar.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32247, new Class[0], Void.TYPE);
    }

    /**
     * The earlier pending hide is removed first, so at most one hide is queued and the 500 ms
     * delay restarts from the latest call. For example, progress reaching 100 at t=0 and an error
     * at t=300 hide the bar at t=800.
     */
    public void hideDelayed() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32248, new Class[0], Void.TYPE)) {
            this.mHandler.removeCallbacks(this.mHideCallback);
            this.mHandler.postDelayed(this.mHideCallback, 500);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32248, new Class[0], Void.TYPE);
    }

    @Override
    public void onPause() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32249, new Class[0], Void.TYPE)) {
            super.onPause();
            // mWebview is still null here when init finished early on a rejected URL, and it is
            // passed as is.
            WebViewTweaker.tweakPauseIfFinishing(this, this.mWebview);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32249, new Class[0], Void.TYPE);
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32250, new Class[0], Void.TYPE)) {
            // The WebView is cleared before the superclass teardown; as in onPause, it is null
            // when init rejected the URL.
            WebViewTweaker.clearWebviewOnDestroy(this.mWebview);
            super.onDestroy();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32250, new Class[0], Void.TYPE);
    }
}
