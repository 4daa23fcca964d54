package com.ss.android.newmedia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.browser.IBrowserFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The browser's progress bar follows the page's loading progress and hides shortly after 100. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    private static BrowserFragment open(boolean hideProgressBar) {
        AbsApplication.setAppContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .setData(Uri.parse("https://example.com/page"))
                .putExtra(IBrowserFragment.BUNDLE_HIDE_PROGRESSBAR, hideProgressBar);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentByTag("browser_fragment");
    }

    @Test
    public void progressShowsUntilLoadedThenHides() {
        BrowserFragment fragment = open(false);
        WebView webView = fragment.getWebView();
        ProgressBar bar = fragment.getView().findViewById(R.id.browser_progress);

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void hiddenProgressBarStaysHidden() {
        BrowserFragment fragment = open(true);
        WebView webView = fragment.getWebView();
        ProgressBar bar = fragment.getView().findViewById(R.id.browser_progress);

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
