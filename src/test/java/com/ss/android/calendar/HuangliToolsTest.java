package com.ss.android.calendar;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.feed.main.CalendarFragmentTest;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The almanac opened from the calendar page shows the fortune-telling tools and the ads that the
 * server's almanac setting lists; a tool with a web address opens in the app's browser.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class HuangliToolsTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
        JSONArray tools = new JSONArray()
                .put(tool("姓名测试", "http://m.news.example/cesuan/name"))
                .put(tool("八字精批", "http://m.news.example/cesuan/bazi"));
        JSONArray ads = new JSONArray()
                .put(new JSONObject().put("ad_title", "黄历日课").put("ad_content", "每日宜忌提醒")
                        .put("ad_url", "http://m.news.example/ad/1"))
                .put(new JSONObject().put("ad_title", "吉日查询").put("ad_content", "搬家结婚选吉日")
                        .put("ad_url", "http://m.news.example/ad/2"));
        server.object("settings").getJSONObject("app").put("tt_calendar_huangli_ad_config", new JSONObject()
                .put("is_show_cesuan", 1).put("cesuan_list", tools.toString())
                .put("is_show_ad", 1).put("ad_list", ads.toString()).toString());
    }

    private static JSONObject tool(String title, String url) throws Exception {
        return new JSONObject().put("ad_title", title).put("ad_url", url)
                .put("ad_img_url", "http://p3.news.example/news_media/tech_1.png").put("ad_event", "cesuan");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void almanacShowsTheToolsAndAdsAndAToolOpensInTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = UserRun.startApp();
        new GetSettingThread(app, new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        UserRun.idle();
        MainActivity main = UserRun.open(start);
        main.findViewById(R.id.huangli).performClick();
        HuangLiActivity almanac = UserRun.open(shadowOf(main).getNextStartedActivity());

        View page = almanac.findViewById(R.id.view_pager);
        TableLayout toolBox = findShown(page, R.id.cesuan_box);
        assertEquals(List.of("姓名测试", "八字精批"), texts(toolBox, R.id.cesuan_title));
        assertEquals(List.of("黄历日课", "吉日查询"), texts(findShown(page, R.id.ad_box), R.id.ad_title));

        ViewGroup row = (ViewGroup) toolBox.getChildAt(0);
        row.getChildAt(1).performClick();
        assertEquals(almanac.getString(R.string.goto_third_party_web), ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(almanac).getNextStartedActivity();
        assertEquals("http://m.news.example/cesuan/bazi", browser.getDataString());
        assertEquals("八字精批", browser.getStringExtra("title"));
    }

    /**
     * The almanac of a day picked on the calendar page (2024-02-10, a 甲辰 day of the 寅 month) shows its
     * lunar date and the bundled table's 宜 and 忌 for it (huangli.json "0140"); the arrow moves to the next day ("0141").
     */
    @Test
    public void almanacOfAPickedDayShowsItsRowsAndTheArrowMovesToTheNextDay() {
        MainActivity main = UserRun.open(UserRun.startApp());
        CalendarFragmentTest.pickDate(main, 2024, Calendar.FEBRUARY, 10);
        main.findViewById(R.id.huangli).performClick();
        HuangLiActivity almanac = UserRun.open(shadowOf(main).getNextStartedActivity());
        ViewPager pager = almanac.findViewById(R.id.view_pager);

        View page = ((HuangliPagerAdapter) pager.getAdapter()).getPrimaryItem();
        assertEquals("正月初一", text(page, R.id.date_txt));
        assertEquals("嫁娶 开光 求嗣 会亲友 安床 牧养 塑绘 针灸", text(page, R.id.yi_txt));
        assertEquals("入宅 移徙 出火 分居 安香 作灶 开市 交易 立券 安葬 动土 伐木", text(page, R.id.ji_txt));

        page.findViewById(R.id.next_arrow_img).performClick();
        page = ((HuangliPagerAdapter) pager.getAdapter()).getPrimaryItem();
        assertEquals("正月初二", text(page, R.id.date_txt));
        assertEquals("作灶 解除 平治道涂", text(page, R.id.yi_txt));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The box on the pager's current page (the pager keeps the pages beside it too). */
    private static TableLayout findShown(View pager, int id) {
        ViewGroup pages = (ViewGroup) pager;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                List<View> found = new ArrayList<>();
                collect(page, id, found);
                assertTrue(found.get(0).isShown());
                return (TableLayout) found.get(0);
            }
        }
        throw new AssertionError("no current page");
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static List<String> texts(ViewGroup table, int id) {
        List<String> out = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView t = row.getChildAt(c).findViewById(id);
                assertTrue(t.isShown());
                out.add(t.getText().toString());
            }
        }
        return out;
    }
}
