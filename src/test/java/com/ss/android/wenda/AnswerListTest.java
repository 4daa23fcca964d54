package com.ss.android.wenda;

import static com.ss.android.article.calendar.launch.AppLink.open;
import static com.ss.android.article.calendar.launch.AppLink.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;
import com.ss.android.wenda.answer.detail2.NewAnswerDetailActivity;
import com.ss.android.wenda.answer.list.AnswerListActivity;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A question's page from the app's sslocal://wenda_list link: the server's question and answers, a digg the next read
 * keeps, an answer's detail, the folded answers; an answer's detail from its link: its comments and the page's digg.
 */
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

    @Test
    public void foldedAnswersOpenFromTheQuestionPage() throws Exception {
        Activity page = open("sslocal://wenda_list?qid=6501");
        ListView list = page.findViewById(android.R.id.list);
        list.scrollListBy(list.getHeight() * 3); // down to the entry under the answers
        page.findViewById(R.id.folder_answer_tv_container).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        Activity folded = Robolectric.buildActivity(FoldAnswerListActivity.class, next).setup().visible().get();
        for (int i = 0; i < 10 && texts(folded.findViewById(android.R.id.list), R.id.user_name).size() < 2; i++) {
            settle();
        }
        assertEquals("[路过的网友, 日历新手]", texts(folded.findViewById(android.R.id.list), R.id.user_name).toString());
    }

    @Test
    public void answerDetailShowsItsCommentsAndKeepsThePagesDigg() throws Exception {
        Activity detail = open("sslocal://wenda_detail?ansid=650102&qid=6501&group_flags=262144");
        for (int i = 0; i < 10 && texts(detail.findViewById(R.id.bottom_listview), R.id.ss_user).size() < 2; i++) {
            settle();
        }
        assertEquals("[晴天, 小周]", texts(detail.findViewById(R.id.bottom_listview), R.id.ss_user).toString());
        WebView answer = detail.findViewById(R.id.top_webview);
        assertEquals(0, domReady(answer).getInt("is_digg"));

        // the page's digg reaches the app through its bridge
        JSONObject digg = new JSONObject().put("__msg_type", "call").put("func", "page_state_change")
                .put("params", new JSONObject().put("type", "wenda_digg").put("id", "650102").put("status", 1));
        shadowOf(answer).getWebViewClient().shouldOverrideUrlLoading(answer, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(new JSONArray().put(digg).toString().getBytes("UTF-8"), Base64.NO_WRAP));
        settle();

        JSONObject again = domReady(open("sslocal://wenda_detail?ansid=650102&qid=6501&group_flags=262144")
                .findViewById(R.id.top_webview));
        assertEquals(1, again.getInt("is_digg"));
        assertEquals(65, again.getInt("digg_count"));
    }

    /** An answer's detail, the phone turned, then the reader leaves: the page goes without a crash. */
    @Test
    public void answerDetailTurnedThenLeftGoesQuietly() throws Exception {
        Activity router = Robolectric.buildActivity(AdsAppActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("sslocal://wenda_detail?ansid=650102&qid=6501&group_flags=262144"))).setup().get();
        ActivityController<NewAnswerDetailActivity> detail = Robolectric.buildActivity(NewAnswerDetailActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().visible();
        settle();
        detail.recreate(); // the phone turned
        settle();
        detail.pause().stop().destroy();
        assertTrue(detail.get().isDestroyed());
    }

    /** The page reports its DOM ready; the answer's information the app then hands it (set_info). */
    private static JSONObject domReady(WebView answer) throws Exception {
        String js = "";
        for (int i = 0; i < 10 && !js.startsWith("javascript:set_info("); i++) { // once the information is in
            shadowOf(answer).getWebViewClient().shouldOverrideUrlLoading(answer, "bytedance://domReady");
            js = String.valueOf(shadowOf(answer).getLastEvaluatedJavascript());
            settle();
        }
        return new JSONObject((String) new JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue());
    }

    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }
}
