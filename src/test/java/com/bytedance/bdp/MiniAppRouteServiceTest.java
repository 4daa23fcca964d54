package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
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

import java.util.List;

/**
 * navigateToMiniProgram, called by name, goes through the app's route service (MiniAppRouteService):
 * an app of the navigate list opens once the user confirms, with its start page and query and
 * the caller as its referer; the
 * list, the app itself and a game are refused with their codes; a cancelled dialog answers cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppRouteServiceTest {
    private ServiceApiRuntime runtime;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private AppbrandConfig previousConfig;
    private DialogService previousDialogs;
    private JSONObject answer;
    private String asked;
    private boolean confirm = true;

    class AppContext extends BaseTask implements BaseAppContext {
        final BaseRouteService route = new MiniAppRouteService(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == BaseRouteService.class ? (T) route : null;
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

    /** The host's dialogs: the user answers the question at once. */
    class HostDialogs implements DialogService {
        public void showDialog(Activity a, String t, String ti, String content, boolean s, String ct, String cc, String ok, String oc, DialogCallback callback) {
            asked = content;
            if (confirm) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        }
        public void showCancelableDialog(Activity a, String t, String ti, String c, boolean s, boolean ca, String ct, String cc, String ok, String oc, DialogCallback cb) { throw new UnsupportedOperationException(); }
        public Dialog createDialog(Activity a, String type) { throw new UnsupportedOperationException(); }
        public void reportEvent(Context c, String l, String e, long d, String p) { throw new UnsupportedOperationException(); }
        public boolean updatePickerData(int i, List l, int t) { throw new UnsupportedOperationException(); }
        public void dismissAll() { throw new UnsupportedOperationException(); }
    }

    @Before
    public void setUp() throws Exception {
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().appId("189105").build()).initAppbrand();
        previousDialogs = BdpManager.getInst().getService(DialogService.class);
        BdpManager.getInst().registerService(DialogService.class, new HostDialogs());
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        AppInfoEntity current = new AppInfoEntity();
        current.appId = "tt-current";
        current.type = 1;
        AppbrandApplicationImpl.getInst().setAppInfo(current);
        AppConfig config = new AppConfig(new JSONObject("{\"pages\":[\"pages/a\"],\"navigateToMiniProgramAppIdList\":[\"tt-target\"]}"));
        AppInfoEntity target = new AppInfoEntity();
        target.appId = "tt-target";
        target.appName = "Target";
        target.type = 1;
        config.navigateAppInfoList.add(target);
        AppbrandApplicationImpl.getInst().setAppConfig(config);
        runtime = new LazyRuntimeHolder(new AppContext()).getSandboxApiRuntime();
        SandboxAppApiRuntime apiContext = runtime;
        runtime.registerApiHandlerProvider(info -> new NavigateToMiniProgramApi(apiContext, ServiceApiInfos.NAVIGATE_TO_MINI_PROGRAM));
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setAppConfig(null);
        if (previousDialogs != null) {
            BdpManager.getInst().registerService(DialogService.class, previousDialogs);
        }
        host.pause().stop().destroy();
        AppbrandManager.getInstance().withConfig(previousConfig).initAppbrand();
    }

    private String call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "navigateToMiniProgram", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer.getString("errMsg");
    }

    @Test
    public void aListedAppOpensOnceTheUserConfirms() throws Exception {
        assertEquals("navigateToMiniProgram:ok", call("{\"appId\":\"tt-target\",\"startPage\":\"pages/b\",\"query\":{\"k\":1},\"extraData\":\"{\\\"k\\\":\\\"v\\\"}\"}"));
        assertEquals("即将打开“Target”小程序", asked);

        Uri opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("microapp", opened.getHost());
        assertEquals("tt-target", opened.getQueryParameter("app_id"));
        assertEquals("pages/b", opened.getQueryParameter("start_page"));
        assertEquals("{\"k\":1}", opened.getQueryParameter("query"));
        assertEquals("current", opened.getQueryParameter("version_type"));
        JSONObject referer = new JSONObject(opened.getQueryParameter("referer_info"));
        assertEquals("tt-current", referer.getString("appId"));
        assertEquals("v", referer.getJSONObject("extraData").getString("k"));
    }

    @Test
    public void refusedJumpsOpenNothing() throws Exception {
        assertEquals("navigateToMiniProgram:fail appId tt9 is not in navigateToMiniProgramAppIdList", call("{\"appId\":\"tt9\"}"));
        assertEquals("navigateToMiniProgram:fail can not jump to self", call("{\"appId\":\"tt-current\"}"));
        confirm = false;
        assertEquals("navigateToMiniProgram:fail cancel", call("{\"appId\":\"tt-target\"}"));
        AppbrandApplicationImpl.getInst().getAppInfo().type = AppInfoEntity.TYPE_GAME;
        assertEquals("navigateToMiniProgram:fail unSupport on game", call("{\"appId\":\"tt-target\"}"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
