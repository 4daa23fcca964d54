package com.ss.android.article.base.feature.feed.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.feed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a reader does to the news besides reading: a row's dislike, the detail's dislike and report, a short video's report. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class FeedActionsTest extends UserRun {
    private static final String CHANNEL = "sslocal://feed?category=news_tech&name=%E7%A7%91%E6%8A%80&type=4";

    /** A row's ✕ offers "不感兴趣"; the article leaves the list, and the server's next page leaves it out too. */
    @Test
    public void aDislikedArticleLeavesTheFeed() {
        UserRun.startApp();
        Activity channel = UserRun.open(UserRun.link(CHANNEL));
        assertEquals("国产手机芯片今年出货量首次突破一亿片", titles(channel).get(0));
        assertEquals("2图", ((TextView) channel.findViewById(R.id.image_count)).getText().toString());

        first(channel.getWindow().getDecorView(), R.id.right_popicon).performClick();
        PopupWindow popup = shadowOf(channel.getApplication()).getLatestPopupWindow();
        TextView dislike = popup.getContentView().findViewById(R.id.dislike_tv);
        assertEquals("不感兴趣", dislike.getText().toString());
        dislike.performClick();
        UserRun.idle();

        List<String> left = titles(channel);
        assertEquals("[新一代天气卫星传回首批云图, 城市地铁全线开通手机扫码进站, 一图看懂：本月将发生的天象]",
                left.subList(0, 3).toString());
        assertEquals(left, titles(UserRun.open(UserRun.link(CHANNEL))));
    }

    /** The dislike's notice offers its cancel: a tap brings the article back to its place in the list. */
    @Test
    public void aDislikeIsUndoneFromItsNotice() {
        UserRun.startApp();
        Activity channel = UserRun.open(UserRun.link(CHANNEL));
        List<String> before = titles(channel);
        for (View v : shown(row(channel, "一图看懂：本月将发生的天象"), new ArrayList<>())) {
            if (v instanceof InfoLayout) {
                ((InfoLayout) v).mDislikeIcon.performClick();
            }
        }
        UserRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.title_ok_btn).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the notice hides itself after 5 s
        assertFalse(titles(channel).contains("一图看懂：本月将发生的天象"));

        View cancel = channel.findViewById(R.id.notify_view_cancel_layout);
        assertTrue(cancel.isShown());
        cancel.performClick();
        UserRun.idle();
        assertEquals(before, titles(channel));
    }

    /** With the server's reasons the ✕ opens them: the picked one goes with the dislike, and the row leaves (a row without them gets the plain popup). */
    @Test
    public void aDislikeCarriesThePickedReason() throws Exception {
        UserRun.startApp();
        Activity channel = UserRun.open(UserRun.link(CHANNEL));
        for (View v : shown(row(channel, "新一代天气卫星传回首批云图"), new ArrayList<>())) {
            if (v instanceof InfoLayout) {
                ((InfoLayout) v).mDislikeIcon.performClick();
            }
        }
        UserRun.idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        GridView grid = reasons.findViewById(R.id.dislike_item_gridview);
        assertEquals("[内容质量差, 看过了, 不想看:新华网]", reasons(grid).toString());
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick(); // 看过了
        reasons.findViewById(R.id.title_ok_btn).performClick();
        UserRun.idle();

        assertFalse(reasons.isShowing());
        assertFalse(titles(channel).contains("新一代天气卫星传回首批云图"));
        assertEquals("[\"1:2\"]", UserRun.server().object("feed_actions").getJSONObject("0")
                .getJSONObject("dislike").getJSONObject("6600000000000000102").get("filter_words").toString());
    }

    /** The detail's like row offers 不感兴趣 for an article with reasons: the picked one goes with the dislike, and the feed leaves the article out. */
    @Test
    public void theDetailsDislikeCarriesThePickedReason() throws Exception {
        UserRun.startApp();
        Activity channel = UserRun.open(UserRun.link(CHANNEL));
        row(channel, "城市地铁全线开通手机扫码进站").performClick();
        Activity article = started(channel);
        assertEquals("不感兴趣", ((TextView) article.findViewById(R.id.txt_report)).getText().toString());
        article.findViewById(R.id.layout_dislike_report).performClick();
        UserRun.idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        GridView grid = reasons.findViewById(R.id.dislike_item_gridview);
        assertEquals("[内容质量差, 看过了, 不想看:都市晚报]", reasons(grid).toString());
        ((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick(); // 不想看:都市晚报
        reasons.findViewById(R.id.title_ok_btn).performClick();
        UserRun.idle();

        assertFalse(reasons.isShowing());
        assertEquals("[\"5:5001\"]", UserRun.server().object("feed_actions").getJSONObject("0")
                .getJSONObject("dislike").getJSONObject("6600000000000000103").get("filter_words").toString());
        assertFalse(titles(UserRun.open(UserRun.link(CHANNEL))).contains("城市地铁全线开通手机扫码进站"));
    }

    /** The detail's more panel offers 举报: the reasons show, 提交 waits for one, and the server takes the report. */
    @Test
    public void anArticleIsReportedFromTheMorePanel() {
        UserRun.startApp();
        Activity channel = UserRun.open(UserRun.link(CHANNEL));
        ListView rows = channel.findViewById(android.R.id.list);
        rows.getChildAt(rows.getHeaderViewsCount()).performClick();
        Activity article = started(channel);
        article.findViewById(R.id.top_more_title).performClick();
        UserRun.idle();
        for (View v : shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && "举报".contentEquals(((TextView) v).getText())) {
                ((View) v.getParent()).performClick();
            }
        }
        UserRun.idle();

        Dialog reasons = ShadowDialog.getLatestDialog();
        GridView grid = reasons.findViewById(R.id.report_item_gridview);
        assertEquals("[低俗色情, 内容不实, 广告, 内容过时, 抄袭, 其他]", reasons(grid).toString());
        TextView submit = reasons.findViewById(R.id.title_ok_btn);
        assertEquals("提交", submit.getText().toString());
        assertFalse(submit.isEnabled());
        ((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick(); // 广告
        assertTrue(submit.isEnabled());
        submit.performClick();
        UserRun.idle();

        assertFalse(reasons.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /** A short video's more panel offers 举报: the report screen lists the video's reasons, 提交 waits for one, and the server takes the report. */
    @Test
    public void aShortVideoIsReportedOnTheReportScreen() throws Exception {
        UserRun.startApp();
        Activity video = UserRun.open(UserRun.link("sslocal://awemevideo?group_id=6600000000000000402"));
        first(video.getWindow().getDecorView(), R.id.more).performClick();
        UserRun.idle();
        for (View v : shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && "举报".contentEquals(((TextView) v).getText())) {
                ((View) v.getParent()).performClick();
            }
        }
        Activity report = started(video);
        assertEquals("举报视频", ((TextView) report.findViewById(R.id.title)).getText().toString());
        TextView submit = report.findViewById(R.id.right_text);
        assertFalse(submit.isEnabled());
        ((ViewGroup) report.findViewById(R.id.report_options)).getChildAt(1).performClick(); // 无法播放
        assertTrue(submit.isEnabled());
        submit.performClick();
        for (int i = 0; i < 10 && !report.isFinishing(); i++) {
            UserRun.idle();
        }

        assertTrue(report.isFinishing());
        JSONArray reports = UserRun.server().object("feed_actions").getJSONObject("0").getJSONArray("reports");
        String sent = "";
        for (int i = 0; i < reports.length(); i++) {
            if (reports.getJSONObject(i).getLong("group_id") == 6600000000000000402L) {
                sent = reports.getJSONObject(i).get("report_type").toString();
            }
        }
        assertEquals("7", sent);
    }

    /** The screen an activity started, past the system's permission screen. */
    private static Activity started(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next.getComponent() == null);
        return UserRun.open(next);
    }

    /** The rows' titles top to bottom (a row with a picture at the right carries right_title). */
    private static List<String> titles(Activity channel) {
        List<String> out = new ArrayList<>();
        for (View v : shown(channel.findViewById(R.id.listview), new ArrayList<>())) {
            if (v.getId() == R.id.title || v.getId() == R.id.right_title) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The channel's row that shows this title. */
    private static View row(Activity channel, String title) {
        ListView rows = channel.findViewById(android.R.id.list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (View v : shown(rows.getChildAt(i), new ArrayList<>())) {
                if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
                    return rows.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The reasons a dialog's grid shows. */
    private static List<String> reasons(View grid) {
        List<String> names = new ArrayList<>();
        for (View v : shown(grid, new ArrayList<>())) {
            if (v.getId() == R.id.textview) {
                names.add(((TextView) v).getText().toString());
            }
        }
        return names;
    }

    private static View first(View root, int id) {
        for (View v : shown(root, new ArrayList<>())) {
            if (v.getId() == id) {
                return v;
            }
        }
        return null;
    }

    /** Every shown view under root, depth first. */
    private static List<View> shown(View root, List<View> out) {
        if (root.isShown()) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            shown(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }
}
