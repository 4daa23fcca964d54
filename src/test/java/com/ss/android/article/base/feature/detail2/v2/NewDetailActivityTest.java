package com.ss.android.article.base.feature.detail2.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.DetailMediatorImpl;
import com.ss.android.article.base.feature.detail2.picgroup.NewPicGroupDetailFragment;
import com.ss.android.article.base.feature.download.addownload.WebViewAdDownloadManager;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.detail.R;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Opening an article from the feed: the detail screen hosts the fragment its article type needs. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class NewDetailActivityTest {

    private static final long ID = 6500000000000000001L;

    private NewDetailActivity open(Intent intent) {
        assertEquals(NewDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewDetailActivity activity = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void articleOpensInTheArticleFragment() {
        Application app = RuntimeEnvironment.getApplication();
        NewDetailActivity.startActivity(app, new Article(ID, ID, 1));
        NewDetailActivity activity = open(shadowOf(app).getNextStartedActivity());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.detail_activity_frame);
        assertTrue(fragment instanceof NewArticleDetailFragment);
        assertTrue(fragment.getView().findViewById(R.id.top_webview).isShown());
        assertFalse(activity.isFinishing());
    }

    /** A launch from a channel's list for an article no longer in it opens no article, not the one at the list's index. */
    @Test
    public void listLaunchForAnArticleGoneFromTheListOpensNoOtherArticle() {
        ArticleListData list = new ArticleListData();
        list.mData.add(new CellRef("news_tech", 0, new Article(ID, ID, 1)));
        AppData.inst().setListData(list, 1, "news_tech");
        Bundle extras = new Bundle();
        extras.putInt("list_type", 1);
        extras.putString("category", "news_tech");
        extras.putLong("item_id", ID + 1);
        NewDetailActivity activity = open(new DetailMediatorImpl().getDetailIntent(RuntimeEnvironment.getApplication(), extras));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.detail_activity_frame));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureGroupWaitsForItsArticleThenTakesThePictureFragment() {
        Article article = new Article(ID, ID, 1);
        article.mGroupFlags = 0x20000;
        article.mArticleType = 0;
        Bundle extras = new Bundle();
        extras.putBoolean("view_single_id", true);
        extras.putLong("group_id", ID);
        extras.putLong("item_id", ID);
        extras.putInt("group_flags", article.mGroupFlags);
        extras.putInt("article_type", article.mArticleType);
        NewDetailActivity activity = open(new DetailMediatorImpl().getDetailIntent(RuntimeEnvironment.getApplication(), extras));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.detail_activity_frame));

        activity.getDetailParams().mArticle = article;
        activity.loadFragment(true);
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.detail_activity_frame);
        assertTrue(fragment instanceof NewPicGroupDetailFragment);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.bottom_listview_layout).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** An ad page's download keeps its event data, numbers and nested parts, when the app starts again. */
    @Test
    public void adDownloadKeepsItsEventDataAcrossARestart() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject eventData = new JSONObject().put("label", "browser")
                .put("ext_json", new JSONObject().put("ad_id", ID).put("in_white_list", 1));
        WebViewAdDownloadManager.inst().tryStartDownload(page, AppData.inst(), "http://ib.news.example/app.apk", null,
                "application/vnd.android.package-archive", ID, "{}", eventData, new long[1], true, new AdDownloadStatusChangeListener() {
                    public void onDownloadActive(DownloadShortInfo info, int percent) {}
                    public void onDownloadFailed(DownloadShortInfo info) {}
                    public void onDownloadFinished(DownloadShortInfo info) {}
                    public void onDownloadPaused(DownloadShortInfo info, int percent) {}
                    public void onIdle() {}
                    public void onInstalled(DownloadShortInfo info) {}
                });
        ShadowLooper.idleMainLooper();
        Field instance = WebViewAdDownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null); // the app starts again and reads its saved downloads
        Field cache = WebViewAdDownloadManager.class.getDeclaredField("mDownloadInfoCache");
        cache.setAccessible(true);
        Map<Long, WebViewAdDownloadManager.DownloadInfo> saved = (Map<Long, WebViewAdDownloadManager.DownloadInfo>) cache.get(WebViewAdDownloadManager.inst());
        assertEquals(eventData.toString(), saved.get(ID).mEventData.toString());
    }
}
