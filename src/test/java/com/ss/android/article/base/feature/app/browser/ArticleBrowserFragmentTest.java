package com.ss.android.article.base.feature.app.browser;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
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

    /** A page in the browser screen restyles the screen's back button through the browser's JS bridge. */
    @Test
    public void pageSetsTheBrowserBackButtonThroughTheBridge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .setData(Uri.parse("file:///android_asset/article/index.html"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ArticleBrowserFragment fragment =
                (ArticleBrowserFragment) browser.getSupportFragmentManager().findFragmentByTag("browser_fragment");
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", "backButton")
                .put("params", new JSONObject().put("icon", "close"));
        String queue = Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);

        fragment.getTTAndroidObject().checkBridgeSchema("bytedance://private/setresult/SCENE_FETCHQUEUE&" + queue);
        ShadowLooper.idleMainLooper();

        TextView back = browser.findViewById(com.ss.android.common.R.id.back);
        assertEquals(browser.getString(com.ss.android.newmedia.R.string.browser_close), back.getText().toString());
    }
}
