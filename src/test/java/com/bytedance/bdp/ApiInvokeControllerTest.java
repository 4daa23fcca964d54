package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.favorite.FavoriteManager;
import com.tt.miniapp.jsbridge.JsBridge;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The JS bridge's registry: a call by API name with JSON arguments through ApiInvokeController
 * reaches the bridge API of that name, which answers through the caller's channel under the call's
 * callback id; a name without an API answers "api is not exist".
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInvokeControllerTest {
    private final List<String> answers = new ArrayList<>();
    private final BdpUserInfo user = new BdpUserInfo();
    private ActivityController<MiniappTabHostStackActivity0> host;

    @Before
    public void setUp() {
        AccountProvider account = new AccountProvider() {
            @Override
            public BdpUserInfo getUserInfo() {
                return user;
            }

            @Override
            public boolean openLoginActivity(Activity activity, HashMap<String, Object> extras) {
                return false;
            }

            @Override
            public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
                return false;
            }
        };
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().accountProvider(account).build()).initAppbrand();
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.appId = "tt1";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
    }

    /** The running mini app's context: its permission store and its context registry. */
    private final class App extends BaseTask implements BaseAppContext {
        final PermissionService permissions = new PermissionService(this);
        final ApiRegistryService registry = new ApiRegistryService(this);

        @Override
        public AppInfo createTask() {
            return new AppInfo() {
                @Override
                public boolean isGame() {
                    return false;
                }

                @Override
                public String getAppId() {
                    return "tt1";
                }

                @Override
                public JSONObject getExtConfigInfoJson() {
                    return new JSONObject();
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            if (serviceClass == PermissionManager.class) return (T) permissions;
            return serviceClass == BaseSandboxApi.class ? (T) registry : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return host.get();
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        if (host != null) {
            host.destroy();
        }
    }

    private JSONObject call(String apiName, String json) throws Exception {
        new ApiInvokeController(new JsBridge.ApiRequest(apiName, json, 7, (callbackId, result) -> answers.add(callbackId + " " + result))).dispatchApi();
        String answer = answers.remove(answers.size() - 1);
        assertEquals("7 ", answer.substring(0, 2));
        return new JSONObject(answer.substring(2));
    }

    @Test
    public void favoritesCalledByNameKeepTheUsersOrder() throws Exception {
        FavoriteManager.addFavorite(RuntimeEnvironment.getApplication(), "a");
        FavoriteManager.addFavorite(RuntimeEnvironment.getApplication(), "b");
        assertEquals("addToUserFavorites:ok", call("addToUserFavorites", "{}").getString("errMsg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已添加到收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("sortFavorites:ok", call("sortFavorites", "{\"list\":[\"tt1\",\"x\",\"a\"]}").getString("errMsg"));
        assertEquals("removeFromFavorites:ok", call("removeFromFavorites", "{\"appId\":\"b\"}").getString("errMsg"));

        JSONObject list = call("getFavoritesList", "{}");
        assertEquals("getFavoritesList:ok", list.getString("errMsg"));
        assertEquals("[\"tt1\",\"a\"]", list.getJSONArray("list").toString());
    }

    @Test
    public void addingTheAppTakesTheFavoriteGuideAway() throws Exception {
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        int views = content.getChildCount();
        assertEquals("showFavoriteGuide:ok", call("showFavoriteGuide", "{\"type\":\"bar\",\"content\":\"Keep me\"}").getString("errMsg"));
        assertEquals("Keep me", ((TextView) content.getChildAt(views)).getText().toString());

        call("addToUserFavorites", "{}");
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void userInfoAndAuthorizeGoThroughTheAppsPermissions() throws Exception {
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        AppbrandApplicationImpl.getInst().setMiniAppContext(new App());
        user.isLogin = true;
        user.nickName = "Ann";
        new ApiInvokeController(new JsBridge.ApiRequest("getUserInfo", "{}", 7, (callbackId, result) -> answers.add(result))).dispatchApi();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject userInfo = new JSONObject(answers.remove(0));
        assertEquals("getUserInfo:ok", userInfo.getString("errMsg"));
        assertEquals("Ann", userInfo.getJSONObject("userInfo").getString("nickName"));

        assertEquals("authorize:fail params scope is invalid", call("authorize", "{\"scope\":\"scope.flying\"}").getString("errMsg"));
    }

    @Test
    public void sessionAndLoginFollowTheHostsUser() throws Exception {
        assertEquals("checkSession:fail session expired", call("checkSession", "{}").getString("errMsg"));
        assertEquals("login:fail app in background", call("login", "{}").getString("errMsg"));

        user.isLogin = true;
        user.sessionId = "s1";
        assertEquals("checkSession:ok", call("checkSession", "{}").getString("errMsg"));
        assertEquals(true, call("login", "{}").getBoolean("isLogin"));
    }

    @Test
    public void unknownNameOrMissingArgumentAnswersFailure() throws Exception {
        JSONObject unknown = call("noSuchApi", "{}");
        assertEquals("noSuchApi:fail api is not exist", unknown.getString("errMsg"));
        assertEquals("removeFromFavorites:fail", call("removeFromFavorites", "{}").getString("errMsg").substring(0, 24));
    }
}
