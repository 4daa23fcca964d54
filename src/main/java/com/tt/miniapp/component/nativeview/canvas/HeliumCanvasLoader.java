package com.tt.miniapp.component.nativeview.canvas;

import android.app.Activity;

import com.he.HeliumApp;
import com.tt.miniapphost.AppBrandLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the Helium engine that draws the canvas component, once per process. Callers that ask while
 * it loads wait for the same load; all of them hear of its end, ready or failed. After a failure the
 * next load starts again.
 */
public final class HeliumCanvasLoader {
    private static final String TAG = "HeliumCanvasLoader";

    private static HeliumApp app;
    private static boolean ready;
    private static final List<Callback> waiting = new ArrayList<>();

    private HeliumCanvasLoader() {
    }

    public static synchronized boolean isReady() {
        return ready;
    }

    public static void load(Activity activity, Callback callback) {
        HeliumApp loaded;
        synchronized (HeliumCanvasLoader.class) {
            loaded = app;
            if (!ready) {
                waiting.add(callback);
                if (waiting.size() > 1) {
                    return;
                }
            }
        }
        if (loaded != null) {
            callback.onReady(loaded);
            return;
        }
        final HeliumApp engine;
        try {
            engine = new HeliumApp(activity);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "load", e);
            finish(null, e);
            return;
        }
        engine.setSetupErrorHandler(new HeliumApp.SetupErrorHandler() {
            @Override
            public void onSetupError() {
                finish(null, new Exception("helium setup error"));
            }
        });
        // The engine's thread runs this once the engine is set up.
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                finish(engine, null);
            }
        });
    }

    private static void finish(HeliumApp engine, Exception error) {
        List<Callback> callbacks;
        synchronized (HeliumCanvasLoader.class) {
            if (waiting.isEmpty()) {
                return;
            }
            if (engine != null) {
                app = engine;
                ready = true;
            }
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Callback callback : callbacks) {
            if (engine != null) {
                callback.onReady(engine);
            } else {
                callback.onFail(error);
            }
        }
    }

    public interface Callback {
        void onReady(HeliumApp app);

        void onFail(Exception e);
    }
}
