package com.ss.android.polaris.adapter;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.ss.android.account.AccountConstants;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class RedPacketLuckDrawTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The privacy answer is kept per process: the next test starts not yet agreed. */
    @After
    public void unagree() {
        SharePrefHelper.getInstance().setPref("privacy_agreement_show", true);
    }

    /**
     * The red packets are on from the start after the settings turned them on: a signed-in user's
     * red packet screen draws the packet, confirms it and shows its amount; opened again, it says
     * the packet was taken. The screen's WeChat share has its text from the server (no WeChat here).
     */
    @Test
    public void theRedPacketScreenDrawsOnceAndThenSaysItWasTaken() throws Exception {
        // The user agreed to the privacy dialog (the common params, with the session, go out from then on).
        SharePrefHelper.getInstance().setPref("privacy_agreement_show", false);
        // This start loaded the settings a previous start kept (the switch is read once a process).
        AppData.inst().getAppSettings().tryUpdateAppSetting(server.object("settings").getJSONObject("app"));
        new GetSettingThread(RuntimeEnvironment.getApplication(),
                new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "13900007002"));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, params);
        params.add(new BasicNameValuePair("code", server.object("sms_codes").getString("13900007002")));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, params));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));

        ActivityController<RedPacketActivity> first = Robolectric.buildActivity(RedPacketActivity.class).setup();
        TextView money = first.get().findViewById(id("redpacket_money_text"));
        await(() -> "1.00".contentEquals(money.getText()));
        assertEquals(View.VISIBLE, first.get().findViewById(id("normal_header")).getVisibility());
        assertTrue(((TextView) first.get().findViewById(id("redpacket_remark"))).getText().toString().contains("10.00元"));
        // The share texts came with the screen: a WeChat share tap reaches the app's own check for WeChat.
        await(() -> {
            first.get().findViewById(id("weixin_btn")).performClick();
            return first.get().getString(id("toast_weixin_not_install", "string")).equals(ShadowToast.getTextOfLatestToast());
        });
        first.pause().stop().destroy();

        RedPacketActivity again = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        await(() -> again.findViewById(id("error_header")).getVisibility() == View.VISIBLE);
        assertEquals(again.getString(id("redpacket_already_get", "string")),
                ((TextView) again.findViewById(id("redpacket_error_title"))).getText().toString());
        assertEquals(View.GONE, again.findViewById(id("redpacket_error_retry")).getVisibility());
    }

    private static int id(String name) {
        return id(name, "id");
    }

    private static int id(String name, String type) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type,
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
