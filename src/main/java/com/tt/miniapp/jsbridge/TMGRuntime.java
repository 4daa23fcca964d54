package com.tt.miniapp.jsbridge;

import com.he.HeliumApp;
import com.he.jsbinding.JsContext;
import com.he.loader.Resolver;
import com.tt.miniapp.JsRuntime;
import com.tt.miniapphost.AppBrandLogger;

import java.nio.charset.StandardCharsets;

/**
 * The mini game's JS runtime on the game engine: its scopes run on the engine's thread, and its
 * scripts are read through the engine's loader (the game's package) and run in its context.
 */
public class TMGRuntime extends JsRuntime {
    private static final String TAG = "TMGRuntime";
    private final HeliumApp app;
    private volatile boolean started;
    private volatile String mainScript;

    public TMGRuntime(HeliumApp app, JsRuntimeConfig config) {
        super(app.handler);
        this.app = app;
    }

    /** Makes the runtime's JS context; nothing runs in it before this. */
    public void prepare() {
        if (jsContext == null) {
            jsContext = new JsContext();
        }
    }

    /** Lets scripts load; the engine resumes drawing. */
    public void start() {
        started = true;
        app.resume();
    }

    /** The script the game starts from (named in the log of a failed load). */
    public void setMainScript(String path, boolean isMain) {
        if (isMain) {
            mainScript = path;
        }
    }

    /**
     * Reads the script through the engine's loader and runs it in a scope on the engine's thread,
     * then tells the callback; a script missing from the package, or loaded before start, fails.
     */
    public void loadScript(final String path, final ScriptLoadCallback callback) {
        if (!started) {
            callback.onFail(new IllegalStateException("runtime not started"));
            return;
        }
        app.loader.load(path, new Resolver() {
            @Override
            public void resolve(byte[] data, int offset, int length) {
                final String source = new String(data, offset, length, StandardCharsets.UTF_8);
                runInScope(scope -> {
                    try {
                        scope.eval(source, path);
                    } catch (RuntimeException e) {
                        callback.onFail(e);
                        return;
                    }
                    callback.onSuccess();
                });
            }

            @Override
            public void reject(Exception error) {
                AppBrandLogger.e(TAG, "load", path, path.equals(mainScript) ? "(main)" : "", error);
                callback.onFail(error);
            }
        });
    }
}
