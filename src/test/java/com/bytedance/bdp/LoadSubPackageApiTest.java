package com.bytedance.bdp;

import static com.tt.miniapp.streamloader.StreamLoaderServiceTest.md5;
import static com.tt.miniapp.streamloader.StreamLoaderServiceTest.ttpkg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.streamloader.StreamLoaderService;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * createLoadSubPackageTask, with the sub-package loader on the app's context: a sub-package named by
 * its root loads from the launch cache and its task tells its states; a call without a name, or with
 * one that no sub-package of the app's config and meta has, makes no task and fails.
 * (No registry entry names the API yet; the handler is built as the registry builds its entries.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoadSubPackageApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    /** The app's JS core, which the task's state events reach. */
    private JsCoreEvents js;
    private StreamLoaderService files;

    @Before
    public void setUp() throws Exception {
        byte[] pkgA = ttpkg("pkgA/page.js", "Page({})");
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.appId = "tt_sub";
        AppPackageInfo meta = new AppPackageInfo();
        meta.setPackageVersionCode(1);
        meta.setPackageConfigs(Arrays.asList(new AppPackageInfo.PackageConfig("__APP__", "00000000000000000000000000000000", Collections.emptyList(), false),
                new AppPackageInfo.PackageConfig("pkgA/", md5(pkgA), Collections.emptyList(), false)));
        appInfo.setMetaInfo(meta);
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        File pkgFile = LaunchCacheManager.getAppDir(RuntimeEnvironment.getApplication(), "tt_sub").getVersionDir(1, InitRequestType.normal).getDir(md5(pkgA));
        pkgFile.getParentFile().mkdirs();
        Files.write(pkgFile.toPath(), pkgA);
        // pkgB is in the config but not in the meta
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject(
                "{\"pages\":[\"pages/index\"],\"subPackages\":[{\"root\":\"pkgA/\"},{\"root\":\"pkgB/\"}]}")));
        BaseTask task = new BaseTask() {
            final SubPackageLoader loader = new SubPackageLoaderImpl(this);

            @Override
            public AppInfo createTask() {
                return appInfo;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == SubPackageLoader.class ? (T) loader : serviceClass == AbstractFileManager.class ? (T) files : null;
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
        files = new StreamLoaderService(task);
        runtime = new LazyRuntimeHolder(task).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> info.getApiName().equals("createLoadSubPackageTask")
                ? new LoadSubPackageApiHandler(runtime, ContextServiceApis.CREATE_LOAD_SUB_PACKAGE_TASK) : null);
        js = JsCoreEvents.listen("onLoadSubPackageTaskStateChange");
    }

    @After
    public void tearDown() {
        JsCoreEvents.stop();
        AppbrandApplicationImpl.getInst().setAppConfig(null);
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        FileUtils2.deleteFile(LaunchCacheManager.getAppDir(RuntimeEnvironment.getApplication(), "tt_sub").getDir());
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "createLoadSubPackageTask", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void aSubPackageNamedByItsRootLoadsAndItsTaskTellsSuccess() throws Exception {
        JSONObject answer = call("{\"name\":\"pkgA\"}");
        assertEquals("createLoadSubPackageTask:ok", answer.getString("errMsg"));
        assertEquals(0, answer.getInt("loadTaskId"));
        for (int i = 0; i < 200 && (js.events.isEmpty() || js.last("onLoadSubPackageTaskStateChange").optString("state").equals("progressUpdate")); i++) {
            Thread.sleep(50);
        }
        JSONObject last = js.last("onLoadSubPackageTaskStateChange");
        assertEquals("success", last.getString("state"));
        assertEquals("pkgA", last.getString("name"));
        assertEquals(0, last.getInt("loadTaskId"));
        assertTrue(files.exists("pkgA/page.js"));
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
