package com.ss.android.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.detail.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video link in an article's page opens the plain player (MediaPlayerActivity), which asks the server for the video's files. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class, qualifiers = "+h900dp")
public class MediaPlayerActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void videoLinkPlaysTheServersFile() {
        WebView page = articlePage();
        Intent intent = tap(page, videoLink(page));
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The phone decodes the served file as three seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://p3.news.example/news_media/news_video_3.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity player = UserRun.open(intent);
        for (int i = 0; i < 10 && player.findViewById(R.id.player_progress).getVisibility() != View.GONE; i++) {
            UserRun.idle();
        }

        assertEquals(View.GONE, player.findViewById(R.id.player_progress).getVisibility());
        assertEquals("00:03", ((TextView) player.findViewById(R.id.player_half_sum_length)).getText().toString());
        assertEquals(3000, ((SeekBar) player.findViewById(R.id.player_half_seekbar)).getMax());
        player.findViewById(R.id.player_full_btn).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_full_layout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_half_layout).getVisibility());
        player.findViewById(R.id.player_back_btn).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoTheServerLacksIsReportedAndClosed() throws Exception {
        WebView page = articlePage();
        String link = videoLink(page).replace("news303", "news309");
        Activity player = UserRun.open(tap(page, link));
        for (int i = 0; i < 10 && !player.isFinishing(); i++) {
            UserRun.idle();
        }

        assertTrue(player.isFinishing());
        assertEquals("视频数据出错", ShadowToast.getTextOfLatestToast());
        JSONObject report = server.object("video_feedback").getJSONObject("1");
        assertEquals("http://i.news.example/video/play/v0300fa10000news309/", report.getString("url"));
    }

    @Test
    public void aFileMovedToAPathOnItsHostIsFollowed() {
        server.route("/news_media/moved/*", call -> AppServer.Answer.status(302, "").header("Location", "/news_media/news_video_3.mp4"));

        assertEquals("http://p3.news.example/news_media/news_video_3.mp4",
                VideoMediaPlayerBaseActivity.redirectUrl("http://p3.news.example/news_media/moved/news_video_3.mp4", null));
    }

    /** From the app's start on Wi-Fi, the tech channel's article whose page links a video. */
    private static WebView articlePage() {
        UserRun.startApp();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity channel = UserRun.open(UserRun.link("sslocal://feed?category=news_tech&name=%E7%A7%91%E6%8A%80&type=4"));
        ListView feed = channel.findViewById(R.id.listview).findViewById(android.R.id.list);
        View row = null;
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView title = feed.getChildAt(i).findViewById(R.id.right_title);
            if (title != null && "手机备份照片的三个小技巧".contentEquals(title.getText())) {
                row = feed.getChildAt(i);
            }
        }
        row.performClick();
        Intent detail = shadowOf(channel).getNextStartedActivity();
        while (detail.getComponent() == null) { // the system's permission screen
            detail = shadowOf(channel).getNextStartedActivity();
        }
        Activity article = UserRun.open(detail);
        WebView page = article.findViewById(R.id.top_webview);
        for (int i = 0; i < 10 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            UserRun.idle();
        }
        return page;
    }

    /** The page's video link, as the page's HTML holds it. */
    private static String videoLink(WebView page) {
        Matcher m = Pattern.compile("href=\"(bytedance://video[^\"]*)\"").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        return Html.fromHtml(m.group(1)).toString();
    }

    /** The reader taps a link in the page; returns the screen the app starts for it. */
    private static Intent tap(WebView page, String link) {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent next = page.getContext() instanceof Activity ? shadowOf((Activity) page.getContext()).getNextStartedActivity() : null;
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
