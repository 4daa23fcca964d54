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

/** checkShortcut and addShortcut answer the shortcut service's failures, and ok while it is not ready. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutApiTest {
    private ServiceApiRuntime runtime;
    private JSONObject answer;
    private boolean ready = true;
    /** What the shortcut service reports: a ShortcutInfo or a ShortcutStatus. */
    private Object report;

    class AppContext extends BaseTask implements BaseAppContext {
        final BaseSessionHandler shortcuts = new BaseSessionHandler(this) {
            private void answer(ShortcutCallback callback) {
                if (report instanceof ShortcutCallback.ShortcutStatus) {
                    callback.notifyStatus((ShortcutCallback.ShortcutStatus) report);
                } else {
                    callback.notifyShortcutInfo((ShortcutCallback.ShortcutInfo) report);
                }
            }

            @Override public void handleState(ListItemState state, ShortcutCallback shortcut) { answer(shortcut); }
            @Override public void handleStateChange(ListItemState state, ShortcutCallback param) { answer(param); }
            @Override public boolean isReady() { return ready; }
            @Override public ShortcutEntity getResult() { return null; }
            @Override public void handleEvent(SingletonHolder event) { }
            @Override public void handleFinish(ListItemState state, ShortcutCallback shortcut) { }
            @Override public void handleNotice(AdLoadCallback notice) { }
            @Override public void handleRequest(MicroAppInfo info) { }
            @Override public void handleRequestWithResult(MicroAppInfo info, RequestResultCallback result) { }
            @Override public SingletonHolder getState() { return null; }
            @Override public void reset() { }
        };

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == BaseSessionHandler.class ? (T) shortcuts : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new AppContext()).getSandboxApiRuntime();
        AppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> "checkShortcut".equals(info.getApiName())
                ? new CheckShortcutApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CHECK_SHORTCUT)
                : new AddShortcut(appApiRuntime2, ContextApiInfos.ADD_SHORTCUT));
    }

    private JSONObject call(String api) throws Exception {
        answer = null;
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    /** The statuses the app's own service (DesktopShortcutHandlerTest) does not give on this machine. */
    @Test
    public void serviceFailuresAnswerTheirMessages() throws Exception {
        report = ShortcutCallback.ShortcutStatus.TIMEOUT;
        assertEquals("checkShortcut:fail check shortcut fail", call("checkShortcut").getString("errMsg"));
        report = ShortcutCallback.ShortcutStatus.PERMISSION_DENY;
        assertEquals("addShortcut:fail system auth deny", call("addShortcut").getString("errMsg"));
        report = ShortcutCallback.ShortcutStatus.UPDATE_DENY;
        assertEquals("addShortcut:fail update deny", call("addShortcut").getString("errMsg"));
    }

    @Test
    public void withoutAReadyServiceBothAnswerOk() throws Exception {
        ready = false;
        report = ShortcutCallback.ShortcutStatus.FAIL;
        assertEquals("checkShortcut:ok", call("checkShortcut").getString("errMsg"));
        assertEquals("addShortcut:ok", call("addShortcut").getString("errMsg"));
    }
}
