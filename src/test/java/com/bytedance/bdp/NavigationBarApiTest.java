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
 * The navigation-bar APIs and hideKeyboard, called by name, reach the navigation-bar service and
 * the keyboard service and answer with their outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private ServiceApiRuntime runtime;
    /** The services' failure message, or null when they succeed. */
    private String failure;

    private void answer(String call, ServiceCallback callback) {
        calls.add(call);
        if (failure == null) {
            callback.onSuccess();
        } else {
            callback.onFailed(1, failure);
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
            final NavigationBarService navigationBar = new NavigationBarService(task) {
                @Override
                public void setActive(boolean active) {
                }

                @Override
                public void sendMessage(String title, ServiceCallback callback) {
                    answer("title " + title, callback);
                }

                @Override
                public void setNavigationBarLoading(boolean loading, ServiceCallback callback) {
                    answer("loading " + loading, callback);
                }

                @Override
                public void onMessage(ServiceCallback callback) {
                }

                @Override
                public void onClose(ServiceCallback callback) {
                    answer("refresh title bar", callback);
                }

                @Override
                public void onStateChanged(int frontColor, int backgroundColor, ServiceCallback callback) {
                }
            };
            final BaseSaveFileHandler keyboard = new BaseSaveFileHandler(task) {
                @Override
                public void handleResult(ApiEventListener listener) {
                    calls.add("hide keyboard");
                    if (failure == null) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(failure);
                    }
                }

                @Override
                public void handleResultWithPath(String path, ApiEventListener listener) {
                }

                @Override
                public void handleFullResult(boolean isNeedDecrypt, String savedFilePath, String tmpPath, int saveFileThreshold,
                                             boolean isNeedDeleteWhenSave, ApiEventListener listener) {
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == NavigationBarService.class) {
                    return (T) navigationBar;
                }
                return serviceClass == BaseSaveFileHandler.class ? (T) keyboard : null;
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
                case "setNavigationBarTitle":
                    return new ConnectionApi(runtime, ContextApiInfos.SET_NAVIGATION_BAR_TITLE);
                case "showNavigationBarLoading":
                    return new ShowNavigationBarLoadingApi(runtime, ContextApiInfos.SHOW_NAVIGATION_BAR_LOADING);
                case "hideNavigationBarLoading":
                    return new HideNavigationBarLoadingApi(runtime, ContextApiInfos.HIDE_NAVIGATION_BAR_LOADING);
                case "hideHomeButton":
                    return new WaitServiceReadyApi(runtime, ContextApiInfos.HIDE_HOME_BUTTON);
                case "hideKeyboard":
                    return new WifiEventApiHandler(runtime, ContextApiInfos.HIDE_KEYBOARD);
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
    public void eachApiReachesItsService() throws Exception {
        assertEquals("setNavigationBarTitle:ok", call("setNavigationBarTitle", "{\"title\":\"Home\"}").getString("errMsg"));
        assertEquals("showNavigationBarLoading:ok", call("showNavigationBarLoading", "{}").getString("errMsg"));
        assertEquals("hideNavigationBarLoading:ok", call("hideNavigationBarLoading", "{}").getString("errMsg"));
        assertEquals("hideHomeButton:ok", call("hideHomeButton", "{}").getString("errMsg"));
        assertEquals("hideKeyboard:ok", call("hideKeyboard", "{}").getString("errMsg"));
        assertEquals("[title Home, loading true, loading false, refresh title bar, hide keyboard]", calls.toString());
    }

    @Test
    public void serviceFailuresAreAnsweredWithTheirMessage() throws Exception {
        failure = "Can't use with custom navigation bar.";
        assertEquals("showNavigationBarLoading:fail Can't use with custom navigation bar.",
                call("showNavigationBarLoading", "{}").getString("errMsg"));
        assertEquals("hideNavigationBarLoading:fail Can't use with custom navigation bar.",
                call("hideNavigationBarLoading", "{}").getString("errMsg"));
        failure = "Can't get title bar.";
        assertEquals("hideHomeButton:fail Can't get title bar.", call("hideHomeButton", "{}").getString("errMsg"));
        failure = "no focused input";
        assertEquals("hideKeyboard:fail no focused input", call("hideKeyboard", "{}").getString("errMsg"));
    }
}
