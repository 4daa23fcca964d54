package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.sun.net.httpserver.HttpServer;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

/**
 * getCloudStorageByLocation, called by name, reaches the by-location cloud storage (UserLocationHandler)
 * and answers its failures before any request leaves: bad params, no host aid, no host activity, no
 * position fix; the request it sends reads the server's answer by its error field.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageByLocationApiTest {
    private final AppTask app = new AppTask();
    private ServiceApiRuntime runtime;
    private JSONObject answer;
    private ActivityController<MiniappTabHostStackActivity0> host;

    /** The running mini app: its AppInfo gives the app id and the session. */
    private static final class AppTask extends BaseTask {
        final StorageModule storage = new UserLocationHandler(this);
        final BaseJsonArrayApi openData = new OpenDataCloudStorage(this);
        String session = "s1";

        @Override
        public AppInfo createTask() {
            return new AppInfo() {
                @Override
                public boolean isGame() {
                    return true;
                }

                @Override
                public JSONObject getExtConfigInfoJson() {
                    return new JSONObject();
                }

                @Override
                public String getAppId() {
                    return "tt42";
                }

                @Override
                public String getSession() {
                    return session;
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return (T) (serviceClass == StorageModule.class ? storage : serviceClass == BaseJsonArrayApi.class ? openData : null);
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
        runtime = new LazyRuntimeHolder(app).getSandboxApiRuntime();
        AppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> info.getApiName().equals("getUserCloudStorage")
                ? new GetUserCloudStorageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_USER_CLOUD_STORAGE)
                : new GetStorageApi(appApiRuntime2, ContextApiInfos.GET_CLOUD_STORAGE_BY_LOCATION));
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().appId("13").build()).initAppbrand();
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandManager.getInstance().withApplication(null).withConfig(null).initAppbrand();
    }

    private JSONObject call(String json) {
        return call("getCloudStorageByLocation", json);
    }

    private JSONObject call(String api, String json) {
        answer = null;
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new ApiInvokeParam(json))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void answersTheLocationFailureWhenNoFixComes() throws Exception {
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        call("{\"keyList\":[\"score\"],\"type\":\"city\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(21102, answer.getInt("errNo"));
        assertTrue(answer.getString("errMsg"), answer.getString("errMsg").startsWith("getCloudStorageByLocation:fail location"));
    }

    @Test
    public void stopsBeforeTheLookupWithoutParamsAidOrHost() throws Exception {
        assertEquals("getCloudStorageByLocation:fail params keyList is required", call("{\"type\":\"city\"}").getString("errMsg"));
        assertEquals("getCloudStorageByLocation:fail params type type error, String expected",
                call("{\"keyList\":[\"score\"],\"type\":3}").getString("errMsg"));
        JSONObject noHost = call("{\"keyList\":[\"score\"],\"type\":\"city\"}");
        assertTrue(noHost.getString("errMsg"), noHost.getString("errMsg").endsWith("activity is null"));

        AppbrandManager.getInstance().withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        JSONObject noAid = call("{\"keyList\":[\"score\"],\"type\":\"city\"}");
        assertEquals("getCloudStorageByLocation:fail session = s1 aId = null appId = tt42", noAid.getString("errMsg"));
        assertEquals(20000, noAid.getInt("errNo"));
    }

    /** The user's own cloud storage (OpenDataCloudStorage) also stops before the request without a session. */
    @Test
    public void userCloudStorageNeedsTheSession() throws Exception {
        app.session = "";
        JSONObject noSession = call("getUserCloudStorage", "{\"keyList\":[\"score\"]}");
        assertEquals("getUserCloudStorage:fail session =  aId = 13 appId = tt42", noSession.getString("errMsg"));
        assertEquals(20000, noSession.getInt("errNo"));
    }

    /** The request goes out as a GET with its params in the query; the server's error field decides the outcome. */
    @Test
    public void readsTheServersAnswer() throws Exception {
        final String[] reply = {"{\"error\":0,\"data\":\"{\\\"KVDataList\\\":[]}\"}"};
        final String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getRawQuery();
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final Object[] outcome = new Object[1];
        TypedOperateResultHandler<JSONObject, ApiErrorCode> handler = new TypedOperateResultHandler<JSONObject, ApiErrorCode>() {
            @Override
            public void onUnhandled(OperateResult<JSONObject, ApiErrorCode> result) {
                outcome[0] = result.getFullMessage();
            }

            @Override
            public void onFailure(ApiErrorCode code, OperateResult<JSONObject, ApiErrorCode> result) {
                outcome[0] = code + " " + result.getErrMsg();
            }

            @Override
            public void onSuccess(JSONObject data) {
                outcome[0] = data;
            }
        };
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/apps/location/user";
            HashMap<String, Object> params = new HashMap<>();
            params.put("keyList", "%5B%22a%22%5D");
            AsyncTask3.create(new NetRequestTask(url, "GET", params)).subscribe(new OpenDataCallback(new UserLocationHandler.ApiCallbackAdapter(handler)));
            assertEquals("keyList=%5B%22a%22%5D", query[0]);
            assertEquals(0, ((JSONObject) outcome[0]).getJSONArray("KVDataList").length());

            reply[0] = "{\"error\":3,\"message\":\"denied\"}";
            AsyncTask3.create(new NetRequestTask(url, "GET", params)).subscribe(new OpenDataCallback(new UserLocationHandler.ApiCallbackAdapter(handler)));
            assertEquals("SERVER_ERROR denied errorCode = 3", outcome[0]);

            reply[0] = "";
            AsyncTask3.create(new NetRequestTask(url, "GET", params)).subscribe(new OpenDataCallback(new UserLocationHandler.ApiCallbackAdapter(handler)));
            assertEquals("SERVER_RESPONSE_NULL requestResult is null", outcome[0]);
        } finally {
            server.stop(0);
        }
    }
}
