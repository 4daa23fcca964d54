package com.ss.android.article.base.feature.category.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.feed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class CategoryActivityTest extends UserRun {
    private static final String SPORTS = "sslocal://feed?category=news_sports&name=%E4%BD%93%E8%82%B2&type=4";
    private static final String TECH = "sslocal://feed?category=news_tech&name=%E7%A7%91%E6%8A%80&type=4";
    private static final String CARS = "sslocal://feed?category=news_car&name=%E6%B1%BD%E8%BD%A6&type=4";

    /** A channel link (sslocal://feed) opens the channel's screen, whose list shows its articles, newest first. */
    @Test
    public void channelLinkShowsTheChannelsArticles() throws Exception {
        UserRun.startApp();
        Intent opened = UserRun.link(SPORTS);
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        CategoryActivity channel = UserRun.open(opened);
        for (int i = 0; i < 10 && titles(channel.findViewById(android.R.id.list)).isEmpty(); i++) {
            UserRun.idle(); // a loaded machine answers later
        }

        assertEquals("体育频道", ((TextView) channel.findViewById(R.id.title)).getText().toString());
        ListView list = channel.findViewById(R.id.listview).findViewById(android.R.id.list);
        assertEquals("[主队主场二比一逆转取胜, 城市马拉松明早开跑，这些道路临时管制]", titles(list).toString());
    }

    /** A pull on a channel's list goes past the header's rest state and refreshes: the server's newer article comes first. */
    @Test
    public void aPullBringsTheNewerArticles() throws Exception {
        UserRun.startApp();
        CategoryActivity channel = UserRun.open(UserRun.link(TECH));
        PullToRefreshListView pull = channel.findViewById(R.id.listview);
        for (int i = 0; i < 10 && titles(pull.getRefreshableView()).isEmpty(); i++) {
            UserRun.idle(); // the first page must be in before the pull, or the pull finds a load under way
        }
        UserRun.server().array("articles").put(new JSONObject().put("group_id", 6600000000000000199L)
                .put("item_id", 6600000000000000199L).put("aggr_type", 1).put("category", "news_tech")
                .put("age_minutes", 1).put("title", "折叠屏手机价格首次降到三千元").put("source", "科技日报"));

        pull(pull);
        frames(channel.getWindow().getDecorView());
        for (int i = 0; i < 10 && !titles(pull.getRefreshableView()).contains("折叠屏手机价格首次降到三千元"); i++) {
            UserRun.idle(); // the new page comes from the server: a loaded machine takes longer
        }

        assertEquals("折叠屏手机价格首次降到三千元", titles(pull.getRefreshableView()).get(0));
    }

    /** At the end of what the server has (the sports channel's two articles) the list says so; pulled there, it refreshes and comes to rest, not laying itself out on every frame. */
    @Test
    public void theChannelsEndComesToRest() throws Exception {
        UserRun.startApp();
        CategoryActivity channel = UserRun.open(UserRun.link(SPORTS));
        TextView end = channel.findViewById(R.id.ss_text);
        for (int i = 0; i < 10 && !"没有更多内容了".equals(end.getText().toString()); i++) {
            UserRun.idle(); // the second page, empty, must be in
        }
        assertEquals("没有更多内容了", end.getText().toString());
        View screen = channel.getWindow().getDecorView();
        int[] layouts = {0};
        screen.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (++layouts[0] > 1000) {
                throw new AssertionError("the list lays itself out without end");
            }
        });

        pull(channel.findViewById(R.id.listview));
        for (int i = 0; i < 3; i++) {
            frames(screen);
            UserRun.idle(); // the refresh's answer, nothing newer, comes in
        }
        layouts[0] = 0;
        frames(screen);

        assertTrue("layouts in 60 frames: " + layouts[0], layouts[0] <= 5);
        assertEquals("没有更多内容了", end.getText().toString());
    }

    /** Opening a channel loads it once: drawn frame by frame, it asks the server for no refresh until the user pulls, so a newer article waits for the pull. */
    @Test
    public void openingAChannelRefreshesOnlyOnAPull() throws Exception {
        UserRun.startApp();
        UserRun.server().array("articles").put(new JSONObject().put("group_id", 6600000000000000201L)
                .put("item_id", 6600000000000000201L).put("aggr_type", 1).put("category", "news_car")
                .put("age_minutes", 30).put("title", "新能源汽车下乡活动本周启动").put("source", "汽车周刊"));
        CategoryActivity channel = UserRun.open(UserRun.link(CARS));
        PullToRefreshListView pull = channel.findViewById(R.id.listview);
        for (int i = 0; i < 10 && titles(pull.getRefreshableView()).isEmpty(); i++) {
            UserRun.idle();
        }
        UserRun.server().array("articles").put(new JSONObject().put("group_id", 6600000000000000202L)
                .put("item_id", 6600000000000000202L).put("aggr_type", 1).put("category", "news_car")
                .put("age_minutes", 1).put("title", "一款小型电动车今日上市").put("source", "汽车周刊"));

        for (int i = 0; i < 3; i++) {
            frames(channel.getWindow().getDecorView());
            UserRun.idle(); // a refresh asked now would have its answer in
        }

        assertEquals("[新能源汽车下乡活动本周启动]", titles(pull.getRefreshableView()).toString());
    }

    /** A finger pulls the list down past its header's rest state and lets go. */
    private static void pull(PullToRefreshListView pull) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 500; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(PullToRefreshBase.State.RELEASE_TO_REFRESH, pull.getState());
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** Draws the screen frame by frame for a second, as the display does (the list scrolls to its header on frames). */
    private static void frames(View screen) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), titles);
        }
        return titles;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && (v.getId() == R.id.title || v.getId() == R.id.right_title) && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
