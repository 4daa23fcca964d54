package com.ss.android.account.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.account.R;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The red-packet sign-in: a page's sign-in-for-a-red-packet call opens it; the other ways hold the
 * phone button, which leads to the phone sign-in; a wrong code is refused, the code the stand-in sent signs in and the
 * red-packet screen closes with its result.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class RedPacketLoginActivityTest {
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
    public void aPagesRedPacketSignInSignsInWithPhoneAndCode() throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                        .setData(Uri.parse("file:///android_asset/article/index.html"))).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ArticleBrowserFragment fragment =
                (ArticleBrowserFragment) browser.getSupportFragmentManager().findFragmentByTag("browser_fragment");
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", "login_sign_red_packet")
                .put("params", new JSONObject());
        fragment.getTTAndroidObject().checkBridgeSchema("bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        ShadowLooper.idleMainLooper();

        Activity redPacket = start(shadowOf(browser).getNextStartedActivity());
        TextView title = redPacket.findViewById(R.id.redpacket_title);
        assertTrue(title.isShown());
        assertEquals("登录领取红包", title.getText().toString());

        // the phone sign-in is one of the other ways, which the arrow shows
        View phone = redPacket.findViewById(R.id.mobile_btn);
        assertFalse(phone.isShown());
        redPacket.findViewById(R.id.img_arrow_top).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(phone.isShown());
        phone.performClick();
        Activity login = start(shadowOf(redPacket).getNextStartedActivity());
        String number = "13800138100";
        ((EditText) login.findViewById(R.id.edt_mobile_num)).setText(number);
        login.findViewById(R.id.tv_send_auth_code).performClick();
        waitFor(() -> server.object("sms_codes").has(number));
        String code = server.object("sms_codes").getString(number);
        login.findViewById(R.id.ll_agreement).performClick();

        // a wrong code: the stand-in refuses it and the screen says so
        EditText codeBox = login.findViewById(R.id.edt_auth_code);
        codeBox.setText(String.format(Locale.US, "%04d", (Integer.parseInt(code) + 1) % 10000));
        login.findViewById(R.id.btn_confirm).performClick();
        TextView codeError = login.findViewById(R.id.tv_auth_code_error);
        waitFor(codeError::isShown);
        assertFalse(SpipeData.instance().isLogin());

        codeBox.setText(code);
        login.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> SpipeData.instance().isLogin() && redPacket.isFinishing());
        assertEquals("手机用户8100", SpipeData.instance().getUserName());
        assertEquals(Activity.RESULT_OK, shadowOf(redPacket).getResultCode());
    }

    private static Activity start(Intent next) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }
}
