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
 * The tab-bar APIs, called by name, hand their parsed params to the tab-bar service and answer
 * with its outcome (showTabBar, hideTabBar, setTabBarStyle, setTabBarItem, setTabBarBadge,
 * removeTabBarBadge).
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private ServiceApiRuntime runtime;
    /** The tab-bar service's failure message, or null when it succeeds. */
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
            final TabBarService tabBar = new TabBarService(task) {
                @Override
                public void setTabBarStyle(String color, String selectedColor, String backgroundColor, String borderStyle, ServiceCallback callback) {
                    answer("style " + color + " " + selectedColor + " " + backgroundColor + " " + borderStyle, callback);
                }

                @Override
                public void setTabBarRedDotVisibility(int index, boolean visible, ServiceCallback callback) {
                    answer("redDot " + index + " " + visible, callback);
                }

                @Override
                public void setTabBarBadge(boolean show, int index, String text, ServiceCallback callback) {
                    answer("badge " + show + " " + index + " " + text, callback);
                }

                @Override
                public void setTabBarVisibility(boolean visible, boolean animation, ServiceCallback callback) {
                    answer("visible " + visible + " " + animation, callback);
                }

                @Override
                public void setTabBarItem(int index, String text, String iconPath, String selectedIconPath, ServiceCallback callback) {
                    answer("item " + index + " " + text + " " + iconPath + " " + selectedIconPath, callback);
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == TabBarService.class ? (T) tabBar : null;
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
                case "showTabBar":
                    return new ShowTabBarApi(runtime, ContextApiInfos.SHOW_TAB_BAR);
                case "hideTabBar":
                    return new HideTabBarApi(runtime, ContextApiInfos.HIDE_TAB_BAR);
                case "setTabBarStyle":
                    return new AsyncInvokeApi(runtime, ContextApiInfos.SET_TAB_BAR_STYLE);
                case "setTabBarItem":
                    return new SetTabBarItemApi(runtime, ContextApiInfos.SET_TAB_BAR_ITEM);
                case "setTabBarBadge":
                    return new SetTabBarBadgeApi(runtime, ContextApiInfos.SET_TAB_BAR_BADGE);
                case "removeTabBarBadge":
                    return new PageIndexApiHandler(runtime, ContextApiInfos.REMOVE_TAB_BAR_BADGE);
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
    public void eachApiReachesTheTabBarService() throws Exception {
        assertEquals("showTabBar:ok", call("showTabBar", "{\"animation\":true}").getString("errMsg"));
        assertEquals("hideTabBar:ok", call("hideTabBar", "{}").getString("errMsg"));
        assertEquals("setTabBarStyle:ok", call("setTabBarStyle",
                "{\"color\":\"#000000\",\"selectedColor\":\"#ff0000\",\"backgroundColor\":\"#ffffff\",\"borderStyle\":\"black\"}").getString("errMsg"));
        assertEquals("setTabBarItem:ok", call("setTabBarItem",
                "{\"index\":1,\"text\":\"Me\",\"iconPath\":\"me.png\",\"selectedIconPath\":\"me_on.png\"}").getString("errMsg"));
        assertEquals("setTabBarBadge:ok", call("setTabBarBadge", "{\"index\":0,\"text\":\"3\"}").getString("errMsg"));
        assertEquals("removeTabBarBadge:ok", call("removeTabBarBadge", "{\"index\":0}").getString("errMsg"));
        assertEquals("[visible true true, visible false false, style #000000 #ff0000 #ffffff black, "
                + "item 1 Me me.png me_on.png, badge true 0 3, badge false 0 ]", calls.toString());
    }

    @Test
    public void aMissingIndexIsRejectedAndServiceFailuresAreAnswered() throws Exception {
        assertEquals("setTabBarItem:fail params index is required", call("setTabBarItem", "{\"text\":\"Me\"}").getString("errMsg"));
        assertEquals("setTabBarItem:fail params index type error, Integer expected",
                call("setTabBarItem", "{\"index\":\"1\"}").getString("errMsg"));
        assertEquals("[]", calls.toString());
        failure = "Can't set tab bar item for non-TabBar page.";
        assertEquals("setTabBarItem:fail Can't set tab bar item for non-TabBar page.",
                call("setTabBarItem", "{\"index\":0}").getString("errMsg"));
        assertEquals("[item 0 null null null]", calls.toString());
    }
}
