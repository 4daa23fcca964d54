package com.ss.android.mine;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.polaris.depend.IPolarisCallback;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.feature.MineRedPacketManager;
import com.bytedance.polaris.model.RedPacketInformation;
import com.bytedance.polaris.browser.PolarisBrowserActivity;
import com.example.server.AppServer;
import com.ss.android.account.AccountConstants;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.account.v2.view.RedPacketLoginActivity;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.article.calendar.task.JsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;
import com.ss.android.polaris.adapter.RedPacketActivityDialog;
import com.ss.android.polaris.adapter.RedPacketTestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With red packets on (the server's tt_lite_redpacket_config), a signed-out user's mine tab asks to
 * sign in for cash and lists the server's rows (/promotion/), the red-packet ones above the common
 * ones, and the server's pop-up over them; a signed-in user's tab shows the gold and cash their tasks paid.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class RedPacketMineTabTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
        server.object("settings").getJSONObject("app").put("tt_lite_redpacket_config", 2);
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

    @Test
    public void signedOutMineTabAsksToSignInForCashAndListsTheRows() throws Exception {
        MainActivity main = mineTab(startWithRedPackets());

        TextView hint = main.findViewById(R.id.new_mine_header_hint);
        assertTrue(hint.isShown());
        assertEquals(main.getString(R.string.login_for_cash), hint.getText().toString());
        List<String> rows = new ArrayList<>();
        View feedback = null;
        ViewGroup menu = main.findViewById(R.id.new_mine_menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.mine_item_title);
            if (title != null && title.isShown()) {
                rows.add(title.getText().toString());
                feedback = main.getString(R.string.mine_feedback).equals(rows.get(rows.size() - 1)) ? menu.getChildAt(i) : feedback;
            }
        }
        assertTrue(rows.contains(main.getString(R.string.mine_wallet)));
        assertTrue(rows.contains(main.getString(R.string.mine_settings)));
        // the feedback row opens the feedback page the server's menu links it to
        feedback.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PolarisBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getDataString(), page.getDataString().startsWith("https://web.example/score_task/page/feedback/?"));
        // the browser loads it from the server: a page to write the feedback in
        WebView browser = (WebView) ((ViewGroup) UserRun.open(page).findViewById(android.R.id.content)).getChildAt(0);
        String html = NetworkUtils.executeGet(20480, shadowOf(browser).getLastLoadedUrl());
        assertTrue(html, html.contains("<form method=\"post\"><textarea name=\"content\""));

        // No WeChat on this phone: the WeChat button says so.
        main.findViewById(R.id.new_mine_weixin_login).performClick();
        assertEquals(main.getString(R.string.toast_weixin_not_install_redpacket), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A signed-in user's tasks (done on the task page, one of them a task that does not exist) are
     * the tab's gold and cash; its gold entry opens the gold page instead of asking again.
     */
    @Test
    public void signedInMineTabShowsTheGoldAndCashTheTasksPaid() throws Exception {
        Intent start = startWithRedPackets();
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "13900007032"));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, params);
        params.add(new BasicNameValuePair("code", server.object("sms_codes").getString("13900007032")));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, params));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));
        for (JSONObject done : new JSONObject[]{new JSONObject().put("form", 1), new JSONObject().put("task_id", "1012"),
                new JSONObject().put("form", 6).put("type", 0), new JSONObject().put("task_id", "9999")}) {
            new JsApiThread(new JSONObject().put("method", "post").put("url", "/task/done").put("data", done),
                    new com.ss.android.article.calendar.task.WeakHandler(Looper.getMainLooper(), m -> { }), "cb").run();
        }
        MainActivity main = mineTab(start);

        assertEquals("40", ((TextView) main.findViewById(R.id.mine_total_score_count)).getText().toString());
        assertEquals("1.00", ((TextView) main.findViewById(R.id.mine_total_money_count)).getText().toString());
        main.findViewById(R.id.mine_total_score_layout).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("/score_task/page/profits/"));
    }

    /** A refresh after one the server failed asks the server again, and the tab hears the totals. */
    @Test
    public void refreshAfterAFailedRefreshAsksTheServerAgain() throws Exception {
        startWithRedPackets();
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "13900007033"));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, params);
        params.add(new BasicNameValuePair("code", server.object("sms_codes").getString("13900007033")));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, params));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));
        UserRun.idle();
        Map<String, AppServer.Route> routes = ReflectionHelpers.getField(server, "exact");
        AppServer.Route info = routes.get("/score_task/v1/user/info");
        final List<String> heard = new ArrayList<>();
        IPolarisCallback<RedPacketInformation> tab = new IPolarisCallback<RedPacketInformation>() {
            @Override
            public void onSuccess(RedPacketInformation data) {
                heard.add("ok");
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                heard.add("failed");
            }
        };
        Polaris.addMyRedPacketRefreshListener(tab);
        MineRedPacketManager.inst().clear();
        try {
            server.route("/score_task/v1/user/info/", call -> AppServer.Answer.status(500, "busy"));
            Polaris.refreshMyRedPacketInformation(false, null);
            UserRun.idle();
            server.route("/score_task/v1/user/info/", info);
            Polaris.refreshMyRedPacketInformation(false, null);
            UserRun.idle();
        } finally {
            server.route("/score_task/v1/user/info/", info);
            Polaris.removeMyRedPacketRefreshListener(tab);
        }
        assertEquals("[failed, ok]", heard.toString());
    }

    /**
     * The main screen resumed again asks for the mine tab's pop-up: it shows once its picture is
     * downloaded from the server, and a signed-out user's tap on it asks to sign in first.
     */
    @Test
    public void mineTabPopUpShowsItsPictureAndAsksToSignIn() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, startWithRedPackets()).setup();
        UserRun.idle();
        TabWidget tabs = screen.get().findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).performClick();
        screen.pause().resume();
        Dialog popUp = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 10 && !(popUp instanceof RedPacketActivityDialog && popUp.isShowing()); i++) {
            UserRun.idle();
            popUp = ShadowDialog.getLatestDialog();
        }
        assertTrue(popUp instanceof RedPacketActivityDialog && popUp.isShowing());

        popUp.findViewById(R.id.dialog_image).performClick();
        assertEquals(RedPacketLoginActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(popUp.isShowing());
    }

    /** The start after the settings turned red packets on (the switch is read once a process). */
    private static Intent startWithRedPackets() {
        Application app = RuntimeEnvironment.getApplication();
        new GetSettingThread(app, new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        UserRun.idle();
        ReflectionHelpers.setField(RedPacketTestHelper.getInstance(), "mHasInitSwitch", false);
        return UserRun.startApp();
    }

    private static MainActivity mineTab(Intent start) {
        MainActivity main = UserRun.open(start);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).performClick();
        UserRun.idle();
        return main;
    }
}
