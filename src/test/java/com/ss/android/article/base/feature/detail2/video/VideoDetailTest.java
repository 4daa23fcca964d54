package com.ss.android.article.base.feature.detail2.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.account.AccountConstants;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class, qualifiers = "+h1000dp")
public class VideoDetailTest extends UserRun {
    /**
     * Tapping a video in the video channel opens its detail: the video plays from the play info its
     * cell carries, and below it are its title (opening up to its play count), the channel's other
     * videos and its album, its comments, newest first; a related video tapped plays in its place.
     */
    @Test
    public void videoFromTheChannelPlaysAndShowsRelatedVideosAndComments() {
        UserRun.startApp();
        Activity video = newestVideo();

        View list = video.findViewById(R.id.bottom_listview);
        assertEquals("三分钟看懂节气：冬至", ((TextView) list.findViewById(R.id.video_title)).getText().toString());
        List<String> related = new ArrayList<>();
        ViewGroup rows = list.findViewById(R.id.video_detail_related_videos_contents);
        for (int i = 0; i < rows.getChildCount(); i++) {
            related.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals("[节气美食：三步捏出元宝饺, 演示：把手机照片备份到云相册, 二十四节气]", related.toString());
        assertEquals("2集", ((TextView) rows.getChildAt(2).findViewById(R.id.comment_count)).getText().toString());
        // the album row opens the album's list over the page: its two videos, from the server
        rows.getChildAt(2).findViewById(R.id.root).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(video.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        View album = windows.get(windows.size() - 1);
        List<String> videos = new ArrayList<>();
        for (int i = 0; i < 10 && videos.size() < 2; i++) {
            UserRun.idle();
            videos.clear();
            ViewGroup contents = album.findViewById(R.id.video_album_contents);
            for (int j = 0; j < contents.getChildCount(); j++) {
                TextView title = contents.getChildAt(j).findViewById(R.id.title);
                if (title != null) {
                    videos.add(title.getText().toString());
                }
            }
        }
        assertEquals("[三分钟看懂节气：冬至, 节气美食：三步捏出元宝饺]", videos.toString());
        album.findViewById(R.id.video_album_close).performClick();
        List<String> comments = new ArrayList<>();
        comments(list, comments);
        assertEquals("[北方人: 冬至不端饺子碗，冻掉耳朵没人管。, 吃货: 我们这儿冬至吃羊肉汤。]", comments.toString());
        // The title opens up to the video's play count, as its information gives it.
        list.findViewById(R.id.video_title).performClick();
        TextView plays = list.findViewById(R.id.watch_count);
        assertEquals("1200次播放", plays.getText().toString());
        assertTrue(plays.isShown());

        // On mobile data the player asks first; the reader goes on, the phone gives the player its
        // surface, and the three-second video plays to its end cover.
        View player = video.findViewById(R.id.top_video_holder);
        assertEquals("非WiFi网络，播放将消耗1MB视频大小", ((TextView) player.findViewById(R.id.video_traffic_tip_tv)).getText().toString());
        player.findViewById(R.id.video_traffic_continue_play_btn).performClick();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(player, SurfaceView.class)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        UserRun.idle();
        assertEquals(View.GONE, player.findViewById(R.id.video_loading_progress).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.finish_info_layout).getVisibility());

        // A related video tapped plays in its place (the three seconds to its end cover); its comments come in below.
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("节气美食：三步捏出元宝饺", ((TextView) player.findViewById(R.id.video_top_title)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.finish_info_layout).getVisibility());
        for (int i = 0; i < 10 && !comments.toString().contains("面点师"); i++) { // the comments come from the server
            UserRun.idle();
            comments.clear();
            comments(list, comments);
        }
        assertEquals("[面点师: 捏之前边上抹点水更牢。]", comments.toString());
        assertEquals("节气美食：三步捏出元宝饺", ((TextView) list.findViewById(R.id.video_title)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.finish_info_layout).getVisibility());

        // An album video tapped plays in the page, and the album's sheet goes.
        rows.getChildAt(2).findViewById(R.id.root).performClick();
        windows = ((ShadowWindowManagerImpl) Shadow.extract(video.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        album = windows.get(windows.size() - 1);
        ViewGroup contents = album.findViewById(R.id.video_album_contents);
        for (int i = 0; i < 10 && contents.getChildCount() < 2; i++) { // the album's videos come from the server
            UserRun.idle();
        }
        contents.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("三分钟看懂节气：冬至", ((TextView) player.findViewById(R.id.video_top_title)).getText().toString());
        windows = ((ShadowWindowManagerImpl) Shadow.extract(video.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertFalse(windows.contains(album));
    }

    @Test
    public void theAuthorRowFollowsTheVideosAuthor() throws Exception {
        UserRun.startApp();
        signIn();
        Activity video = newestVideo();
        video.findViewById(R.id.video_user_stick_layout_follow_layout).performClick();
        UserRun.idle();
        // the video's media account (节气小课堂, user 50004) has the reader among its followers
        JSONArray users = server().array("users");
        String followers = "";
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getLong("user_id") == 50004) {
                followers = users.getJSONObject(i).getJSONArray("followers").toString();
            }
        }
        assertEquals("[50001]", followers);
        SpipeData.instance().invalidateSession();
    }

    /** Signs in (user 50001) through the app's own calls. */
    public static void signIn() throws Exception {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "13900000001"));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, params);
        params.add(new BasicNameValuePair("code", server().object("sms_codes").getString("13900000001")));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, params));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));
    }

    /** The video channel's newest video, opened from its row. */
    static Activity newestVideo() {
        Activity channel = UserRun.open(UserRun.link("sslocal://feed?category=video&name=%E8%A7%86%E9%A2%91&type=4"));
        ListView feed = channel.findViewById(R.id.listview).findViewById(android.R.id.list);
        feed.getChildAt(feed.getHeaderViewsCount()).performClick();
        Intent intent = shadowOf(channel).getNextStartedActivity();
        while (intent.getComponent() == null) { // the system's permission screen
            intent = shadowOf(channel).getNextStartedActivity();
        }
        assertEquals(NewVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        return UserRun.open(intent);
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void comments(View v, List<String> out) {
        if (v.getId() == R.id.content && v instanceof TextView) {
            View row = (View) v.getParent().getParent();
            out.add(((TextView) row.findViewById(R.id.ss_user)).getText() + ": " + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                comments(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
