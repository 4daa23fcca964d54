package com.ss.android.article.calendar.task;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.article.calendar.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task page opens and closes pages through the bridge, and its callbacks hear the answers. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class TaskPageBridgeTest {

    /** The page's JS call as the bridge receives it: a dispatch, then the fetched queue. */
    static JSONObject call(WebView page, String func, JSONObject params) throws Exception {
        ask(page, func, params);
        return answer(page, func);
    }

    private static void ask(WebView page, String func, JSONObject params) throws Exception {
        JSONObject msg = new JSONObject().put("__msg_type", "call").put("__callback_id", func + "_cb")
                .put("func", func).put("params", params);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://dispatch_message/");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(new JSONArray().put(msg).toString().getBytes("UTF-8"), Base64.NO_WRAP));
        ShadowLooper.idleMainLooper();
    }

    /** The answer the page's callback heard last. */
    private static JSONObject answer(WebView page, String func) throws Exception {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        JSONObject back = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals(func + "_cb", back.getString("__callback_id"));
        return back.getJSONObject("__params");
    }

    private static Activity open(Intent intent) throws Exception {
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void pageOpenAndPageCloseAnswerTheirCallbacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsBridgeUtils.gotoBrowserActivity("https://m.news.example/calendar/taskcenter", app);
        Activity task = open(shadowOf(app).getNextStartedActivity());
        WebView page = task.findViewById(R.id.task_center_web_view);

        assertTrue(call(page, "pageOpen", new JSONObject().put("url", "/calendar/withdraw")).getBoolean("success"));
        Intent opened = shadowOf(task).getNextStartedActivity();
        assertEquals("https://m.news.example/calendar/withdraw", opened.getStringExtra("webUrl"));

        Activity withdraw = open(opened);
        assertTrue(call((WebView) withdraw.findViewById(R.id.task_center_web_view), "pageClose", new JSONObject()).getBoolean("success"));
        assertTrue(withdraw.isFinishing());
    }

    /**
     * The withdraw page binds WeChat: its wxAuthCode opens the authorize screen, which asks WeChat;
     * WeChat's code goes back to the page's callback and the authorize screen closes.
     */
    @Test
    public void withdrawPageGetsWeixinsCodeThroughTheBind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weixin);
        JsBridgeUtils.gotoBrowserActivity("https://m.news.example/calendar/profitsPage?enter_from=task", app);
        Activity withdraw = open(shadowOf(app).getNextStartedActivity());
        WebView page = withdraw.findViewById(R.id.task_center_web_view);

        ask(page, "wxAuthCode", new JSONObject());
        Intent bind = shadowOf(withdraw).getNextStartedActivity();
        assertTrue(bind.getBooleanExtra("withdraw", false));
        Activity authorize = open(bind);
        assertEquals("com.tencent.mm", shadowOf(authorize).getNextStartedActivity().getComponent().getPackageName());

        // WeChat's answer, as its app sends it (the OpenSDK's channel) to WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx_withdraw";
        resp.state = "wx_state";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        open(shadowOf(app).getNextStartedActivity());

        assertEquals("wx_withdraw", answer(page, "wxAuthCode").getString("authCode"));
        assertTrue(authorize.isFinishing());
    }
}
