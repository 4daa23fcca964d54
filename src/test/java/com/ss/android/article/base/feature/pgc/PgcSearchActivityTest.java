package com.ss.android.article.base.feature.pgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.feed.R;
import com.ss.android.newmedia.app.BrowserFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The subscription search: a searched word opens the search page in the page's web view, which the server builds from the entries. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class PgcSearchActivityTest extends UserRun {

    @Test
    public void aSearchedWordLoadsTheServersSearchPage() throws Exception {
        Activity groups = open(link("sslocal://add_entry"));
        groups.findViewById(R.id.right_text).performClick();
        FragmentActivity search = open(shadowOf(groups).getNextStartedActivity());

        // blank words search nothing
        EditText input = search.findViewById(R.id.search_input);
        input.setText("  ");
        search.findViewById(R.id.right_btn_search).performClick();
        idle();
        assertFalse(search.findViewById(R.id.searchWebView).isShown());

        input.setText("天气");
        search.findViewById(R.id.right_btn_search).performClick();
        idle();
        assertTrue(search.findViewById(R.id.searchWebView).isShown());
        BrowserFragment page = (BrowserFragment) search.getSupportFragmentManager().findFragmentByTag("pgc_search_webview");
        WebView web = page.getWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        Uri asked = Uri.parse(url);
        assertEquals("/search/", asked.getPath());
        assertEquals("天气", asked.getQueryParameter("keyword"));
        String html = read("http://" + System.getProperty("example.host") + asked.getEncodedPath() + "?" + asked.getEncodedQuery());
        assertTrue(html, html.contains("<li>天气早知道</li>"));
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
