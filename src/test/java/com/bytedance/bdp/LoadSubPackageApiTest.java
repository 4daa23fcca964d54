package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * createLoadSubPackageTask, with the sub-package loader on the app's context: a call without a name,
 * or with one that no sub-package of the app's config and meta has, makes no task and fails.
 * (No registry entry names the API yet; the handler is built as the registry builds its entries.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoadSubPackageApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ApiManager2 runtime;

    @Before
    public void setUp() throws Exception {
        AppInfoEntity appInfo = new AppInfoEntity();
        AppPackageInfo meta = new AppPackageInfo();
        meta.setPackageConfigs(Collections.singletonList(new AppPackageInfo.PackageConfig("pkgA/", "", Collections.emptyList(), false)));
        appInfo.setMetaInfo(meta);
        // pkgB is in the config but not in the meta
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject(
                "{\"pages\":[\"pages/index\"],\"subPackages\":[{\"root\":\"pkgA/\"},{\"root\":\"pkgB/\"}]}")));
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final SubPackageLoader loader = new SubPackageLoader2(this);

            @Override
            public AppInfo createTask() {
                return appInfo;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == SubPackageLoader.class ? (T) loader : null;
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
        runtime.registerApiHandlerProvider(info -> new LoadSubPackageApiHandler(runtime, ContextServiceApis.CREATE_LOAD_SUB_PACKAGE_TASK));
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppConfig(null);
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "createLoadSubPackageTask", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void noNameOrNoSuchPackageFailsWithoutATask() throws Exception {
        JSONObject noName = call("{}");
        assertEquals("createLoadSubPackageTask:fail params 'name' is required", noName.getString("errMsg"));
        assertEquals(20000, noName.getInt("errNo"));
        assertEquals("createLoadSubPackageTask:fail module not found", call("{\"name\":\"pkgC\"}").getString("errMsg"));
        assertEquals("createLoadSubPackageTask:fail module not found", call("{\"name\":\"pkgB\"}").getString("errMsg"));
        assertEquals(3, answers.size());
    }
}
