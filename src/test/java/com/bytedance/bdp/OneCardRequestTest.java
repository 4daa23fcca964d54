package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.bdp.app.onecard.api.OneCardModule;
import com.bytedance.bdp.app.onecard.api.OneCardParams;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.tasm.behavior.LynxContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A card's requests through its one-card module: createVerifyRequestTask sends a request of a card in the "current" stage by way of
 * the verify service, and one of another stage straight to its url; createRequestTask is refused to
 * a card whose developer is not an inner one. The response comes back to the card's script as an
 * onRequestTaskStateChange event.
 */
@RunWith(RobolectricTestRunner.class)
public class OneCardRequestTest {
    private final List<HttpRequestConfig> sent = new ArrayList<>();
    private final List<HttpCallback> pending = new ArrayList<>();
    private final List<String> cardEvents = new ArrayList<>();
    private NetworkService previousNet;
    private AdClickService previousEvents;

    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        previousNet = BdpManager.getInst().getService(NetworkService.class);
        BdpManager.getInst().registerService(NetworkService.class, new NetworkService() {
            @Override
            public BdpResponse execute(Context context, HttpRequestConfig config) {
                throw new UnsupportedOperationException();
            }

            /** Only records what is sent: the answer's way back to the card's script is the renderer's. */
            @Override
            public void executeAsync(Context context, HttpRequestConfig config, HttpCallback callback) {
                sent.add(config);
                pending.add(callback);
            }
        });
        previousEvents = BdpManager.getInst().getService(AdClickService.class);
        BdpManager.getInst().registerService(AdClickService.class, new AdClickService() {
            @Override
            public void reportEvent(String eventName, JSONObject params) {
            }

            @Override
            public void reportEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
            }
        });
    }

    @After
    public void tearDown() {
        BdpManager.getInst().registerService(NetworkService.class, previousNet);
        if (previousEvents != null) BdpManager.getInst().registerService(AdClickService.class, previousEvents);
    }

    private OneCardModule card(String pubStage) {
        OneCardParams params = new OneCardParams();
        params.setGroupId("g1");
        params.setCardId("c1");
        params.setTarget(pubStage);
        params.setSchema("https://verify.test/v");
        LynxContext lynxContext = new LynxContext(RuntimeEnvironment.getApplication()) {
            @Override
            public JSModule b(String moduleName) {
                return (fn, arguments) -> cardEvents.add(arguments.get(0) + " " + arguments.get(1));
            }
        };
        return new OneCardModule(lynxContext, params);
    }

    private static JavaOnlyMap request(String url) {
        JavaOnlyMap params = new JavaOnlyMap();
        params.put("url", url);
        params.put("method", "GET");
        return params;
    }

    @Test
    public void currentCardRequestGoesThroughTheVerifyService() throws Exception {
        List<Object> answers = new ArrayList<>();
        card("current").invoke("createVerifyRequestTask", request("https://api.test/list"), args -> answers.add(args[0]));
        assertEquals("createVerifyRequestTask:ok", new JSONObject((String) answers.get(0)).getString("errMsg"));
        assertEquals(1, sent.size());
        assertEquals("https://verify.test/v", sent.get(0).getUrl());
        assertEquals("POST", sent.get(0).getMethod());
        JSONObject body = new JSONObject(new String(sent.get(0).getBody(), StandardCharsets.UTF_8));
        assertEquals("https://api.test/list", body.getString("source_url"));
        assertEquals("GET", body.getString("source_method"));
        assertEquals("c1", body.getString("card_id"));
    }

    @Test
    public void otherStageSendsTheRequestItselfAndPlainRequestsAreRefused() throws Exception {
        OneCardModule card = card("latest");
        card.invoke("createVerifyRequestTask", request("https://api.test/list"), args -> { });
        assertEquals(1, sent.size());
        assertEquals("https://api.test/list", sent.get(0).getUrl());
        assertEquals("GET", sent.get(0).getMethod());

        pending.get(0).onResponse(new BdpResponse().setStatusCode(200)
                .setInputStream(new ByteArrayInputStream("{\"list\":[1]}".getBytes(StandardCharsets.UTF_8))));
        assertEquals(1, cardEvents.size());
        assertTrue(cardEvents.get(0), cardEvents.get(0).startsWith("onRequestTaskStateChange "));
        JSONObject event = new JSONObject(cardEvents.get(0).substring("onRequestTaskStateChange ".length()));
        assertEquals("success", event.getString("state"));
        assertEquals(200, event.getInt("statusCode"));

        List<Object> answers = new ArrayList<>();
        String ret = card.invoke("createRequestTask", request("https://api.test/list"), args -> answers.add(args[0]));
        String answer = answers.isEmpty() ? ret : (String) answers.get(0);
        assertTrue(answer, answer.contains("feature is not supported"));
        assertEquals(1, sent.size());
    }
}
