package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The services the app context registers for addresses (SelectAddressApi), scope auth
 * (RequestAuthHandler), launch options (LaunchOptionHandler) and incentive cards
 * (IncentiveCardHandler), each built on the context as AppContextImpl builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthContextServicesTest {
    private final BdpUserInfo user = new BdpUserInfo();
    private final List<String> results = new ArrayList<>();
    private ActivityController<MiniappTabHostStackActivity0> controller;
    private FragmentActivity activity;
    /** How the host's login ends when the auth service asks for one. */
    private String loginFailure = "user refused";

    private final BaseTask context = new BaseTask() {
        final PkgTaskBase login = new PkgTaskBase(this) {
            @Override
            public void dispatch(Callback2 callback) {
                callback.onError(loginFailure);
            }
        };
        final IncentiveCardHandler cards = new IncentiveCardHandler(this);

        @Override
        public AppInfo createTask() {
            return new AppInfo() {
                @Override
                public String getAppId() {
                    return "tt42";
                }

                @Override
                public boolean isGame() {
                    return false;
                }

                @Override
                public JSONObject getExtConfigInfoJson() {
                    return null;
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == PkgTaskBase.class ? (T) login : serviceClass == AbstractFragmentOperation.class ? (T) cards : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return activity;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    /** Records each result as "ok", "custom:ERROR errMsg" or the result type. */
    private <T, E extends Enum<E>> TypedOperateResultHandler<T, E> recorder() {
        return new TypedOperateResultHandler<T, E>() {
            @Override
            public void onSuccess(T data) {
                results.add("ok");
            }

            @Override
            public void onFailure(E code, OperateResult<T, E> operateResult) {
                results.add("custom:" + code + " " + operateResult.getErrMsg());
            }

            @Override
            public void onUnhandled(OperateResult<T, E> operateResult) {
                results.add(operateResult.getResultType().name());
            }
        };
    }

    @Before
    public void setUp() {
        AccountProvider account = new AccountProvider() {
            @Override
            public BdpUserInfo getUserInfo() {
                return user;
            }

            @Override
            public boolean openLoginActivity(Activity a, HashMap<String, Object> extras) {
                return false;
            }

            @Override
            public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
                return false;
            }
        };
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().accountProvider(account).build()).initAppbrand();
        controller = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        SettingsDao.setOverrideSettings(null);
        // BdpManager has no unregister: the host services set here are taken out of its map.
        Field services = BdpManager.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(BdpManager.getInst())).remove(IncentiveService.class);
        ((Map<?, ?>) services.get(BdpManager.getInst())).remove(DialogService.class);
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setAppConfig(null);
    }

    private JSONObject showEncourageCard() throws Exception {
        LazyRuntimeHolder holder = new LazyRuntimeHolder(context);
        ServiceApiRuntime runtime = holder.getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> new ShowEncourageCardApi(runtime, ContextApiInfos.SHOW_ENCOURAGE_CARD));
        JSONObject[] answer = new JSONObject[1];
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "showEncourageCard", new ApiInvokeParam("{}"))
                .setResultCallback(result -> answer[0] = result.toJson()).build());
        return answer[0];
    }

    @Test
    public void showEncourageCardShowsTheConfiguredCardThroughTheHostsService() throws Exception {
        List<Integer> shown = new ArrayList<>();
        BdpManager.getInst().registerService(IncentiveService.class, (a, cardId, listener) -> shown.add(cardId));
        user.isLogin = true;
        SettingsDao.setOverrideSettings(new JSONObject("{\"bdp_incentive_card\":{\"card\":3}}"));

        assertEquals("showEncourageCard:ok", showEncourageCard().getString("errMsg"));
        assertEquals("[3]", shown.toString());
    }

    @Test
    public void showEncourageCardFailsWithoutServiceLoginOrCard() throws Exception {
        assertEquals("showEncourageCard:fail cancel", showEncourageCard().getString("errMsg"));

        BdpManager.getInst().registerService(IncentiveService.class, (a, cardId, listener) -> {
        });
        assertEquals("showEncourageCard:fail not login", showEncourageCard().getString("errMsg"));

        user.isLogin = true;
        SettingsDao.setOverrideSettings(new JSONObject("{\"bdp_incentive_card\":{}}"));
        JSONObject answer = showEncourageCard();
        assertEquals(21102, answer.getInt("errNo"));
        assertTrue(answer.getString("errMsg"), answer.getString("errMsg").endsWith("showEncourageCard:not show card"));
    }

    @Test
    public void chooseAddressIsNotSupportedByThisHost() {
        new SelectAddressApi(context).chooseAddress("a1", recorder());
        assertEquals("[ERROR_FEATURE_NOT_SUPPORTED]", results.toString());
    }

    @Test
    public void authorizeOfALoggedInUserGetsNoTicketFromTheHost() throws Exception {
        // A failed login before it: ShowDouyinOpenAuthApiTest, by name.
        RequestAuthHandler auth = new RequestAuthHandler(context);
        JSONObject scopes = new JSONObject("{\"scope.userInfo\":true}");
        user.isLogin = true;
        // The host's dialog service: only its loading dialog (the interface's own) is used here.
        BdpManager.getInst().registerService(DialogService.class, new DialogService() {
            public void showDialog(Activity a, String t, String ti, String c, boolean s, String ct, String cc, String ok, String oc, DialogCallback cb) { throw new UnsupportedOperationException(); }
            public void showCancelableDialog(Activity a, String t, String ti, String c, boolean s, boolean ca, String ct, String cc, String ok, String oc, DialogCallback cb) { throw new UnsupportedOperationException(); }
            public Dialog createDialog(Activity a, String type) { throw new UnsupportedOperationException(); }
            public void reportEvent(Context c, String l, String e, long d, String p) { throw new UnsupportedOperationException(); }
            public boolean updatePickerData(int i, List l, int t) { throw new UnsupportedOperationException(); }
            public void dismissAll() { throw new UnsupportedOperationException(); }
        });
        auth.authorize(scopes, recorder());
        assertEquals("[ERROR_FEATURE_NOT_SUPPORTED]", results.toString());
    }

    @Test
    public void launchOptionComesFromTheRunningAppUnlessItIsAnAdSite() throws Exception {
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.oriStartPage = "pages/b?x=1";
        appInfo.scene = "1011";
        appInfo.bdpLog = "{\"group_id\":\"g7\"}";
        appInfo.refererInfo = "{\"from\":\"feed\"}";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject("{\"pages\":[\"pages/a\",\"pages/b\"]}")));

        LaunchOptionHandler launch = new LaunchOptionHandler(context);
        launch.setLaunchOption(null);
        ColdLaunchOptionEntity option = launch.getLaunchOption();
        assertEquals("pages/b", option.getPath());
        assertEquals("x=1", option.getQuery());
        assertEquals("1011", option.getScene());
        assertEquals("g7", option.getGroupId());
        assertEquals("feed", option.getRefererInfo().getString("from"));

        appInfo.adSiteVersionFromSchema = "2";
        assertEquals(new ColdLaunchOptionEntity(), launch.getLaunchOption());
    }
}
