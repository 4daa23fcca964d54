package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** stat, getFileInfo and getSavedFileList by name: all ask the app's file service and answer from what it finds. */
@RunWith(RobolectricTestRunner.class)
public class FileApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final Map<String, FileInfo> files = new LinkedHashMap<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        ApiContext context = new ApiContext() {
            /** The app's files: a path is found when it was stored; the user folder lists them all. */
            final FileApiHandler fileService = new FileApiHandler(this) {
                @Override
                public SaveFileResult readFile(SaveFileRequest request) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public ResultHolder openStream(DeleteFileRequest request) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public FileInfoResult createSession(GetFileInfoRequest request) {
                    if (request.getFileType() == FileType.DIR) {
                        return files.containsKey("broken") ? new FileInfoResult(FileResultCode.FAIL)
                                : new FileInfoResult(FileResultCode.SUCCESS, new ArrayList<>(files.values()));
                    }
                    FileInfo info = files.get(request.getFilePath());
                    return info == null ? new FileInfoResult(FileResultCode.NO_SUCH_FILE) : new FileInfoResult(FileResultCode.SUCCESS, List.of(info));
                }

                @Override
                public boolean checkQuota(long writeSize) {
                    return true;
                }

                @Override
                public void release() {
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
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
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> "stat".equals(info.getApiName())
                ? new FileStatApi(runtime, entity("stat"))
                : "getFileInfo".equals(info.getApiName()) ? new SandboxCallbackApi(runtime, ContextApiInfos.GET_FILE_INFO)
                : new GetSavedFileList(runtime, entity(info.getApiName())));
        files.put("ttfile://user/a.txt", new FileInfo("ttfile://user/a.txt", 100, 12, "0cc175b9"));
        files.put("ttfile://user/b.png", new FileInfo("ttfile://user/b.png", 200, 34, null));
    }

    private static ApiInfoEntity entity(String name) {
        return new ApiInfoEntity(name, "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void statAnswersSizeAndTimeOrWhyNot() throws Exception {
        JSONObject found = call("stat", "{\"filePath\":\"ttfile://user/a.txt\"}");
        assertEquals("stat:ok", found.getString("errMsg"));
        assertEquals(12, found.getLong("size"));
        assertEquals(100, found.getLong("createTime"));
        JSONObject missing = call("stat", "{\"filePath\":\"ttfile://user/c.txt\"}");
        assertEquals("stat:fail no such file or directory, stat ttfile://user/c.txt", missing.getString("errMsg"));
        assertEquals(21103, missing.getInt("errNo"));
    }

    @Test
    public void savedFilesAreListedOrTheListingFails() throws Exception {
        JSONArray list = call("getSavedFileList", "{}").getJSONArray("fileList");
        assertEquals(2, list.length());
        assertEquals("ttfile://user/b.png", list.getJSONObject(1).getString("filePath"));
        assertEquals(34, list.getJSONObject(1).getLong("size"));
        files.put("broken", new FileInfo("x", 0, 0, null));
        JSONObject failed = call("getSavedFileList", "{}");
        assertEquals("getSavedFileList:fail get saved file list fail", failed.getString("errMsg"));
        assertEquals(21100, failed.getInt("errNo"));
    }

    @Test
    public void fileInfoAnswersSizeAndDigestOrWhyNot() throws Exception {
        JSONObject found = call("getFileInfo", "{\"filePath\":\"ttfile://user/a.txt\"}");
        assertEquals("getFileInfo:ok", found.getString("errMsg"));
        assertEquals(12, found.getLong("size"));
        assertEquals("0cc175b9", found.getString("digest"));
        JSONObject missing = call("getFileInfo", "{\"filePath\":\"ttfile://user/c.txt\"}");
        assertEquals("getFileInfo:fail no such file or directory, getFileInfo ttfile://user/c.txt", missing.getString("errMsg"));
        assertEquals(21101, missing.getInt("errNo"));
    }
}
