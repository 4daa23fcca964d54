package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadRequest;
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetRequest;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCloseParams;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketConnectCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketDataParams;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketResponse;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskRequest;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The task APIs, called by name as the registry builds them, hand their tasks to the app's request
 * service and report them as state-change events (download, upload, socket open/frames/close, abort).
 */
@RunWith(RobolectricTestRunner.class)
public class NetTaskApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> operations = new ArrayList<>();
    private String sendFailure;
    private SocketConnectCallback socket;
    private ServiceApiRuntime runtime;
    /** The app's JS core, which the tasks' state events reach. */
    private JsCoreEvents js;

    /** The app's request service: finishes each download / upload at once, records the operations. */
    private final class RequestService extends AbstractRequestHandler {
        RequestService(com.bytedance.bdp.appbase.base.ApiContext context) {
            super(context);
        }

        @Override
        public SocketResponse handleRequest(SocketTaskRequest request, SocketConnectCallback callback) {
            operations.add("open " + request.url + " " + request.type);
            socket = callback;
            return new SocketResponse(7, "tradition");
        }

        @Override
        public void handleUpdate(int id, SocketCloseParams params, SocketCallback callback) {
            operations.add("close " + id + " " + params.code + " " + params.reason);
            callback.onSuccess();
        }

        @Override
        public void handleAction(int id, SocketDataParams params, SocketCallback callback) {
            operations.add("send " + id + " " + params.data);
            if (sendFailure != null) {
                callback.onFail(sendFailure);
            } else {
                callback.onSuccess();
            }
        }

        @Override
        public void notifyEvent(int id, String event) {
            operations.add("download " + id + " " + event);
        }

        @Override
        public void handleEntity(DownloadRequest request, DownloadCallback callback) {
            operations.add("get " + request.url);
            callback.onProgress(request.taskId, 100, 5, 5);
            callback.onSuccess(request.taskId, 200, "/tmp/" + request.taskId);
        }

        @Override
        public void handlePayload(NetRequest request, NetCallback callback) {
            operations.add("post " + request.url + " " + request.name + "=" + request.filePath);
            callback.onFail(request.taskId, "timeout");
        }

        @Override
        public void notifyError(int id, String event) {
            operations.add("upload " + id + " " + event);
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final RequestService service = new RequestService(this);
            final PermissionService permissions = new PermissionService(this);

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AbstractRequestHandler.class ? (T) service : serviceClass == PermissionManager.class ? (T) permissions : null;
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
        AppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "createDownloadTask":
                    return new CreateDownloadTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_DOWNLOAD_TASK);
                case "operateDownloadTask":
                    return new OperateDownloadTaskApiImpl((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_DOWNLOAD_TASK);
                case "createUploadTask":
                    return new CreateUploadTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_UPLOAD_TASK);
                case "operateUploadTask":
                    return new OperateUploadTaskApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_UPLOAD_TASK);
                case "operateSocketTask":
                    return new SocketOperationApi(appApiRuntime2, ContextApiInfos.OPERATE_SOCKET_TASK);
                case "createSocketTask":
                    return new CreateSocketTaskApiHandler2((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CREATE_SOCKET_TASK);
                default:
                    return null;
            }
        });
        js = JsCoreEvents.listen("onDownloadTaskStateChange", "onUploadTaskStateChange", "onSocketTaskStateChange");
    }

    @After
    public void tearDown() {
        JsCoreEvents.stop();
    }

    /** The i-th event the JS core got: its data, with its name under "event". */
    private JSONObject event(int i) throws Exception {
        String event = js.events.get(i);
        int space = event.indexOf(' ');
        return new JSONObject(event.substring(space + 1)).put("event", event.substring(0, space));
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void downloadTaskAnswersItsIdThenReportsProgressAndTheSavedFile() throws Exception {
        JSONObject answer = call("createDownloadTask", "{\"url\":\"http://localhost/a.png\"}");
        assertEquals("createDownloadTask:ok", answer.getString("errMsg"));
        int id = answer.getInt("downloadTaskId");
        assertEquals("get http://localhost/a.png", operations.get(0));
        assertEquals(2, js.events.size());
        assertEquals("onDownloadTaskStateChange", event(0).getString("event"));
        assertEquals("progressUpdate", event(0).getString("state"));
        JSONObject done = event(1);
        assertEquals(id, done.getInt("downloadTaskId"));
        assertEquals("success", done.getString("state"));
        assertEquals(200, done.getInt("statusCode"));
        assertEquals("/tmp/" + id, done.getString("tempFilePath"));

        assertEquals("operateDownloadTask:ok", call("operateDownloadTask", "{\"downloadTaskId\":" + id + ",\"operationType\":\"abort\"}").getString("errMsg"));
        assertEquals("download " + id + " abort", operations.get(1));
    }

    @Test
    public void theAppsDownloadThatCannotStartReportsItsFailureAndFreesItsId() {
        List<String> ends = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onProgress(int taskId, int progress, long written, long total) {
            }

            @Override
            public void onSuccess(int taskId, int statusCode, String filePath) {
                ends.add("success " + taskId);
            }

            @Override
            public void onFail(int taskId, String message) {
                ends.add("fail " + taskId);
            }
        };
        RequestServiceImpl service = new RequestServiceImpl(new com.bytedance.bdp.appbase.base.ApiContext() {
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
        });
        service.handleEntity(new DownloadRequest(5801, "not a url", null, "a.png"), callback);
        service.handleEntity(new DownloadRequest(5801, "not a url", null, "a.png"), callback);
        assertEquals("[fail 5801, fail 5801]", ends.toString());
    }

    @Test
    public void uploadTaskNeedsItsFileAndReportsTheFailure() throws Exception {
        JSONObject missing = call("createUploadTask", "{\"url\":\"http://localhost/up\",\"filePath\":\"ttfile://temp/a.txt\"}");
        assertEquals("createUploadTask:fail params name is required", missing.getString("errMsg"));
        assertTrue(operations.isEmpty());

        int id = call("createUploadTask", "{\"url\":\"http://localhost/up\",\"filePath\":\"ttfile://temp/a.txt\",\"name\":\"file\"}").getInt("uploadTaskId");
        assertEquals("post http://localhost/up file=ttfile://temp/a.txt", operations.get(0));
        assertEquals("fail", event(0).getString("state"));
        assertEquals("timeout", event(0).getString("errMsg"));
        assertEquals("onUploadTaskStateChange", event(0).getString("event"));

        assertEquals("operateUploadTask:ok", call("operateUploadTask", "{\"uploadTaskId\":" + id + ",\"operationType\":\"abort\"}").getString("errMsg"));
        assertEquals("upload " + id + " abort", operations.get(1));
    }

    @Test
    public void socketTaskAnswersItsIdAndReportsOpenMessagesAndClose() throws Exception {
        JSONObject answer = call("createSocketTask", "{\"url\":\"ws://localhost/chat\"}");
        assertEquals("createSocketTask:ok", answer.getString("errMsg"));
        assertEquals(7, answer.getInt("socketTaskId"));
        assertEquals("open ws://localhost/chat tradition", operations.get(0));

        SocketTaskState open = new SocketTaskState(7, "tradition", SocketTaskState.State.OPEN);
        open.header = "{\"Upgrade\":\"websocket\"}";
        socket.onStateChanged(open);
        SocketTaskState text = new SocketTaskState(7, "tradition", SocketTaskState.State.MESSAGE);
        text.data = "hi";
        socket.onStateChanged(text);
        SocketTaskState binary = new SocketTaskState(7, "tradition", SocketTaskState.State.MESSAGE);
        binary.buffer = new byte[] {1, 2, 3};
        socket.onStateChanged(binary);
        SocketTaskState closed = new SocketTaskState(7, "tradition", SocketTaskState.State.CLOSED);
        closed.code = 1000;
        closed.reason = "bye";
        socket.onStateChanged(closed);

        assertEquals(4, js.events.size());
        assertEquals("onSocketTaskStateChange", event(0).getString("event"));
        assertEquals("open", event(0).getString("state"));
        assertEquals(open.header, event(0).getString("header"));
        assertEquals("hi", event(1).getString("data"));
        assertEquals("AQID", event(2).getJSONArray("__nativeBuffers__").getJSONObject(0).getString("base64"));
        assertEquals("close", event(3).getString("state"));
        assertEquals(1000, event(3).getInt("code"));
        assertEquals("bye", event(3).getString("errMsg"));
    }

    @Test
    public void socketTaskSendsAndClosesThroughTheServiceAndAnswersItsFailures() throws Exception {
        assertEquals("operateSocketTask:ok", call("operateSocketTask", "{\"socketTaskId\":3,\"operationType\":\"send\",\"data\":\"hi\"}").getString("errMsg"));
        assertEquals("operateSocketTask:ok", call("operateSocketTask", "{\"socketTaskId\":3,\"operationType\":\"close\",\"code\":1000,\"reason\":\"bye\"}").getString("errMsg"));
        assertEquals("[send 3 hi, close 3 1000 bye]", operations.toString());

        sendFailure = "socket is not open";
        JSONObject failed = call("operateSocketTask", "{\"socketTaskId\":3,\"operationType\":\"send\",\"data\":\"hi\"}");
        assertEquals("operateSocketTask:fail send fail:socket is not open", failed.getString("errMsg"));
        assertEquals(21100, failed.getInt("errNo"));

        JSONObject badType = call("operateSocketTask", "{\"socketTaskId\":3,\"operationType\":\"open\"}");
        assertTrue(badType.getString("errMsg").startsWith("operateSocketTask:fail"));
        assertEquals("createSocketTask:fail params url is invalid", call("createSocketTask", "{\"url\":\"\"}").getString("errMsg"));
        assertTrue(js.events.isEmpty());
        assertEquals(3, operations.size());
    }
}
