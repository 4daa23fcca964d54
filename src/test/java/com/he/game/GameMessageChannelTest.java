package com.he.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.he.jsbinding.JsContext;
import com.he.jsbinding.JsFunctionCallback;
import com.he.jsbinding.JsFunctionContext;
import com.he.jsbinding.JsObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The channel between game JS and the app: what JS posts through __game.postMessage reaches the app's
 * handlers and their answer comes back to the JS callback; what the app posts reaches the receiver
 * JS set with __game.onReceiveMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMessageChannelTest {
    private JsContext js;
    private GameMessageChannel channel;
    /** What the JS callbacks were called with: status, data (JSON text or null), error text. */
    private final List<String> jsReplies = new ArrayList<>();

    @Before
    public void setUp() {
        js = new JsContext();
        channel = new GameMessageChannel(js, new Handler(Looper.getMainLooper()));
    }

    private JsObject channelGame() {
        final JsObject[] game = new JsObject[1];
        js.run(scope -> game[0] = scope.global().getObject("__game"));
        return game[0];
    }

    private JsObject jsCallback() {
        return js.createFunction(new JsFunctionCallback() {
            @Override
            public void onCall(JsFunctionContext call) {
                JsObject data = call.getObject(1);
                jsReplies.add(call.getBoolean(0) + "|" + (data == null ? null : data.toJSON()) + "|" + call.getString(2));
            }
        });
    }

    /** JS calls __game.postMessage(data, callback). */
    private void jsPost(String json) {
        JsObject post = channelGame().getObject("postMessage");
        js.run(scope -> {
            scope.pushJSON(json);
            scope.push(jsCallback());
            post.call(2);
        });
    }

    @Test
    public void gameMessageReachesAppHandlerAndItsAnswerTheJsCallback() throws Exception {
        List<String> heard = new ArrayList<>();
        channel.addGameMessageHandler(new IGameMessageHandler() {
            @Override
            public void onGameMessage(int eventId, JSONObject json, IGameMessageCallback callback) {
                heard.add(eventId + ":" + json.optString("cmd"));
                try {
                    callback.onSuccess(eventId, new JSONObject().put("ok", 1));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onGameSetMessageHandler(boolean exists) {
            }
        });
        jsPost("{\"cmd\":\"share\"}");
        jsPost("{\"cmd\":\"pay\"}");

        assertEquals("[1:share, 2:pay]", heard.toString());
        assertEquals("[true|{\"ok\":1}|, true|{\"ok\":1}|]", jsReplies.toString());
    }

    @Test
    public void withoutAppHandlerJsIsToldTheMessageIsIgnored() {
        jsPost("{\"cmd\":\"share\"}");
        assertEquals("[false|null|App has no message handler, message is ignored.]", jsReplies.toString());
    }

    /** A message tagged __helium goes to the engine's handler only, others to the app's. */
    @Test
    public void heliumTaggedMessageSkipsAppHandlers() {
        List<String> app = new ArrayList<>();
        List<String> helium = new ArrayList<>();
        channel.addGameMessageHandler(recorder(app));
        channel.setHeliumGameMessageHandler(recorder(helium));
        jsPost("{\"__helium\":true,\"cmd\":\"a\"}");
        jsPost("{\"cmd\":\"b\"}");
        assertEquals("[a]", helium.toString());
        assertEquals("[b]", app.toString());
    }

    private IGameMessageHandler recorder(List<String> into) {
        return new IGameMessageHandler() {
            @Override
            public void onGameMessage(int eventId, JSONObject json, IGameMessageCallback callback) {
                into.add(json.optString("cmd"));
            }

            @Override
            public void onGameSetMessageHandler(boolean exists) {
                into.add("receiver " + exists);
            }
        };
    }

    /**
     * The app's message fails at once while JS has set no receiver; once it has, the receiver gets it
     * and its answer (result, data) reaches the app's callback.
     */
    @Test
    public void appMessageNeedsTheJsReceiver() throws Exception {
        List<String> answers = new ArrayList<>();
        IGameMessageCallback answer = new IGameMessageCallback() {
            @Override
            public void onSuccess(int eventId, JSONObject result) {
                answers.add(eventId + " ok " + result);
            }

            @Override
            public void onError(int eventId, JSONObject result, Throwable error) {
                answers.add(eventId + " error " + error.getMessage());
            }
        };
        channel.postMessage(7, new JSONObject().put("cmd", "pause"), answer);

        List<String> handlers = new ArrayList<>();
        channel.addGameMessageHandler(recorder(handlers));
        JsObject receiver = js.createFunction(call -> {
            JsObject data = call.getObject(0);
            JsObject reply = call.getObject(1);
            js.run(scope -> {
                scope.push(true);
                scope.pushJSON(data.toJSON());
                reply.call(2);
            });
        });
        JsObject onReceive = channelGame().getObject("onReceiveMessage");
        js.run(scope -> {
            scope.push(receiver);
            onReceive.call(1);
        });
        channel.postMessage(8, new JSONObject().put("cmd", "pause"), answer);

        assertEquals("[receiver true]", handlers.toString());
        assertEquals(2, answers.size());
        assertEquals("7 error No message handlers in game js, message is ignored.", answers.get(0));
        assertEquals("8 ok {\"cmd\":\"pause\"}", answers.get(1));
        assertTrue(jsReplies.isEmpty());
    }

    /** Handlers that take only one message and then leave still each get that message. */
    @Test
    public void oneShotHandlersEachHearTheMessage() {
        List<String> heard = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            channel.addGameMessageHandler(new IGameMessageHandler() {
                @Override
                public void onGameMessage(int eventId, JSONObject json, IGameMessageCallback callback) {
                    heard.add(name + ":" + json.optString("cmd"));
                    channel.removeGameMessageHandler(this);
                }

                @Override
                public void onGameSetMessageHandler(boolean exists) {
                }
            });
        }
        jsPost("{\"cmd\":\"share\"}");
        Collections.sort(heard);
        assertEquals("[a:share, b:share]", heard.toString());
    }

    /** A message that is neither an object nor JSON text reaches the handlers as null data. */
    @Test
    public void unparsableMessageReachesHandlersWithoutData() {
        List<JSONObject> heard = new ArrayList<>();
        channel.addGameMessageHandler(new IGameMessageHandler() {
            @Override
            public void onGameMessage(int eventId, JSONObject json, IGameMessageCallback callback) {
                heard.add(json);
            }

            @Override
            public void onGameSetMessageHandler(boolean exists) {
            }
        });
        JsObject post = channelGame().getObject("postMessage");
        js.run(scope -> {
            scope.push("not json");
            post.call(1);
        });
        assertEquals(1, heard.size());
        assertNull(heard.get(0));
    }
}
