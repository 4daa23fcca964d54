package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The request-task APIs, built as the registry's rows build them, send real HTTP requests through
 * the app's HttpRequestServiceImpl (to a local server) and report each task's end as an
 * onRequestTaskStateChange event (a *.example host's through the server setting); an abort ends a
 * running task once; sentryReport answers ok.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskApiTest {
    private final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private ServiceApiRuntime runtime;
    /** The app's JS core, which the tasks' state events reach. */
    private JsCoreEvents js;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = read(exchange.getRequestBody());
            received.add(exchange.getRequestMethod() + " " + body + " token=" + exchange.getRequestHeaders().getFirst("X-Token")
                    + " ua=" + exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.getResponseHeaders().add("Reply", "yes");
            reply(exchange, 201, "got " + body);
        });
        server.createContext("/slow", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "late");
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final HttpRequestService requests = new HttpRequestServiceImpl(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == HttpRequestService.class ? (T) requests : null;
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
        com.bytedance.bdp.ApiContext apiContext2 = runtime;
        // The registry's rows: context 164, 166, 167, 121 and service 8.
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                switch (info.getApiName()) {
                    case "createRequestTask":
                        return new CreateRequestTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_REQUEST_TASK);
                    case "createInnerRequestTask":
                        return new CreateRequestTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_INNER_REQUEST_TASK);
                    case "operateInnerRequestTask":
                        return new OperateRequestTaskApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_INNER_REQUEST_TASK);
                    case "operateRequestTask":
                        return new ProxyApi(apiContext2, ServiceApiInfos.OPERATE_REQUEST_TASK);
                    case "sentryReport":
                        return new SentryReportApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SENTRY_REPORT);
                    default:
                        return null;
                }
            }
        });
        js = JsCoreEvents.listen("onRequestTaskStateChange");
    }

    @After
    public void tearDown() {
        JsCoreEvents.stop();
        release.countDown();
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.poll(5, TimeUnit.SECONDS);
    }

    private JSONObject nextEvent() throws Exception {
        return js.next("onRequestTaskStateChange", 5000);
    }

    @Test
    public void requestTaskSendsTheRequestAndReportsTheResponse() throws Exception {
        JSONObject answer = call("createRequestTask", "{\"url\":\"" + base + "/echo\",\"method\":\"post\",\"data\":\"a=1\","
                + "\"header\":{\"X-Token\":\"t1\",\"User-Agent\":\"Mine\",\"Content-Type\":\"text/plain\"}}");
        assertEquals("createRequestTask:ok", answer.getString("errMsg"));
        JSONObject done = nextEvent();
        assertEquals(answer.getInt("requestTaskId"), done.getInt("requestTaskId"));
        assertEquals("success", done.getString("state"));
        assertEquals(201, done.getInt("statusCode"));
        assertEquals("got a=1", done.getString("data"));
        assertEquals("yes", done.getJSONObject("header").getString("Reply"));
        // a developer's request goes without its own User-Agent; an inner request keeps it
        String developer = received.poll(5, TimeUnit.SECONDS);
        assertTrue(developer, developer.startsWith("POST a=1 token=t1 ua="));
        assertNotEquals("POST a=1 token=t1 ua=Mine", developer);

        call("createInnerRequestTask", "{\"url\":\"" + base + "/echo\",\"header\":{\"User-Agent\":\"Mine\"}}");
        assertEquals("success", nextEvent().getString("state"));
        assertEquals("GET  token=null ua=Mine", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void abortEndsARunningTaskOnce() throws Exception {
        int id = call("createRequestTask", "{\"url\":\"" + base + "/slow\"}").getInt("requestTaskId");
        assertEquals("operateRequestTask:ok", call("operateRequestTask", "{\"requestTaskId\":" + id + ",\"operationType\":\"abort\"}").getString("errMsg"));
        JSONObject aborted = nextEvent();
        assertEquals(id, aborted.getInt("requestTaskId"));
        assertEquals("fail", aborted.getString("state"));
        assertEquals("abort", aborted.getString("errMsg"));
        // the context handler of the inner tasks aborts the same way
        int inner = call("createInnerRequestTask", "{\"url\":\"" + base + "/slow\"}").getInt("requestTaskId");
        assertEquals("operateInnerRequestTask:ok", call("operateInnerRequestTask", "{\"requestTaskId\":" + inner + ",\"operationType\":\"abort\"}").getString("errMsg"));
        assertEquals("abort", nextEvent().getString("errMsg"));

        release.countDown();
        assertNull(js.next("onRequestTaskStateChange", 1000));
    }

    @Test
    public void badParamsAndTransportFailures() throws Exception {
        assertEquals("createRequestTask:fail params url is required", call("createRequestTask", "{}").getString("errMsg"));
        assertEquals("operateRequestTask:fail params operationType is required",
                call("operateRequestTask", "{\"requestTaskId\":1}").getString("errMsg"));
        assertEquals("operateInnerRequestTask:fail params requestTaskId type error, Integer expected",
                call("operateInnerRequestTask", "{\"requestTaskId\":\"1\",\"operationType\":\"abort\"}").getString("errMsg"));
        assertTrue(js.events.isEmpty());

        server.stop(0);
        call("createRequestTask", "{\"url\":\"" + base + "/echo\"}");
        JSONObject failed = nextEvent();
        assertEquals("fail", failed.getString("state"));
        assertTrue(failed.getString("errMsg"), failed.getString("errMsg").contains("ConnectException"));
    }

    @Test
    public void sentryReportPostsAndAnswersOkEitherWay() throws Exception {
        assertEquals("sentryReport:ok", call("sentryReport", "{\"url\":\"" + base + "/echo\",\"method\":\"POST\",\"data\":{\"a\":1},"
                + "\"header\":\"{\\\"X-Token\\\":\\\"s\\\"}\"}").getString("errMsg"));
        assertTrue(received.poll(5, TimeUnit.SECONDS).startsWith("POST {\"a\":1} token=s"));
        server.stop(0);
        assertEquals("sentryReport:ok", call("sentryReport", "{\"url\":\"" + base + "/echo\"}").getString("errMsg"));
    }

    @Test
    public void anExampleHostsRequestGoesToTheServerSetting() throws Exception {
        String before = System.setProperty("example.host", "127.0.0.1:" + server.getAddress().getPort());
        try {
            call("createRequestTask", "{\"url\":\"https://api.almanac.example/echo\",\"method\":\"POST\",\"data\":\"d=1\"}");
            assertEquals("got d=1", nextEvent().getString("data"));
        } finally {
            if (before == null) {
                System.clearProperty("example.host");
            } else {
                System.setProperty("example.host", before);
            }
        }
    }
}
