package com.ss.android.lite.huoshan;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.handmark.pulltorefresh.library.recyclerview.PullToRefreshStaggeredGridRecyclerView;
import com.ss.android.account.AccountConstants;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.article.base.app.UGCVideoInstallHelper;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.lite.huoshan.page.StaggerListAdapter;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;
import com.ss.android.ugc.detail.detail.ui.EmptyDataStatusIndicatorLayout;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailFragment;
import com.ss.android.ugc.detail.video.PlayerManager;
import com.ss.android.ugc.detail.video.PlayerThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The short-video tab from the app's start: its cards are the data folder's short videos; a card
 * opens the short-video detail, which plays the video url the feed served (after asking, on mobile
 * data), whose comment list is the video's comments and whose digg and posted comment are in the
 * server's next reads, as is a comment's digg; a swipe brings the next one; its link opens it too.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ShortVideoTabTest {
    private static final String FEED = "http://ib.news.example/api/news/feed/v46/?category=hotsoon_video&count=20";
    private static final String COMMENTS = "http://ib.news.example/article/v2/tab_comments/?group_id=6600000000000000401&count=20&offset=0";
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aCardOpensTheVideoWhoseCommentsAndDiggReachTheServer() throws Exception {
        MainActivity home = openShortVideoTab();

        PullToRefreshStaggeredGridRecyclerView pull = home.findViewById(id("pull_refresh_recycler_view"));
        RecyclerView list = pull.getRefreshableView();
        List<View> cards = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id("video_desc")) != null) {
                cards.add(list.getChildAt(i));
                shown.addAll(texts(list.getChildAt(i)));
            }
        }
        assertEquals("[冬至包饺子，一家人的手艺, 3200次播放, 320赞, 雪后的故宫角楼, 1.3万次播放, 1280赞]", shown.toString());

        cards.get(0).performClick();
        UserRun.idle();
        Intent link = shadowOf(home).getNextStartedActivity();
        Activity handler = UserRun.open(link);
        Intent opened = shadowOf(handler).getNextStartedActivity();
        assertEquals(TikTokDetailActivity.class.getName(), opened.getComponent().getClassName());
        TikTokDetailActivity detail = UserRun.open(opened);
        View page = ((ViewPager) detail.findViewById(id("horizontal_viewpager"))).getChildAt(0);
        assertEquals("冬至包饺子，一家人的手艺", text(page, "video_desc"));
        assertEquals("厨房小能手", text(page, "nick_name_bottom"));
        assertEquals("2", text(page, "comments_num"));

        // On mobile data the detail asks before it plays; once the user goes on and the page's
        // surface is ready (as the system gives it when the view draws), the player takes the
        // video url the feed served.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("[当前为非WiFi网络，播放将消耗流量, 取消, 继续播放]", texts(alert.getWindow().getDecorView()).toString());
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(15000, 0);
        });
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextureView video = page.findViewById(id("video_view"));
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        UserRun.idle();
        String served = firstShortVideo().getJSONObject("video").getJSONObject("play_addr").getJSONArray("url_list").getString(0);
        assertEquals(1, played.size());
        assertEquals(DataSource.toDataSource(PlayerThread.getFinalUrl(served)), played.get(0));
        assertTrue(PlayerManager.inst().isPlaying());

        page.findViewById(id("comments_icon")).performClick();
        UserRun.idle();
        View layer = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.getView() == page) {
                layer = ((TikTokDetailFragment) f).getCommentLayerView();
            }
        }
        assertEquals("2条评论", text(layer, "comment_title"));
        assertEquals("[馅是什么的？, 看饿了！]", rows(layer).toString());
        RecyclerView comments = layer.findViewById(id("list_view"));
        TextView commentDigg = comments.getChildAt(0).findViewById(id("comment_item_digg"));
        commentDigg.performClick();
        UserRun.idle();
        assertEquals("2", commentDigg.getText().toString());
        JSONObject next = new JSONObject(NetworkUtils.executeGet(0, COMMENTS)).getJSONArray("data").getJSONObject(0).getJSONObject("comment");
        assertEquals(2, next.getInt("digg_count"));

        DiggLayout digg = page.findViewById(id("iv_like_video"));
        digg.performClick();
        UserRun.idle();
        assertTrue(digg.isDiggSelect());
        JSONObject action = firstShortVideo().getJSONObject("action");
        assertEquals(321, action.getInt("digg_count"));
        assertEquals(1, action.getInt("user_digg"));

        // Signed in through the app's own calls, the user writes a comment; blank, it can't be sent.
        signIn();
        page.findViewById(id("comment_video")).performClick();
        UserRun.idle();
        Dialog write = ShadowDialog.getLatestDialog();
        EditText edit = write.findViewById(id("edit_comment"));
        edit.setText("   ");
        assertFalse(write.findViewById(id("publish_comment")).isEnabled());
        edit.setText("皮薄馅大，学会了");
        write.findViewById(id("publish_comment")).performClick();
        UserRun.idle();
        assertEquals("[皮薄馅大，学会了, 馅是什么的？, 看饿了！]", rows(layer).toString());
        assertEquals(3, firstShortVideo().getJSONObject("action").getInt("comment_count"));

        // A swipe brings the feed's next short video.
        ViewPager pager = detail.findViewById(id("horizontal_viewpager"));
        pager.setCurrentItem(1);
        UserRun.idle();
        View second = ((TikTokDetailFragment) detail.mDetailPagerAdapter.getFragment(1)).getView();
        assertEquals("雪后的故宫角楼", text(second, "video_desc"));
        assertEquals("城市漫步", text(second, "nick_name_bottom"));
    }

    /** A short video's link (as a push or a share opens it) opens its page from the server's detail; an unknown one tells it failed. */
    @Test
    public void aLinkOpensTheShortVideo() {
        UserRun.startApp();
        TikTokDetailActivity detail = UserRun.open(UserRun.link("sslocal://awemevideo?group_id=6600000000000000402"));
        View page = ((ViewPager) detail.findViewById(id("horizontal_viewpager"))).getChildAt(0);
        assertEquals("雪后的故宫角楼", text(page, "video_desc"));
        assertEquals("城市漫步", text(page, "nick_name_bottom"));
        assertNull(ShadowToast.getTextOfLatestToast());

        UserRun.open(UserRun.link("sslocal://awemevideo?group_id=6600000000000000499"));
        assertEquals(app.getString(app.getResources().getIdentifier("ss_error_unknown", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
    }

    /** A stall while the short video plays ends in a buffering end, which is no end of a pass; the pass that does end is the first. */
    @Test
    public void aStallInPlaybackIsNoPlayEnd() {
        UserRun.startApp();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        TikTokDetailActivity detail = UserRun.open(UserRun.link("sslocal://awemevideo?group_id=6600000000000000402"));
        View page = ((ViewPager) detail.findViewById(id("horizontal_viewpager"))).getChildAt(0);
        Dialog alert = ShadowDialog.getLatestDialog();
        if (alert != null && alert.isShowing()) { // on mobile data the detail asks before it plays
            ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TextureView video = page.findViewById(id("video_view"));
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        UserRun.idle();
        assertTrue(PlayerManager.inst().isPlaying());

        List<String> ends = new ArrayList<>();
        PlayerManager.inst().registerFirstPlayEndListener(new PlayerManager.OnFirstPlayEndListener() {
            @Override
            public void onFirstPlayEnd() {
                ends.add("first");
            }

            @Override
            public void onLoopPlayEnd() {
                ends.add("loop");
            }

            @Override
            public void onPlayEnd(int count) {
                ends.add("end " + count);
            }
        });
        UserRun.idle();
        MediaPlayer player = players.get(players.size() - 1);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        UserRun.idle();
        shadowOf(player).invokeCompletionListener();
        UserRun.idle();
        assertEquals("[first, end 1]", ends.toString());
    }

    /** A slow drag begun on the comment list's retry text passes the touch slop in all: the status takes it, and retry is not tapped. */
    @Test
    public void aSlowDragFromTheRetryTextIsNoRetry() {
        UserRun.startApp();
        TikTokDetailActivity detail = UserRun.open(UserRun.link("sslocal://awemevideo?group_id=6600000000000000402"));
        View page = ((ViewPager) detail.findViewById(id("horizontal_viewpager"))).getChildAt(0);
        page.findViewById(id("comments_icon")).performClick();
        UserRun.idle();
        View layer = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.getView() == page) {
                layer = ((TikTokDetailFragment) f).getCommentLayerView();
            }
        }
        EmptyDataStatusIndicatorLayout status = layer.findViewById(id("comment_click_to_retry_when_no_data"));
        status.showLoadMoreError();
        UserRun.idle();
        TextView retry = status.findViewById(id("retry_reason_when_no_data"));
        List<String> retries = new ArrayList<>();
        status.setIndicatorClickListener(() -> retries.add("retry"));

        float x = retry.getLeft() + retry.getWidth() / 2f;
        float y = retry.getTop() + retry.getHeight() / 2f;
        float step = ViewConfiguration.get(detail).getScaledTouchSlop() / 3f;
        long t = SystemClock.uptimeMillis();
        status.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            status.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        status.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y + step * 4, 0));
        UserRun.idle();
        assertEquals("[]", retries.toString());
    }

    /** A short video disliked in its detail is marked in the tab's list, though a video cell before it has no group id in its link. */
    @Test
    public void aDislikeFindsTheVideoPastACellWithoutGroupId() {
        MainActivity home = openShortVideoTab();
        PullToRefreshStaggeredGridRecyclerView pull = home.findViewById(id("pull_refresh_recycler_view"));
        StaggerListAdapter cards = ReflectionHelpers.getField(pull.getRefreshableView().getAdapter(), "mInnerAdapter");
        CellRef linkless = new CellRef(49);
        linkless.ugcVideoEntity = new UGCVideoEntity();
        linkless.ugcVideoEntity.raw_data = new UGCVideoEntity.UGCVideo();
        linkless.ugcVideoEntity.raw_data.detail_schema = "sslocal://awemevideo?user_id=3101";
        cards.getData().add(0, linkless);

        TikTokDetailActivity detail = UserRun.open(UserRun.link("sslocal://awemevideo?group_id=6600000000000000402"));
        detail.findViewById(id("more")).performClick();
        UserRun.idle();
        List<View> items = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items);
        for (View v : items) {
            if (v instanceof TextView && "不感兴趣".contentEquals(((TextView) v).getText())) {
                ((View) v.getParent()).performClick();
            }
        }
        UserRun.idle();
        assertEquals(6600000000000000402L, cards.getData().get(2).ugcVideoEntity.raw_data.group_id);
        assertTrue(cards.getData().get(2).dislike);
    }

    /** Getting the short-video app on mobile data asks first, with the app's own title and text. */
    @Test
    public void gettingTheShortVideoAppOnMobileDataAsksWithItsTexts() {
        MainActivity home = UserRun.open(UserRun.startApp());
        UGCVideoInstallHelper.inst().downloadOrInstallApp(home, false, "https://d.video-app.example/fWRb/", "com.ss.android.ugc.aweme", 19);
        UserRun.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("[下载应用, 下载应用观看更多视频, 取消, 下载]", texts(ask.getWindow().getDecorView()).toString());
    }

    /** Starts the app, its settings (the short-video tab) arriving before the main screen opens, as the app fetches them, and taps 小视频. */
    private MainActivity openShortVideoTab() {
        Intent main = UserRun.startApp();
        new GetSettingThread(app, new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        UserRun.idle();
        MainActivity home = UserRun.open(main);
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains("小视频")) {
                tabs.getChildAt(i).performClick();
            }
        }
        UserRun.idle();
        return home;
    }

    /** The first short video as the feed's next read says it. */
    private static JSONObject firstShortVideo() throws Exception {
        JSONArray data = new JSONObject(NetworkUtils.executeGet(0, FEED)).getJSONArray("data");
        return new JSONObject(data.getJSONObject(0).getString("content")).getJSONObject("raw_data");
    }

    private static void signIn() throws Exception {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "13900007002"));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, params);
        params.add(new BasicNameValuePair("code", server.object("sms_codes").getString("13900007002")));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, params));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));
    }

    /** The comment list's rows, each its text. */
    private List<String> rows(View layer) {
        RecyclerView comments = layer.findViewById(id("list_view"));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < comments.getChildCount(); i++) {
            View content = comments.getChildAt(i).findViewById(id("comment_item_content"));
            if (content != null) {
                out.add(((TextView) content).getText().toString());
            }
        }
        return out;
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private String text(View root, String name) {
        return ((TextView) root.findViewById(id(name))).getText().toString();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
