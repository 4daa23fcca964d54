package com.ss.android.article.base.feature.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.account.AccountConstants;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages link (sslocal://msg) opens the signed-in user's replies, diggs and notifications,
 * each page what the server stand-in's data holds for that user (with a reply that another user posts to
 * their comment), newest first.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class MessageListTest {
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
    public void theMessagesLinkShowsTheUsersRepliesDiggsAndNotices() throws Exception {
        // the user comments on an article, and another user replies to that comment
        signIn("13900000001");
        JSONObject comment = new JSONObject(NetworkUtils.executePost(20480, SpipeData.POST_URL2, Arrays.asList(
                new BasicNameValuePair("group_id", "6600000000000000101"), new BasicNameValuePair("text", "冬至快乐"))));
        signIn("13900000777");
        NetworkUtils.executePost(20480, Constants.UPDATE_ACTION_COMMENT_URL_2, Arrays.asList(new BasicNameValuePair("id",
                comment.getJSONObject("data").getString("id")), new BasicNameValuePair("content", "同乐同乐")));
        signIn("13900000001");
        Activity link = Robolectric.buildActivity(AdsAppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sslocal://msg"))).setup().get();
        MessageTabActvity messages = Robolectric.buildActivity(MessageTabActvity.class,
                shadowOf(link).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && (names(messages.mFragments[1].getView()).isEmpty()
                || texts(messages.mFragments[2].getView()).isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(Arrays.asList("同乐同乐", "说得对，明天确实适合出行", "节气这段讲得清楚，收藏了"), texts(messages.mFragments[0].getView()));
        assertEquals(Arrays.asList("天气小助手"), names(messages.mFragments[1].getView()));
        assertEquals(Arrays.asList("新版万年历上线：黄历页面可以放大查看宜忌"), texts(messages.mFragments[2].getView()));
    }

    @Test
    public void aRowReusedForAMessageWithoutSenderOrTextKeepsNoneOfTheEarlierOnes() throws Exception {
        UpdateMessageItem reply = new UpdateMessageItem(1L);
        reply.type = UpdateMessageItem.TYPE_MSG_COMMENT_UPDATE;
        reply.user = new UpdateUser(7L);
        reply.user.name = "邻居";
        reply.content = "同乐同乐";
        UpdateMessageItem bare = new UpdateMessageItem(2L);
        bare.type = UpdateMessageItem.TYPE_MSG_COMMENT_UPDATE;
        List<UpdateItemRef<UpdateMessageItem>> list = Arrays.asList(new UpdateItemRef<>(reply), new UpdateItemRef<>(bare));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateMessageAdapter adapter = new UpdateMessageAdapter(activity, list, 4, null);
        ListView parent = new ListView(activity);
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(Arrays.asList(""), names(row));
        assertEquals(Arrays.asList(""), texts(row));
    }

    /** Signs in through the app's own calls: a code for the number, then the quick login with it. */
    private static void signIn(String mobile) throws Exception {
        SpipeData.init(RuntimeEnvironment.getApplication());
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", mobile));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, params);
        params.add(new BasicNameValuePair("code", server.object("sms_codes").getString(mobile)));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, params));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));
    }

    private static List<String> texts(View page) {
        List<String> out = new ArrayList<>();
        collect(page, R.id.message_description, out);
        return out;
    }

    private static List<String> names(View page) {
        List<String> out = new ArrayList<>();
        collect(page, R.id.message_name, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v == null) {
            return;
        }
        if (v.getId() == id) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
