package com.ss.android.article.base.feature.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A feed response's article cell, as the feed query thread turns it into a CellRef. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class CellRefTest {

    private static JSONObject image(String uri) throws Exception {
        return new JSONObject().put("uri", uri).put("width", 200).put("height", 100)
                .put("url_list", new JSONArray().put(new JSONObject().put("url", "http://img.example/" + uri)));
    }

    private static JSONObject articleCell() throws Exception {
        return new JSONObject().put("group_id", 6001L).put("item_id", 6002L).put("title", "A title")
                .put("behot_time", 1500000000L)
                .put("image_list", new JSONArray().put(image("a")).put(image("b")).put(image("c")))
                .put("middle_image", image("m"));
    }

    @Test
    public void articleCellKeepsItsImagesAndKey() throws Exception {
        CellRef ref = new CellRef(CellRef.TYPE_ARTICLE, "news", 1500000000L);
        assertTrue(CellRef.extractArticle(ref, articleCell()));
        assertEquals("A title", ref.article.mTitle);
        assertEquals(3, ref.article.mImageInfoList.size());
        assertEquals("m", ref.article.mMiddleImage.mUri);
        assertEquals(ref.article.mGroupId + "-0-news", ref.key);
    }

    @Test
    public void adIdFallsBackToOldKeyInRawData() throws Exception {
        JSONObject cell = articleCell().put("raw_data", new JSONObject().put("raw_ad_data",
                new JSONObject().put("ad_id", 77L).put("log_extra", "{\"rit\":1}")));
        CellRef ref = new CellRef(CellRef.TYPE_ARTICLE, "news", 1500000000L);
        assertTrue(CellRef.extractArticle(ref, cell));
        assertEquals(77L, ref.adId);
        assertEquals("{\"rit\":1}", ref.logExtra);
    }

    /** A short-video cell whose raw_data is null is still read, under its id. */
    @Test
    public void shortVideoCellWithNullRawDataIsRead() throws Exception {
        CellRef ref = new CellRef(CellRef.TYPE_UGCVIDEO, "hotsoon", 1500000000L);
        assertTrue(CellRef.extractUGCVideo(ref, new JSONObject().put("id", 7001L).put("raw_data", JSONObject.NULL), true));
        assertEquals("7001-hotsoon", ref.key);
    }

    @Test
    public void dislikeFlagAndAdFetchTimeSurviveTheReloadFromTheDatabase() throws Exception {
        CellRef ref = new CellRef(CellRef.TYPE_ARTICLE, "news", 1500000000L);
        assertTrue(CellRef.extractArticle(ref, articleCell().put("show_dislike", false).put("expire_seconds", 600)));
        // the database keeps jsonData as the cell's data and reads it back as DBHelper does
        CellRef reloaded = new CellRef(CellRef.TYPE_ARTICLE, "news", 1500000000L);
        CellRef.extractCellData(reloaded, new JSONObject(ref.jsonData), false);
        assertFalse(reloaded.showDislike);
        assertEquals(600L, reloaded.ad_expire_s);
        assertEquals(ref.ad_fetch_time_s, reloaded.ad_fetch_time_s);
    }

    @Test
    public void malformedAdDataFailsTheCell() throws Exception {
        CellRef ref = new CellRef(CellRef.TYPE_ARTICLE, "news", 1500000000L);
        assertFalse(CellRef.extractArticle(ref, articleCell().put("ad_data", "{not json")));
    }
}
