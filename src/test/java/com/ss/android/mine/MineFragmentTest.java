package com.ss.android.mine;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.ss.android.account.AccountConstants;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.article.calendar.task.TaskCenterFragment;
import com.ss.android.article.calendar.task.WithDrawActivity;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;
import com.ss.android.polaris.adapter.RedPacketTestHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class MineFragmentTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        SpipeData.instance().invalidateSession();
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Main screen -> mine tab: the favorite, settings and feedback rows show, each holding its label. */
    @Test
    public void mineTabShowsItsRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        int[][] rows = {{R.id.favorite_view, R.id.favorite_tv, R.string.mine_favorite},
                {R.id.settings_view, R.id.settings_tv, R.string.mine_settings},
                {R.id.feedback_view, R.id.feedback_tv, R.string.mine_feedback}};
        for (int[] row : rows) {
            View rowView = main.findViewById(row[0]);
            TextView label = main.findViewById(row[1]);
            assertTrue(rowView.isShown());
            assertSame(rowView, label.getParent());
            assertEquals(main.getString(row[2]), label.getText().toString());
        }
        assertTrue(main.findViewById(R.id.mine_header_hint).isShown());
    }

    /**
     * A user signs in, does tasks on the task tab's page (its httpRequest): the page's user/info
     * and then the mine tab show the gold they paid and the freshman packet's cash; a task done
     * again is refused and pays nothing.
     */
    @Test
    public void tasksDoneOnTheTaskPageAreTheMineTabsCashAndGold() throws Exception {
        // red packets off in this process (the switch is read once): the plain mine tab
        ReflectionHelpers.setField(RedPacketTestHelper.getInstance(), "mHasInitSwitch", true);
        ReflectionHelpers.setField(RedPacketTestHelper.getInstance(), "mEnable", false);
        Intent start = UserRun.startApp();
        // the settings (the task tab) arrive before the main screen opens, as the app fetches them
        new GetSettingThread(RuntimeEnvironment.getApplication(), new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        UserRun.idle();
        MainActivity main = UserRun.open(start);
        TabHost host = main.findViewById(android.R.id.tabhost);
        host.setCurrentTabByTag("tab_mine");
        UserRun.idle();
        host.setCurrentTabByTag("tab_task_center");
        UserRun.idle();
        // signed in once the mine tab has shown (resumed signed in, it starts an endless coin animation)
        signIn("13900007031");
        WebView page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskCenterFragment) {
                page = f.getView().findViewById(R.id.task_center_web_view);
            }
        }
        page(page, "post", "/task/done", new JSONObject().put("task_id", 1012));
        page(page, "post", "/task/done", new JSONObject().put("form", 2));
        page(page, "post", "/task/done", new JSONObject().put("form", 6).put("type", 0));
        assertEquals(10006, page(page, "post", "/task/done", new JSONObject().put("task_id", 1012))
                .getJSONObject("base_resp").getInt("code"));
        assertEquals("[{\"text\":\"CashBalance\",\"amount\":100},{\"text\":\"ScoreBalance\",\"amount\":45}]",
                page(page, "get", "/user/info", null).getJSONArray("income_infos").toString());

        host.setCurrentTabByTag("tab_mine");
        UserRun.idle();
        assertEquals("1.00", ((TextView) main.findViewById(R.id.txt_value_cash)).getText().toString());
        assertEquals("45", ((TextView) main.findViewById(R.id.txt_value_gold)).getText().toString());
        // the cash row opens the withdraw (profits) page
        main.findViewById(R.id.llCashContainer).performClick();
        Intent withdraw = shadowOf(main).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertTrue(withdraw.getStringExtra("webUrl").contains("/calendar/profitsPage"));
    }

    /** The page's httpRequest call through its bridge; the answer its callback hears. */
    private static JSONObject page(WebView page, String method, String path, JSONObject data) throws Exception {
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", "httpRequest").put("__callback_id", "cb")
                .put("params", new JSONObject().put("method", method).put("url", path).putOpt("data", data));
        String queue = Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://private/setresult/SCENE_FETCHQUEUE&" + queue);
        UserRun.idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("__params");
    }

    /** Signs in with the code the stand-in sent to the number, as the login screen does. */
    private static void signIn(String number) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", number));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, params);
        params.add(new BasicNameValuePair("code", server.object("sms_codes").getString(number)));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, params));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));
    }
}
