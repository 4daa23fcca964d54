package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The service showActionSheet called by name reaches the handler the registry
 * (Logger2.createServiceApi) builds for it: the sheet shows the non-empty items, the tapped one
 * answers with its index, a dismissal answers cancel, an empty list is refused. The service
 * getAppInfoSync answers the running app's info.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceActionSheetApiTest {
    private final List<String> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's dialog service: only the action sheet (the interface's own) is used here.
        BdpManager.getInst().registerService(DialogService.class, new DialogService() {
            public void showDialog(Activity a, String t, String ti, String c, boolean s, String ct, String cc, String ok, String oc, DialogCallback cb) { throw new UnsupportedOperationException(); }
            public void showCancelableDialog(Activity a, String t, String ti, String c, boolean s, boolean ca, String ct, String cc, String ok, String oc, DialogCallback cb) { throw new UnsupportedOperationException(); }
            public Dialog createDialog(Activity a, String type) { throw new UnsupportedOperationException(); }
            public void reportEvent(Context c, String l, String e, long d, String p) { throw new UnsupportedOperationException(); }
            public boolean updatePickerData(int i, List l, int t) { throw new UnsupportedOperationException(); }
            public void dismissAll() { throw new UnsupportedOperationException(); }
        });
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            /** The app's bridge; the handler reads the current activity from its task. */
            final BaseTask task = new BaseTask() {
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
                            return new JSONObject();
                        }
                    };
                }

                @Override
                public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                    return null;
                }

                @Override
                public Activity getCurrentActivity() {
                    return activity;
                }

                @Override
                public Context getContext() {
                    return activity;
                }
            };
            final ServiceBridge bridge = new ServiceBridge(task);
            final AppInfoModule appInfo = new AppInfoModule(task);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ServiceBridge.class ? (T) bridge : serviceClass == AppInfoModule.class ? (T) appInfo : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        // The registry's row for this name.
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                switch (info.getApiName()) {
                    case "showActionSheet":
                        return new ShowActionSheetApiHandler(runtime, ServiceApiInfos.SHOW_ACTION_SHEET);
                    case "getAppInfoSync":
                        return new GetAccountInfoApi(runtime, ServiceApiInfos.GET_APP_INFO_SYNC);
                    default:
                        return null;
                }
            }
        });
    }

    private void call(String json) throws Exception {
        call("showActionSheet", json);
    }

    private void call(String api, String json) throws Exception {
        runtime.execute(ApiCallInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setExecutor(null, answer -> answers.add(answer.toString()))
                .build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject answer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        return new JSONObject(answers.get(0));
    }

    @Test
    public void theTappedItemAnswersWithItsIndexAmongTheShownItems() throws Exception {
        call("{\"itemList\":[\"Copy\",\"\",\"Delete\"]}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals(0, answers.size());
        shadowOf(dialog).clickOnItem(1);
        JSONObject answer = answer();
        assertEquals("showActionSheet:ok", answer.getString("errMsg"));
        assertEquals(1, answer.getInt("tapIndex"));
    }

    @Test
    public void dismissingTheSheetAnswersCancel() throws Exception {
        call("{\"itemList\":[\"Copy\"]}");
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(21101, answer().getInt("errNo"));
    }

    @Test
    public void aListWithNoItemToShowIsRefused() throws Exception {
        call("{\"itemList\":[\"\"]}");
        assertEquals(20001, answer().getInt("errNo"));
    }

    @Test
    public void getAppInfoSyncAnswersTheAppsInfo() throws Exception {
        // A sync answer comes back in the call's result.
        JSONObject answer = runtime.execute(ApiCallInfo.Builder.create(runtime, "getAppInfoSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .build()).getData().toJson();
        assertEquals("getAppInfoSync:ok", answer.getString("errMsg"));
        assertEquals("tt42", answer.getString("appId"));
    }
}
