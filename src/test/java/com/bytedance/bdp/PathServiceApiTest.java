package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.tt.miniapp.AppbrandApplicationImpl;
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
import java.util.List;

/** File APIs by name on the app's own path service: ttfile:// paths map to the app's sandbox and code dirs. */
@RunWith(RobolectricTestRunner.class)
public class PathServiceApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInfoEntity info = new AppInfoEntity();
        info.appId = "tt01";
        AppbrandApplicationImpl.getInst().setAppInfo(info);
        BaseAppContext context = new BaseAppContext() {
            final FileBase paths = new PathService(this);
            final FileApiHandler fileService = new FileOperateHandler(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == FileBase.class) return (T) paths;
                return serviceClass == FileApiHandler.class ? (T) fileService : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return app;
            }
        };
        AppbrandApplicationImpl.getInst().setMiniAppContext(context);
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(i -> {
            ApiInfoEntity entity = new ApiInfoEntity(i.getApiName(), "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
            switch (i.getApiName()) {
                case "writeFileSync": return new WriteFileApi(runtime, entity);
                case "readFileSync": return new ApiReadFileHandler(runtime, entity);
                case "saveFileSync": return new SaveFileApi(runtime, entity);
                default: return null;
            }
        });
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        AppbrandApplicationImpl.getInst().setAppInfo(null);
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void userFilesLiveInTheAppSandboxAndCodePathsInTheInstalledPackage() throws Exception {
        assertEquals("writeFileSync:ok", call("writeFileSync", "{\"filePath\":\"ttfile://user/a.txt\",\"data\":\"hi\"}").getString("errMsg"));
        File sandbox = new File(app.getExternalFilesDir(null), "TT/sandbox/user/tt01");
        assertEquals("hi", new String(Files.readAllBytes(new File(sandbox, "a.txt").toPath())));
        assertEquals("hi", call("readFileSync", "{\"filePath\":\"ttfile://user/a.txt\",\"encoding\":\"utf8\"}").getString("data"));

        File code = new File(app.getFilesDir(), "appbrand/pkg/tt01/0/code");
        code.mkdirs();
        Files.write(new File(code, "app.json").toPath(), "{}".getBytes());
        assertEquals("{}", call("readFileSync", "{\"filePath\":\"app.json\",\"encoding\":\"utf8\"}").getString("data"));
        assertEquals(21101, call("writeFileSync", "{\"filePath\":\"app.json\",\"data\":\"x\"}").getInt("errNo"));
    }

    @Test
    public void aTempFileWithoutExtensionIsSavedIntoTheUserFolder() throws Exception {
        File temp = new File(app.getExternalFilesDir(null), "TT/sandbox/temp/tt01");
        temp.mkdirs();
        Files.write(new File(temp, "photo").toPath(), "img".getBytes());
        JSONObject saved = call("saveFileSync", "{\"tempFilePath\":\"ttfile://temp/photo\"}");
        assertEquals("saveFileSync:ok", saved.getString("errMsg"));
        String name = saved.getString("savedFilePath").substring("ttfile://user/".length());
        assertTrue(name, name.matches("\\d+"));
        File sandbox = new File(app.getExternalFilesDir(null), "TT/sandbox/user/tt01");
        assertEquals("img", new String(Files.readAllBytes(new File(sandbox, name).toPath())));
    }

    @Test
    public void aPathInAnotherAppsFolderBesideTheUserFolderIsLeftAsItIs() throws Exception {
        String other = new File(app.getExternalFilesDir(null), "TT/sandbox/user/tt012/a.txt").getCanonicalPath();
        FileBase paths = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileBase.class);
        assertEquals(other, paths.getTempFilePath(other));
    }
}
