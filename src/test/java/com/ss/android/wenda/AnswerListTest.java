package com.ss.android.wenda;

import static com.ss.android.article.calendar.launch.AppLink.open;
import static com.ss.android.article.calendar.launch.AppLink.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;
import com.ss.android.wenda.answer.list.AnswerListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A question's page from the app's sslocal://wenda_list link: the server's question and answers, a digg the next read keeps, and an answer's detail. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AnswerListTest {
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
    public void questionPageShowsAnswersAndKeepsADigg() throws Exception {
        Activity page = open("sslocal://wenda_list?qid=6501");
        assertTrue(page instanceof AnswerListActivity);
        // the header is the list's first row, then the good answers
        ListView list = page.findViewById(android.R.id.list);
        assertEquals("5个回答", ((TextView) page.findViewById(R.id.section_title_tv)).getText().toString());
        assertEquals("天文爱好者老周", ((TextView) list.getChildAt(2).findViewById(R.id.user_name)).getText().toString());
        TextView digg = list.getChildAt(2).findViewById(R.id.digg_btn);
        assertEquals("128", digg.getText().toString());

        digg.performClick();
        settle();
        assertEquals("129", digg.getText().toString());

        // opened again, the server's answer says this device dug it
        TextView again = open("sslocal://wenda_list?qid=6501").findViewById(R.id.digg_btn);
        assertEquals("129", again.getText().toString());
        again.performClick();
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());

        // a tap on the second answer opens its detail through the answer's own link
        list.getChildAt(3).performClick();
        Activity detail = open(shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("农历闰月是怎么定的？", ((TextView) detail.findViewById(R.id.info_title)).getText().toString());
        WebView answer = detail.findViewById(R.id.top_webview);
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("十九年七闰"));
    }

    @Test
    public void unknownQuestionShowsItIsGone() throws Exception {
        Activity page = open("sslocal://wenda_list?qid=9999");
        TextView tip = page.findViewById(R.id.tv_no_data_tip_big);
        assertEquals("该内容已删除", tip.getText().toString() + ((TextView) page.findViewById(R.id.tv_no_data_tip_small)).getText());
    }
}
