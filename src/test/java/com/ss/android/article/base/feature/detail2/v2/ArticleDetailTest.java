package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.base.feature.detail.model.PictureDetailItem;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.video.VideoDetailTest;
import com.ss.android.article.base.feature.detail2.widget.RelatedNewsView;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.detail.R;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ArticleDetailTest extends UserRun {
    /** Tapping an article in a channel opens its detail, whose comment list shows the article's comments, newest first (a folded one not). */
    @Test
    public void articleFromTheChannelShowsItsComments() {
        NewDetailActivity article = openFirstArticle();

        assertEquals("国产手机芯片今年出货量首次突破一亿片", ((TextView) article.findViewById(R.id.info_title)).getText().toString());
        assertEquals("2", ((TextView) article.findViewById(R.id.action_comment_count)).getText().toString());
        List<String> comments = new ArrayList<>();
        ListView list = article.findViewById(R.id.bottom_listview);
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), comments); // the rows below the related news too
        }
        assertEquals("[晴天: 一亿片是什么概念？, 数码老张: 中端机型确实越来越能打了。]", comments.toString());
    }

    /** A link to an article the server does not hold opens on the detail's deleted view, not on a network error. */
    @Test
    public void articleTheServerDoesNotHoldShowsItIsDeleted() {
        UserRun.startApp();
        NewDetailActivity article = UserRun.open(UserRun.link(
                "sslocal://detail?groupid=6600000000000000999&item_id=6600000000000000999&aggr_type=1"));
        View deleted = article.findViewById(R.id.delete_info);
        for (int i = 0; i < 10 && (deleted == null || !deleted.isShown()); i++) { // the server's answer
            UserRun.idle();
            deleted = article.findViewById(R.id.delete_info);
        }
        assertEquals(article.getString(R.string.info_article_deleted), ((TextView) deleted).getText().toString());
        assertTrue(deleted.isShown());
        ViewGroup root = article.findViewById(R.id.root); // over the rest, the loading view too
        assertEquals(root.getChildCount() - 1, root.indexOfChild((View) deleted.getParent().getParent()));
    }

    /** The article's share button opens the share panel: WeChat, moments, the system's share and mail. */
    @Test
    public void shareButtonOpensTheSharePanel() {
        NewDetailActivity article = openFirstArticle();
        article.findViewById(R.id.action_repost).performClick();
        UserRun.idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        List<String> items = new ArrayList<>();
        ViewGroup row = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.recycler_view)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            items.add(((TextView) row.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals("[朋友圈, 微信, 系统分享, 邮件分享]", items.toString());
        panel.findViewById(R.id.cancel_btn).performClick();
        assertFalse(panel.isShowing());
    }

    /** A channel's gallery row opens the gallery: its pictures a page each, with their captions as the server gave them. */
    @Test
    public void galleryFromTheChannelShowsItsPictures() {
        UserRun.startApp();
        Activity channel = UserRun.open(UserRun.link("sslocal://feed?category=news_tech&name=%E7%A7%91%E6%8A%80&type=4"));
        ListView feed = channel.findViewById(android.R.id.list);
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView title = feed.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().startsWith("一图看懂")) {
                feed.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(channel).getNextStartedActivity();
        while (intent.getComponent() == null) { // the system's permission screen
            intent = shadowOf(channel).getNextStartedActivity();
        }
        NewDetailActivity gallery = UserRun.open(intent);
        ViewGroup frame = (ViewGroup) gallery.findViewById(R.id.web_container).getParent();
        PictureDetailLayout pictures = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof PictureDetailLayout) {
                pictures = (PictureDetailLayout) frame.getChildAt(i);
            }
        }
        assertEquals(2, pictures.totalPictureNum);
        assertEquals("[1/2]", shown(pictures).toString());
        ((ViewPager) pictures.getChildAt(0)).setCurrentItem(1);
        assertEquals("[2/2]", shown(pictures).toString());
        List<String> captions = new ArrayList<>();
        for (PictureDetailItem item : gallery.getArticle().mPictureDetailItemList) {
            captions.add(item.description);
        }
        assertEquals("[本月中旬的流星雨，峰值在凌晨。, 月底的行星合月，傍晚西方低空可见。]", captions.toString());
    }

    /** Under the article its channel's other articles show as related news, with their label; tapping one opens that article. */
    @Test
    public void relatedNewsOpenTheirArticle() {
        NewDetailActivity article = openFirstArticle();
        List<RelatedNewsView> related = new ArrayList<>();
        for (int i = 0; i < 10 && related.isEmpty(); i++) {
            UserRun.idle();
            find(article.getWindow().getDecorView(), RelatedNewsView.class, related);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < related.get(0).getChildCount(); i++) {
            titles.add(((TextView) related.get(0).getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals("[新一代天气卫星传回首批云图, 城市地铁全线开通手机扫码进站, 一图看懂：本月将发生的天象]", titles.toString());
        assertEquals("热", ((TextView) related.get(0).getChildAt(0).findViewById(R.id.label)).getText().toString());

        related.get(0).getChildAt(1).performClick();
        Intent link = shadowOf(article).getNextStartedActivity();
        Activity handler = UserRun.open(link);
        NewDetailActivity next = UserRun.open(shadowOf(handler).getNextStartedActivity());
        assertEquals("城市地铁全线开通手机扫码进站", ((TextView) next.findViewById(R.id.info_title)).getText().toString());
    }

    /** The page's comment request (with its callback id) is answered, once the comment is posted, with that id and the comment's id. */
    @Test
    public void commentFromThePageAnswersItsCallback() throws Exception {
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        DetailTTAndroidObject bridge = new DetailTTAndroidObject(AppData.inst(), RuntimeEnvironment.getApplication());
        bridge.setWebView(page);
        BaseTTAndroidObject.JsMsg msg = new BaseTTAndroidObject.JsMsg() { };
        msg.func = "comment";
        msg.callback_id = "7";
        msg.params = new JSONObject().put("user_name", "晴天");
        bridge.processJsMsg(msg, new JSONObject());
        bridge.checkCommentCallback(1, 42L);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(js), js != null && js.contains("\"__callback_id\":\"7\"") && js.contains("\"comment_id\":42"));
    }

    /** A reader who signs in while an article's page is open: the page's callback hears that the account changed. */
    @Test
    public void signingInTellsThePageTheAccountChanged() throws Exception {
        UserRun.startApp();
        DetailTTAndroidObject bridge = new DetailTTAndroidObject(AppData.inst(), RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        bridge.setDetailJsCallback((DetailTTAndroidObject.ArticleDetailJsCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DetailTTAndroidObject.ArticleDetailJsCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        VideoDetailTest.signIn();
        UserRun.idle();

        assertEquals("[handleAccountRefresh]", calls.toString());
        SpipeData.instance().invalidateSession();
    }

    /** The more panel's 系统分享 hands the article's title and link to the system's share chooser. */
    @Test
    public void systemShareSendsTheTitleAndLink() {
        NewDetailActivity article = openFirstArticle();
        article.findViewById(R.id.top_more_title).performClick();
        UserRun.idle();
        List<TextView> items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new ArrayList<>());
        for (TextView item : items) {
            if ("系统分享".contentEquals(item.getText())) {
                ((View) item.getParent()).performClick();
            }
        }
        Intent chooser = shadowOf(article).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) { // past the system's permission screen
            chooser = shadowOf(article).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("国产手机芯片今年出货量首次突破一亿片 http://m.news.example/group/6600000000000000101/"));
    }

    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static List<String> shown(ViewGroup layout) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TextView && layout.getChildAt(i).isShown()) {
                out.add(((TextView) layout.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    /** From the app's start, a channel link, then the channel's newest article. */
    private static NewDetailActivity openFirstArticle() {
        Intent detail = UserRun.newestTechArticle();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        return UserRun.open(detail);
    }

    private static void texts(View v, List<String> out) {
        if (v.getId() == R.id.content && v instanceof TextView) {
            View row = (View) v.getParent().getParent();
            out.add(((TextView) row.findViewById(R.id.ss_user)).getText() + ": " + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
