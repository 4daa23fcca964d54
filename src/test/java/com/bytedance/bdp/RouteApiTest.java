package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * redirectTo, reLaunch, switchTab and navigateBack, called by name, answer the page-stack
 * service's failures (code 1 with the failure's errNo and message), and a missing url never
 * reaches the page stack (their way through the real page stack: PageStackApiTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> operations = new ArrayList<>();
    private ServiceApiRuntime runtime;
    /** The page stack's answer: 0 for success, else the failure code. */
    private int outcome;

    private void answer(String operation, String url, ApiPageStackCallback callback) {
        operations.add(operation + " " + url);
        if (outcome == 0) {
            callback.onSuccess();
        } else {
            callback.onFailure(new ErrorResult(outcome, ""));
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final BaseTask task = new BaseTask() {
                @Override
                public AppInfo createTask() {
                    return null;
                }

                @Override
                public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                    return null;
                }

                @Override
                public Activity getCurrentActivity() {
                    return null;
                }

                @Override
                public Context getContext() {
                    return RuntimeEnvironment.getApplication();
                }
            };
            final StorageService pages = new StorageService(task) {
                @Override
                public void getAppState(int delta, ApiPageStackCallback callback) {
                    answer("back", String.valueOf(delta), callback);
                }

                @Override
                public void getStorage(String url, ApiPageStackCallback callback) {
                    answer("navigate", url, callback);
                }

                @Override
                public void removeStorage(String url, ApiPageStackCallback callback) {
                    answer("relaunch", url, callback);
                }

                @Override
                public void setStorage(String url, ApiPageStackCallback callback) {
                    answer("redirect", url, callback);
                }

                @Override
                public void clearStorage(String url, ApiPageStackCallback callback) {
                    answer("tab", url, callback);
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == StorageService.class ? (T) pages : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "redirectTo":
                    return new RedirectToApiHandler(runtime, ContextApiInfos.REDIRECT_TO);
                case "reLaunch":
                    return new TopViewApiHandler(runtime, ContextApiInfos.RE_LAUNCH);
                case "switchTab":
                    return new SwitchTabApi(runtime, ContextApiInfos.SWITCH_TAB);
                case "navigateBack":
                    return new NavigateBackHandler(runtime, ContextApiInfos.NAVIGATE_BACK);
                default:
                    return null;
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void failuresOfThePageStack() throws Exception {
        outcome = 1004;
        JSONObject notTab = call("switchTab", "{\"url\":\"pages/b\"}");
        assertEquals("switchTab:fail The target page is not tab", notTab.getString("errMsg"));
        assertEquals(21102, notTab.getInt("errNo"));
        assertEquals(1, notTab.getInt("code"));
        JSONObject tabPage = call("redirectTo", "{\"url\":\"pages/tab1\"}");
        assertEquals("redirectTo:fail Can only jump to non-tab pages", tabPage.getString("errMsg"));
        assertEquals(1, tabPage.getInt("code"));
        outcome = 1002;
        assertEquals("redirectTo:fail top view is null", call("redirectTo", "{\"url\":\"pages/b\"}").getString("errMsg"));
        assertEquals(21101, call("switchTab", "{\"url\":\"pages/b\"}").getInt("errNo"));
        assertEquals(21101, call("reLaunch", "{\"url\":\"pages/b\"}").getInt("errNo"));
        JSONObject back = call("navigateBack", "{}");
        assertEquals("navigateBack:fail top view is null", back.getString("errMsg"));
        assertEquals(21101, back.getInt("errNo"));
        assertEquals(1, back.getInt("code"));
    }

    @Test
    public void aMissingOrEmptyUrlNeverReachesThePageStack() throws Exception {
        assertEquals("redirectTo:fail params url is required", call("redirectTo", "{}").getString("errMsg"));
        call("switchTab", "{\"url\":\"\"}");
        call("reLaunch", "{}");
        assertEquals("[]", operations.toString());
    }
}
