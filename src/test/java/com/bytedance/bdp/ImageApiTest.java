package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.media.entity.BdpMediaEntity;
import com.bytedance.bdp.appbase.service.protocol.media.entity.MediaResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The image APIs by name go to the app's media service and answer with what it reads, or its failure. */
@RunWith(RobolectricTestRunner.class)
public class ImageApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    /** The media service: "a.png" is a 40x30 png, any other file is missing (1); every compression fails to decode (4). */
    private static final class Media extends AbstractMediaService {
        Media(BaseAppContext context) {
            super(context);
        }

        @Override
        public void getMediaInfo(String tempFilePath, MediaCallback<MediaResult> callback) {
            if ("a.png".equals(tempFilePath)) {
                callback.onSuccess(new MediaResult(40, 30, "ttfile://temp/a.png", "png"));
            } else {
                callback.onFailed(1, tempFilePath);
            }
        }

        @Override
        public void compressImage(String tempFilePath, int quality, MediaCallback<String> callback) {
            callback.onFailed(4, tempFilePath);
        }

        @Override
        public void chooseMedia(int type, int count, int source, MediaCallback<List<BdpMediaEntity>> callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void uploadFiles(String url, List<String> header, Integer timeout, String filePath, CompletionCallback callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void saveFile(String filePath, CompletionCallback callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void readFile(String path, MediaCallback<String> callback) {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final Media media = new Media(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AbstractMediaService.class ? (T) media : null;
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
        runtime.registerApiHandlerProvider(info -> "getImageInfo".equals(info.getApiName())
                ? new GetImageInfoApi((SandboxAppApiRuntime) runtime, ContextApiInfos.GET_IMAGE_INFO)
                : new CompressImageApi((SandboxAppApiRuntime) runtime, ContextApiInfos.COMPRESS_IMAGE));
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void getImageInfoAnswersWhatTheServiceReads() throws Exception {
        JSONObject answer = call("getImageInfo", "{\"src\":\"a.png\"}");
        assertEquals("getImageInfo:ok", answer.getString("errMsg"));
        assertEquals(40, answer.getInt("width"));
        assertEquals(30, answer.getInt("height"));
        assertEquals("png", answer.getString("type"));
    }

    @Test
    public void serviceFailuresBecomeTheirApiErrors() throws Exception {
        JSONObject missing = call("getImageInfo", "{\"src\":\"b.png\"}");
        assertEquals("getImageInfo:fail no such file or directory b.png", missing.getString("errMsg"));
        assertEquals(21101, missing.getInt("errNo"));
        JSONObject undecodable = call("compressImage", "{\"src\":\"a.png\",\"quality\":50}");
        assertEquals("compressImage:fail decode image fail", undecodable.getString("errMsg"));
        assertEquals(21102, undecodable.getInt("errNo"));
    }
}
