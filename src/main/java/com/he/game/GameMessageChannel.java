/*
 * Bridges messages between a JavaScript game context and app-side Java handlers. On construction
 * it installs two functions on the global `__game` object: postMessage sends JSON from the game to
 * the app, going to the helium handler when the data has `__helium` set true and otherwise to
 * every registered handler. onReceiveMessage stores the JS function that the Java postMessage
 * later uses to push messages into the game. Replies travel back through
 * GameMessagePassToAppCallback or a JS function created per message. All JS work goes through
 * RunInJsThread, which runs inline on the handler's looper or posts there, while the handler set
 * is guarded by this object's monitor.
 */
package com.he.game;

import android.os.Handler;
import android.os.Looper;

import com.he.jsbinding.JsContext;
import com.he.jsbinding.JsFunctionCallback;
import com.he.jsbinding.JsFunctionContext;
import com.he.jsbinding.JsObject;
import com.he.jsbinding.JsScopedContext;
import com.he.loader.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMessageChannel implements IGameMessageChannel
{
    public final static String TAG = "GameMessageChannel";
    public final static String HELIUM_MSG_TAG = "__helium";

    /**
     * Changed only under the channel's monitor; dispatch iterates a copy taken under the lock, so
     * a handler may add or remove handlers while being called.
     */
    public volatile HashSet<IGameMessageHandler> mMessageHandlers;
    /**
     * When set, its presence alone stops the JS postMessage from reporting that no handler exists.
     */
    public volatile IGameMessageHandler mHeliumMesssageHandler;
    /**
     * Retained JS receiver set by onReceiveMessage; while null, the Java postMessage fails at once
     * through the callback's onError.
     */
    public volatile JsObject mJsReceiveSystemMessageCallbackFunc;

    public volatile Handler mHandler;
    public volatile JsContext mCtx;
    /**
     * Pre-incremented per JS message, so the first id is 1.
     */
    public volatile int mAutoIncId;

    public GameMessageChannel(JsContext ctx, Handler handler)
    {
        mMessageHandlers = new HashSet<IGameMessageHandler>();
        mHeliumMesssageHandler = null;

        mCtx = ctx;
        mHandler = handler;

        exportJsFunctions();
    }

    @Override
    public synchronized void addGameMessageHandler(IGameMessageHandler handler)
    {
        if (handler != null) {
            mMessageHandlers.add(handler);
        }
    }

    synchronized public void exportJsFunctions() {

        // Without a handler nothing is exported, since RunInJsThread needs the handler's looper.
        if (null == mHandler) {
            return;
        }

        // The reply callback holds the channel weakly, so an app keeping the callback does not
        // keep the channel alive; once the channel is collected, replies are dropped.
        final WeakReference<GameMessageChannel> weakChannel = new WeakReference<GameMessageChannel>(this);
        new RunInJsThread(this) {

            @Override
            public void execute(JsScopedContext context) {

                JsObject jsScope = getOrCreateMiniGameObj(context);

                jsScope.set("postMessage", mCtx.createFunction(new JsFunctionCallback() {
                    @Override
                    public void onCall(JsFunctionContext jsFuncCtx) {
                        int autoId = ++GameMessageChannel.this.mAutoIncId;
                        Log.i(GameMessageChannel.TAG, "===== postGameMessage to app from js with id:" + autoId);

                        JSONObject json = null;
                        try {
                            // A parse failure is swallowed; the message is still dispatched with
                            // null data.
                            json = jsParamToJsonObject(jsFuncCtx, 0);
                        } catch (Throwable e) {
                        }

                        JsObject jsCallbackFunc = jsParamToCallbackFunction(jsFuncCtx, 1);

                        if (json != null) {
                            Log.i(GameMessageChannel.TAG, "===== postGameMessage to app from js with id:" + autoId + " with data:" + json.toString());
                        }

                        // With no receiver, the JS callback gets three arguments: false, null and
                        // the reason text.
                        if (GameMessageChannel.this.mMessageHandlers.isEmpty() && GameMessageChannel.this.mHeliumMesssageHandler == null) {
                            Log.w(GameMessageChannel.TAG, "App has no message handler, message is ignored.");
                            if (jsCallbackFunc != null) {
                                jsFuncCtx.push(false);
                                jsFuncCtx.pushNull();
                                jsFuncCtx.push("App has no message handler, message is ignored.");
                                jsCallbackFunc.call(3);
                            }
                        } else {
                            IGameMessageCallback cb = null;
                            if (jsCallbackFunc != null) {
                                // Retained so the JS function stays valid until the app replies,
                                // possibly much later.
                                cb = new GameMessagePassToAppCallback(weakChannel, autoId, mCtx.retain(jsCallbackFunc));
                            }

                            // try pass to helium
                            try {
                                // getBoolean throws when `__helium` is missing or not a boolean,
                                // and the catch then falls through to the app handlers. Example:
                                // {"__helium":true} with a helium handler set goes only to that
                                // handler; {"a":1} throws, is logged and goes to the app handlers,
                                // and so does a true flag when no helium handler is set.
                                if (json != null && json.getBoolean(HELIUM_MSG_TAG) && GameMessageChannel.this.mHeliumMesssageHandler != null) {
                                    mHeliumMesssageHandler.onGameMessage(autoId, json, cb);
                                    return;
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // pass to app
                            HashSet<IGameMessageHandler> handlers;
                            synchronized (GameMessageChannel.this) {
                                // Copied under the lock, and handlers are called outside it, so a
                                // handler calling back into synchronized methods does not hold the
                                // monitor during the whole dispatch.
                                handlers = new HashSet<IGameMessageHandler>(GameMessageChannel.this.mMessageHandlers);
                            }
                            for (IGameMessageHandler handler : handlers) {
                                handler.onGameMessage(autoId, json, cb);
                            }
                        }
                    }
                }));

                jsScope.set("onReceiveMessage", mCtx.createFunction(new JsFunctionCallback() {
                    @Override
                    public void onCall(JsFunctionContext jsFuncCtx) {

                        boolean handlerExist = false;
                        Log.w(GameMessageChannel.TAG, "==== mJsReceiveSystemMessageCallbackFunc changed");

                        // A first argument that cannot be read as an object clears the receiver.
                        JsObject jsCallbackFunc = jsParamToCallbackFunction(jsFuncCtx, 0);
                        if (jsCallbackFunc != null) {
                            GameMessageChannel.this.mJsReceiveSystemMessageCallbackFunc = mCtx.retain(jsCallbackFunc);
                        } else {
                            GameMessageChannel.this.mJsReceiveSystemMessageCallbackFunc = null;
                        }

                        // Handlers are told on every call whether a receiver exists, even when
                        // nothing changed.
                        handlerExist = (GameMessageChannel.this.mJsReceiveSystemMessageCallbackFunc != null);

                        HashSet<IGameMessageHandler> handlers;
                        synchronized (GameMessageChannel.this) {
                            handlers = new HashSet<IGameMessageHandler>(GameMessageChannel.this.mMessageHandlers);
                        }
                        for (IGameMessageHandler handler : handlers) {
                            handler.onGameSetMessageHandler(handlerExist);
                        }
                    }
                }));
            }

        };
    }

    /**
     * Reads `__game` from the global object and creates an empty one if it is absent or the read
     * throws. It then reads it again and retains it for use outside this scope, returning null if
     * that second read throws.
     */
    public JsObject getOrCreateMiniGameObj(JsScopedContext ctx) {
        JsObject global = ctx.global();

        JsObject miniGameObj = null;
        try {
            miniGameObj = global.getObject("__game");
        } catch (Exception e) {

        }

        if (miniGameObj == null) {
            global.set("__game", mCtx.createObject());
        }

        try {
            miniGameObj = mCtx.retain(global.getObject("__game"));
        } catch (Exception e) {

        }
        return miniGameObj;
    }

    /**
     * Any throwable from reading the argument is logged and null is returned.
     */
    public JsObject jsParamToCallbackFunction(JsFunctionContext jsFuncCtx, int index) {
        JsObject cb = null;
        try {
            cb = jsFuncCtx.getObject(index);
        } catch (Throwable e) {
            Log.e(GameMessageChannel.TAG, e.toString(), e);
        }
        return cb;
    }

    /**
     * First tries the argument as a JS object serialized with toJSON, then as a string parsed as
     * JSON. Example: the string "{\"a\":1}" fails the object path and succeeds on the string path.
     * It throws only when neither path produced JSON and one of them threw, keeping the last
     * error; an argument that is neither yields null without throwing.
     */
    public JSONObject jsParamToJsonObject(JsFunctionContext jsFuncCtx, int index) {
        JSONObject json = null;
        Throwable e = null;
        try {
            JsObject obj = jsFuncCtx.getObject(index);
            if (obj != null) {
                json = new JSONObject(obj.toJSON());
                // A success clears an error kept from an earlier attempt.
                e = null;
            }
        } catch (Throwable _e) {
            e = _e;
        }

        if (json == null) {
            try {
                String s = jsFuncCtx.getString(index);
                if (s != null) {
                    json = new JSONObject(s);
                    e = null;
                }
            } catch (Throwable _e) {
                e = _e;
            }
        }

        if (json == null && e != null) {
            Log.e(GameMessageChannel.TAG, "parse json error:" + e.toString());
            // Rethrows the original throwable unchanged, checked ones included; callers catch
            // Throwable.
            throw sneakyThrow(e);
        }

        return json;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no cast check is made and checked exceptions pass without
        // being declared; the RuntimeException return type lets callers write `throw`.
        throw (T) thrown;
    }

    /**
     * Created once for each game message that carries a JS callback, binding its id to the
     * retained function.
     */
    public class GameMessagePassToAppCallback implements IGameMessageCallback {
        public int _eventId;
        public WeakReference<GameMessageChannel> _weakChannel;
        public JsObject _cb;

        public GameMessagePassToAppCallback(WeakReference<GameMessageChannel> weakChannel, int eventId, JsObject cb) {
            this._weakChannel = weakChannel;
            this._eventId = eventId;
            this._cb = cb;
        }

        /**
         * Does nothing if the channel has been collected or no callback exists. Otherwise it
         * pushes, on the JS thread, the status, the reply data or null, and an error message, then
         * calls the function with those three.
         */
        private void sendReplyToJsForGameMessage(final boolean retStatus, final JSONObject retJson, final Throwable error) {
            GameMessageChannel channel = _weakChannel.get();
            if (channel != null && this._cb != null) {
                new RunInJsThread(channel) {
                    @Override
                    public void execute(JsScopedContext ctx) {
                        ctx.push(retStatus);

                        if (retJson != null) {
                            ctx.pushJSON(retJson.toString());
                        } else {
                            ctx.pushNull();
                        }

                        // Stays empty on success, or on failure without a throwable.
                        String errorMsg = "";
                        if (false == retStatus && error != null) {
                            errorMsg = error.getMessage();
                        }
                        ctx.push(errorMsg);

                        Log.i(GameMessageChannel.TAG, "sendReplyToJsForGameMessage with id:" + _eventId + " result:" + retStatus);

                        if (GameMessagePassToAppCallback.this._cb != null) {
                            GameMessagePassToAppCallback.this._cb.call(3);
                        }
                    }
                };
            }
        }

        /**
         * The eventId argument is only logged; the reply goes to the stored callback.
         */
        public void onSuccess(int eventId, JSONObject retJson) {
            Log.i(GameMessageChannel.TAG, "app reply success, will pass to app. id:" + eventId + ", result:" + retJson);
            sendReplyToJsForGameMessage(true, retJson, null);
        }

        public void onError(int eventId, JSONObject retJson, Throwable error) {
            Log.i(GameMessageChannel.TAG, "app reply error, will pass to app. id:" + eventId + ", result:" + retJson, error);
            sendReplyToJsForGameMessage(false, retJson, error);
        }
    }

    @Override
    synchronized public void postMessage(final int eventId, final JSONObject json, final IGameMessageCallback cb) {
        if (null == mJsReceiveSystemMessageCallbackFunc) {
            Log.w(GameMessageChannel.TAG, "postMessage to game error: mJsReceiveSystemMessageCallbackFunc is null");
            if (cb != null) {
                cb.onError(eventId, null, new Exception("No message handlers in game js, message is ignored."));
            }
            return;
        }

        Log.i(GameMessageChannel.TAG, "=== postMessage to js with id: " + eventId + ", param: " + json.toString());

        // Serialized now, on the caller's thread, so the string pushed later is fixed at this
        // point.
        final String jsonStr = json.toString();

        new RunInJsThread(this) {
            @Override
            public void execute(JsScopedContext ctx) {
                // The receiver gets two arguments: the parsed data and a reply function, or null
                // when no callback was given.
                ctx.pushJSON(jsonStr);
                if (cb != null) {
                    ctx.push(ctx.createFunction(new JsFunctionCallback() {
                        @Override
                        public void onCall(JsFunctionContext jsFunctionCtx) {
                            // The game replies with (ok, data). A parse error on data is passed on
                            // only through onError; on success with bad data, retJson is simply
                            // null.
                            boolean result = jsFunctionCtx.getBoolean(0);
                            JSONObject retJson = null;
                            Throwable error = null;
                            try {
                                retJson = jsParamToJsonObject(jsFunctionCtx, 1);
                            } catch (Throwable e) {
                                error = e;
                            }

                            Log.d(GameMessageChannel.TAG, "get postMessage return from js with id:" + eventId + ", retJson: " + retJson);

                            if (cb != null) {
                                if (result) {
                                    cb.onSuccess(eventId, retJson);
                                } else {
                                    cb.onError(eventId, retJson, error);
                                }
                            }
                        }
                    }));
                } else {
                    ctx.pushNull();
                }

                // Checked again because onReceiveMessage may clear the receiver before this runs;
                // then nothing is called and cb gets no reply.
                if (null != mJsReceiveSystemMessageCallbackFunc) {
                    mJsReceiveSystemMessageCallbackFunc.call(2);
                }
            }
        };
    }

    @Override
    synchronized public void removeGameMessageHandler(IGameMessageHandler handler) {
        if (handler != null) {
            mMessageHandlers.remove(handler);
        }
    }

    synchronized public void setHeliumGameMessageHandler(IGameMessageHandler handler) {
        // Replaces any previous helium handler; null turns helium routing off.
        mHeliumMesssageHandler = handler;
    }

    /**
     * Creating an anonymous subclass schedules its execute: the work runs synchronously when
     * already on the handler's looper, otherwise it is posted there.
     */
    public abstract class RunInJsThread {
        public RunInJsThread(final GameMessageChannel runPeriod) {
            if (runPeriod.mHandler.getLooper() == Looper.myLooper()) {
                callExecute(runPeriod);
            } else {
                // not on the JS thread: post to its handler
                runPeriod.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callExecute(runPeriod);
                    }
                });
            }
        }

        private void callExecute(GameMessageChannel runPeriod) {
            // mCtx.run provides the scoped context; any exception from execute is logged and
            // swallowed, not passed to the code that created the task.
            runPeriod.mCtx.run(new JsContext.ScopeCallback() {
                @Override
                public void run(JsScopedContext jsScopedContext) {
                    try {
                        GameMessageChannel.RunInJsThread.this.execute(jsScopedContext);
                    } catch (Exception e) {
                        Log.e(GameMessageChannel.TAG, "Run js exception: " + e.toString(), e);
                    }
                }
            });
        }

        abstract public void execute(JsScopedContext jsScopedContext);
    }

}
