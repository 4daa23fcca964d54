package com.ss.android.article.base.feature.app.browser;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ArticleBrowserFragmentTest {

    /** A web page opened from the main screen (as its weather card does) shows in the app's pull-to-refresh browser. */
    @Test
    public void browserActivityLoadsThePageInThePullToRefreshWebView() {
        String url = "http://localhost/weather/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .setData(Uri.parse(url)).putExtra("title", "weather");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Fragment fragment = browser.getSupportFragmentManager().findFragmentByTag("browser_fragment");
        assertTrue(fragment instanceof ArticleBrowserFragment);
        WebView webView = ((ArticleBrowserFragment) fragment).getWebView();
        assertTrue(webView.getParent().getParent() instanceof com.ss.android.article.common.PullToRefreshSSWebView);
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith(url));
    }
}
