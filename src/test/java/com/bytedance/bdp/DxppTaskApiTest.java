package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad-download (dxpp) APIs, called by name, go through the app's dxpp service to the ad-download
 * host that AppbrandManager.initAppbrand registers; this app has none that makes tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class DxppTaskApiTest {
    private static final String TASK = "{\"guid\":\"g-7\",\"app_name\":\"Maps\",\"pkg_name\":\"com.example.maps\","
            + "\"download_url\":\"https://apps.example/maps.apk\"";
    private final List<JSONObject> answers = new ArrayList<>();
    private Application previousApplication;
    private AppbrandConfig previousConfig;
    private boolean withDownloadService = true;
    private ServiceApiRuntime runtime;
    /** The app's JS core, which the task events reach. */
    private JsCoreEvents js;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().appId("189105").build()).initAppbrand();
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final DxppTaskServiceImpl downloads = new DxppTaskServiceImpl(this);
            final PermissionService permissions = new PermissionService(this);

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == DxppTaskService.class) {
                    return withDownloadService ? (T) downloads : null;
                }
                return serviceClass == PermissionManager.class ? (T) permissions : null;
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
        ServiceApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "createDxppTask":
                    return new StoragePermissionHandler(appApiRuntime2, ContextApiInfos.CREATE_DXPP_TASK);
                case "operateDxppTask":
                    return new OperateDxppTask((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_DXPP_TASK);
                case "getDxppTaskStatusSync":
                    return new GetDxppTaskStatusSyncApiHandler(appApiRuntime2, ContextApiInfos.GET_DXPP_TASK_STATUS_SYNC);
                default:
                    return null;
            }
        });
        js = JsCoreEvents.listen("onDxppTaskStateChange");
    }

    @After
    public void tearDown() {
        JsCoreEvents.stop();
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void theHostMakesNoTaskSoEveryCallFails() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject created = call("createDxppTask", TASK + "}");
        assertEquals("createDxppTask:fail create task failure", created.getString("errMsg"));
        assertEquals(21300, created.getInt("errNo"));
        assertEquals("operateDxppTask:fail get task failure", call("operateDxppTask", TASK + ",\"operation\":\"pause\"}").getString("errMsg"));
        assertEquals("getDxppTaskStatusSync:fail get task failure", call("getDxppTaskStatusSync", TASK + "}").getString("errMsg"));
        assertTrue(js.events.isEmpty());
    }

    @Test
    public void deniedStorageFailsTheCallAndTheTask() throws Exception {
        JSONObject answer = call("createDxppTask", TASK + "}");
        assertEquals("createDxppTask:fail system auth deny", answer.getString("errMsg"));
        assertEquals(1, js.events.size());
        JSONObject event = js.last("onDxppTaskStateChange");
        assertEquals("g-7", event.getString("taskId"));
        assertEquals("fail", event.getString("state"));
        assertEquals("system auth deny", event.getJSONObject("data").getString("errMsg"));
    }

    @Test
    public void withoutTheDownloadServiceTasksAreNotSupported() throws Exception {
        withDownloadService = false;
        assertEquals("createDxppTask:fail feature is not supported in app", call("createDxppTask", TASK + "}").getString("errMsg"));
        assertEquals("getDxppTaskStatusSync:fail feature is not supported in app", call("getDxppTaskStatusSync", TASK + "}").getString("errMsg"));
    }

    @Test
    public void anOperationOtherThanResumePauseOrCancelIsRejected() throws Exception {
        assertEquals(ApiErrors.ErrorFactory.invalidParam("operateDxppTask", "operation").toJson().getString("errMsg"),
                call("operateDxppTask", TASK + ",\"operation\":\"Pause\"}").getString("errMsg"));
    }
}
