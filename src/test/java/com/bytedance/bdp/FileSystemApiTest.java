package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.tt.miniapp.AppbrandApplicationImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The file-system APIs by name (their sync forms, as the registry builds them), on the app's file
 * service over real folders: the user folder may be written, the temp folder and the code package
 * only read.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSystemApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<JSONObject> answers = new ArrayList<>();
    private File user;
    private ServiceApiRuntime runtime;

    /** The app's folders: ttfile://user and ttfile://temp, other paths in the code package. */
    private final class Folders extends FileBase {
        Folders(BaseAppContext context) {
            super(context);
        }

        private boolean under(File file, File dir) {
            try {
                String path = file.getCanonicalPath();
                return path.equals(dir.getCanonicalPath()) || path.startsWith(dir.getCanonicalPath() + File.separator);
            } catch (java.io.IOException e) {
                return false;
            }
        }

        @Override
        public String getFilePath(String path) {
            if (path.startsWith("ttfile://user")) return getRootDir() + path.substring(13);
            if (path.startsWith("ttfile://temp")) return getTempDir() + path.substring(13);
            return new File(tmp.getRoot(), "code/" + path).getPath();
        }

        @Override
        public String getTempFilePath(String real) {
            return real.startsWith(getRootDir().getPath()) ? "ttfile://user" + real.substring(getRootDir().getPath().length()) : real;
        }

        @Override
        public boolean hasFile(String path) {
            return moveFile(new File(getFilePath(path)));
        }

        @Override
        public boolean moveFile(File file) {
            return under(file, getRootDir());
        }

        @Override
        public boolean moveFileByPath(String path) {
            return deleteFile(new File(getFilePath(path)));
        }

        @Override
        public boolean deleteFile(File file) {
            return under(file, getRootDir()) || under(file, getTempDir()) || under(file, new File(tmp.getRoot(), "code"));
        }

        @Override
        public boolean deleteFileByPath(String path) {
            return new File(getFilePath(path)).getParentFile().exists();
        }

        @Override
        public File getTempDir() {
            return new File(tmp.getRoot(), "temp");
        }

        @Override
        public File getRootDir() {
            return user;
        }
    }

    @Before
    public void setUp() throws Exception {
        user = tmp.newFolder("user");
        tmp.newFolder("temp");
        BaseAppContext context = new BaseAppContext() {
            final FileBase folders = new Folders(this);
            final FileApiHandler fileService = new FileOperateHandler(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == FileBase.class) return (T) folders;
                return serviceClass == FileApiHandler.class ? (T) fileService : null;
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
        AppbrandApplicationImpl.getInst().setMiniAppContext(context);
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            String name = info.getApiName();
            ApiInfoEntity entity = new ApiInfoEntity(name, "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
            switch (name) {
                case "mkdirSync": return new MkdirApiHandler(runtime, entity);
                case "readdirSync": return new ReadDirApiHandler(runtime, entity);
                case "renameSync": return new RenameApi(runtime, entity);
                case "rmdirSync": return new RmdirApi(runtime, entity);
                case "accessSync": return new AccessApi(runtime, entity);
                case "writeFileSync": return new WriteFileApi(runtime, entity);
                case "readFileSync": return new ApiReadFileHandler(runtime, entity);
                case "copyFileSync": return new CopyFileApi(runtime, entity);
                case "unzip": return new UnzipApiHandlerImpl(runtime, entity);
                case "statSync": return new ReadFileStatApi(runtime, entity);
                case "unlinkSync": return new UnlinkApi(runtime, entity);
                case "protocolPathToAbsPath": return new ReadFileApi(runtime, entity);
                default: return null;
            }
        });
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void foldersAndFilesAreMadeListedRenamedAndRemoved() throws Exception {
        assertEquals("mkdirSync:ok", call("mkdirSync", "{\"dirPath\":\"ttfile://user/docs/2026\",\"recursive\":true}").getString("errMsg"));
        Files.write(new File(user, "docs/2026/a.txt").toPath(), "hello".getBytes());
        assertEquals("hello", call("readFileSync", "{\"filePath\":\"ttfile://user/docs/2026/a.txt\",\"encoding\":\"utf8\"}").getString("data"));
        assertEquals("[\"a.txt\"]", call("readdirSync", "{\"dirPath\":\"ttfile://user/docs/2026\"}").getJSONArray("files").toString());
        assertEquals("renameSync:ok", call("renameSync", "{\"oldPath\":\"ttfile://user/docs/2026/a.txt\",\"newPath\":\"ttfile://user/docs/b.txt\"}").getString("errMsg"));
        assertTrue(new File(user, "docs/b.txt").isFile());
        assertEquals("accessSync:ok", call("accessSync", "{\"path\":\"ttfile://user/docs/b.txt\"}").getString("errMsg"));
        assertEquals(5, call("statSync", "{\"path\":\"ttfile://user/docs/b.txt\"}").getJSONObject("stat").getLong("size"));

        JSONObject full = call("rmdirSync", "{\"dirPath\":\"ttfile://user/docs\"}");
        assertEquals("rmdirSync:fail directory not empty", full.getString("errMsg"));
        assertEquals(21103, full.getInt("errNo"));
        assertEquals("unlinkSync:ok", call("unlinkSync", "{\"filePath\":\"ttfile://user/docs/b.txt\"}").getString("errMsg"));
        assertEquals("rmdirSync:ok", call("rmdirSync", "{\"dirPath\":\"ttfile://user/docs\",\"recursive\":true}").getString("errMsg"));
        assertFalse(new File(user, "docs").exists());
        assertEquals(new File(user, "c.png").getPath(),
                call("protocolPathToAbsPath", "{\"protocolPath\":\"ttfile://user/c.png\"}").getString("absPath"));
    }

    @Test
    public void writesStayInTheUserFolderAndMissingPathsAreNamed() throws Exception {
        JSONObject outside = call("mkdirSync", "{\"dirPath\":\"ttfile://temp/x\"}");
        assertEquals("mkdirSync:fail permission denied, mkdirSync ttfile://temp/x", outside.getString("errMsg"));
        assertEquals(21101, outside.getInt("errNo"));
        assertFalse(new File(tmp.getRoot(), "temp/x").exists());
        assertEquals(21101, call("writeFileSync", "{\"filePath\":\"ttfile://temp/w.txt\",\"data\":\"x\"}").getInt("errNo"));
        assertFalse(new File(tmp.getRoot(), "temp/w.txt").exists());
        assertEquals("copyFileSync:fail permission denied, copyFileSync ttfile://user/a.txt -> ttfile://temp/c.txt",
                call("copyFileSync", "{\"srcPath\":\"ttfile://user/a.txt\",\"destPath\":\"ttfile://temp/c.txt\"}").getString("errMsg"));
        assertEquals("unzip:fail permission denied, unzip ttfile://temp/out",
                call("unzip", "{\"zipFilePath\":\"ttfile://user/a.zip\",\"targetPath\":\"ttfile://temp/out\"}").getString("errMsg"));
        JSONObject escape = call("renameSync", "{\"oldPath\":\"ttfile://user/x\",\"newPath\":\"ttfile://user/../temp/y\"}");
        assertEquals("renameSync:fail permission denied, renameSync ttfile://user/x -> ttfile://user/../temp/y", escape.getString("errMsg"));

        JSONObject noParent = call("mkdirSync", "{\"dirPath\":\"ttfile://user/a/b\"}");
        assertEquals("mkdirSync:fail no such file or directory, mkdirSync ttfile://user/a/b", noParent.getString("errMsg"));
        JSONObject missing = call("accessSync", "{\"path\":\"ttfile://user/none.txt\"}");
        assertEquals("accessSync:fail no such file or directory, accessSync ttfile://user/none.txt", missing.getString("errMsg"));
        assertEquals(21102, missing.getInt("errNo"));
        assertEquals("copyFileSync:fail no such file or directory, copyFileSync ttfile://user/none.txt -> ttfile://user/x.txt",
                call("copyFileSync", "{\"srcPath\":\"ttfile://user/none.txt\",\"destPath\":\"ttfile://user/x.txt\"}").getString("errMsg"));
        assertEquals(21102, call("readdirSync", "{\"dirPath\":\"ttfile://user/none\"}").getInt("errNo"));
        assertEquals("readFileSync:fail no such file or directory, readFileSync ttfile://user/none.txt",
                call("readFileSync", "{\"filePath\":\"ttfile://user/none.txt\",\"encoding\":\"utf8\"}").getString("errMsg"));
    }

    @Test
    public void statWithoutAPathAsksForIt() throws Exception {
        assertEquals("statSync:fail params path is required", call("statSync", "{}").getString("errMsg"));
    }

    @Test
    public void readdirWithoutADirPathAsksForIt() throws Exception {
        assertEquals("readdirSync:fail params dirPath is required", call("readdirSync", "{}").getString("errMsg"));
    }

    @Test
    public void protocolPathToAbsPathWithoutAPathAsksForIt() throws Exception {
        assertEquals("protocolPathToAbsPath:fail params protocolPath is required", call("protocolPathToAbsPath", "{}").getString("errMsg"));
    }
}
