package com.ss.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ss.android.account.R;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.article.calendar.wxapi.WXEntryActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party sign-in: the login screen's WeChat button asks for the agreement, then says WeChat is
 * not installed. A page's login call with WeChat hears the same; one with QQ goes through the web
 * login (the server stand-in's authorize page), signs in the QQ account's user and tells the page;
 * cancelling there signs in no one. With WeChat installed, the mine tab's WeChat button asks WeChat,
 * and WeChat's answer signs in the WeChat account's user (a cancel signs in no one).
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AuthorizeActivityTest extends UserRun {

    /** The mine tab of a signed-in user runs an endless coin animation; each test starts signed out. */
    @After
    public void signOut() {
        SpipeData.instance().invalidateSession();
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Test
    public void weixinOnTheLoginScreenSaysWeixinIsNotInstalled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_mine");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        main.findViewById(com.ss.android.article.calendar.R.id.mine_other_login).performClick();
        Activity login = open(shadowOf(main).getNextStartedActivity());

        // not agreed yet: the screen asks for the agreement first
        login.findViewById(R.id.img_weixin).performClick();
        assertEquals("请先同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.ll_agreement).performClick();
        login.findViewById(R.id.img_weixin).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SpipeData.instance().isLogin());
    }

    @Test
    public void weixinOnTheMineTabSignsInTheWeixinAccountsUser() throws Exception {
        // WeChat is installed: its package signed with WeChat's certificate (as the OpenSDK knows it)
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_mine");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // cancelled in WeChat: the authorize screen closes, no one signed in
        Activity authorize = askWeixin(main);
        weixinAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(authorize.isFinishing());
        assertFalse(SpipeData.instance().isLogin());

        // authorized: WeChat's code signs in the WeChat account's user, whose name the mine tab shows
        authorize = askWeixin(main);
        weixinAnswers(BaseResp.ErrCode.ERR_OK, "wx_chahua");
        assertTrue(authorize.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(authorize).getResultCode());
        assertTrue(SpipeData.instance().isLogin());
        assertTrue(SpipeData.instance().isPlatformBinded("weixin"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("节气茶话会", ((TextView) main.findViewById(com.ss.android.article.calendar.R.id.user_name_tv)).getText().toString());
    }

    /** The mine tab's WeChat button: the authorize screen sends WeChat the authorization request. */
    private static Activity askWeixin(MainActivity main) {
        main.findViewById(com.ss.android.article.calendar.R.id.mine_weixin_login).performClick();
        Activity authorize = open(shadowOf(main).getNextStartedActivity());
        Intent request = shadowOf(authorize).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        return authorize;
    }

    /** WeChat's answer, as WeChat's app sends it (the OpenSDK's channel, from com.tencent.mm) to WXEntryActivity. */
    private static void weixinAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wx_state";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPageSignsInWithQqThroughTheWebLogin() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                        .setData(Uri.parse("file:///android_asset/article/index.html"))).setup();
        BrowserActivity browser = controller.get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ArticleBrowserFragment fragment =
                (ArticleBrowserFragment) browser.getSupportFragmentManager().findFragmentByTag("browser_fragment");

        // WeChat: its app is absent, so the page hears that no one signed in
        Activity weixin = authorize(browser, fragment, "weixin");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(weixin.isFinishing());
        controller.pause().resume();
        String js = shadowOf(fragment.getWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("login_cb") && js.contains("\"code\":0"));

        // cancelled on the authorize page: a toast, no one signed in
        WebView page = webLogin(browser, fragment);
        String cancel = follow(shadowOf(page).getLastLoadedUrl(), "authorize/?platform=qzone_sns&cancel=1");
        Activity authorize = finishWebLogin(page, cancel);
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(authorize.isFinishing());
        assertFalse(SpipeData.instance().isLogin());

        // an empty account name is the page's own check; then the account signs in
        page = webLogin(browser, fragment);
        String loginUrl = shadowOf(page).getLastLoadedUrl();
        assertTrue(loginUrl, loginUrl.contains("/2/auth/login/v2/?platform=qzone_sns"));
        assertTrue(follow(loginUrl, "?platform=qzone_sns").contains("QQ授权登录"));
        assertTrue(follow(loginUrl, "authorize/?platform=qzone_sns&nickname=").contains("请输入帐号"));
        String callback = follow(loginUrl, "authorize/?platform=qzone_sns&nickname=" + URLEncoder.encode("黄历QQ", "UTF-8"));
        Activity signedIn = finishWebLogin(page, callback);
        idle();
        assertTrue(signedIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signedIn).getResultCode());
        assertTrue(SpipeData.instance().isLogin());
        assertEquals("黄历QQ", SpipeData.instance().getUserName());
        assertTrue(SpipeData.instance().isPlatformBinded("qzone_sns"));

        // back on the page, its login call hears the result
        controller.pause().resume();
        js = shadowOf(fragment.getWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("login_cb") && js.contains("\"code\":1"));
    }

    /** The page's login call for the platform; the authorize screen it opens. */
    private static AuthorizeActivity authorize(BrowserActivity browser, ArticleBrowserFragment fragment, String platform)
            throws Exception {
        JSONObject call = new JSONObject().put("__msg_type", "call").put("__callback_id", "login_cb").put("func", "login")
                .put("params", new JSONObject().put("platform", platform));
        fragment.getTTAndroidObject().checkBridgeSchema("bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AuthorizeActivity.class, next).setup().get();
    }

    /** The page asks to sign in with QQ; the authorize screen opens the web login (AuthActivity). */
    private static WebView webLogin(BrowserActivity browser, ArticleBrowserFragment fragment) throws Exception {
        current = authorize(browser, fragment, "qq");
        authIntent = shadowOf(current).getNextStartedActivityForResult().intent;
        authActivity = Robolectric.buildActivity(AuthActivity.class, authIntent).setup().get();
        return authActivity.findViewById(R.id.ss_webview);
    }

    private static AuthorizeActivity current;
    private static Intent authIntent;
    private static AuthActivity authActivity;

    /** The web page reaches the app's callback address; AuthActivity hands it to the authorize screen. */
    private static Activity finishWebLogin(WebView page, String callback) throws Exception {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
        assertTrue(authActivity.isFinishing());
        shadowOf(current).receiveResult(authIntent, shadowOf(authActivity).getResultCode(),
                shadowOf(authActivity).getResultIntent());
        ShadowLooper.idleMainLooper();
        return current;
    }

    /**
     * What the web view does with the stand-in's page: GET it from the server (the *.example host
     * goes to the stand-in), keep its cookies as the web view keeps them, and give back the page or
     * the address it goes on to.
     */
    private static String follow(String loginUrl, String pathAndQuery) throws Exception {
        Uri login = Uri.parse(loginUrl);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("example.host")
                + login.getPath() + pathAndQuery).openConnection();
        c.setInstanceFollowRedirects(false);
        String cookie = c.getHeaderField("Set-Cookie");
        if (cookie != null) {
            CookieManager.getInstance().setCookie(login.getScheme() + "://example/", cookie);
        }
        if (c.getResponseCode() == 302) {
            return c.getHeaderField("Location");
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
